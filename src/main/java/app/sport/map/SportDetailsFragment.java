/*
 * Shows one BLE sport record's details and lets the user replace its picture, acting as the
 * SportCommonPageView for a SportCommonView presenter. The presenter must be set through
 * setPresenter before onCreateView. onCreateView binds the widgets in initView and then asks the
 * presenter to fill them with onSuccess2. Tapping the picture offers camera or gallery.
 * onActivityResult relays the camera result (request 0) or gallery result (request 1) to the
 * presenter's resolveUriPath and keeps the returned crop path. On a successful crop (request 2) it
 * hands that path to showErrorMessage.
 */
package app.sport.map;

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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.dradanor.osportplus.function.sportmode.common.SportCommonPageView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonView;
import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

import util.log.AppLog;

public class SportDetailsFragment extends Fragment implements SportCommonPageView, View.OnClickListener {

    private ThemeTextView swimStyleView;
    private ThemeTextView swimTimeView;
    private ThemeTextView swimDistanceView;
    private ThemeTextView swimPoolView;
    private ThemeTextView swimCalorieView;
    private ThemeTextView swimPaceView;
    private ThemeTextView swimNumberView;
    private ThemeTextView swimStrokeView;
    private ThemeTextView swimSwolfView;
    /**
     * Camera output Uri returned by the presenter; onActivityResult forwards a camera result only
     * when this is non-null.
     */
    private Uri photoUri = null;
    /**
     * Crop output path, kept between starting the crop and receiving its result, since the crop
     * result itself only signals success.
     */
    private String imagePath;
    private ImageView portraitView;
    private TextView distanceView;
    private TextView timeView;
    private TextView calorieView;
    private TextView paceView;
    private TextView paceSuffixView;
    /**
     * Layout sections whose visibility is switched by hideLoading, refreshView, setShareEnabled
     * and showEmptyState.
     */
    private View llStepHr, rootView, llSwimming, llRunning, viewDivider, llCadence, llStep, llHeartRate, llDisPace;

    private TextView stepsView;
    private TextView heartRateView;
    private TextView cadenceView;
    private SportCommonView presenter;


    /**
     * Stores the two strings under "param1" and "param2" in the arguments bundle, which onCreate
     * reads back.
     */
    public static SportDetailsFragment newInstance(String param1, String param2) {
        SportDetailsFragment fragment = new SportDetailsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before any show method, because they all write to the fields bound here. It also
     * makes the portrait clickable so it opens the photo dialog.
     */
    private void initView(View view) {
        swimStyleView = view.findViewById(R.id.tv_swim_style);
        swimTimeView = view.findViewById(R.id.tv_sport_details_swimming_time);
        swimDistanceView = view.findViewById(R.id.tv_swim_distance);
        swimPoolView = view.findViewById(R.id.tv_swim_pool);
        swimCalorieView = view.findViewById(R.id.tv_swim_calorie);
        swimPaceView = view.findViewById(R.id.tv_swim_pace);
        swimNumberView = view.findViewById(R.id.tv_swim_number);
        swimStrokeView = view.findViewById(R.id.tv_swim_stroke);
        swimSwolfView = view.findViewById(R.id.tv_swim_swolf);

        portraitView = view.findViewById(R.id.img_sport_details_portrait);
        distanceView = view.findViewById(R.id.tv_sport_details_distance);
        timeView = view.findViewById(R.id.tv_sport_details_time);
        calorieView = view.findViewById(R.id.tv_sport_details_calorie);
        paceView = view.findViewById(R.id.tv_sport_details_pace);
        paceSuffixView = view.findViewById(R.id.tv_sport_details_pace_suffix);
        stepsView = view.findViewById(R.id.tv_sport_details_steps);
        heartRateView = view.findViewById(R.id.tv_sport_details_hr);
        cadenceView = view.findViewById(R.id.tv_sport_details_cadence);
        portraitView.setOnClickListener(this);
        llSwimming = view.findViewById(R.id.ll_sport_details_swimming);
        llRunning = view.findViewById(R.id.ll_sport_details_running);
        viewDivider = view.findViewById(R.id.view_sport_details_divider);
        llCadence = view.findViewById(R.id.ll_sport_details_cadence);
        llStepHr = view.findViewById(R.id.ll_sport_details_stephr);
        llStep = view.findViewById(R.id.ll_sport_details_step);
        llHeartRate = view.findViewById(R.id.ll_sport_details_hr);
        llDisPace = view.findViewById(R.id.ll_dis_pace);

    }


    private void showPhotoDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(R.string.please_select);
        // Item 0 goes through the presenter, which starts the camera itself and returns the output
        // Uri. Any other item opens the gallery picker with request code 1.
        alertBuilder.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    photoUri = presenter.getOutputUri();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
            }
        });
        alertBuilder.show();

    }

    @Override
    public void showTitle(String str) {
        paceSuffixView.setText(str);

    }

    /**
     * Collapses the page to the heart rate section by removing the divider, cadence,
     * step/heart-rate row and distance/pace row. The presenter calls this for modes 11 and 18.
     */
    @Override
    public void hideLoading() {
        viewDivider.setVisibility(View.GONE);
        llCadence.setVisibility(View.GONE);
        llStepHr.setVisibility(View.GONE);
        llDisPace.setVisibility(View.GONE);
        llHeartRate.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showDate(String str) {
        swimStyleView.setText(str);

    }

    @Override
    public void showDistance(String distanceStr) {
        swimPaceView.setText(distanceStr);
    }

    @Override
    public void showDuration(String durationStr) {
        swimCalorieView.setText(durationStr);
    }

    @Override
    public void showCalories(String capoloresStr) {

    }

    /**
     * Lets the presenter start camera and crop activities through this fragment, so their results
     * come back to onActivityResult here.
     */
    @Override
    public void startForResult(Intent cropIntent, int mode) {
        startActivityForResult(cropIntent, mode);
    }

    @Override
    public void setPresenter(SportCommonView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSpeed(String str) {
        swimPoolView.setText(str);
    }

    @Override
    public void showAvgPace(String str) {
        swimDistanceView.setText(str);
    }

    @Override
    public void showMapImage(Bitmap bitmap) {
        portraitView.setImageBitmap(bitmap);
    }

    /**
     * true shows the swimming section and hides the running one; false does the opposite.
     */
    @Override
    public void setShareEnabled(boolean isEnable) {
        if (isEnable) {
            llSwimming.setVisibility(View.VISIBLE);
            llRunning.setVisibility(View.GONE);
        } else {
            llSwimming.setVisibility(View.GONE);
            llRunning.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showStepCount(String str) {
        heartRateView.setText(str);
    }

    @Override
    public void showAltitude(String str) {
        timeView.setText(str);
    }

    /**
     * Unlike hideLoading, this makes the divider and step row INVISIBLE, so they still take up
     * layout space.
     */
    @Override
    public void refreshView() {
        viewDivider.setVisibility(View.INVISIBLE);
        llStep.setVisibility(View.INVISIBLE);
        llStepHr.setVisibility(View.GONE);
        llDisPace.setVisibility(View.GONE);
        llHeartRate.setVisibility(View.VISIBLE);

    }

    @Override
    public void showToast(String str) {
        AppLog.logMessage("显示配速  " + str);
        paceView.setText(str);
    }

    @Override
    public void showHeartRate(String str) {
        swimSwolfView.setText(str);


    }

    @Override
    public void showCadence(String str) {
        swimTimeView.setText(str);
    }

    @Override
    public void showWeather(String str) {
        swimStrokeView.setText(str);
    }

    @Override
    public void showNote(String str) {
        swimNumberView.setText(str);
    }

    @Override
    public void showCity(String str) {
        calorieView.setText(str);
    }

    @Override
    public void showTemperature(String str) {

    }

    @Override
    public void showHumidity(String str) {
        cadenceView.setText(str);
    }

    @Override
    public void showWind(String str) {
        stepsView.setText(str);
    }

    @Override
    public void showPressure(String str) {
        distanceView.setText(str);
    }

    /**
     * INVISIBLE keeps the section's space, and a later hideLoading call from onSuccess2 makes it
     * VISIBLE again.
     */
    @Override
    public void showEmptyState() {
        llHeartRate.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are 0 for camera, 1 for gallery pick and 2 for crop. The first two each
        // start a new crop and store its path; only the crop result saves anything.
        switch (requestCode) {
            case 0:
                // A null photoUri means the camera was never started, so there is no file to crop.
                if (resultCode == Activity.RESULT_OK && photoUri != null) {
                    String filePath = presenter.resolveUriPath(photoUri, 0);
                    imagePath = filePath;
                }


                break;

            case 1:
                // The gallery branch checks only for returned data and its Uri, not resultCode.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String filePath = presenter.resolveUriPath(uri, 1);
                        imagePath = filePath;
                    }
                }
                break;

            case 2:
                // Requires both RESULT_OK and non-null data before passing imagePath on; the
                // presenter then ignores an empty path or an undecodable file.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        presenter.showErrorMessage(imagePath);

                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Only the portrait view is registered with this listener in initView; other ids fall
        // through without action.
        switch (v.getId()) {
            case R.id.img_sport_details_portrait:
                showPhotoDialog();
                break;


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logMessage("BleSportDetailsFragment onCreate");

        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");


        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // presenter.onSuccess2 runs after initView because it calls show methods that write to the
        // bound widgets. The presenter must already have been set through setPresenter.
        rootView = inflater.inflate(R.layout.fragment_sport_details_ble, container, false);
        initView(rootView);
        presenter.onSuccess2();
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
