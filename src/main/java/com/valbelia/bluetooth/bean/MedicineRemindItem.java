/*
 * Holds a medicine name, a reminder time and a seven-bit weekday repeat mask, one bit per day,
 * with an empty selection widened to every day by setRepeat.
 */
package com.valbelia.bluetooth.bean;

import java.util.Date;

public class MedicineRemindItem {
    public String medicine;
    public Date timePoint;
    /**
     * Bits 0 to 6 stand for day0 to day6; 0x7f selects all seven.
     */
    private int repeat = 0x7f;

    public MedicineRemindItem(String medicine, Date timePoint) {
        this(medicine, timePoint, 0x7f);
    }

    public MedicineRemindItem(String medicine, Date timePoint, int repeat) {
        this.medicine = medicine;
        this.timePoint = timePoint;
        setRepeat(repeat);
    }

    public int getRepeat() {
        return this.repeat;
    }

    // No day selected means every day.
    public void setRepeat(int value) {
        // Only the low seven bits are tested and higher bits are kept, so 0x80 becomes 0x7f while
        // 0x81 stays 0x81.
        if ((value & 0x7f) == 0) {
            value = 0x7f;
        }
        this.repeat = value;
    }

    public void setRepeat(boolean day0,
                          boolean day1,
                          boolean day2,
                          boolean day3,
                          boolean day4,
                          boolean day5,
                          boolean day6) {
        // day0 sets bit 0 up through day6 setting 0x40; all false gives 0, which setRepeat turns
        // into 0x7f.
        int weak = 0;
        if (day0) {
            weak |= 1;
        }
        if (day1) {
            weak |= 2;
        }
        if (day2) {
            weak |= 4;
        }
        if (day3) {
            weak |= 8;
        }
        if (day4) {
            weak |= 0x10;
        }
        if (day5) {
            weak |= 0x20;
        }
        if (day6) {
            weak |= 0x40;
        }
        setRepeat(weak);
    }
}
