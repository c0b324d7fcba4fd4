package com.dradanor.osportplus.function.weathersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import app.data.UserSettings;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.osportplus.function.timeset.UetBand;
import com.dradanor.silvercrest.R;
import watch.UteWatch;
import web.WeatherServer;

/** Weather city from the stored location: nearby cities from the weather service, tap one, its forecast goes to the band. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSelectActivityTest {
    private WeatherServer server;

    @After
    public void tearDown() {
        System.clearProperty("app.weatherBase");
        if (server != null) server.stop();
        UetBand.stop();
    }

    @Test
    public void nearbyCityForecastIsSentToUetBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new WeatherServer();
        System.setProperty("app.weatherBase", server.baseUrl());
        UteWatch band = UetBand.connect(app, "C1:22:33:44:55:88");
        UserSettings.getInstance().setLocation("51.5", "-0.12");

        WeatherSelectActivity activity = Robolectric.buildActivity(WeatherSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_weather);
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        Taps.row(activity, R.id.rv_weather, 0);
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }

        String cityId = String.valueOf(Math.abs("51.5,-0.12".hashCode()));
        assertTrue(activity.isFinishing());
        assertEquals(cityId, UserSettings.getInstance().getWeatherCityId());
        String city = UserSettings.getInstance().getWeatherCity();
        assertEquals("City 51.5,-0.12", city);
        List<String> requests = server.requests();
        assertTrue(requests.toString(), requests.get(0).startsWith("/data/2.5/find?&lat=51.5&lon=-0.12&cnt=3"));
        assertTrue(requests.toString(), requests.get(1).startsWith("/data/2.5/forecast?&id=" + cityId));
        assertTrue(band.received().toString(), band.received().contains("syncWeatherToBLE " + city));
    }
}
