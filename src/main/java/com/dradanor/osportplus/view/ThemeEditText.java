/*
 * EditText whose text and hint colours follow OsportApplication.themeType, applied only by the
 * two-argument XML constructor. Theme 0 uses the white text colour and theme 1 the black one;
 * other values, and the other two constructors, keep the style's colours.
 */
package com.dradanor.osportplus.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.silvercrest.R;

public class ThemeEditText extends AppCompatEditText {
    public ThemeEditText(Context context) {
        super(context);
    }

    public ThemeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The theme is read once at construction, so a later change to themeType does not recolour
        // views that already exist.
        switch (OsportApplication.themeType){
            case 0:{
                setTextColor(ContextCompat.getColor(getContext(), R.color.white_text_color));
                setHintTextColor(ContextCompat.getColor(getContext(),R.color.white_text_color));

            }
            break;
            case 1:{
                setTextColor(ContextCompat.getColor(getContext(), R.color.black_text_color));
                setHintTextColor(ContextCompat.getColor(getContext(),R.color.black_text_color));
            }
            break;
            default:
                break;
        }
    }

    public ThemeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
