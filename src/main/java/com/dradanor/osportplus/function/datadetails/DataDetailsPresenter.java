package com.dradanor.osportplus.function.datadetails;

/**
 * Calls the activity details screen makes into its presenter.
 */
public interface DataDetailsPresenter {

    void loadData();

    int getUnitType();

    String getCurrentDate();

    void previousDay();

    void nextDay();

    void resume();

    void setDate(String date);
}
