package com.dradanor.osportplus.bean;

import java.util.Date;

/**
 * One day cell of OneCalendarView.
 */
public class Day {
    private Date date;

    public Day(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
