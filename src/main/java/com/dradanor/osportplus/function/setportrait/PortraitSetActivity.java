/*
 * Hosts PortraitFragment with a toolbar that has a back arrow and a save action. onCreate sets up
 * the toolbar, then adds the fragment and builds a PortraitPresenterImpl, whose constructor hands
 * itself to the fragment. Save calls presenter.saveImage only when fragment.portraitChanged is
 * true, clears that flag and shows "save ok". Otherwise it shows "not change". The screen closes
 * in both cases.
 */
package com.dradanor.osportplus.function.setportrait;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.util.AppContextHolder;
import app.util.FragmentUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

public class PortraitSetActivity extends BaseActivity {

    private TextView titleView;
    private TextView rightMenuView;
    private PortraitFragment fragment;
    /**
     * The activity itself, kept for the toast shown inside the click listener.
     */
    private Context context;
    private PortraitPresenter presenter;

    /**
     *  初始化toolbar
     */
    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        titleView= findViewById(R.id.toolbar_main_title);
        rightMenuView = findViewById(R.id.toolbar_main_right_menu);
        titleView.setText(AppContextHolder.getString(R.string.portrait_title));
        rightMenuView.setText(AppContextHolder.getString(R.string.save));
        rightMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int toastLabel = R.string.not_change;
                // fragment is assigned in initFragment, which onCreate runs before any click can
                // arrive.
                if(fragment.portraitChanged){
                    presenter.saveImage();
                    fragment.portraitChanged = false;
                    toastLabel = R.string.save_ok;
                }
                Toast.makeText(context,toastLabel,Toast.LENGTH_SHORT ).show();
                finish();
            }
        });
    }



    /**
     * 初始化fragment
     */
    public void initFragment(){
        // Adds the fragment only on the first call; the presenter is built on every call.
        if(fragment == null){
            fragment = PortraitFragment.newInstance("","");
            FragmentUtils.replaceFragment(getSupportFragmentManager(),fragment,R.id.fragment_portrait);
        }
        // The constructor calls fragment.onResult, so the fragment has its presenter before it
        // needs it in onCreateView.
        presenter =  new PortraitPresenterImpl(fragment);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_set);
        context = this;
        initToolbar();
        initFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
