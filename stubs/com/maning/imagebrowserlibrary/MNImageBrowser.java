// Stand-in for com.maning.imagebrowserlibrary.MNImageBrowser (MNImageBrowser, not served): a full-screen
// pager over a list of images, with the builder setters and static controls the app calls.
package com.maning.imagebrowserlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

/**
 * Builder of a full-screen image browser. show() opens a dialog with one page per image, a
 * "n/N" indicator unless hidden, and the caller's shade view on top. One browser is open at a
 * time; the static methods act on it.
 */
public class MNImageBrowser {
    private static Dialog dialog;
    private static ArrayList<String> imageList = new ArrayList<>();
    private static int currentPosition;
    private static ViewPager viewPager;
    private static TextView indicatorView;

    private final Context context;
    private ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
    private ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
    private ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default;
    private boolean indicatorHide;
    private boolean fullScreenMode;
    private View customShadeView;
    private int customProgressViewLayoutID;
    private int position;
    private ImageEngine imageEngine;
    private ArrayList<String> images = new ArrayList<>();

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    /**
     * The transform type is stored but no page transformer is ever set from it, so pages slide
     * with the pager's default motion, unlike the library, which picks a transformer by type.
     */
    public MNImageBrowser setTransformType(ImageBrowserConfig.TransformType transformType) {
        this.transformType = transformType;
        return this;
    }

    public MNImageBrowser setIndicatorType(ImageBrowserConfig.IndicatorType indicatorType) {
        this.indicatorType = indicatorType;
        return this;
    }

    public MNImageBrowser setIndicatorHide(boolean indicatorHide) {
        this.indicatorHide = indicatorHide;
        return this;
    }

    public MNImageBrowser setCustomShadeView(View customShadeView) {
        this.customShadeView = customShadeView;
        return this;
    }

    /** A layout shown on each page while its image loads; 0 for a plain spinner. */
    public MNImageBrowser setCustomProgressViewLayoutID(int layoutId) {
        this.customProgressViewLayoutID = layoutId;
        return this;
    }

    public MNImageBrowser setCurrentPosition(int position) {
        this.position = position;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> images) {
        this.images = images;
        return this;
    }

    /**
     * The orientation type is stored but never applied; the browser follows the host's
     * orientation, where the library locks its screen to the chosen type.
     */
    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        this.screenOrientationType = type;
        return this;
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
        return this;
    }

    /** Opens the browser at the current position; view is the thumbnail it was opened from. */
    public void show(View view) {
        finishImageBrowser();
        imageList = new ArrayList<>(images);
        currentPosition = position;

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                currentPosition = pos;
                updateIndicator();
            }
        });
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorView = new TextView(context);
        indicatorView.setTextColor(Color.WHITE);
        indicatorView.setVisibility(indicatorHide ? View.GONE : View.VISIBLE);
        // Every indicator type shows the "n/N" text. Types other than the number indicator only
        // move it to the bottom, where the library would show dots.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                indicatorType == ImageBrowserConfig.IndicatorType.Indicator_Number ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        root.addView(indicatorView, lp);
        updateIndicator();

        if (customShadeView != null) {
            if (customShadeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customShadeView.getParent()).removeView(customShadeView);
            }
            root.addView(customShadeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(root);
        if (fullScreenMode && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.show();
    }

    public static void finishImageBrowser() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static int getCurrentPosition() {
        return currentPosition;
    }

    public static ArrayList<String> getImageList() {
        return imageList;
    }

    /** Takes the shown image out of the browser; the browser closes when none is left. */
    public static void removeCurrentImage() {
        if (currentPosition < 0 || currentPosition >= imageList.size()) {
            return;
        }
        imageList.remove(currentPosition);
        if (imageList.isEmpty()) {
            finishImageBrowser();
            return;
        }
        if (currentPosition >= imageList.size()) {
            currentPosition = imageList.size() - 1;
        }
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            viewPager.setCurrentItem(currentPosition, false);
        }
        updateIndicator();
    }

    private static void updateIndicator() {
        if (indicatorView != null) {
            indicatorView.setText((currentPosition + 1) + "/" + imageList.size());
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int pos) {
            FrameLayout page = new FrameLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View progressView = customProgressViewLayoutID != 0
                    ? LayoutInflater.from(context).inflate(customProgressViewLayoutID, page, false)
                    : new ProgressBar(context);
            page.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (imageEngine != null) {
                imageEngine.loadImage(context, imageList.get(pos), imageView, progressView);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
