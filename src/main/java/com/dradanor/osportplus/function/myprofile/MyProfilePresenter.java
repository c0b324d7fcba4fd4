/*
 * Actions the profile screen forwards to its presenter: saving each profile field, picker, unit
 * and date events, and the change check used by the activity's save button.
 */
package com.dradanor.osportplus.function.myprofile;

import com.dradanor.osportplus.base.BaseCallback;

public interface MyProfilePresenter extends BaseCallback {
    void saveGender(int gender);

    /**
     * Takes picker indices rather than pressure values.
     */
    void saveBloodPressure(int systolicIndex, int diastolicIndex);

    void saveWeight(int value, int decimal, int unit);

    void onPickerValueChanged(int mode, int value);

    void saveBirthday(int day, int month, int year);

    void onDateSelected();

    void saveHeight(int value, int decimal, int unit);

    void onUnitChanged(int mode, int unit);

    void showDatePicker();

    void refreshUserInfo();

    void isFromHome();

    /**
     * The activity's save action only reports success and leaves the screen when this returns
     * true.
     */
    boolean isDataChanged();

    void clearEdits();
}
