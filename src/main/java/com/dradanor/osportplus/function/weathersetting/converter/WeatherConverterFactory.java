/*
 * Retrofit converter factory that treats every body as a plain string: requests are written as
 * UTF-8 JSON-typed text and responses are read as strings. It ignores the type and annotations it
 * is given and never returns null.
 */
package com.dradanor.osportplus.function.weathersetting.converter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class WeatherConverterFactory extends Converter.Factory {

    public static WeatherConverterFactory create() {
        return new WeatherConverterFactory();
    }

    /**
     * Instances come only from create().
     */
    private WeatherConverterFactory() {

    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        return new WeatherRequestBodyConverter();
    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        return new WeatherResponseBodyConverter();
    }
}
