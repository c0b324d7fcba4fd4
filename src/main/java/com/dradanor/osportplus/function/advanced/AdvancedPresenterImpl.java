/*
 * Presenter for the advanced settings screen; it hands itself to the given view through onResult,
 * and its success and failure callbacks do nothing.
 */
package com.dradanor.osportplus.function.advanced;

/**
 * 高级设置类
 */

public class AdvancedPresenterImpl implements AdvancedPresenter {

    public AdvancedPresenterImpl(AdvancedView advancedView){
        advancedView.onResult(this);
    }

    @Override
    public void onSuccess2() {

    }

    @Override
    public void onFailure2() {

    }
}
