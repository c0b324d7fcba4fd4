/*
 * Shows a one-month calendar picker. Tapping a day that is not after the current time returns its
 * year, 1-based month and day in a Bundle under the "calendar_result" extra and closes the
 * activity; later days are ignored. Long clicks and month changes only log, and the toolbar home
 * arrow closes without setting result data.
 */
package com.dradanor.osportplus.function.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.AppContextHolder;
import app.util.DateUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.Day;
import com.dradanor.osportplus.view.onecalendar.OneCalendarView;
import com.dradanor.silvercrest.R;

import java.util.Calendar;
import java.util.Date;

//日历
public class CalendarActivity extends BaseActivity {

    private OneCalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        getIntent().getStringExtra("date");

        setupToolbar();
        setupCalendar();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // 将main_toolbar-资源实例化成Toolbar
        // 设置标题
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView tv_title = findViewById(R.id.toolbar_main_title);
        // The toolbar's own title is emptied, so this TextView carries the visible title.
        tv_title.setText(AppContextHolder.getString(R.string.calendar));
        toolbar.setNavigationIcon(R.mipmap.back);
    }

    public void setupCalendar() {
        calendarView = findViewById(R.id.calendar_oneCalendar);

        calendarView.setOneCalendarClickListener(new OneCalendarView.OneCalendarClickListener() {
            @Override
            public void dateOnClick(Day day, int position) {
                Date date = day.getDate();
                // Date.getYear counts from 1900 and getMonth from 0, so March 2024 gives year 2024
                // and month 2.
                int year = date.getYear() + 1900;
                int month = date.getMonth();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int day1 = calendar.get(Calendar.DATE);
                Date now = DateUtils.getNow();
                // Rebuilds the day as a string such as "2024-3-5" and parses it, so date1 keeps
                // only the calendar day; today passes the isAfter check while tomorrow fails.
                Date date1 = DateUtils.parseWithPattern(year + "-" + (month + 1) + "-" + day1, "yyyy-MM-dd");
                //如果时间大于当前时间则不能点击
                if (DateUtils.isAfter(date1, now)) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("calendar_year", year);
                // Stored 1-based, so month 2 becomes 3 for March.
                bundle.putInt("calendar_month", (month + 1));
                bundle.putInt("calendar_day", day1);
                intent.putExtra("calendar_result", bundle);
                // Result code 0 is the value of Activity.RESULT_CANCELED; the chosen date travels
                // only in the extras.
                CalendarActivity.this.setResult(0, intent);
                finish();
            }

            @Override
            public void dateOnLongClick(Day day, int position) {
                Date date = day.getDate();
                int year = date.getYear() + 1900;
                int month = date.getMonth();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int day1 = calendar.get(Calendar.DATE);
                // Only logs the pressed day in year-month-day form; nothing is returned to the
                // caller.
                Log.e("CalendarActivity", "dateOnLongClick: dateStr = " + ("" + year + "-" + (month + 1) + "-" + day1) );

            }
        });

        calendarView.setOnCalendarChangeListener(new OneCalendarView.OnCalendarChangeListener() {
            @Override
            public void nextMonth() {
                Log.e("CalendarActivity", "nextMonth: " );
            }

            @Override
            public void prevMonth() {
                Log.e("CalendarActivity", "prevMonth: " );
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        // Home closes the activity, and the item is still handed to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
