package com.dradanor.osportplus.function.weathersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import app.data.UserSettings;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.osportplus.function.timeset.UetBand;
import com.dradanor.silvercrest.R;
import watch.UteWatch;
import web.WeatherServer;

/** Weather city from the stored location or searched by name: cities from the weather service, tap one, its forecast goes to the band. */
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

    /** Runs the main looper (its clock too) until the condition holds, at most 300 turns. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** Measures and lays the window out at a phone screen's size, as the phone draws it. */
    private static void layOut(WeatherSelectActivity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
    }

    /** Types the name and taps OK; the first city listed once the button is back, or null when nothing was sent. */
    private String search(WeatherSelectActivity activity, String name) throws Exception {
        int sent = server.requests().size();
        ((EditText) activity.findViewById(R.id.ed_weather)).setText(name);
        Button ok = activity.findViewById(R.id.bt_weather_select_ok);
        Taps.tap(ok);
        idleUntil(ok::isEnabled);
        if (server.requests().size() == sent) {
            return null;
        }
        assertEquals(activity.getString(R.string.ok), ok.getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_weather);
        layOut(activity);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_list_city_name)).getText().toString();
    }

    /** Search by name: "Berlin" lists it, an empty name sends nothing, "Paris" lists it; picking it sends its forecast. */
    @Test
    public void searchedCityForecastIsSentToUetBand() throws Exception {
        server = new WeatherServer();
        System.setProperty("app.weatherBase", server.baseUrl());
        UteWatch band = UetBand.connect(RuntimeEnvironment.getApplication(), "C1:22:33:44:55:89");
        WeatherSelectActivity activity = Robolectric.buildActivity(WeatherSelectActivity.class).setup().get();
        // Laid out as on the phone's screen: from here on a view touched off the main thread throws.
        layOut(activity);

        assertTrue(search(activity, "Berlin").contains("City Berlin"));
        assertEquals(null, search(activity, ""));
        assertTrue(search(activity, "Paris").contains("City Paris"));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_weather)).getAdapter().getItemCount());
        Taps.row(activity, R.id.rv_weather, 0);
        idleUntil(activity::isFinishing);

        assertEquals("City Paris", UserSettings.getInstance().getWeatherCity());
        assertTrue(band.received().toString(), band.received().contains("syncWeatherToBLE City Paris"));
    }
}
