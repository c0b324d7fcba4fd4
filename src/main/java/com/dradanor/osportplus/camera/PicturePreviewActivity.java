/*
 * Shows the device's most recent JPEG and PNG images from the media store in a grid and opens a
 * tapped image in a full-screen browser. On creation the layout is inflated and ButterKnife binds
 * the grid. The toolbar is then titled with the app label, and up to 100 paths are queried, newest
 * first, and handed to an inner adapter. Each grid cell loads its file with Glide. A tap
 * configures the browser with the shared path list, the transform, indicator and orientation
 * fields, and the GlideImageLoader engine, starting at the tapped position.
 */
package com.dradanor.osportplus.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.base.BaseActivity;
import com.maning.imagebrowserlibrary.ImageEngine;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.dradanor.silvercrest.R;

import java.io.File;
import java.util.ArrayList;

public class PicturePreviewActivity extends BaseActivity {

    /**
     * Filled by queryImagePaths and used both by the adapter and by the browser, so its order
     * decides the positions in the grid and in the browser.
     */
    private ArrayList<String> imagePaths;
    @BindView(R.id.gv_images)
    GridView gv_images;
    private Context context;


    public ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
    public ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
    public ImageBrowserConfig.ScreenOrientationType orientationType = ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default;

    private ImageEngine imageLoader = new GlideImageLoader();
    /**
     * Read each time the browser opens. useCustomView decides whether the inflated overlay with
     * close, delete and counter is passed as the shade view. useCustomProgress decides whether the
     * custom progress layout id replaces 0, and isFullScreen sets the browser's full-screen mode.
     */
    private boolean useCustomView = false;
    private boolean useCustomProgress = false;
    private boolean isFullScreen = false;


    /**
     * The toolbar's own title is blanked so only the separate title TextView, filled with the app
     * label, shows text. The toolbar is installed as the action bar so its navigation icon reaches
     * onOptionsItemSelected.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);

        TextView nameTextView = (TextView) findViewById(R.id.toolbar_main_title);
        nameTextView.setText(getAppName(this));
    }





    private void loadImages() {
        // The value 100 caps the grid. A null result means the cursor could not be obtained or had
        // no rows; then no adapter is set and the grid stays empty.
        imagePaths = queryImagePaths(this, 100);
        if (null != imagePaths)
            gv_images.setAdapter(new ImageAdapter());

    }

    /**
     * Reads the application's label resource id from its PackageInfo and resolves it to a string.
     * On any exception, for example when labelRes is 0 because the label is not a resource, it
     * logs the error and returns an empty string.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PicturePreviewActivity","getAppNameError     " + e.toString());
        }
        return "";
    }

    /**
     * Returns up to {@code limit} distinct image paths, newest first, or null if none could be read.
     */
    public static ArrayList<String> queryImagePaths(Context context, int limit) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();

        // Only the DATA column is fetched, filtered to three MIME types and sorted ascending by
        // DATE_MODIFIED, so reading backwards from the last row gives newest first.
        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);


        if (mCursor != null) {
            ArrayList<String> paths = null;
            // moveToLast fails on an empty result, which leaves paths null rather than an empty
            // list.
            if (mCursor.moveToLast()) {
                paths = new ArrayList<String>();
                // The loop stops once limit distinct paths are gathered or the first row has been
                // passed. For example, with limit 100 and 250 rows it stops after 100 distinct
                // paths, and it reads past 100 rows only if some paths repeat.
                do {
                    String path = mCursor.getString(0);

                    // A duplicate path is skipped and does not count toward the limit.
                    if (!paths.contains(path)) {
                        paths.add(path);
                    }
                } while (paths.size() < limit && mCursor.moveToPrevious());
            }
            // The cursor is closed whether or not any rows were read, before paths is returned.
            mCursor.close();

            return paths;
        }
        return null;
    }

    public void initViews() {
        initToolbar();
        loadImages();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        // Binding must come before initViews, because loadImages sets the adapter on gv_images,
        // which stays null until it is bound.
        ButterKnife.bind(this);
        initViews();
        // This is assigned after initViews. That works only because the adapter's getView and
        // click handlers read context later, when the grid lays out or a cell is tapped.
        context = this;
    }

    /**
     * Backs the grid with imagePaths and assumes the list is non-null, which loadImages ensures by
     * creating the adapter only in that case.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View itemView = null;
            // Recycles convertView. A new cell is inflated and its ImageView is cached in a
            // ViewHolder kept in the tag, while a reused cell gets its holder back from the tag
            // without another findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                itemView = LayoutInflater.from(context).inflate(R.layout.image_item, null);
                holder.imageView = (ImageView) itemView.findViewById(R.id.imageView);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }
            // Glide is tied to the activity's lifecycle. Loading into a recycled ImageView
            // replaces any earlier request for that view, so a reused cell ends up showing its
            // current path. The path is trimmed and loaded as a file Uri.
            RequestBuilder<Bitmap> req = Glide.with(PicturePreviewActivity.this).asBitmap();
            req.load(Uri.fromFile(new File(imagePaths.get(position).trim())));
            //上下文  图片路径   控件
            req.apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher).error(R.drawable.default_placeholder)).into(holder.imageView);

            // This is the cell's ImageView that show() receives at the end of the click handler.
            final ViewHolder holderCopy = holder;
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh overlay is inflated on every tap. Its close button finishes the
                    // browser, and its delete button removes the current image and rewrites the
                    // counter.
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View customView = inflater.inflate(R.layout.layout_custom_view, null);
                    ImageView iv_close = (ImageView) customView.findViewById(R.id.iv_close);
                    ImageView iv_more = (ImageView) customView.findViewById(R.id.iv_more);
                    ImageView iv_delete = (ImageView) customView.findViewById(R.id.iv_delete);
                    final TextView tv_number_indicator = (TextView) customView.findViewById(R.id.tv_number_indicator);
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MNImageBrowser.finishImageBrowser();
                        }
                    });
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MNImageBrowser.removeCurrentImage();
                            // The counter is rebuilt from the browser's own position and list,
                            // one-based. For example, a current position of 2 with 4 remaining
                            // images gives 3/4.
                            tv_number_indicator.setText(MNImageBrowser.getCurrentPosition() + 1 + "/" + MNImageBrowser.getImageList().size());
                        }
                    });
                    // The initial counter is also one-based, so tapping position 0 of 100 shows
                    // 1/100.
                    tv_number_indicator.setText((position + 1) + "/" + imagePaths.size());
                    MNImageBrowser builder = MNImageBrowser.with(context);
                    builder.setTransformType(transformType);
                    builder.setIndicatorType(indicatorType);
                    builder.setIndicatorHide(false);
                    builder.setCustomShadeView(useCustomView ? customView : null);
                    builder.setCustomProgressViewLayoutID(useCustomProgress ? R.layout.layout_custom_progress_view : 0);
                    // The starting position indexes the same imagePaths list that is passed as the
                    // image list just below.
                    builder.setCurrentPosition(position);
                    builder.setImageEngine(imageLoader);
                    builder.setImageList(imagePaths);
                    builder.setScreenOrientationType(orientationType);
                    builder.setFullScreenMode(isFullScreen);
                    builder.show(holderCopy.imageView);
                }
            });
            return itemView;
        }

        public final class ViewHolder {
            ImageView imageView;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon arrives as android.R.id.home and closes the activity; the
        // event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
