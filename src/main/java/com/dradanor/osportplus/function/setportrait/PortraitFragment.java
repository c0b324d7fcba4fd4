/*
 * Portrait picker fragment: a large portrait image, twelve preset images and twelve marker views
 * that show which preset is selected. The work is done by a PortraitPresenter that the presenter's
 * constructor hands in through onResult. onCreateView needs it at once to show the saved portrait.
 * Tapping a preset moves the marker and loads that image. Tapping the large image offers the
 * camera (request 0) or the gallery (request 1), and both go on to the crop screen (request 2),
 * whose output file is loaded. Each shown bitmap sets portraitChanged for the host activity's save
 * action.
 */
package com.dradanor.osportplus.function.setportrait;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dradanor.silvercrest.R;

import java.util.ArrayList;

public class PortraitFragment extends Fragment implements PortraitView, View.OnClickListener {
    /**
     * Set by showBitmap; PortraitSetActivity's save action reads it and resets it to false.
     */
    public boolean portraitChanged = false;
    private View rootView;
    private ImageView portraitView;
    //相机
    private Uri cameraUri = null;
    //裁剪图片存储地址
    private String croppedPath;
    //预设图片列表
    private ArrayList<ImageView> selectableViews = null;
    /**
     * Marker views in the same order as optionalIds, so marker i belongs to preset
     * selectableIds[i].
     */
    private ArrayList<ImageView> optionalViews = null;


    private PortraitPresenter presenter;
    //预设图片
    private int[] selectableIds = {R.id.img_portrait_femela1, R.id.img_portrait_femela2, R.id.img_portrait_femela3, R.id.img_portrait_femela4,
            R.id.img_portrait_femela5, R.id.img_portrait_femela6, R.id.img_portrait_mela1, R.id.img_portrait_mela2, R.id.img_portrait_mela3,
            R.id.img_portrait_mela4, R.id.img_portrait_mela5, R.id.img_portrait_mela6
    };
    private int[] optionalIds = {R.id.img_portrait_optional_femela1, R.id.img_portrait_optional_femela2, R.id.img_portrait_optional_femela3, R.id.img_portrait_optional_femela4,
            R.id.img_portrait_optional_femela5, R.id.img_portrait_optional_femela6, R.id.img_portrait_optional_mela1, R.id.img_portrait_optional_mela2, R.id.img_portrait_optional_mela3,
            R.id.img_portrait_optional_mela4, R.id.img_portrait_optional_mela5, R.id.img_portrait_optional_mela6
    };

    //突出显示选中项
    private void highlightSelected(int selected){
        // Turns every marker to unselected, then marks one; selected must be 0 to 11 or get()
        // throws.
        for (int i=0;i<optionalViews.size();i++){
            optionalViews.get(i).setImageResource(R.mipmap.portrait_unselected);
        }
        optionalViews.get(selected).setImageResource(R.mipmap.portrait_selected);
    }

    public static PortraitFragment newInstance(String param1, String param2) {
        PortraitFragment fragment = new PortraitFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * 初始化视图
     * @param view
     */
    private void initView(View view){
       // The large portrait also acts as the button that opens the pick dialog.
       portraitView= view.findViewById(R.id.img_portrait_save);
       portraitView.setOnClickListener(this);
        selectableViews = new ArrayList<>();
        optionalViews = new ArrayList<>();
        for (int i=0;i<selectableIds.length;i++){
            ImageView portraitImg = view.findViewById(selectableIds[i]);
            portraitImg.setOnClickListener(this);
            selectableViews.add(portraitImg);
        }
        // Markers get no click listener; only the presets respond to taps.
        for (int i=0;i<optionalIds.length;i++){
            ImageView portraitImg = view.findViewById(optionalIds[i]);
            optionalViews.add(portraitImg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_portrait_set, container, false);
        initView(rootView);
        // presenter must already be set through onResult, or this call throws
        // NullPointerException; with PortraitPresenterImpl it loads and shows the stored portrait.
        presenter.onSuccess2();
        return rootView;
    }

    /**
     * 开始Activity
     * @param intent
     * @param requestCode
     */
    @Override
    public void startIntentForResult(Intent intent, int requestCode) {
        // Starts from the fragment, so the result arrives in this fragment's onActivityResult.
        startActivityForResult(intent,requestCode);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // Set for every bitmap the presenter shows, whichever load path produced it.
        portraitChanged = true;
        portraitView.setImageBitmap(bitmap);
    }

    @Override
    public void onResult(PortraitPresenter presenter) {
         this.presenter = presenter;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
         // 0 is the camera, 1 the gallery pick and 2 the crop; cases 0 and 1 both start a crop
         // that reports back as 2.
         switch (requestCode){
             case 0:
                 if(resultCode == Activity.RESULT_OK && cameraUri!=null){
                     // Cropping starts when a photo was taken with the Uri from takePhoto. The
                     // returned path is kept for request 2.
                     croppedPath = presenter.cropImage(cameraUri,0);
                 }
                 break;

             case 1:
                 // Only the returned data URI is checked here; without data or a URI no crop
                 // starts.
                 if(data!=null){
                     Uri uri = data.getData();
                     if(uri!=null){
                         croppedPath = presenter.cropImage(uri,1);
                     }
                 }
                 break;
             case 2:
                 if(resultCode == Activity.RESULT_OK && data!=null){
                     // The crop wrote to croppedPath through EXTRA_OUTPUT, so that path is decoded
                     // and shown.
                     presenter.loadImage(croppedPath);
                 }

                 break;
             default:
                 break;
         }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_portrait_femela1:
                highlightSelected(0);
                presenter.loadResource(R.mipmap.portrait_femela1);
                break;
            case R.id.img_portrait_mela1:
                // Each preset highlights its own position in selectableIds, e.g. mela1 is index 6,
                // and loads its matching mipmap.
                highlightSelected(6);
                presenter.loadResource(R.mipmap.portrait_mela1);
                break;

            case R.id.img_portrait_femela2 :
                highlightSelected(1);
                presenter.loadResource(R.mipmap.portrait_femela2);
                break;
            case R.id.img_portrait_mela2:
                highlightSelected(7);
                presenter.loadResource(R.mipmap.portrait_mela2);
                break;
            case R.id.img_portrait_femela3:
                highlightSelected(2);
                presenter.loadResource(R.mipmap.portrait_femela3);
                break;
            case R.id.img_portrait_mela3:
                highlightSelected(8);
                presenter.loadResource(R.mipmap.portrait_mela3);
                break;
            case R.id.img_portrait_femela4:
                highlightSelected(3);
                presenter.loadResource(R.mipmap.portrait_femela4);
                break;
            case R.id.img_portrait_mela4:
                highlightSelected(9);
                presenter.loadResource(R.mipmap.portrait_mela4);
                break;
            case R.id.img_portrait_femela5:
                highlightSelected(4);
                presenter.loadResource(R.mipmap.portrait_femela5);
                break;
            case R.id.img_portrait_mela5:
                highlightSelected(10);
                presenter.loadResource(R.mipmap.portrait_mela5);
                break;
            case R.id.img_portrait_femela6:
                highlightSelected(5);
                presenter.loadResource(R.mipmap.portrait_femela6);
                break;
            case R.id.img_portrait_mela6:
                highlightSelected(11);
                presenter.loadResource(R.mipmap.portrait_mela6);
                break;
            case R.id.img_portrait_save:
                showPickDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With PortraitPresenterImpl this call does nothing.
        presenter.onFailure2();
    }
    /**
     * 弹出对话框
     */
    public void showPickDialog() {
        // 创建弹出对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 添加选择列表
        builder.setTitle(R.string.please_select);
        builder.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               // Item 0 asks the presenter to start the camera as request 0 and keeps the returned
               // URI; any other item opens the gallery picker as request 1.
               if(which==0){
                   cameraUri= presenter.takePhoto();
               }else {
                   Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                   startActivityForResult(intent, 1);
               }
            }
        });
        // 显示弹出对话框
        builder.show();
    }
}
