/*
 * Shows the details of one sport record: a picture or sport icon, plus either a running block
 * (distance, pace, steps, heart rate, cadence) or a swimming block, filled in by a SportCommonView
 * presenter. The presenter must be attached through setPresenter before onCreateView, which
 * inflates the layout, binds the views and calls presenter.onSuccess2 so the presenter pushes its
 * texts into the callbacks below. Several callbacks write to views unrelated to their names, so
 * the presenter's calls decide what lands where. Tapping the portrait starts a camera or gallery
 * pick, then a crop, chained through onActivityResult request codes 0, 1 and 2.
 */
package app.sport.ui;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.function.sportmode.common.SportCommonPageView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonView;
import com.dradanor.silvercrest.R;

public class SportDetailsFragment extends Fragment implements SportCommonPageView, View.OnClickListener {
    /**
     * Set by setPresenter and used from onCreateView, the photo dialog and onActivityResult, so it
     * must be non-null before the view is created.
     */
    private SportCommonView presenter;
    /**
     * Uri the camera writes to, as returned by presenter.getOutputUri; it stays null when the
     * presenter could not prepare a file, and a camera result is then ignored.
     */
    private Uri cameraUri = null;
    private View rootView;
    private ImageView portraitView;
    private TextView distanceView;
    private TextView timeView;
    private TextView calorieView;
    private TextView paceView;
    private TextView paceSuffixView;
    private TextView stepsView;
    private TextView heartRateView;
    private TextView cadenceView;
    private View dividerView, cadenceLayout, stepHeartRateLayout, stepLayout;
    private LinearLayout runningLayout, swimmingLayout;
    private TextView swimmingLengthView;
    private TextView swimmingTimeView;
    private TextView swimmingCalorieView;
    private TextView swimmingArmView;
    private TextView swimmingTrainNumberView;
    /**
     * Target file of the crop started for request 0 or 1, kept until the crop result (request 2)
     * arrives and is handed to the presenter.
     */
    private String savedImagePath;

    public SportDetailsFragment() {
    }

    /**
     * Packs the two strings under the keys param1 and param2, which onCreate reads back.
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
     * Must run before any presenter callback, because every callback writes to the fields bound
     * here. Only the portrait gets a click listener.
     */
    private void initView(View view) {
        portraitView = (ImageView) view.findViewById(R.id.img_sport_details_portrait);
        distanceView = (TextView) view.findViewById(R.id.tv_sport_details_distance);
        timeView = (TextView) view.findViewById(R.id.tv_sport_details_time);
        calorieView = (TextView) view.findViewById(R.id.tv_sport_details_calorie);
        paceView = (TextView) view.findViewById(R.id.tv_sport_details_pace);
        paceSuffixView = (TextView) view.findViewById(R.id.tv_sport_details_pace_suffix);
        stepsView = (TextView) view.findViewById(R.id.tv_sport_details_steps);
        heartRateView = (TextView) view.findViewById(R.id.tv_sport_details_hr);
        cadenceView = (TextView) view.findViewById(R.id.tv_sport_details_cadence);

        runningLayout = (LinearLayout) view.findViewById(R.id.ll_sport_details_running);
        swimmingLayout = (LinearLayout) view.findViewById(R.id.ll_sport_details_swimming);

        swimmingArmView = (TextView) view.findViewById(R.id.tv_sport_details_swimming_arm);
        swimmingCalorieView = (TextView) view.findViewById(R.id.tv_sport_details_swimming_calorie);
        swimmingLengthView = (TextView) view.findViewById(R.id.tv_sport_details_swimming_length);
        swimmingTimeView = (TextView) view.findViewById(R.id.tv_sport_details_swimming_time);
        swimmingTrainNumberView = (TextView) view.findViewById(R.id.tv_sport_details_swimming_train_number);

        portraitView.setOnClickListener(this);

        dividerView = view.findViewById(R.id.view_sport_details_divider);
        cadenceLayout = view.findViewById(R.id.ll_sport_details_cadence);
        stepHeartRateLayout = view.findViewById(R.id.ll_sport_details_stephr);
        stepLayout = view.findViewById(R.id.ll_sport_details_step);
        view.findViewById(R.id.ll_sport_details_hr);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sport_details_portrait:
                showPhotoSourceDialog();
                break;
            default:
                break;
        }
    }


    /**
     * Offers the entries of R.array.photograph. Position 0 goes to the camera through the
     * presenter, which launches it with request code 0; any other position opens the gallery
     * picker with request code 1.
     */
    private void showPhotoSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.please_select);
        //gets array string from string xml.
        builder.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                if (pos == 0) {
                    // getOutputUri itself starts the camera activity; the returned Uri is kept so
                    // the result handler can pass it on to the crop step.
                    cameraUri = presenter.getOutputUri();
                } else {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, 1);
                }
            }
        });
        builder.show();

    }

    @Override
    public void showSpeed(String text) {

    }

    @Override
    public void showAvgPace(String text) {

    }

    @Override
    public void showMapImage(Bitmap mapImage) {
        // Receives either the record's saved picture or the per-mode sport icon from the
        // presenter.
        portraitView.setImageBitmap(mapImage);
    }

    @Override
    public void setShareEnabled(boolean enable) {
        // true shows the swimming block and hides the running block, false does the reverse; the
        // presenter passes whether the record's mode is 4.
        swimmingLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        runningLayout.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showTitle(String title) {
        // Receives the pace or speed unit suffix.
        paceSuffixView.setText(title);
    }

    @Override
    public void showDate(String text) {
    }

    @Override
    public void showDuration(String text) {
    }

    @Override
    public void showStepCount(String text) {
        // Receives the average heart rate text.
        heartRateView.setText(text);
    }

    @Override
    public void showDistance(String text) {
    }

    @Override
    public void showAltitude(String text) {
        // The duration goes into both blocks, since only one of them is visible at a time.
        timeView.setText(text);
        swimmingTimeView.setText(text);
    }

    @Override
    public void showCalories(String text) {
        // Receives the swim arm-stroke count.
        swimmingArmView.setText(text);
    }

    @Override
    public void refreshView() {
        // Called by the presenter for mode 5 records. INVISIBLE keeps the space of the divider and
        // cadence row in the layout, while GONE removes the step row entirely.
        dividerView.setVisibility(View.INVISIBLE);
        cadenceLayout.setVisibility(View.INVISIBLE);
        stepLayout.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String text) {
        // Receives the pace text, for example 5'00".
        paceView.setText(text);
    }

    @Override
    public void showCity(String cityName) {
        // Calories go into both blocks, for the same reason as the duration.
        calorieView.setText(cityName);
        swimmingCalorieView.setText(cityName);
    }

    @Override
    public void showNote(String note) {

    }

    @Override
    public void showLoading(String text) {
        // Receives the pool length.
        swimmingLengthView.setText(text);
    }

    @Override
    public void hideLoading() {
        // Hides the divider, the cadence row and the step/heart-rate row while keeping their
        // space.
        dividerView.setVisibility(View.INVISIBLE);
        cadenceLayout.setVisibility(View.INVISIBLE);
        stepHeartRateLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showTemperature(String text) {
        // Receives the lap count.
        swimmingTrainNumberView.setText(text);
    }

    @Override
    public void showHumidity(String text) {
        // Receives steps per minute.
        cadenceView.setText(text);
    }

    @Override
    public void showWind(String text) {
        // Receives the total step count.
        stepsView.setText(text);
    }

    @Override
    public void showPressure(String text) {
        // Receives the distance in kilometres.
        distanceView.setText(text);
    }

    @Override
    public void showHeartRate(String text) {
    }

    @Override
    public void showCadence(String text) {
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void showWeather(String weatherInfo) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String params1 = getArguments().getString("param1");
            String params2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_sport_details, container, false);
        initView(rootView);
        // The presenter fills every field synchronously here, so initView must come first. If the
        // presenter holds no record, it returns without touching the views.
        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        // The presenter's launches go through the fragment so that their results come back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setPresenter(SportCommonView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0: camera, 1: gallery, 2: crop
        switch (requestCode) {
            case 0:
                // A cancelled capture or a missing camera Uri skips the crop.
                if (resultCode == Activity.RESULT_OK && cameraUri != null) {
                    // resolveUriPath launches the crop with request code 2 and returns the file
                    // path the crop will write; that path is held until the crop result arrives.
                    savedImagePath = presenter.resolveUriPath(cameraUri, 0);
                }
                break;
            case 1:
                // A picked image is recognised by the Uri carried in the returned data.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        savedImagePath = presenter.resolveUriPath(uri, 1);
                    }
                }
                break;
            case 2:
                // On a successful crop the presenter decodes the saved file, shows it and stores
                // its path in the record.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    presenter.showErrorMessage(savedImagePath);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
