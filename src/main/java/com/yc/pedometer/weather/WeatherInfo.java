/*
 * Collects the weather texts through setters. Each setter stores its string as given and does no
 * parsing, so temperatures, PM2.5 and AQI stay text. A field that no setter has written stays
 * null.
 */
package com.yc.pedometer.weather;

/**
 * Today's and tomorrow's weather of a city as GetWeather reads it (texts as the server sends them).
 */
public class WeatherInfo {
    private String todayWeather;
    private String todayCurrentWeather;
    private String todayTmpMax;
    private String todayTmpMin;
    private String todayPM25;
    private String todayAqi;
    /**
     * The tommorrow spelling is part of the setter names, so callers must spell it that way.
     */
    private String tommorrowWeather;
    private String tommorrowTmpMax;
    private String tommorrowTmpMin;

    public void setTodayWeather(String todayWeather) {
        this.todayWeather = todayWeather;
    }

    public void setTodayCurrentWeather(String todayCurrentWeather) {
        this.todayCurrentWeather = todayCurrentWeather;
    }

    public void setTodayTmpMax(String todayTmpMax) {
        this.todayTmpMax = todayTmpMax;
    }

    public void setTodayTmpMin(String todayTmpMin) {
        this.todayTmpMin = todayTmpMin;
    }

    /**
     * A missing or non-numeric server value passes through unchanged, because no number is parsed
     * here.
     */
    public void setTodayPM25(String todayPM25) {
        this.todayPM25 = todayPM25;
    }

    public void setTodayAqi(String todayAqi) {
        this.todayAqi = todayAqi;
    }

    public void setTommorrowWeather(String tommorrowWeather) {
        this.tommorrowWeather = tommorrowWeather;
    }

    public void setTommorrowTmpMax(String tommorrowTmpMax) {
        this.tommorrowTmpMax = tommorrowTmpMax;
    }

    public void setTommorrowTmpMin(String tommorrowTmpMin) {
        this.tommorrowTmpMin = tommorrowTmpMin;
    }
}
