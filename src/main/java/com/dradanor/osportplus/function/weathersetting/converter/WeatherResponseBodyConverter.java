/*
 * Reads the whole response body into a String and closes the body in finally, even when reading
 * throws.
 */
package com.dradanor.osportplus.function.weathersetting.converter;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

public class WeatherResponseBodyConverter implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {

        try {
            return value.string();

        } finally {
            value.close();
        }
    }
}
