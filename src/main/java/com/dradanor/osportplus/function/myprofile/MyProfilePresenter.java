package com.dradanor.osportplus.function.myprofile;

import com.dradanor.osportplus.base.BaseCallback;

/**
 * Presenter for the profile screen. MyProfileActivity creates it around the profile fragment.
 */
public interface MyProfilePresenter extends BaseCallback {
    void setGender(int gender);

    void setHeightValue(int feet, int inch);

    void setWeightValue(int kg, int lb, int st);

    void setRangeValue(int firstIndex, int lastIndex);

    void setBirthday(int y, int m, int d);

    void onDateSelected();

    void setSpinnerValue(int feet, int inch, int lb);

    void setUnitValue(int mKgLb, int mCmFt);

    void showDatePicker();

    void refreshUserInfo();

    void isFromHome();

    /**
     * Read by the save action. false leaves the screen open with a not-changed toast.
     */
    boolean isDataChanged();

    void clearEdits();
}
