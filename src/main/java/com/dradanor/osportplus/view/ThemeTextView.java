/*
 * TextView whose text colour follows OsportApplication.themeType, applied only by the two-argument
 * XML constructor. Theme 0 uses the white text colour, and any other value keeps the colour from
 * the style.
 */
package com.dradanor.osportplus.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.silvercrest.R;

public class ThemeTextView extends AppCompatTextView {
    public ThemeTextView(Context context) {
        super(context);
    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        switch (OsportApplication.themeType){
            case 0:{
                setTextColor(ContextCompat.getColor(getContext(), R.color.white_text_color));
            }
            break;
            // Themes 1 and 3 share one colour resource. The hint colour is left unchanged here,
            // unlike in ThemeEditText.
            case 1:
            case 3:{
                setTextColor(ContextCompat.getColor(getContext(), R.color.white_color));
            }
            break;
            default:
                break;
        }
    }

    public ThemeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
