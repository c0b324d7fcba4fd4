/*
 * Fragment that shows one sport's summary values and a picture, and lets the user replace the
 * picture with a camera shot or a gallery image. A presenter registers itself through
 * setPresenter; after onCreateView binds the widgets, it calls onSuccess2, which calls back into
 * the show methods, each writing one fixed TextView or the ImageView. Tapping the picture opens a
 * two-item dialog. onActivityResult then feeds the capture (request 0) or gallery (request 1)
 * result into the presenter's crop step, and passes the stored crop path to the presenter once the
 * crop (request 2) succeeds.
 */
package app.sport.report2;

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

import com.dradanor.osportplus.function.sportmode.common.SportCommonPageView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonView;
import com.dradanor.silvercrest.R;

import util.log.AppLog;

public class SportDetailsFragment extends Fragment implements SportCommonPageView, View.OnClickListener {
    /**
     * Crop output path returned by presenter.resolveUriPath for request 0 or 1, then handed to
     * presenter.showErrorMessage when request 2 succeeds.
     */
    private String photoPath;
    private View rootView;

    private ImageView portraitImage;
    private TextView distanceText;
    private TextView timeText;
    private TextView calorieText;
    private TextView paceText;
    private TextView stepsText;
    private TextView heartRateText;
    private TextView cadenceText;
    private TextView paceSuffixText;

    private View dividerView;
    private View cadenceLayout;
    private View stepHeartRateLayout;
    private View stepLayout;
    private View heartRateLayout;


    /**
     * Must be set before onCreateView, which calls onSuccess2 on it; the presenter constructors do
     * this by calling setPresenter.
     */
    private SportCommonView presenter;


    public static SportDetailsFragment newInstance(String param1, String param2) {
        SportDetailsFragment fragment = new SportDetailsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every widget is looked up here, and the show and layout methods write to these fields, so
     * they must not run before onCreateView has called this.
     */
    private void initView(View view) {
        portraitImage = view.findViewById(R.id.img_sport_details_portrait);
        distanceText = view.findViewById(R.id.tv_sport_details_distance);
        timeText = view.findViewById(R.id.tv_sport_details_time);

        calorieText = view.findViewById(R.id.tv_sport_details_calorie);
        paceText = view.findViewById(R.id.tv_sport_details_pace);
        paceSuffixText = view.findViewById(R.id.tv_sport_details_pace_suffix);

        stepsText = view.findViewById(R.id.tv_sport_details_steps);
        heartRateText = view.findViewById(R.id.tv_sport_details_hr);
        cadenceText = view.findViewById(R.id.tv_sport_details_cadence);
        // Only the picture is clickable; onClick opens the photo dialog for it.
        portraitImage.setOnClickListener(this);


        dividerView = view.findViewById(R.id.view_sport_details_divider);
        cadenceLayout = view.findViewById(R.id.ll_sport_details_cadence);
        stepHeartRateLayout = view.findViewById(R.id.ll_sport_details_stephr);

        stepLayout = view.findViewById(R.id.ll_sport_details_step);
        heartRateLayout = view.findViewById(R.id.ll_sport_details_hr);
    }


    /**
     * Capture Uri returned by getOutputUri and kept until request 0 returns; it stays null when
     * the capture could not be prepared, and then that result is ignored.
     */
    private Uri pendLink = null;

    private void showPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.please_select);
        builder.setItems(R.array.photograph, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Item 0 starts the camera through the presenter, which launches the capture
                // itself and returns its target Uri; any other item opens the gallery with request
                // code 1.
                if (which == 0) {
                    pendLink = presenter.getOutputUri();
                } else {
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intentFromGallery, 1);
                }
            }
        });
        builder.show();
    }

    @Override
    public void setPresenter(SportCommonView presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showTemperature(String temperature) {
    }

    @Override
    public void showHumidity(String humidity) {
        // The show callbacks write to fixed widgets whose names need not match; this one fills the
        // cadence text, and SportSummaryPresenter sends its steps-per-minute value here.
        cadenceText.setText(humidity);
    }

    @Override
    public void showWind(String wind) {
        stepsText.setText(wind);
    }

    @Override
    public void showPressure(String pressure) {
        distanceText.setText(pressure);
    }

    @Override
    public void showStepCount(String data) {
        // SportSummaryPresenter sends its heart rate string through this method, so it lands in
        // heartRateText.
        heartRateText.setText(data);
    }

    @Override
    public void showStrokeType(String data) {

    }

    @Override
    public void showStrokeFrequency(String data) {

    }

    @Override
    public void showAltitude(String data) {
        timeText.setText(data);
    }

    @Override
    public void showWeather(String weather) {
    }

    @Override
    public void showSwolfAvg(String data) {

    }

    @Override
    public void showAvgCount(String data) {

    }

    @Override
    public void showTitle(String label) {
        paceSuffixText.setText(label);
    }

    @Override
    public void showOdometerLength(String data) {
    }

    @Override
    public void showDistance(String distance) {
    }

    @Override
    public void showDuration(String duration) {
    }

    @Override
    public void showStrokeCount(String data) {
    }

    @Override
    public void showCity(String city) {
        // SportSummaryPresenter sends its calorie string here, filling the calorie text.
        calorieText.setText(city);
    }

    @Override
    public void showMapImage(Bitmap bitmapImage) {
        portraitImage.setImageBitmap(bitmapImage);
    }

    @Override
    public void setShareEnabled(boolean enabled) {
    }

    @Override
    public void launchIntent(Intent intent, int requestCode) {
        // Results of intents launched through here return to onActivityResult with the same
        // request code.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void hideLoading() {
        // Hides the divider, the cadence block and the combined step and heart-rate row; INVISIBLE
        // keeps their space in the layout.
        dividerView.setVisibility(View.INVISIBLE);
        cadenceLayout.setVisibility(View.INVISIBLE);
        stepHeartRateLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void refreshView() {
        // Hides the divider, cadence and step blocks but shows the heart-rate block, leaving only
        // heart rate in that row.
        dividerView.setVisibility(View.INVISIBLE);
        cadenceLayout.setVisibility(View.INVISIBLE);
        stepLayout.setVisibility(View.INVISIBLE);
        heartRateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStrokeTime(String data) {

    }

    @Override
    public void showToast(String data) {
        // SportSummaryPresenter sends the formatted pace here.
        paceText.setText(data);
    }

    @Override
    public void showNote(String data) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // The camera result carries no data of its own, so only RESULT_OK and a stored
                // capture Uri are checked; flag 0 makes the presenter crop its own photoFile.
                if (resultCode == Activity.RESULT_OK && pendLink != null) {
                    photoPath = presenter.resolveUriPath(pendLink, 0);
                }
                break;
            case 1:
                // A gallery pick is accepted whenever it returns a Uri; resultCode is not checked
                // for this request.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        photoPath = presenter.resolveUriPath(uri, 1);
                    }
                }
                break;
            case 2:
                // After a successful crop the stored path goes to the presenter, which shows the
                // image and saves the path.
                if (resultCode == Activity.RESULT_OK && data != null)
                    presenter.showErrorMessage(photoPath);
                break;
            default:
                break;
        }
        // The superclass still receives every result after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_sport_details_portrait) {
            showPhotoDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logMessage("SportDetailsFragment onCreate");
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sport_details, container, false);
        // Widgets are bound before onSuccess2 because the presenter writes into them during that
        // call.
        initView(rootView);
        presenter.onSuccess2();

        return rootView;
    }


}
