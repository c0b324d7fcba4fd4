/*
 * Callbacks through which the city screen receives loaded cities, forecast entries, status text
 * and the rows to list.
 */
package com.dradanor.osportplus.function.weathersetting.callback;

import com.dradanor.osportplus.function.weathersetting.Bean.CityEntity;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;

import java.util.List;

public interface WeatherSelectView {
    void onCityLoaded(CityEntity cityEntity);

    void onFutureWeather(List<WeatherFutureEntity> weatherFutureEntities);

    void showStatus(String msg);

    void showCities(List<CityEntity.ListBean> list);
}
