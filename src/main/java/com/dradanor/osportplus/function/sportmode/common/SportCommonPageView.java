/*
 * Declares the page display contract, a ValueCallback over SportCommonView. Nearly every value
 * arrives as a ready-formatted String, so number and unit formatting stay with the caller. Beyond
 * text it covers a loading message with hideLoading, a map Bitmap, turning sharing on or off, a
 * toast, an empty state, a refresh, and launching an Intent whose result is matched by its
 * requestCode.
 */
package com.dradanor.osportplus.function.sportmode.common;

import android.content.Intent;
import android.graphics.Bitmap;

import com.dradanor.osportplus.base.ValueCallback;

public interface SportCommonPageView extends ValueCallback<SportCommonView> {

    void showDate(String date);

    void showDuration(String duration);

    void showDistance(String distance);

    void showCalories(String calories);

    void showSpeed(String speed);

    void showAvgPace(String avgPace);

    void showLoading(String message);

    void hideLoading();

    void showTitle(String title);

    void showMapImage(Bitmap bitmap);

    void setShareEnabled(boolean enabled);

    void startForResult(Intent intent, int requestCode);

    void showStepCount(String stepCount);

    void showHeartRate(String heart);

    void showAltitude(String altitude);

    void showCadence(String cadence);

    void refreshView();

    void showWeather(String data);

    void showToast(String message);

    void showHumidity(String data);

    void showTemperature(String data);

    void showWind(String data);

    void showPressure(String data);

    void showCity(String data);

    void showNote(String data);

    void showEmptyState();
}
