/*
 * Lets the user pick a city and pushes that city's weather to the connected watch. On start it
 * either asks the presenter for weather near the saved location or searches by the saved city
 * name. Results come back through the WeatherSelectView callbacks, which fill the list and
 * re-enable the OK button after a delayed handler message. Tapping a row stores its current
 * conditions and asks for the forecast. onFutureWeather then sends the first forecast entry
 * through the service for the saved device type, saves the city name and closes the screen. The OK
 * button also shows progress: it is disabled and shows loading text while a request runs.
 */
package com.dradanor.osportplus.function.weathersetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceHelper;
import app.data.UserSettings;
import util.log.AppLog;

import com.badoo.mobile.util.WeakHandler;
import com.dradanor.osportplus.Adapter.CityAdapter;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MtkBluetoothPresenter;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WDBBleService;
import com.dradanor.osportplus.function.weathersetting.Bean.CityEntity;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.osportplus.function.weathersetting.presenter.WeatherPresenter;
import com.dradanor.osportplus.function.weathersetting.callback.WeatherSelectView;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 城市选择页面
 */

public class WeatherSelectActivity extends BaseActivity implements View.OnClickListener, WeatherSelectView {
    /**
     * Rows currently in the list; click positions index into it. showCities assigns the same list
     * object that dedupeCities changes in place, so its order matches the adapter's.
     */
    private List<CityEntity.ListBean> filteredCities;
    /**
     * Set only by onCityLoaded. The row click handler ignores clicks until this holds at least one
     * entry.
     */
    private List<CityEntity.ListBean> cities;
    private EditText cityInput;
    private RecyclerView cityList;
    private Button okButton;

    private CityAdapter adapter = null;
    /**
     * Current conditions of the last clicked row. They are kept until the forecast arrives and are
     * then passed to the device services along with it.
     */
    private int weatherId;
    private double temp;
    private double tempMax;
    private double tempMin;
    /**
     * Loading text shown on the OK button while a request is pending.
     */
    private String okText;
    private WeatherPresenter presenter;
    private final String googlePlacesKey = AppUtils.getString(R.string.google_places_key);

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!CommonUtils.isEmpty(s)) {
                String url =
                        "https://maps.googleapis.com/maps/api/place/autocomplete/json?" + "key="
                                + googlePlacesKey
                                + "&" + "types=(cities)"
                                + "&" + "input=" + s;
            }
        }
    };
    private List<CityEntity.ListBean> searchedCities = new ArrayList<>();

    /**
     * Message what 1 puts the button back to enabled with OK text. Senders remove pending 1
     * messages first, so only the latest delay applies.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                okButton.setEnabled(true);
                okButton.setText(AppUtils.getString(R.string.ok));
            }
            return false;
        }
    });

    /**
     * 重置城市输入框焦点
     */
    private void resetCityFocus() {
        DeviceHelper.hideKeyboard(cityInput);
        cityInput.setFocusable(false);
        cityInput.setFocusableInTouchMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_select);
        initToolbar();
        UserSettings userSettings = UserSettings.getInstance();
        presenter = new WeatherPresenter(this);
        initViews();
        // Expected as two comma-separated parts: "22.5,113.9" gives "22.5" and "113.9", passed in
        // that order. An empty string splits into one empty part and falls through to the name
        // search.
        String latona = userSettings.getLocation();
        AppLog.logMessage("天气设置   读取经纬度   " + latona);
        // Set before either branch, because the request paths below write okText to the button.
        okText = AppUtils.getString(R.string.picture_image_loading);
        String[] split = latona.split("[,]");
        if (split.length > 1 && !split[0].isEmpty() && !split[1].isEmpty()) {
            presenter.loadAroundWeather(split[0], split[1]);
            okButton.setEnabled(false);
            okButton.setText(okText);
        } else {
            AppLog.logMessage("天气设置   经纬度为空   ");
            okButton.setEnabled(true);
            searchCity();
        }
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        Toolbar toolbar_city = (Toolbar) this.findViewById(R.id.toolbar_connect);
        toolbar_city.setTitle("");
        setSupportActionBar(toolbar_city);
        toolbar_city.setNavigationIcon(R.mipmap.back);
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_connect_title);
        toolbarTitle.setText(R.string.setting_weather_city_select);
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        cityInput = (EditText) findViewById(R.id.ed_weather);
        // Filled with the saved city, so the fallback search in onCreate and the OK button have a
        // name to look up.
        cityInput.clearFocus();
        cityInput.setOnClickListener(this);
        UserSettings userSettings = UserSettings.getInstance();
        String weatherCity = userSettings.getWeatherCity();
        cityInput.setText(weatherCity);

        okButton = (Button) findViewById(R.id.bt_weather_select_ok);
        okButton.setOnClickListener(this);
        String packageName = getPackageName();
        // Only these two package names get white button text; any other package keeps the layout's
        // colour.
        switch (packageName) {
            case "com.example.brandone":
            case "com.example.brandtwo":
                okButton.setTextColor(AppUtils.getColor(R.color.white_color));
                break;

        }
        cityList = (RecyclerView) findViewById(R.id.rv_weather);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive later through showCities.
        adapter = new CityAdapter(this, null);
        adapter.addOnItemClickListener(new WeatherItemClickListener());
        cityList.setAdapter(adapter);

        View tvToolbarConnectReload = findViewById(R.id.tv_toolbar_connect_reload);
        tvToolbarConnectReload.setVisibility(View.GONE);

        View imgToolbarConnectScan = findViewById(R.id.img_toolbar_connect_scan);
        imgToolbarConnectScan.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_weather_select_ok:
                searchCity();
                break;
            // Undoes resetCityFocus so a tap on the field lets the user type again.
            case R.id.ed_weather:
                cityInput.setFocusable(true);
                cityInput.setFocusableInTouchMode(true);
                cityInput.requestFocus();
                break;
        }
    }

    @Override
    public void onCityLoaded(CityEntity cityEntity) {
        // Kept as the gate for row clicks before the presenter formats the addresses.
        cities = cityEntity.getList();
        presenter.formatCityAddresses(cities);
    }

    /**
     * 根据城市名称获取城市信息
     */
    private void searchCity() {
        String cityName = cityInput.getText().toString();
        AppLog.logMessage("点击事件  " + cityName);
        // Blank input does nothing and leaves the button state unchanged.
        if (!CommonUtils.isEmpty(cityName)) {
            cityList.removeAllViews();
            presenter.searchCity(cityName);
            okButton.setEnabled(false);
            okButton.setText(okText);
        }
    }

    /**
     * The button shows the status text for 2000 ms, after which message 1 restores it. Any earlier
     * pending restore is dropped.
     */
    @Override
    public void showStatus(String msg) {
        if (cityList != null) {
            cityList.removeAllViews();
        }
        okButton.setText(msg);
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        handler.sendMessageDelayed(message, 2000);
    }

    /**
     * 设置到设备端
     *
     * @param object WeatherFutureEntity
     */
    public void sendWeatherToDevice(Object object) {
        // Types 0 to 5 each pick a different service. Types 6, 7 and 8 send nothing, and any other
        // value is only logged. Types 0 and 5 also receive the max and min temperatures, and type
        // 3 receives only the forecast entity.
        switch (UserSettings.getInstance().getDeviceType()) {
            case 0:
                DataProcessingService.getInstance().sendWeatherForecastWithRange((WeatherFutureEntity) object, temp, tempMax, tempMin, weatherId);
                break;
            case 1:
                BLEBluetoothService.getInstance().sendWeatherForCode((WeatherFutureEntity) object, temp, weatherId);
                break;
            case 2:
                AlphaBleService.getInstance().sendWeatherWithTemp((WeatherFutureEntity) object, temp, weatherId);
                break;
            case 3:
                UETBleService.getInstance().syncWeather((WeatherFutureEntity) object);
                break;
            case 4:
                WDBBleService.getInstance().sendWeatherByTemp((WeatherFutureEntity) object, temp, weatherId);
                break;
            case 5:
                MtkBluetoothPresenter.sendWeather((WeatherFutureEntity) object, tempMax, tempMin, temp, weatherId);
                break;
            case 6:
            case 7:
            case 8:
                break;
            default:
                Log.d("WeatherSelectActivity", "SendWeather2Device:  未知设备类型   ");
                break;
        }
        // Every branch reaches this line, so the screen closes whether or not anything was sent.
        finish();
    }

    @Override
    public void onFutureWeather(List<WeatherFutureEntity> weatherFutureEntities) {
        // Expects at least one entry and uses only the first. The finish() call inside
        // sendWeatherToDevice does not end this method, so the city name is still saved
        // afterwards.
        sendWeatherToDevice(weatherFutureEntities.get(0));
        Log.d("WeatherSelectActivity", "setFutureDate:    " + weatherFutureEntities.get(0).getCity().getName());
        UserSettings.getInstance().setWeatherCity(weatherFutureEntities.get(0).getCity().getName());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Checked only on ACTION_DOWN. The event still goes to super, so the touch reaches its
            // target either way.
            if (DeviceHelper.isTouchOutsideEditText(v, ev)) {
                resetCityFocus();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showCities(List<CityEntity.ListBean> list) {
        filteredCities = list;
        // After this call, the adapter rows and filteredCities share the deduplicated order. The
        // button is re-enabled 1000 ms later.
        adapter.setNewData(dedupeCities(list));
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Removes repeats by ListBean equality while keeping first-seen order, so [A, B, A, C] becomes
     * [A, B, C]. The argument is cleared and refilled, which means the caller's own list is
     * changed and then returned.
     */
    public static List<CityEntity.ListBean> dedupeCities(List<CityEntity.ListBean> originalCities) {
        Set<CityEntity.ListBean> set = new LinkedHashSet<>();
        set.addAll(originalCities);
        originalCities.clear();
        originalCities.addAll(set);
        return originalCities;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home is the toolbar back arrow set up in initToolbar.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 列表条目点击事件
     */
    class WeatherItemClickListener extends OnItemClickListener {

        /**
         * Runs only when both lists are non-empty. It stores the clicked row's temperature, max,
         * min and first weather id for sendWeatherToDevice, and saves the city id before asking
         * for the forecast.
         */
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
            if (filteredCities.size() > 0 && cities.size() > 0) {
                temp = filteredCities.get(position).getMain().getTemp();
                tempMax = filteredCities.get(position).getMain().getTemp_max();
                tempMin = filteredCities.get(position).getMain().getTemp_min();
                weatherId = filteredCities.get(position).getWeather().get(0).getId();
                String cityId = String.valueOf(filteredCities.get(position).getId());
                UserSettings.getInstance().setWeatherCityId(cityId);
                presenter.loadFutureWeather(cityId);
            }
        }
    }
}
