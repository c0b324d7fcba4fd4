/*
 * Shows the figures of one finished sport record, switching between a running layout and a
 * swimming layout, along with a portrait image that the user can replace with a photo. A
 * SportCommonView presenter, stored through setPresenter, fills the views through the
 * SportCommonPageView callbacks; onCreateView calls presenter.onSuccess2, so the presenter must be
 * set before the view is created. Tapping the image opens a camera-or-gallery dialog. Results come
 * back to onActivityResult under request code 0 for the camera, 1 for the gallery and 2 for the
 * crop. The presenter starts the crop and returns its output path, which is kept in photoPath
 * until the crop result arrives.
 */
package app.sport.report;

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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SportDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SportDetailsFragment extends Fragment implements SportCommonPageView, View.OnClickListener {
    /**
     * Layout inflated in onCreateView; the fields below are all found inside it.
     */
    private View rootView;
    private ImageView portraitImage;

    /**
     * Running-layout figures; each callback writes into a field that differs from the one its name
     * suggests, e.g. showPressure fills distanceText and showToast fills paceText.
     */
    private TextView timeText;
    private TextView distanceText;
    private TextView calorieText;
    private TextView stepsText;
    private TextView paceText;
    private TextView heartRateText;
    private TextView cadenceText;
    private TextView paceSuffixText;
    private View dividerView;
    private View cadenceLayout;
    private View stepHeartRateLayout;
    private View stepLayout;
    private LinearLayout runningLayout;
    private LinearLayout swimmingLayout;
    /**
     * Swimming-layout figures, visible only after setShareEnabled(true).
     */
    private TextView swimmingLengthText;
    private TextView swimmingTimeText;
    private TextView swimmingCalorieText;
    private TextView swimmingArmText;
    private TextView swimmingTrainNumberText;

    /**
     * Set through setPresenter; onCreateView, onActivityResult and the photo dialog all call it
     * without a null check, so it must be set first.
     */
    private SportCommonView presenter;
    /**
     * Crop destination path returned by resolveUriPath for request 0 or 1, and read again when the
     * crop result (request 2) comes back.
     */
    private String photoPath;
    /**
     * Camera output URI returned by getOutputUri; it stays null when external storage was not
     * mounted or the camera intent could not be built, and case 0 then skips the crop.
     */
    private Uri photoUri = null;

    public SportDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SportDetailsFragment.
     */
    public static SportDetailsFragment newInstance(String param1, String param2) {
        SportDetailsFragment fragment = new SportDetailsFragment();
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
     * Binds every view field; it must run before any presenter callback, because those callbacks
     * write into these fields.
     */
    private void initView(View rootView) {
        portraitImage = (ImageView) rootView.findViewById(R.id.img_sport_details_portrait);
        distanceText = (TextView) rootView.findViewById(R.id.tv_sport_details_distance);
        timeText = (TextView) rootView.findViewById(R.id.tv_sport_details_time);
        calorieText = (TextView) rootView.findViewById(R.id.tv_sport_details_calorie);
        paceText = (TextView) rootView.findViewById(R.id.tv_sport_details_pace);
        paceSuffixText = (TextView) rootView.findViewById(R.id.tv_sport_details_pace_suffix);
        stepsText = (TextView) rootView.findViewById(R.id.tv_sport_details_steps);
        heartRateText = (TextView) rootView.findViewById(R.id.tv_sport_details_hr);
        cadenceText = (TextView) rootView.findViewById(R.id.tv_sport_details_cadence);
        runningLayout = (LinearLayout) rootView.findViewById(R.id.ll_sport_details_running);
        swimmingLayout = (LinearLayout) rootView.findViewById(R.id.ll_sport_details_swimming);
        swimmingArmText = (TextView) rootView.findViewById(R.id.tv_sport_details_swimming_arm);
        swimmingCalorieText = (TextView) rootView.findViewById(R.id.tv_sport_details_swimming_calorie);
        swimmingLengthText = (TextView) rootView.findViewById(R.id.tv_sport_details_swimming_length);
        swimmingTimeText = (TextView) rootView.findViewById(R.id.tv_sport_details_swimming_time);
        swimmingTrainNumberText = (TextView) rootView.findViewById(R.id.tv_sport_details_swimming_train_number);
        // The portrait is the only view wired to onClick, which opens the photo picker.
        portraitImage.setOnClickListener(this);
        dividerView = rootView.findViewById(R.id.view_sport_details_divider);
        cadenceLayout = rootView.findViewById(R.id.ll_sport_details_cadence);
        stepHeartRateLayout = rootView.findViewById(R.id.ll_sport_details_stephr);
        stepLayout = rootView.findViewById(R.id.ll_sport_details_step);
        rootView.findViewById(R.id.ll_sport_details_hr);

    }

    /**
     * Handles the three steps of the photo flow: take or pick an image, crop it, then show and
     * store the cropped file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The camera result carries no data; the image is in the file behind photoUri, and the
            // presenter crops that file (type 0) and returns the crop's output path.
            case 0:        //拍照

                if (resultCode == Activity.RESULT_OK && photoUri != null) {
                    photoPath = presenter.resolveUriPath(photoUri, 0);
                }
                break;
            // Gallery result: the picked URI comes in data.getData() and is cropped directly (type
            // 1); a cancelled pick leaves data or its URI null, so photoPath is left unchanged.
            case 1:         //相册
                if(data != null){
                    Uri imageUri = data.getData();
                    if(imageUri != null) {
                        photoPath = presenter.resolveUriPath(imageUri, 1);
                    }
                }
                break;
            // The crop wrote its output to photoPath; showErrorMessage decodes that file, shows it
            // and saves the path on the record.
            case 2:                     //裁剪完成
                if (resultCode == Activity.RESULT_OK && data != null) {
                    presenter.showErrorMessage(photoPath);
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Order matters: the views are bound first, then onSuccess2 pushes the analysed record into
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sport_details, container, false);
        initView(rootView);

        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 选择照片
     */
    private void showPhotoPicker() {
        // Item 0 of R.array.photograph chooses the camera and any other index chooses the gallery.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.please_select);
        builder.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:      //选择拍照
                        // getOutputUri starts the camera itself with request code 0; the returned
                        // URI is kept so case 0 can find the captured file.
                        photoUri = presenter.getOutputUri();
                        break;
                    default:         //选择从相册
                        // ACTION_PICK on external image media; the result returns with request
                        // code 1.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                        break;
                }
            }
        });

        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sport_details_portrait:
                showPhotoPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void showSpeed(String speed) {
    }

    @Override
    public void showAvgPace(String pace) {

    }

    /**
     * The presenter passes the average heart rate here, and it goes into heartRateText.
     */
    @Override
    public void showStepCount(String stepCount) {
        heartRateText.setText(stepCount);
    }

    /**
     * Receives the pace unit suffix text.
     */
    @Override
    public void showTitle(String title) {
        paceSuffixText.setText(title);

    }

    /**
     * Receives the swimming arm count, not calories.
     */
    @Override
    public void showCalories(String calories) {
        swimmingArmText.setText(calories);
    }

    /**
     * Receives the swimming training number.
     */
    @Override
    public void showTemperature(String temperature) {
        swimmingTrainNumberText.setText(temperature);
    }

    @Override
    public void showNote(String note) {

    }

    /**
     * Receives the calorie text and writes it into both layouts, because only one of them is
     * visible.
     */
    @Override
    public void showCity(String city) {
        calorieText.setText(city);
        swimmingCalorieText.setText(city);
    }

    @Override
    public void showWeather(String weather) {

    }

    /**
     * INVISIBLE keeps the rows' space in the layout, so the remaining rows do not shift.
     */
    @Override
    public void hideCadenceAndStepHeartRate() {
        dividerView.setVisibility(View.INVISIBLE);
        cadenceLayout.setVisibility(View.INVISIBLE);
        stepHeartRateLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Called by the presenter for sport type 5: the divider and cadence keep their space, but the
     * step row is removed with GONE.
     */
    @Override
    public void refreshView() {
        dividerView.setVisibility(View.INVISIBLE);
        cadenceLayout.setVisibility(View.INVISIBLE);
        stepLayout.setVisibility(View.GONE);
    }

    /**
     * Receives the pace/speed value.
     */
    @Override
    public void showToast(String text) {
        paceText.setText(text);
    }

    @Override
    public void showEmptyState() {
        
    }

    /**
     * Receives the hh:mm:ss duration and writes it into both layouts.
     */
    @Override
    public void showAltitude(String altitude) {
        timeText.setText(altitude);
        swimmingTimeText.setText(altitude);
    }

    /**
     * Receives the distance text.
     */
    @Override
    public void showPressure(String pressure) {
        distanceText.setText(pressure);
    }

    /**
     * Receives the step count.
     */
    @Override
    public void showWind(String wind) {
        stepsText.setText(wind);
    }

    @Override
    public void showDate(String date) {

    }

    /**
     * Lets the presenter start activities whose results return to this fragment's onActivityResult
     * rather than to the activity's.
     */
    @Override
    public void startForResult(Intent intent, int code) {
        startActivityForResult(intent, code);
    }

    @Override
    public void showDistance(String distance) {

    }

    @Override
    public void showDuration(String duration) {

    }

    /**
     * Receives the cadence in steps per minute.
     */
    @Override
    public void showHumidity(String humidity) {
        cadenceText.setText(humidity);
    }

    @Override
    public void setPresenter(SportCommonView presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows either the gender- and sport-specific icon or a saved or cropped photo in the portrait
     * image.
     */
    @Override
    public void showMapImage(Bitmap mapImage) {
        portraitImage.setImageBitmap(mapImage);
    }

    /**
     * The presenter passes whether the record is swimming: true shows the swimming layout and
     * removes the running one, false does the reverse.
     */
    @Override
    public void setShareEnabled(boolean isEnabled) {
        swimmingLayout.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        runningLayout.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showHeartRate(String heartRate) {

    }

    @Override
    public void showCadence(String cadence) {

    }

    /**
     * Receives the swimming length.
     */
    @Override
    public void showLoading(String laps) {
        swimmingLengthText.setText(laps);
    }
}
