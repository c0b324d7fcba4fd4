/*
 * Displays a sport-details screen and lets the user swap its picture for a photo. The fragment
 * inflates a details layout, caches its views, and then hands control to a presenter received
 * through setPresenter. The presenter calls back into the show and visibility methods. Tapping the
 * portrait image opens a two-item dialog that either asks the presenter for a camera URI or
 * launches the gallery picker. Results come back through onActivityResult, keyed by request code,
 * where the presenter turns the image into a stored path and later applies it.
 */
package app.sport.pace;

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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SportDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SportDetailsFragment extends Fragment implements SportCommonPageView, View.OnClickListener {
    /**
     * Every view field is assigned in initView, so the show and visibility methods only work after
     * onCreateView has run.
     */
    private ImageView portraitImage;
    private TextView distanceText;
    private TextView timeText;
    private TextView calorieText;
    private TextView paceText;
    private TextView stepsText;
    private TextView heartRateText;
    private TextView cadenceText;
    private TextView paceSuffixText;
    private View divider;
    private View cadenceLayout;
    private View stepHeartRateLayout;
    private View stepLayout;
    private View rootView;


    /**
     * Keys under which newInstance stores its two strings in the argument bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Assigned by setPresenter and dereferenced in onCreateView, so it must be set before the view
     * is created.
     */
    private SportCommonView presenter;
    /**
     * Set only when the camera item is chosen, and checked for null when request code 0 returns.
     */
    private Uri photoUri = null;
    /**
     * Path returned by handleImage for request codes 0 and 1; request code 2 passes it to
     * applyImage and finds it null if neither has completed.
     */
    private String photoPath;

    public SportDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of SportDetailsFragment.
     */
    public static SportDetailsFragment newInstance(String param1, String param2) {
        SportDetailsFragment fragment = new SportDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance, and the guard skips the reads in that case.
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sport_details, container, false);
        // Views are bound before the presenter is told to proceed, so any show call it makes into
        // this fragment finds non-null fields.
        initView(rootView);
        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //初始化控件
    private void initView(View rootView) {
        // Each lookup targets the freshly inflated layout; registering this fragment as the
        // portrait's listener routes taps to onClick.
        portraitImage=rootView.findViewById(R.id.img_sport_details_portrait);
        distanceText=rootView.findViewById(R.id.tv_sport_details_distance);
        timeText=rootView.findViewById(R.id.tv_sport_details_time);
        calorieText=rootView.findViewById(R.id.tv_sport_details_calorie);
        paceText=rootView.findViewById(R.id.tv_sport_details_pace);
        paceSuffixText=rootView.findViewById(R.id.tv_sport_details_pace_suffix);
        stepsText=rootView.findViewById(R.id.tv_sport_details_steps);
        heartRateText=rootView.findViewById(R.id.tv_sport_details_hr);
        cadenceText=rootView.findViewById(R.id.tv_sport_details_cadence);
        portraitImage.setOnClickListener(this);
        divider=rootView.findViewById(R.id.view_sport_details_divider);
        cadenceLayout=rootView.findViewById(R.id.ll_sport_details_cadence);
        stepHeartRateLayout=rootView.findViewById(R.id.ll_sport_details_stephr);
        stepLayout=rootView.findViewById(R.id.ll_sport_details_step);
        rootView.findViewById(R.id.ll_sport_details_hr);
    }

    @Override
    public void showNote(String text) {

    }

    @Override
    public void showDate(String date) {

    }

    @Override
    public void refreshView() {
        // INVISIBLE hides the divider, cadence row and step row but keeps their space in the
        // layout, unlike GONE.
        divider.setVisibility(View.INVISIBLE);
        cadenceLayout.setVisibility(View.INVISIBLE);
        stepLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showDistance(String dist) {
        distanceText.setText(dist);
    }

    @Override
    public void showDuration(String duration) {
        timeText.setText(duration);
    }

    @Override
    public void showCalories(String calories) {
        calorieText.setText(calories);
    }

    @Override
    public void showSpeed(String speed) {

    }

    @Override
    public void showAvgPace(String pace) {

    }

    @Override
    public void showTitle(String title) {
        // The title string goes into the suffix view next to the pace value.
        paceSuffixText.setText(title);
    }

    @Override
    public void showToast(String msg) {
        // The message is written into the pace text view.
        paceText.setText(msg);
    }

    @Override
    public void showCadence(String cadence) {

    }

    @Override
    public void showStepCount(String steps) {
        heartRateText.setText(steps);
    }

    @Override
    public void showHeartRate(String bpm) {

    }

    @Override
    public void showAltitude(String altitude) {

    }

    @Override
    public void showWeather(String temp) {

    }

    @Override
    public void setShareEnabled(boolean shareable) {

    }

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void hideLoading() {
        // Hides the divider, the cadence row and the whole combined step and heart-rate row.
        divider.setVisibility(View.INVISIBLE);
        cadenceLayout.setVisibility(View.INVISIBLE);
        stepHeartRateLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCity(String cityName) {

    }

    @Override
    public void showTemperature(String tempe) {

    }

    @Override
    public void showHumidity(String humi) {
        cadenceText.setText(humi);
    }

    @Override
    public void showWind(String wind) {
        stepsText.setText(wind);
    }

    @Override
    public void showPressure(String pres) {

    }

    @Override
    public void showMapImage(Bitmap bitmap) {
        // The bitmap lands in the same portrait view whose tap opens the photo picker.
        portraitImage.setImageBitmap(bitmap);
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        // Starting from the fragment rather than its activity delivers the result to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setPresenter(SportCommonView presenter) {
        this.presenter=presenter;
    }


    @Override
    public void onClick(View view) {
        // Only the portrait id opens the picker; any other view using this listener is ignored.
        if(view.getId()==R.id.img_sport_details_portrait){
            this.showPhotoPicker();
        }
    }
    //布局图片选择
    private void showPhotoPicker() {
        //构建alertDialog对话框
        final AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        // The builder needs getActivity, so the fragment must be attached; the items come from the
        // photograph array resource, and the tapped position chooses the action.
        builder.setTitle(R.string.please_select);
        builder.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position 0 asks the presenter for a camera URI and keeps it for request code 0;
                // any other position opens the image gallery.
                if(which==0){
                    photoUri=presenter.takePhoto();
                }else {
                    Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 matches the gallery branch in onActivityResult.
                    startActivityForResult(intent,1);
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 needs RESULT_OK and a stored camera URI, code 1 relies on the returned data and
        // its URI being non-null rather than on the result code, and code 2 needs RESULT_OK and
        // non-null data. Code 2 is never started by this class itself, though requests issued
        // through startForResult also arrive here.
        switch (requestCode){
            case 0:
                if(resultCode==Activity.RESULT_OK && photoUri!=null){
                    // The second argument of handleImage tells the presenter the source: 0 for
                    // camera, 1 for gallery.
                    photoPath=presenter.handleImage(photoUri,0);
                }
                break;
            case 1:
                if(data!=null){
                    //得到图片的全路径
                    Uri uri=data.getData();
                    if(uri!=null){
                        photoPath=presenter.handleImage(uri,1);
                    }
                }
                break;
            case 2:
                if(resultCode==Activity.RESULT_OK){
                    if(data!=null){
                        presenter.applyImage(photoPath);
                    }
                }
                break;
        }
        // The super call comes after local handling so the base fragment still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
