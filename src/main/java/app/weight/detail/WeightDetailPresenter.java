/*
 * Builds weight chart series for a week, month or year view and keeps a separate anchor date for
 * each. switchType selects a view, optionally replaces its date and reloads. moveDate steps the
 * current view back or forward and refuses dates after today. Each load method queries
 * WeightRepository for the period and fills one slot per day or month. It converts each weight
 * when the previous unit setting is 0 and the current one is 1, then passes values and count to
 * the view. Dates are strings split on '-' with the year first and the month second.
 */
package app.weight.detail;

import android.text.TextUtils;
import android.widget.Toast;

import app.data.UserSettings;
import app.weight.data.WeightRepository;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.MathUtils;

import com.dradanor.osportplus.function.weightDetail.view.WeightDetailView;
import com.dradanor.silvercrest.R;

import app.ble.sport.MyProfileEntity;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class WeightDetailPresenter {
    private WeightDetailView view;
    private WeightRepository repository;
    // 当前数据类型: 0 周, 1 月, 2 年
    private int state = 0;
    /**
     * Each anchor starts at DateUtils.getToday() and changes only through switchType or moveDate,
     * so each mode remembers its own position.
     */
    private String yearDate;
    private String monthDate;
    private String weekDate;
    /**
     * Slot count last sent to the view: 7 for a week, the days in the month, or 12 for a year.
     */
    private int count = 7;
    /**
     * Rebuilt on every load, so a slot with no record stays 0.
     */
    private float[] values;

    public WeightDetailPresenter(WeightDetailView view) {
        this.view = view;
        repository = new WeightRepository();
        weekDate = DateUtils.getToday();
        monthDate = DateUtils.getToday();
        yearDate = DateUtils.getToday();
    }

    /**
     * Returns true, after showing a toast, only when DateUtils.isAfter reports the date later than
     * today's yyyy-MM-dd date; a ParseException is printed and gives false.
     */
    private boolean isBeyondToday(Date date) {
        try {
            if (DateUtils.isAfter(date, DateUtils.parseDate(DateUtils.formatNow("yyyy-MM-dd")))) {
                Toast.makeText(AppUtils.getContext(), R.string.activity_sport_details_beyond, Toast.LENGTH_SHORT).show();
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getState() {
        return state;
    }

    private void refreshMonth() {
        String[] strings = monthDate.split("-");
        loadMonth(Integer.valueOf(strings[0]), Integer.valueOf(strings[1]));
    }

    private void refreshYear() {
        String year = yearDate.split("-")[0];
        loadYear(Integer.valueOf(year));
    }

    /**
     * The week number comes from AppUtil.getWeekOfYear(weekDate); the month is passed along, but
     * the repository does not filter on it.
     */
    private void refreshWeek() {
        String[] dates = weekDate.split("-");
        loadWeek(Integer.valueOf(dates[0]), Integer.valueOf(dates[1]),
                AppUtil.getWeekOfYear(weekDate));
    }

    /**
     * Each month slot is the average of all rows in that month. Months without rows stay 0.
     */
    public void loadYear(int year) {
        count = 12;
        values = new float[12];
        List myProfileList = repository.queryByYear(year);
        // For each of the 12 months the whole result list is scanned again; rows of 70 and 72 in
        // March give values[2] = (70 + 72) / 2 = 71.
        for (int i = 0; i < values.length; i++) {
            float weight = 0;
            int rows = 0;
            for (int j = 0; j < myProfileList.size(); j++) {
                MyProfileEntity myProfile = (MyProfileEntity) myProfileList.get(j);
                if (myProfile.getMonth() == i + 1) {
                    // The stored weight string is parsed as a double, and the unit settings are
                    // read again from UserSettings for every row.
                    double weightValue = Double.valueOf(myProfile.getWeight());
                    if (UserSettings.getInstance().getPreviousUnit() == 0 && UserSettings.getInstance().getCurrentUnit() == 1) {
                        // Scales by 2.2046226218488 and passes the result to MathUtils.round with
                        // 1; for example, 70 first becomes about 154.32.
                        weightValue = MathUtils.round(weightValue * 2.2046226218488, 1);
                    }
                    weight += weightValue;
                    rows++;
                }
            }
            values[i] = rows == 0 ? 0 : weight / rows;
        }
        view.showWeightData(values, count);
    }

    public void loadMonth(int year, int month) {
        // One slot per day, so the array length follows the month, such as 28, 30 or 31.
        count = DateUtils.getDaysInMonth(year, month);
        values = new float[count];
        List myProfileList = repository.queryByMonth(year, month);
        for (int i = 0; i < myProfileList.size(); i++) {
            MyProfileEntity myProfile = (MyProfileEntity) myProfileList.get(i);
            double weight = Double.valueOf(myProfile.getWeight());
            if (UserSettings.getInstance().getPreviousUnit() == 0 && UserSettings.getInstance().getCurrentUnit() == 1) {
                weight = MathUtils.round(weight * 2.2046226218488, 1);
            }

            // The third part of the record date picks the slot, so a date ending in -15 goes to
            // index 14. A later row for the same day overwrites an earlier one, so each day shows
            // one reading, not an average.
            String[] dates = myProfile.getDate().split("-");
            int index = Integer.valueOf(dates[2]) - 1;
            values[index] = (float) weight;
        }
        view.showWeightData(values, count);
    }

    public void loadWeek(int year, int month, int date) {
        count = 7;
        values = new float[count];
        List myProfileList = repository.queryByDate(year, month, date);
        for (int i = 0; i < myProfileList.size(); i++) {
            MyProfileEntity myProfile = (MyProfileEntity) myProfileList.get(i);
            try {
                double weight = Double.valueOf(myProfile.getWeight());
                if (UserSettings.getInstance().getPreviousUnit() == 0 && UserSettings.getInstance().getCurrentUnit() == 1) {
                    weight = MathUtils.round(weight * 2.2046226218488, 1);
                }

                // getDayOfWeek minus one picks the slot, so it must return 1 to 7 to fit the seven
                // slots. A record whose date fails to parse is skipped while the others still
                // load, and later rows for the same weekday overwrite earlier ones.
                int index = DateUtils.getDayOfWeek(DateUtils.parseDate(myProfile.getDate())) - 1;
                values[index] = (float) weight;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        view.showWeightData(values, count);
    }

    /**
     * Each mode keeps its own date, so switching back restores the last date viewed there, and an
     * empty or null date keeps it. The view receives the date before the data reloads. A type
     * other than 0, 1 or 2 changes nothing.
     */
    public void switchType(int type, String date) {
        switch (type) {
            case 0:
                state = 0;
                if (!TextUtils.isEmpty(date)) {
                    weekDate = date;
                }
                view.showDate(weekDate, 0);
                refreshWeek();
                break;
            case 1:
                state = 1;
                if (!TextUtils.isEmpty(date)) {
                    monthDate = date;
                }
                view.showDate(monthDate, 1);
                refreshMonth();
                break;
            case 2:
                state = 2;
                if (!TextUtils.isEmpty(date)) {
                    yearDate = date;
                }
                view.showDate(yearDate, 2);
                refreshYear();
                break;
        }
    }

    public String getWeekDate() {
        return weekDate;
    }

    /**
     * 获取上一次或下一次日期
     */
    public boolean moveDate(int type) {
        // type 0 moves back one period and any other value moves forward. When the new date lies
        // after today, true is returned and the stored date and chart stay as they were. Otherwise
        // the date is stored, shown and reloaded, and false is returned.
        switch (state) {
            case 0:
                String dateWeek;
                if (type == 0) {
                    dateWeek = DateUtils.previousWeekStart(weekDate);
                } else {
                    dateWeek = DateUtils.nextWeekStart(weekDate);
                }
                try {
                    if (isBeyondToday(DateUtils.parseDate(dateWeek))) {
                        return true;
                    } else {
                        weekDate = dateWeek;
                        view.showDate(weekDate, 0);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reached after an accepted move or after a ParseException; in the second case the
                // unchanged weekDate is reloaded. The month and year branches below behave the
                // same way.
                refreshWeek();
                break;
            case 1:
                String dateMoon;
                if (type == 0) {
                    dateMoon = DateUtils.firstDayOfPreviousMonth(monthDate);
                } else {
                    dateMoon = DateUtils.firstDayOfNextMonth(monthDate);
                }
                try {
                    if (isBeyondToday(DateUtils.parseDate(dateMoon))) {
                        return true;
                    } else {
                        monthDate = dateMoon;
                        view.showDate(monthDate, 1);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                refreshMonth();
                break;
            case 2:
                String dateYear;
                if (type == 0) {
                    dateYear = DateUtils.previousYear(yearDate);
                } else {
                    dateYear = DateUtils.nextYear(yearDate);
                }
                try {
                    if (isBeyondToday(DateUtils.parseDate(dateYear))) {
                        return true;
                    } else {
                        yearDate = dateYear;
                        view.showDate(yearDate, 2);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                refreshYear();
                break;
        }
        // Also returned when state is outside 0 to 2, in which case nothing moves or reloads.
        return false;
    }

}
