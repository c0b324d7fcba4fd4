package com.dradanor.osportplus.function.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.CommonUtils;

import butterknife.ButterKnife;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.view.ThemeEditText;
import com.dradanor.silvercrest.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback form: phone brand and model (filled in from the phone), a message and screenshots. Submit
 * hands all of it to the user's mail app; the repository names no feedback server.
 */
public class FeedbackActivity extends BaseActivity {

    TextView tvToolbarConnectTitle;
    TextView tvToolbarConnectReload;
    ImageView imgToolbarConnectHelp;
    ImageView imgToolbarConnectScan;
    Toolbar toolbarConnect;
    RecyclerView rvIamges;
    EditText etMessage;
    CardView cdSubmit;
    ImageView ivAddpic;
    TextView tvBrand;
    ThemeEditText etBrand;
    LinearLayout llBrand;
    ThemeEditText etModel;
    LinearLayout llModel;

    /** Request code of the picture picker. */
    private static final int REQUEST_PICTURE = 1;
    private final List<LocalMedia> pictures = new ArrayList<>();
    private ImageSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        toolbarConnect.setTitle("");
        setSupportActionBar(toolbarConnect);
        toolbarConnect.setNavigationIcon(R.mipmap.back);
        tvToolbarConnectTitle.setText(AppUtils.getString(R.string.screens_feedback_title));
        tvToolbarConnectReload.setVisibility(View.GONE);
        imgToolbarConnectScan.setVisibility(View.GONE);

        etBrand.setText(Build.BRAND);
        etModel.setText(Build.MODEL);

        adapter = new ImageSelectAdapter(pictures);
        // The delete mark of a picture removes it from the list.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            pictures.remove(position);
            adapter.notifyDataSetChanged();
        });
        rvIamges.setLayoutManager(new GridLayoutManager(this, 4));
        rvIamges.setAdapter(adapter);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_addpic:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICTURE);
                break;
            case R.id.cd_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            pictures.add(new LocalMedia(data.getData().toString()));
            adapter.notifyDataSetChanged();
        }
    }

    /** Sends brand, model, message and pictures through the chosen mail app. */
    private void submit() {
        String message = etMessage.getText().toString().trim();
        if (CommonUtils.isEmpty(message)) {
            Toast.makeText(this, R.string.screens_feedback_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Uri> attachments = new ArrayList<>();
        for (LocalMedia picture : pictures) {
            attachments.add(Uri.parse(picture.getPath()));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        send.setType("message/rfc822");
        send.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getString(R.string.screens_feedback_title) + ": "
                + getPackageName() + " " + CommonUtils.getVersionName(this));
        send.putExtra(Intent.EXTRA_TEXT, AppUtils.getString(R.string.screens_feedback_brand) + ": " + etBrand.getText()
                + "\n" + AppUtils.getString(R.string.screens_feedback_model) + ": " + etModel.getText()
                + "\n\n" + message);
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, AppUtils.getString(R.string.screens_feedback_submit)));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
