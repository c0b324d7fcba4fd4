/*
 * Turns a String into a request body labelled application/json with UTF-8, without checking that
 * the text is JSON.
 */
package com.dradanor.osportplus.function.weathersetting.converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

public class WeatherRequestBodyConverter implements Converter<String, RequestBody> {
    private static final MediaType MEDIA_TYPE =
            MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    WeatherRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(String value) throws IOException {
        Buffer buffer = new Buffer();
        // Closing the writer flushes its buffered characters into the Buffer. Reading the bytes
        // before close could miss some of them.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        writer.write(value);
        writer.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
