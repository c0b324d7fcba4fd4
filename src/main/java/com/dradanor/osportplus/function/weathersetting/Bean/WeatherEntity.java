/*
 * Maps the weather reply to a main block with the current, minimum and maximum temperature and a
 * list of conditions that carry only their numeric id. Neither field has an initializer, so each
 * stays null when the reply omits it.
 */
package com.dradanor.osportplus.function.weathersetting.Bean;

import java.util.List;

/**
 * Gson bean of the OpenWeatherMap /data/2.5/weather reply: the current weather of one city.
 */
public class WeatherEntity {
    private MainBean main;
    private List<WeatherBean> weather;

    public MainBean getMain() {
        return main;
    }

    public List<WeatherBean> getWeather() {
        return weather;
    }

    public static class MainBean {
        private double temp;
        private double temp_min;
        private double temp_max;

        public double getTemp() {
            return temp;
        }

        public double getTemp_min() {
            return temp_min;
        }

        public double getTemp_max() {
            return temp_max;
        }
    }

    public static class WeatherBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
