/*
 * Contract the profile screen implements so the presenter can push formatted values, picker
 * options and the avatar into it, and read back the nickname, weight and height. It extends
 * ValueCallback typed to MyProfilePresenter.
 */
package com.dradanor.osportplus.function.myprofile;

import android.graphics.Bitmap;

import com.dradanor.osportplus.base.ValueCallback;

public interface MyProfileView extends ValueCallback<MyProfilePresenter> {
    void showNickname(String nickname);

    void showEmail(String lastUserEmail);

    void showBirthday(String birthday);

    void showGenderIndex(int index);

    void showAvatar(Bitmap bitmap);

    void showWeight(String halfText);

    void showOptions(String[] options, int index);

    /**
     * Fills the picker data, the height in both feet-and-inch and single-value form, the portrait
     * and the selected gender index in one call.
     */
    void showProfile(String[] pickerValues, String[] pickerSubValues, String[] pickerUnits, int feet, int inch, int height, Bitmap portraitImage, int sexIndex);

    void showUnit(String kgLbUnit, String cmFtUnit);

    String getNickname();

    int getWeight();

    void showPicker(String[] items, int index);

    void showHeightText(String s);

    int getHeight();
}
