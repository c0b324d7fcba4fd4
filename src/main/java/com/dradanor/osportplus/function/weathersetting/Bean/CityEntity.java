/*
 * Holds the find reply as private fields with getters, nested the way the JSON nests: a list of
 * cities, each with a main block of current, minimum and maximum temperature, a sys block holding
 * the country, and a list of conditions with id and description. Field names keep the reply's own
 * spelling, temp_min included. Only the city name has a setter, and a city's identity rests on its
 * numeric id alone.
 */
package com.dradanor.osportplus.function.weathersetting.Bean;

import java.util.List;

/**
 * Gson bean of the OpenWeatherMap /data/2.5/find reply: the cities matching a name or lying near a
 * location, each with its current weather.
 */
public class CityEntity {
    /**
     * Has no initializer, so it stays null unless the reply supplies a list; check before
     * iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** One city. Two entries are the same city when their ids are equal. */
    public static class ListBean {
        private int id;
        private String name;
        private MainBean main;
        private SysBean sys;
        private List<WeatherBean> weather;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public MainBean getMain() {
            return main;
        }

        public SysBean getSys() {
            return sys;
        }

        public List<WeatherBean> getWeather() {
            return weather;
        }

        @Override
        public boolean equals(Object o) {
            // Compares ids only, so two entries with different names or weather but the same id
            // are equal, which lets a list or set treat one city found twice as a single city.
            return o instanceof ListBean && ((ListBean) o).id == id;
        }

        @Override
        public int hashCode() {
            // Returns the id itself, consistent with equals, so hash-based collections group
            // entries by id.
            return id;
        }

        @Override
        public String toString() {
            return "ListBean{id=" + id + ", name=" + name + "}";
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

        public static class SysBean {
            private String country;

            public String getCountry() {
                return country;
            }
        }

        public static class WeatherBean {
            private int id;
            private String description;

            public int getId() {
                return id;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
