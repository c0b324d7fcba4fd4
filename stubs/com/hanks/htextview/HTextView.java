// Stand-in for HTextView (com.hanks.htextview, the animated TextView library), not served: a TextView with animateText.
package com.hanks.htextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view whose text changes through animateText; the change is shown at once, without the library's morph effect. */
public class HTextView extends AppCompatTextView {

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        setText(text);
    }
}
