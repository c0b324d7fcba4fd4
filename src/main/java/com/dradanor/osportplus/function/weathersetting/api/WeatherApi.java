/*
 * Declares the weather endpoints as Retrofit calls, each sent as a path from the host root with
 * every argument as a query parameter. The city search returns a raw Call of the unparsed body,
 * because its reply comes wrapped in a callback and the caller must strip that before parsing. The
 * other endpoints return RxJava Observables whose JSON is converted into the entity types.
 */
package com.dradanor.osportplus.function.weathersetting.api;

import com.dradanor.osportplus.function.weathersetting.Bean.CityEntity;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherEntity;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {
    @GET("/data/2.5/find?callback=?") // 获取当前天气
    Call<ResponseBody> searchCities(@Query("q") String city,@Query("units") String units, @Query("APPID") String apikey);

    @GET("/data/2.5/weather?") // 获取当前天气
    Observable<WeatherEntity> getCurrentWeather(@Query("id") String cityId ,@Query("APPID") String apikey, @Query("units") String units);



    @GET("/data/2.5/forecast?") // 获取未来的天气
    Observable<WeatherFutureEntity> getForecastById(@Query("id") String cityId ,@Query("APPID") String apikey,  @Query("units") String units,  @Query("lang") String lang);

    @GET("/data/2.5/forecast?") // 获取未来的天气
    Observable<WeatherFutureEntity> getForecastByGeo(@Query("lat") String lat,@Query("lon") String lon,@Query("APPID") String apikey,  @Query("units") String units,  @Query("lang") String lang);
    /**
     * cnt limits how many nearby cities come back. The key here follows cnt, so the argument order
     * differs from the other methods.
     */
    @GET("/data/2.5/find?") // 根据经纬度搜索附近城市的天气
    Observable<CityEntity> findCitiesNearby(@Query("lat") String lat, @Query("lon") String lon, @Query("cnt") String cnt, @Query("APPID") String apikey, @Query("units") String units);

}
