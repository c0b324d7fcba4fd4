/*
 * Fetches city and weather data over HTTP and hands the results to a WeatherSelectView. Each
 * request method builds its own Retrofit client on baseUrl and a WeatherApi proxy, so calls share
 * no client state. The city search enqueues a raw call and parses its unwrapped body with Gson.
 * The nearby-city and forecast requests run as RxJava Observables on the IO scheduler and deliver
 * on the Android main thread. Error paths report the city_search_error string through
 * view.showStatus, and formatCityAddresses rewrites search results into display text before
 * passing them to the view.
 */
package com.dradanor.osportplus.function.weathersetting.presenter;

import android.util.Log;

import util.log.AppLog;
import app.common.core.util.AppContextHolder;
import app.common.core.util.SportUtils;

import com.google.gson.Gson;
import com.dradanor.osportplus.function.weathersetting.Bean.CityEntity;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.osportplus.function.weathersetting.api.WeatherApi;
import com.dradanor.osportplus.function.weathersetting.callback.WeatherSelectView;
import com.dradanor.osportplus.function.weathersetting.converter.WeatherConverterFactory;
import com.dradanor.silvercrest.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.internal.http.HttpHeaders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WeatherPresenter {

    /**
     * Receives every result and error status from the request methods; it is set once by the
     * constructor.
     */
    WeatherSelectView view;
    /**
     * The WeatherApi paths start with "/", so they resolve from the root of this host. The host
     * comes from system property "app.weatherBase", so a run can point it at a local server.
     */
    String baseUrl=System.getProperty("app.weatherBase", "https://api.openweathermap.org");
    /**
     * Holds the unwrapped body of the latest city search; only searchCity's response callback
     * writes it.
     */
    String cityJson="";

    public WeatherPresenter(WeatherSelectView view) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor());
        httpClientBuilder.build();
        this.view = view;
    }

    /**
     * Logs the request headers and URL, then the reply body line by line, all at error level.
     */
    public class LoggingInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The request proceeds first, so the log lines appear only once a reply has come back.
            okhttp3.Response response = chain.proceed(request);
            for(String head: request.headers().toMultimap().keySet()) {
                Log.e("WeatherPresenter", "header: {" + head + " : " + request.headers().toMultimap().get(head) + "}");
            }
            Log.e("WeatherPresenter", "url: " + request.url().url().toString());
            // Replies that carry no body according to their status and headers, such as 204
            // replies, are returned without being read.
            if (!HttpHeaders.hasBody(response))
                return response.newBuilder().build();
            if (response.body()==null)
                return response.newBuilder().build();
            // Decodes the body as UTF-8, whatever charset the reply declares.
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.body().byteStream(), "utf-8"));
            String line;
            while ((line = rd.readLine()) != null) {
                Log.e("WeatherPresenter", "response: " + line);
            }
            response.body().string();
            return response.newBuilder().build();
        }
    }

    /**
     * 功能描述:   根据城市查询天气
     */
    public void searchCity(String city){

        // A new client is built on every call. It uses WeatherConverterFactory, while the other
        // two requests use the Gson converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(WeatherConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        /* 创建 网络请求接口 的实例 */
        final WeatherApi request = retrofit.create(WeatherApi.class);
        /* 对 发送请求 进行封装 */
        AppLog.logMessage("根据城市查询天气   "+city);
        // Units are fixed to metric. The raw body is requested because it has to be unwrapped
        // before Gson can read it.
        Call<ResponseBody> getCity = request.searchCities(city,"metric", SportUtils.getApiKey());
        getCity.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure, such as having no network, ends here: the view gets the
                // error status and nothing else.
                view.showStatus(AppContextHolder.getString(R.string.city_search_error));
                AppLog.logMessage("onFailure   call "+call.toString());
                AppLog.logMessage("onFailure   t "+t.toString());
            }


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // A non-2xx reply has a null body(). The resulting exception lands in the
                    // generic catch, where it is logged and an error status is shown.
                    cityJson=response.body().string();
                    // 去掉回调包裹的首尾字符
                    cityJson=cityJson.substring(2,cityJson.length()-1);
                    // Example of the stripping above: x({"a":1}) becomes {"a":1}. A body of 3
                    // characters becomes "". A body shorter than 2 characters throws, and the
                    // generic catch reports it to the view.
                    AppLog.logMessage("getCity: dierge  接收到数据   "+cityJson);
                    Gson gson=new Gson();
                    // Gson returns null for an empty string. A 3-character body, which strips to
                    // "", therefore reaches the check below as null, and the view is not called.
                    CityEntity cityEntity=gson.fromJson(cityJson,CityEntity.class);
                    if (cityEntity!=null) {
                        AppLog.logMessage("getCity:  接收到数据   "+cityEntity.toString());
                        view.onCityLoaded(cityEntity);
                    }
                } catch (IOException e) {
                    // An I/O error while reading the body is only logged; unlike the parse errors
                    // caught below, it does not reach the view.
                    e.printStackTrace();
                    AppLog.logMessage("onResponse:   "+e.toString());
                }catch (Exception e) {
                    e.printStackTrace();
                    view.showStatus(AppContextHolder.getString(R.string.city_search_error));
                    AppLog.logMessage("onResponse: 解析异常  "+e.toString());
                }
            }
        });
    }

    /**
     * 功能描述:   根据经纬度搜索天气
     */
    public void loadAroundWeather(String lat,String lon){
        AppLog.logMessage("getAroundWeatherForGps: "  );
        // An empty latitude or longitude skips the request and only logs, so the view receives
        // nothing.
        if (!"".equals(lat)&&!"".equals(lon)){
            // Collects the emitted entities; the anonymous observer below adds to it.
            List<CityEntity> cityEntityList = new ArrayList<>();
            /* 创建 Retrofit 对象 */
            Retrofit retrofit2 = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//适配器将Retrofit的默认Call返回值转换为RxJava类型
                    .build();
            /* 创建 网络请求接口 的实例 */
            WeatherApi request = retrofit2.create(WeatherApi.class);
            /* 进行网络请求:获取当前的天气 */
            Observable<CityEntity> observable = request.findCitiesNearby(lat, lon, "3", SportUtils.getApiKey(), "metric");
            // The request runs on the IO scheduler and results arrive on the main thread, so the
            // view methods below are called from the UI thread. The query asks for up to three
            // cities around the point, in metric units.
            observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//在UI线程处理返回数据
                    .subscribe(new Observer<CityEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(CityEntity cityEntity) {
                            // A Retrofit Observable emits the parsed reply once and then
                            // completes, so the list holds at most one entity.
                            cityEntityList.add(cityEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // After an error onComplete is not called, so this status is all the
                            // view gets.
                            view.showStatus(AppContextHolder.getString(R.string.city_search_error));
                            AppLog.logMessage("onFailure   call "+e.toString());
                            AppLog.logMessage("onFailure   t "+e.toString());
                        }

                        @Override
                        public void onComplete() {
                            // Hands the view the entity that onNext collected.
                            view.onCityLoaded(cityEntityList.get(0));
                        }
                    });
        }else {
            AppLog.logMessage("getAroundWeatherForGps:  经纬度为空！！！ " );
        }
    }

    /**
     * 功能描述:   拼接国家、城市名与天气描述
     */
    public void formatCityAddresses(List<CityEntity.ListBean> locationBeans){
        // The same list instance goes to the view after each entry is added. With three results,
        // showCities runs three times with one, two and then three entries; an empty input never
        // calls the view.
        List<CityEntity.ListBean> enableCity=new ArrayList<>();
        for (CityEntity.ListBean locBean : locationBeans) {
            Log.d("WeatherPresenter", "getCityAddress:   locBean "+locBean.toString());
            String weatherInfo=AppContextHolder.getString(R.string.fragment_sign_in_country)+" : ";
            // The beans passed in are changed in place. A bean with country XX and name Town gets
            // the name "<country label> : XX Town", a line break, then "<weather label> : " and
            // the first weather description.
            weatherInfo+=locBean.getSys().getCountry()+" "+locBean.getName()+" \n";
            weatherInfo+=AppContextHolder.getString(R.string.setting_weather)+" : "+locBean.getWeather().get(0).getDescription();
            locBean.setName(weatherInfo);
            enableCity.add(locBean);
            view.showCities(enableCity);
        }
    }

    /**
     * 功能描述:   根据城市id获取天气预报
     */
    public void loadFutureWeather(String cityId){

        AppLog.logMessage("getFutureDateById: "  );
        // Collects the emitted forecast; the view receives the whole list only when the stream
        // completes.
        List<WeatherFutureEntity> weathers = new ArrayList<>();
        /* 创建 Retrofit 对象 */
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//适配器将Retrofit的默认Call返回值转换为RxJava类型
                .build();

        /* 创建 网络请求接口 的实例 */
        WeatherApi request = retrofit.create(WeatherApi.class);
        /* 进行网络请求:获取未来的天气 */
        Observable<WeatherFutureEntity> observable = request.getForecastById(cityId, SportUtils.getApiKey(), "metric", "zh_cn");

        // The forecast is requested by city id, in metric units, with language zh_cn, and is
        // delivered on the main thread.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//在UI线程处理返回数据
                .subscribe(new Observer<WeatherFutureEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WeatherFutureEntity weatherFutureEntity) {
                        weathers.add(weatherFutureEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showStatus(AppContextHolder.getString(R.string.city_search_error));
                        AppLog.logMessage("onFailure   call "+e.toString());
                        AppLog.logMessage("onFailure   t "+e.toString());
                    }

                    @Override
                    public void onComplete() {
                        
                        // Runs only after a successful reply, so the list normally holds exactly
                        // one entity.
                        view.onFutureWeather(weathers);
                    }
                });

    }


}
