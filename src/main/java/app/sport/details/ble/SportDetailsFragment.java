/*
 * A fragment that shows one BLE sport record and lets the user replace its header photo, acting as
 * the page view for a presenter. The presenter attaches itself through setPresenter, and
 * onCreateView, after binding the views, calls presenter.onSuccess2, which pushes formatted text
 * back through the show* setters. Many setters write to widgets unrelated to their names, for
 * example showPressure fills the distance field. Tapping the portrait offers camera (request 0,
 * through the presenter) or gallery (request 1). onActivityResult passes either result to
 * presenter.resolveUriPath, which starts a crop (request 2), and a successful crop hands the saved
 * path to presenter.showErrorMessage.
 */
package app.sport.details.ble;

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

import butterknife.ButterKnife;

import com.dradanor.osportplus.function.sportmode.common.SportCommonPageView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonView;
import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

/**
 * setPresenter must be called before the view is created, because onCreateView calls into the
 * presenter without a null check.
 */
public class SportDetailsFragment extends Fragment implements SportCommonPageView, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private View mView;

    private ImageView mHeaderIv;//头像
    private TextView mDistanceTv;// 距离
    private TextView mTimeTv;//时间
    private TextView mCalorieTv;// 卡路里
    private TextView mStepsTv;// 步数
    private TextView mPaceTv;// 配速
    private TextView mRateTv;// 心率
    private TextView mStepRateTv;// 步频
    private ThemeTextView mSwimStyleTv;
    private ThemeTextView mSwimTimeTv;
    private ThemeTextView mSwimDistanceTv;
    private ThemeTextView mSwimPoolTv;
    private ThemeTextView mSwimCalorieTv;
    private ThemeTextView mSwimPaceTv;
    private ThemeTextView mSwimNumberTv;
    private ThemeTextView mSwimStrokeTv;
    private ThemeTextView mSwimSwolfTv;
    private TextView mPaceTypeTv;// 配速unit

    private View mView_divider;
    /**
     * The path returned by resolveUriPath for the crop in progress; showErrorMessage reads it back
     * when request 2 completes.
     */
    private String imagePath;
    private View mLl_cadence;
    private View mLl_stephr;
    private View mLl_stepl;
    private View mLl_hr;
    private View mLl_swim;
    private View mLl_normal;

    /**
     * Set only through setPresenter; every result and click path uses it.
     */
    private SportCommonView presenter;

    /**
     * Must run before presenter.onSuccess2, because the setters it triggers write into these
     * fields.
     */
    private void initView(View view){
        mSwimStyleTv = view.findViewById(R.id.tv_swim_style);// 游泳类型
        mSwimTimeTv = view.findViewById(R.id.tv_sport_details_swimming_time);// 游泳时间
        mSwimDistanceTv = view.findViewById(R.id.tv_swim_distance);// 游泳距离
        mSwimPoolTv = view.findViewById(R.id.tv_swim_pool);// 游泳泳池
        mSwimCalorieTv = view.findViewById(R.id.tv_swim_calorie);// 游泳卡路里
        mSwimPaceTv = view.findViewById(R.id.tv_swim_pace);// 游泳配速
        mSwimNumberTv = view.findViewById(R.id.tv_swim_number);// 游泳圈数
        mSwimStrokeTv = view.findViewById(R.id.tv_swim_stroke);// 游泳划水
        mSwimSwolfTv = view.findViewById(R.id.tv_swim_swolf);// 游泳SWOLF
        mHeaderIv = view.findViewById(R.id.img_sport_details_portrait);
        mDistanceTv = view.findViewById(R.id.tv_sport_details_distance);
        mTimeTv =  view.findViewById(R.id.tv_sport_details_time);
        mCalorieTv = view.findViewById(R.id.tv_sport_details_calorie);
        mPaceTv = view.findViewById(R.id.tv_sport_details_pace);
        mPaceTypeTv = view.findViewById(R.id.tv_sport_details_pace_suffix);
        mStepsTv = view.findViewById(R.id.tv_sport_details_steps);
        mRateTv = view.findViewById(R.id.tv_sport_details_hr);
        mStepRateTv = view.findViewById(R.id.tv_sport_details_cadence);
        // Only the portrait image is clickable, and onClick opens the photo picker for it.
        mHeaderIv.setOnClickListener(this);

        mLl_swim = view.findViewById(R.id.ll_sport_details_swimming);
        mLl_normal = view.findViewById(R.id.ll_sport_details_running);

        mView_divider = view.findViewById(R.id.view_sport_details_divider);
        mLl_cadence = view.findViewById(R.id.ll_sport_details_cadence);
        mLl_stephr = view.findViewById(R.id.ll_sport_details_stephr);
        mLl_stepl = view.findViewById(R.id.ll_sport_details_step);
        mLl_hr = view.findViewById(R.id.ll_sport_details_hr);

        view.findViewById(R.id.ll_pace);
        view.findViewById(R.id.ll_distance);
        LinearLayout mLl_dis_pace = view.findViewById(R.id.ll_dis_pace);
    }

    /**
     * Holds the camera target uri from getOutputUri between starting the capture and its request-0
     * result; it stays null if the capture could not be started.
     */
    private Uri cameraImageUri = null;
    private void showPhotoPicker() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.please_select);
        alertDialogBuilder.setItems(R.array.photograph, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 of the photograph array is treated as the camera and any other item as
                // the gallery.
                if (which == 0) {
                    cameraImageUri = presenter.getOutputUri();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 is routed to the gallery case in onActivityResult.
                    startActivityForResult(intent, 1);
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void showTitle(String title) {
        mPaceTypeTv.setText(title);
    }

    /**
     * Hides the divider, cadence and step/heart-rate rows with INVISIBLE, so they keep their
     * layout space.
     */
    @Override
    public void hideLoading() {
        mView_divider.setVisibility(View.INVISIBLE);
        mLl_cadence.setVisibility(View.INVISIBLE);
        mLl_stephr.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading(String loadTextInfo) {

    }

    @Override
    public void showDate(String date) {
        mSwimStyleTv.setText(date);
    }

    @Override
    public void showDistance(String distance) {
        mSwimPaceTv.setText(distance);
    }

    @Override
    public void showDuration(String duration) {
        mSwimCalorieTv.setText(duration);
    }

    @Override
    public void showCalories(String calories) {

    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }


    /**
     * 处理相机、相册和裁剪返回的结果
     *
     * @param requestCode 依据不同的code，执行不同的代码块
     * @param resultCode  来自于系统的回调，裁剪时只有 RESULT_OK 才处理
     * @param data        来自系统的回调数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 0 and 1 both lead to a crop; only code 2 saves the photo.
        switch (requestCode) {
            case 1://相册
                // The gallery case does not check resultCode; a cancelled pick usually returns no
                // data, and the null checks then skip the crop.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        imagePath = presenter.resolveUriPath(uri, 1);
                    }
                }
                break;

            case 0://相机
                // Only a RESULT_OK capture with a non-null cameraImageUri goes on to the crop.
                if (resultCode == Activity.RESULT_OK && cameraImageUri != null) {
                    // The stored camera uri is passed, but for request 0 the presenter crops the
                    // file it created itself.
                    imagePath = presenter.resolveUriPath(cameraImageUri, 0);
                }
                break;

            case 2://裁剪
                // Both RESULT_OK and non-null data are needed before the path from the earlier
                // crop is shown and saved.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        presenter.showErrorMessage(imagePath);
                    }
                }
                break;

            default:
                break;
        }
        // The superclass is called after every code, whether or not it was handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(SportCommonView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSpeed(String speed) {
        mSwimPoolTv.setText(speed);
    }

    @Override
    public void showAvgPace(String speed) {
        mSwimDistanceTv.setText(speed);
    }

    @Override
    public void showMapImage(Bitmap map) {
        mHeaderIv.setImageBitmap(map);
    }

    /**
     * True shows the swimming panel and hides the running panel with GONE; false does the reverse.
     */
    @Override
    public void setShareEnabled(boolean enalbe) {
        if (enalbe) {
            mLl_swim.setVisibility(View.VISIBLE);
            mLl_normal.setVisibility(View.GONE);
        } else {
            mLl_swim.setVisibility(View.GONE);
            mLl_normal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showStepCount(String stepCount) {
        this.mRateTv.setText(stepCount);
    }

    @Override
    public void showAltitude(String altitude) {
        mTimeTv.setText(altitude);
    }

    /**
     * Like hideLoading, but hides the step row instead of the step/heart-rate row.
     */
    @Override
    public void refreshView() {
        mView_divider.setVisibility(View.INVISIBLE);
        mLl_cadence.setVisibility(View.INVISIBLE);
        mLl_stepl.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showToast(String toast) {
        mPaceTv.setText(toast);
    }

    @Override
    public void showHeartRate(String heartRate) {
        mSwimSwolfTv.setText(heartRate);
    }

    @Override
    public void showCadence(String cadence) {
        mSwimTimeTv.setText(cadence);
    }

    @Override
    public void showWeather(String weather) {
        mSwimStrokeTv.setText(weather);
    }

    @Override
    public void showNote(String note) {
        mSwimNumberTv.setText(note);
    }

    @Override
    public void showCity(String city) {
        mCalorieTv.setText(city);
    }

    @Override
    public void showTemperature(String temperature) {
    }

    @Override
    public void showHumidity(String humidity) {
        mStepRateTv.setText(humidity);
    }

    @Override
    public void showWind(String wind) {
        mStepsTv.setText(wind);
    }

    @Override
    public void showPressure(String pressure) {
        mDistanceTv.setText(pressure);
    }

    @Override
    public void showEmptyState() {

        // Called on each onSuccess2, so the heart-rate row is always hidden once data is shown.
        mLl_hr.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the two strings in the arguments bundle under the param keys; onCreate reads them
     * back.
     */
    public static SportDetailsFragment newInstance(String param1, String param2) {
        SportDetailsFragment fragment = new SportDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SportDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Order matters: initView fills the widget fields, and then onSuccess2 writes the data into
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_sport_details_ble, container, false);
        initView(mView);
        presenter.onSuccess2();
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_sport_details_portrait) {
            showPhotoPicker();
        }
    }
}
