/*
 * Declares a ValueCallback over SportCommonLapView that shows an ArrayList of Pace beans, with
 * header and footer passed as styled SpannableStringBuilder text rather than plain strings.
 */
package com.dradanor.osportplus.function.sportmode.common;

import android.text.SpannableStringBuilder;

import com.dradanor.osportplus.base.ValueCallback;
import com.dradanor.osportplus.bean.Pace;

import java.util.ArrayList;

public interface SportCommonPaceListView extends ValueCallback<SportCommonLapView> {
    void showPaceList(ArrayList<Pace> paces);

    void showPaceHeader(SpannableStringBuilder header);

    void showPaceFooter(SpannableStringBuilder footer);
}
