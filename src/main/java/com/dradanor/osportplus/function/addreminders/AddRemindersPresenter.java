/*
 * Presenter contract for the add-reminder screens: it receives the chosen time, a 0 or 1 flag per
 * weekday, the default repeat choice, time clicks, and the final save.
 */
package com.dradanor.osportplus.function.addreminders;

import com.dradanor.osportplus.base.BaseCallback;

public interface AddRemindersPresenter extends BaseCallback{
    void saveTime(String hour,String min);
    void setSunRepeat(int repeat);
    void setSatRepeat(int repeat);
    void setFriRepeat(int repeat);
    void setThuRepeat(int repeat);
    void setWedRepeat(int repeat);
    void setTueRepeat(int repeat);
    void setMonRepeat(int repeat);
    void setDefaultRepeat(int position);
    void onTimeClicked();

    void save();
}
