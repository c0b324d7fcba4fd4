/*
 * Declares a ValueCallback over SportCommonTrackView showing goal text and an int goal type.
 */
package com.dradanor.osportplus.function.sportmode.common;

import com.dradanor.osportplus.base.ValueCallback;

public interface SportCommonGoalView extends ValueCallback<SportCommonTrackView> {
    void showGoal(String goal);

    void showGoalType(int type);
}
