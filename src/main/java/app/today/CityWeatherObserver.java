/*
 * First stage of a two-step RxJava weather request. onNext appends each WeatherEntity to the
 * caller's weatherList. onComplete reads the weather code and temperatures from that list and
 * subscribes a FutureWeatherObserver to getForecastById for the same cityId. That request runs on
 * the io scheduler and delivers on the Android main thread. An error is only logged, and since
 * onError ends the stream without onComplete, no forecast is requested then.
 */
package app.today;

import util.log.AppLog;
import app.util.AppUtil;

import com.dradanor.osportplus.function.weathersetting.Bean.WeatherEntity;
import com.dradanor.osportplus.function.weathersetting.api.WeatherApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

/**
 * 请求天气预报
 * */
class CityWeatherObserver implements Observer<WeatherEntity> {

     final List weatherList; //当前天气数据
     final Retrofit retrofit;  //retrofit框架
     final List futureList;  //未来天气数据
     final String cityId;  //城市Id

    CityWeatherObserver(TodayPresenter2 presenter, List weatherList, Retrofit retrofit, String cityId, List futureList) {
        this.weatherList = weatherList;
        this.retrofit = retrofit;
        this.cityId = cityId;
        this.futureList = futureList;

    }

    @Override
    public void onSubscribe(Disposable d) {
        //订阅
    }

    @Override
    public void onNext(WeatherEntity weatherEntity) {
        //成功 天气数据
        weatherList.add(weatherEntity);

    }

    @Override
    public void onError(Throwable e) {
        //失败
        AppLog.logMessage("onError:  请求城市天气错误   " + e.toString());
    }

    /**
     * Index 0 is read, so an entity already in the shared list before this request would be used
     * instead of the new one.
     */
    @Override
    public void onComplete() {
        //完成
        int weatherCode = ((WeatherEntity) weatherList.get(0)).getWeather().get(0).getId();
        double temp = ((WeatherEntity) weatherList.get(0)).getMain().getTemp();
        double tempMax = ((WeatherEntity) weatherList.get(0)).getMain().getTemp_max();
        double tempMin = ((WeatherEntity) weatherList.get(0)).getMain().getTemp_min();
        //更新完后数据后更新未来天气
        retrofit.create(WeatherApi.class)
                .getForecastById(cityId, AppUtil.getApiKey(), "metric", "zh_cn")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FutureWeatherObserver(this, temp, weatherCode, tempMax, tempMin));
    }


}
