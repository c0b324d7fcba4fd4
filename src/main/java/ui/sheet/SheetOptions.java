/*
 * Holds a sheet's display settings as public mutable fields with defaults. Examples are not
 * cancelable, no gravity, an 8f corner radius and white title and button colors. Builder only
 * creates one instance and returns it through getOptions, so callers set fields on that object
 * directly.
 */
package ui.sheet;

import android.graphics.Color;
import android.view.Gravity;

import ui.sheet.listener.DismissListener;

@SuppressWarnings({"unused", "SameParameterValue", "WeakerAccess"})
public class SheetOptions {
    public boolean cancelable = false;
    public int gravity = Gravity.NO_GRAVITY;
    public int overlayColor = Color.parseColor("#b2000000");
    public int animationStyle = 0;
    public float cornerRadius = 8f;
    public float elevation = 0f;
    public DismissListener dismissListener;

    public int titleColor = Color.WHITE;
    public float strokeWidth = 2f;
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int buttonColor = Color.WHITE;
    public int maxHeight = 0;

    private SheetOptions() {
    }

    public static class Builder {
        private SheetOptions options = null;

        public Builder() {
            options = new SheetOptions();
        }

        /**
         * Returns the same object on every call, so a change made through one reference shows in
         * all of them.
         */
        public SheetOptions getOptions() {
            return options;
        }
    }
}
