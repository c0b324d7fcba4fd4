/*
 * Second stage of the weather request: it collects forecast results into the futureList owned by
 * the CityWeatherObserver that started it. When the stream completes, it sends the first forecast
 * together with the current temperature, maximum, minimum and weather code through
 * AppUtil.sendWeatherDetailed. The current values arrive through the constructor because they were
 * read before this request began. Errors are only logged, so nothing is sent when the forecast
 * request fails.
 */
package app.today;

import android.util.Log;

import util.log.AppLog;
import app.util.AppUtil;

import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class FutureWeatherObserver implements Observer<WeatherFutureEntity> {

    final  CityWeatherObserver cityObserver;
    final  double temp;
    final  int code;
    final  double tempMax;
    final  double tempMin;


    FutureWeatherObserver(CityWeatherObserver presenter, double temp, int code, double tempMax, double tempMin) {
        this.cityObserver = presenter;
        this.temp = temp;
        this.code = code;
        this.tempMax = tempMax;
        this.tempMin = tempMin;

    }

    @Override
    public void onSubscribe(Disposable d) {
        //订阅
    }

    @Override
    public void onNext(WeatherFutureEntity weatherFutureEntity) {
        //成功
        cityObserver.futureList.add(weatherFutureEntity);


    }

    @Override
    public void onError(Throwable e) {
        //失败
        Log.d("TodayPresenter", "onError:   " + e.toString());
    }

    /**
     * A weather code of 0 suppresses sending even when forecasts arrived.
     */
    @Override
    public void onComplete() {
        //完成
        if (cityObserver.futureList != null && code != 0) {
            AppLog.logMessage("onComplete:  更新天气   " + cityObserver.futureList.size() + "  temp  " + temp + "  code " + code);
            AppUtil.sendWeatherDetailed(cityObserver.futureList.get(0), temp, tempMax, tempMin, code);

        }
    }
}
