/*
 * Describes a device's custom watch-face support: dial type, support flags, screen size and raw
 * dial data, from which a round-screen flag and a Base64 form are derived. Every field is final
 * and set once in the full constructor.
 */
package com.valbelia.bluetooth.bean;

import android.util.Base64;

public class CustomClockDialCompatInfo {
    public final boolean supportCustomDial;

    @Deprecated
    public final boolean supportChangeBackground;

    public final int screenW;
    public final int screenH;

    public final int dialType;

    public final byte[] dialData;

    /** 是否是圆屏设备 */
    public final Boolean isCircleScreen;

    public CustomClockDialCompatInfo() {
        // Default: dial type -1, every support flag false, screen 0x0 and no data.
        this(-1);
    }

    public CustomClockDialCompatInfo(int dialType) {
        this(dialType, false, false, 0, 0);
    }

    public CustomClockDialCompatInfo(int dialType, boolean supportCustomDial, boolean supportChangeBackground, int screenW, int screenH) {
        this(dialType, supportCustomDial, supportChangeBackground, screenW, screenH, null);
    }

    public CustomClockDialCompatInfo(int dialType, boolean supportCustomDial, boolean supportChangeBackground, int screenW, int screenH, byte[] dialData) {
        this.dialType = dialType;
        this.supportCustomDial = supportCustomDial;
        this.supportChangeBackground = supportChangeBackground;
        this.screenW = screenW;
        this.screenH = screenH;
        this.dialData = dialData;
        // null when dialData is missing or nine bytes or fewer; otherwise true when bit 0 of byte
        // 9 is clear, e.g. 0x02 gives true and 0x03 false.
        this.isCircleScreen = dialData != null && dialData.length > 9 ? Boolean.valueOf((dialData[9] & 1) == 0) : null;
    }

    public String getDataBase64() {
        if (dialData == null || dialData.length == 0) {
            return "";
        }
        // Without NO_WRAP, Android's Base64 breaks long output into lines and ends it with a
        // newline; trim removes only the outer whitespace, so inner breaks stay.
        return Base64.encodeToString(dialData, Base64.URL_SAFE).trim();
    }

    @Override
    public String toString() {
        // dialType and isCircleScreen are left out of this text.
        return "supportCustomDial=" + supportCustomDial +
                " supportChangeBackground=" + supportChangeBackground +
                " screen=" + screenW + "x" + screenH + " " +
                getDataBase64();
    }
}
