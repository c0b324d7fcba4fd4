// Stand-in for the OpenWeatherMap web service (api.openweathermap.org/data/2.5), which a run cannot
// call: a small local server whose answers are computed from the city or coordinates asked for.
package web;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers GET /data/2.5/weather, /forecast and /find on 127.0.0.1 (a free port) with
 * OpenWeatherMap-shaped JSON. The place is the "lat"/"lon" or "q" parameter, which is given a city
 * id, or the "id" parameter (an id given out before stands for its place); its name is
 * "City &lt;place&gt;", and its temperatures and weather code follow from the place, so the same place
 * always gets the same name and weather. The forecast has 40 entries three hours apart from today 00:00.
 * A "callback" parameter wraps the reply as JSONP. Every request's path and query is kept.
 */
public class WeatherServer extends LocalServer {
    private static final int[] CODES = {800, 801, 500, 600, 211, 804};
    /** Places asked for by coordinates or name, by the city id each was given. */
    private final Map<String, String> places = new ConcurrentHashMap<>();

    public WeatherServer() throws IOException {
        serve("/data/2.5/", this::answer);
    }

    /** Current temperature (°C) of the place. */
    public static double temperature(String key) {
        return 5 + (Math.abs(key.hashCode()) % 200) / 10.0;
    }

    /** OpenWeatherMap weather condition code of the place. */
    public static int weatherCode(String key) {
        return CODES[Math.abs(key.hashCode()) % CODES.length];
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String id = params.get("id");
        String key;
        if (id != null) {
            key = places.containsKey(id) ? places.get(id) : id;
        } else {
            key = params.containsKey("lat") ? params.get("lat") + "," + params.get("lon") : params.get("q");
            if (key != null) {
                id = String.valueOf(Math.abs(key.hashCode()));
                places.put(id, key);
            }
        }
        String body;
        int status = 200;
        if (key == null) {
            status = 400;
            body = "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}";
        } else if (path.endsWith("/weather")) {
            body = current(id, key);
        } else if (path.endsWith("/forecast")) {
            body = forecast(id, key);
        } else if (path.endsWith("/find")) {
            body = "{\"cod\":\"200\",\"count\":1,\"list\":[" + current(id, key) + "]}";
        } else {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"Not found\"}";
        }
        String callback = params.get("callback");
        if (callback != null && status == 200) {
            body = callback + "(" + body + ")";
        }
        answer(exchange, status, body);
    }

    private static String current(String id, String key) {
        double temp = temperature(key);
        return "{\"id\":" + id + ",\"name\":\"City " + key + "\",\"sys\":{\"country\":\"XX\"},"
                + weather(weatherCode(key)) + "," + main(temp, temp + 3, temp - 3) + "}";
    }

    private static String forecast(String id, String key) {
        double base = temperature(key);
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            // A day's swing of ±4 °C around the place's temperature, warmest at 15:00.
            double temp = base + 4 * Math.cos((i % 8 - 5) * Math.PI / 4);
            list.append(i == 0 ? "" : ",").append("{\"dt\":").append(time.getTimeInMillis() / 1000)
                    .append(",\"dt_txt\":\"").append(format.format(time.getTime())).append("\",")
                    .append(weather(weatherCode(key + "/" + (i / 8)))).append(",")
                    .append(main(temp, temp + 1, temp - 1)).append("}");
            time.add(Calendar.HOUR_OF_DAY, 3);
        }
        return "{\"cod\":\"200\",\"cnt\":40,\"city\":{\"id\":" + id + ",\"name\":\"City " + key
                + "\",\"country\":\"XX\"},\"list\":[" + list + "]}";
    }

    private static String weather(int code) {
        return "\"weather\":[{\"id\":" + code + ",\"main\":\"Weather\",\"description\":\"weather " + code + "\"}]";
    }

    private static String main(double temp, double max, double min) {
        return String.format(Locale.US, "\"main\":{\"temp\":%.1f,\"temp_max\":%.1f,\"temp_min\":%.1f,\"pressure\":1013,\"humidity\":60}",
                temp, max, min);
    }
}
