/*
 * Drives the today page: the page calls the TodayView methods, and each call that changes or
 * refreshes the day updates currentDate and reruns loadDay. loadDay reads the step totals and the
 * day's workout rows itself, but gets heart rate and sleep by running the detail-screen presenters
 * against private views that only record what those presenters would show. Blood pressure, ECG and
 * weight come from their repository or table and go to the page through separate view calls. An
 * ActivityPresenter with a view that shows nothing handles pull-down sync and connection state.
 * Weather is requested only from onSuccess2, not on the other reloads.
 */
package app.today;

import android.text.SpannableString;

import app.activity.presenter.ActivityPresenter;
import app.activity.presenter.SportListPresenter;
import app.activity.presenter.SportListView;
import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.BloodPressureRecord2;
import app.ble.sport.FitCloudSport;
import app.ble.sport.MyProfileEntity;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.DateUtils;
import util.log.AppLog;

import com.dradanor.osportplus.bean.BleSportSwimBean;
import com.dradanor.osportplus.bean.HeartRateChartDay;
import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.bean.TodayData;
import com.dradanor.osportplus.function.bloodPressure.BloodPressureRepository;
import com.dradanor.osportplus.function.datadetails.StepsReader;
import com.dradanor.osportplus.function.hrdatadetails.HeartRateDetailsPresenter;
import com.dradanor.osportplus.function.hrdatadetails.HrReportPresenter;
import com.dradanor.osportplus.function.hrdatadetails.HrReportView;
import com.dradanor.osportplus.function.sleepdatadetails.SleepDetailsPresenter;
import com.dradanor.osportplus.function.sleepdatadetails.SleepDetailsPresenter2;
import com.dradanor.osportplus.function.sleepdatadetails.SleepDetailsView;
import com.dradanor.osportplus.function.weathersetting.api.WeatherApi;
import com.dradanor.osportplus.view.LinChart.SleepLineChartData;
import com.dradanor.silvercrest.R;

import data.greendao.dao.MyProfileDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Presenter of the today page. For the chosen day and the stored device type it loads the activity
 * totals (steps table), the last heart rate (as the heart-rate report reads it), the night's sleep
 * (as the sleep report reads it), blood pressure and ECG, the last weight and the day's workouts,
 * and hands them to the page. Pull-down asks the watch to sync the way the activity list does, and
 * the stored city's weather is fetched and sent to the watch.
 */
public class TodayPresenter2 implements TodayView {
    /**
     * The page; every loaded value reaches it through its show methods, several of which carry
     * data their names do not describe (the header date parts, the blood pressure and weight
     * values).
     */
    private final TodayPresenter view;
    /** The day shown, "yyyy-MM-dd". */
    private String currentDate;
    /** Asks the watch for its data and reports the connection, as on the activity list. */
    private final SportListPresenter syncPresenter;

    public TodayPresenter2(TodayPresenter view) {
        this.view = view;
        // Starts on the current day, in the same "yyyy-MM-dd" form that showHeader compares
        // against and that addDays and byDate split on '-'.
        currentDate = DateUtils.formatNow("yyyy-MM-dd");
        // The activity-list presenter gets a view that drops every list it is handed, so only its
        // sync, connection and sport-type calls matter here.
        syncPresenter = new ActivityPresenter(new SyncOnlyView());
        // Registered last, so any call the page makes back into this presenter already finds
        // currentDate and syncPresenter set.
        view.setPresenter(this);
    }

    @Override
    public void onSuccess2() {
        // The day is drawn before the weather request starts; the weather result arrives later on
        // the main thread through CityWeatherObserver.
        loadDay();
        loadWeather();
    }

    @Override
    public void onFailure2() {
    }

    /** A sync finished (broadcast): reload the day. */
    @Override
    public void showLoading() {
        loadDay();
    }

    @Override
    public void hideLoading() {
    }

    /** The day picked in the calendar, "y-m-d". */
    @Override
    public void showCity(String date) {
        // The calendar date goes through normalizeDate before it is stored, because the splits in
        // addDays and byDate parse its three dash-separated parts as integers.
        currentDate = DateUtils.normalizeDate(date);
        loadDay();
    }

    /** Next day. */
    @Override
    public void showError() {
        currentDate = addDays(currentDate, 1);
        loadDay();
    }

    /** Previous day. */
    @Override
    public void showEmpty() {
        currentDate = addDays(currentDate, -1);
        loadDay();
    }

    @Override
    public String getCity() {
        return currentDate;
    }

    /** The device type, as the activity list reports it after a refresh. */
    @Override
    public int getUnit() {
        return syncPresenter.getSportType();
    }

    /** Whether the watch is connected. */
    @Override
    public boolean isMetric() {
        return syncPresenter.isLoading();
    }

    @Override
    public void refresh() {
        // Both calls go to the activity-list presenter in this order, so pull-down here triggers
        // the same sync that list's refresh does.
        syncPresenter.onFailure2();
        syncPresenter.refreshData();
    }

    @Override
    public void resume() {
        loadDay();
    }

    /**
     * Only the sign of days is used: any negative value steps one day back and zero or any
     * positive value one day forward. The result is normalized so it can be split again on the
     * next step.
     */
    private static String addDays(String date, int days) {
        String[] parts = date.split("-");
        int year = Integer.parseInt(parts[0]), month = Integer.parseInt(parts[1]), day = Integer.parseInt(parts[2]);
        return DateUtils.normalizeDate(days < 0 ? DateUtils.getPreviousDay(year, month, day) : DateUtils.getNextDay(year, month, day));
    }

    /**
     * The device type is read once and passed to every part, so one load never mixes watch
     * families. The totals item is always first in the list, followed by one item per workout. The
     * page receives the list in a single call, and then sleep, blood pressure and weight are
     * pushed one by one.
     */
    private void loadDay() {
        UserSettings settings = UserSettings.getInstance();
        int deviceType = settings.getDeviceType();
        showHeader();

        List<TodayData> items = new ArrayList<>();
        // The result is indexed [metric][period]; only the DAY column of each metric is used here.
        float[][] steps = StepsReader.readDay(deviceType, currentDate);
        // Read once and used twice: by the totals item below and by the ECG row in
        // loadBloodPressure.
        int[] heartRate = lastHeartRate();
        TodayData totals = new TodayData();
        totals.setTodayType(1);
        totals.setDeviceType(deviceType);
        totals.setTodayDate(currentDate);
        // Slot order is steps, distance, active minutes, calories, an unused 0, and the last heart
        // rate. The goal array uses the same slots, but slot 5 holds the minute of day of that
        // heart rate rather than a goal.
        totals.setData(new float[]{steps[StepsReader.STEPS][StepsReader.DAY], steps[StepsReader.DISTANCE][StepsReader.DAY],
                steps[StepsReader.MINUTES][StepsReader.DAY], steps[StepsReader.CALORIES][StepsReader.DAY], 0, heartRate[0]});
        totals.setGoal(new float[]{settings.getGoalSteps(), settings.getGoalDistance(),
                settings.getGoalActivityMinutes(), settings.getGoalCalories(), 0, heartRate[1]});
        items.add(totals);
        // Items follow the order loadSports returns: first the family's own sport table, then, for
        // type 1, the swim rows.
        for (Object sport : loadSports(deviceType)) {
            items.add(sportItem(deviceType, sport));
        }
        view.showTodayData(items);

        loadSleep();
        loadBloodPressure(deviceType, heartRate);
        loadWeight();
    }

    private void showHeader() {
        Date date = DateUtils.parseDateOrNull(currentDate, "yyyy-MM-dd");
        // This plain string comparison works only because both sides use the same "yyyy-MM-dd"
        // pattern.
        boolean today = currentDate.equals(DateUtils.formatNow("yyyy-MM-dd"));
        // For a past or future day the header shows the weekday name in the phone's language
        // instead of the "today" title. The day number, month name and year are then passed
        // through the step, heart-rate and blood-oxygen slots, and the sleep time slot is cleared.
        view.showCityWeather(today ? AppUtils.getString(R.string.today_title)
                : new SimpleDateFormat("EEEE", Locale.getDefault()).format(date), currentDate);
        view.showSleepTime("");
        view.showStepCount(new SimpleDateFormat("d", Locale.getDefault()).format(date));
        view.showHeartRate(new SimpleDateFormat("MMMM", Locale.getDefault()).format(date));
        view.showBloodOxygen(new SimpleDateFormat("yyyy", Locale.getDefault()).format(date));
    }

    /** The day's workouts of the family's sport table. */
    private List<?> loadSports(int deviceType) {
        DaoManager manager = DaoManager.getInstance(AppUtils.getContext());
        AbstractDao<?, ?> dao;
        // Device types with no case here (3, 6, 7 and any others) get an empty list, so only the
        // totals item is shown for them.
        switch (deviceType) {
            case 0:
                dao = manager.getSportDao();
                break;
            case 1:
                // Fundo watches keep workouts in one of two tables, chosen by the GPS-support
                // setting that is stored at connect time.
                dao = UserSettings.getInstance().getBleSupportGps() ? manager.getBleGpsSportDao() : manager.getBleSportDao();
                break;
            case 2:
                dao = manager.getAlphaSportDao();
                break;
            case 4:
                dao = manager.getWdbSportDao();
                break;
            case 5:
                dao = manager.getSport2503Dao();
                break;
            case 8:
                dao = manager.getFitCloudSportDao();
                break;
            default:
                return new ArrayList<>();
        }
        // Copied into a List<Object> so the swim rows, which have a different type, can be
        // appended.
        List<Object> sports = new ArrayList<>(byDate(dao, currentDate));
        if (deviceType == 1) {
            sports.addAll(byDate(manager.getBleSwimDao(), currentDate));
        }
        return sports;
    }

    /**
     * Rows of the day: by the year, month and day columns, else by a date column starting with the day (swims, whose
     * year column holds two digits).
     */
    private static List<?> byDate(AbstractDao<?, ?> dao, String date) {
        // Each date part is parsed as an int, so a part like "05" is compared as 5 against the
        // integer columns.
        String[] parts = date.split("-");
        Property year = property(dao, "dateYear");
        Property month = property(dao, "dateMonth");
        Property day = property(dao, "dateDay");
        // All three integer columns must exist for this query. Otherwise the method falls back to
        // a text "date" column matched by prefix, and a table with neither gets an empty list.
        if (year != null && month != null && day != null) {
            return dao.queryBuilder().where(year.eq(Integer.parseInt(parts[0])), month.eq(Integer.parseInt(parts[1])),
                    day.eq(Integer.parseInt(parts[2]))).list();
        }
        Property column = property(dao, "date");
        // LIKE with date + "%" matches every row whose date text begins with the day, whatever
        // time follows it.
        return column == null ? new ArrayList<>() : dao.queryBuilder().where(column.like(date + "%")).list();
    }

    /**
     * Property names are compared case-insensitively, and the first given name that matches any
     * column wins. Returns null when none match, which byDate treats as an absent column.
     */
    private static Property property(AbstractDao<?, ?> dao, String... names) {
        for (String name : names) {
            for (Property property : dao.getProperties()) {
                if (property.name.equalsIgnoreCase(name)) {
                    return property;
                }
            }
        }
        return null;
    }

    private TodayData sportItem(int deviceType, Object sport) {
        TodayData item = new TodayData();
        item.setTodayType(0);
        item.setDeviceType(deviceType);
        item.setTodayDate(currentDate);
        // Exactly one setter runs for a known row type. A row of any other class still becomes a
        // workout item (type 0), but with no sport attached.
        if (sport instanceof SportSummary) {
            item.setSport((SportSummary) sport);
        } else if (sport instanceof BleGpsSport) {
            item.setBleGPSSport((BleGpsSport) sport);
        } else if (sport instanceof BleSportSegment) {
            item.setBleSport((BleSportSegment) sport);
        } else if (sport instanceof BleSwimRecord) {
            item.setBleSwim((BleSwimRecord) sport);
        } else if (sport instanceof SportRecord) {
            item.setAlphaSport((SportRecord) sport);
        } else if (sport instanceof BleSportSession) {
            item.setWdbSport((BleSportSession) sport);
        } else if (sport instanceof SportRecord2) {
            item.setSport2503((SportRecord2) sport);
        } else if (sport instanceof FitCloudSport) {
            item.setFitCloudSport((FitCloudSport) sport);
        }
        return item;
    }

    /** {rate, minute of day} of the day's last heart rate, read by the heart-rate report. */
    private int[] lastHeartRate() {
        // A two-element array lets the anonymous view write into a local. It is read as soon as
        // onSuccess2 returns, so only chart points delivered during that call count; otherwise it
        // stays {0, 0}.
        final int[] last = new int[2];
        HeartRateDetailsPresenter report = new HeartRateDetailsPresenter(new HrDayCapture() {
            @Override
            public void showDayChart(int periodType, ArrayList<HeartRateChartDay> chartDays, int[] xDividers) {
                // Every point with a rate above zero overwrites the pair, so the last such point
                // in list order wins. If every rate is zero, the result stays {0, 0}.
                for (HeartRateChartDay point : chartDays) {
                    if (point.getHr() > 0) {
                        last[0] = point.getHr();
                        last[1] = point.getTime();
                    }
                }
            }
        });
        report.setDate(currentDate);
        report.onSuccess2();
        return last;
    }

    /** The night's sleep, read by the sleep report. */
    private void loadSleep() {
        // The capture view starts with empty texts, so a report that sends nothing still gives
        // "0:00" for every figure.
        SleepDayCapture sleep = new SleepDayCapture();
        SleepDetailsPresenter2 report = new SleepDetailsPresenter2(sleep);
        report.setDate(currentDate);
        report.onSuccess2();
        view.showSleepChart(UserSettings.getInstance().getGoalSleep(), hoursMinutes(sleep.deep), hoursMinutes(sleep.light),
                hoursMinutes(sleep.total), hoursMinutes(sleep.awake), sleep.charts);
    }

    /** "7 h 30 min" as "7:30". */
    private static String hoursMinutes(String text) {
        // Trace: "7 h 5 min" becomes " 7 5 " after the digit filter, then "7 5", then ["7","5"],
        // giving "7:05". An empty text or a single number like "8 h" yields fewer than two parts
        // and returns "0:00"; any numbers after the second are ignored.
        String[] numbers = text.replaceAll("[^0-9]+", " ").trim().split(" ");
        if (numbers.length < 2) {
            return "0:00";
        }
        int minutes = Integer.parseInt(numbers[1]);
        return numbers[0] + ":" + (minutes < 10 ? "0" + minutes : "" + minutes);
    }

    /**
     * ECG watches (type 6) report heart rate, blood pressure and HRV with their last ECG record;
     * the others have blood pressure records only.
     */
    private void loadBloodPressure(int deviceType, int[] heartRate) {
        BloodPressureRepository repository = new BloodPressureRepository();
        if (deviceType == 6) {
            List<BloodPressureRecord2> records = repository.loadEcgRecords(currentDate);
            if (records.isEmpty()) {
                // With no ECG record that day, the last heart rate is still shown, with zeros for
                // time, HRV and pressures and no record object.
                view.showSleepData(heartRate[0], 0, 0, 0, 0, null);
                return;
            }
            // The last record in repository order is taken as the latest; the whole record is also
            // handed over with its values.
            BloodPressureRecord2 last = records.get(records.size() - 1);
            view.showSleepData(heartRate[0], minuteOfDay(last.getTime()), value(last.getHrvValue()),
                    value(last.getHigh()), value(last.getLow()), last);
        } else {
            List<BloodPressureRecord2> records = repository.loadBloodPressureRecords(currentDate);
            if (records.isEmpty()) {
                view.showDayBarData(0, 0, 0);
                return;
            }
            BloodPressureRecord2 last = records.get(records.size() - 1);
            view.showDayBarData(minuteOfDay(last.getTime()), value(last.getHigh()), value(last.getLow()));
        }
    }

    private static int value(Integer value) {
        // Guards the unboxing, so a record with a missing field shows 0 instead of throwing.
        return value == null ? 0 : value;
    }

    /** The first "H:mm" in the text as minutes of the day. */
    private static int minuteOfDay(String time) {
        Matcher matcher = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(time == null ? "" : time);
        // The first "H:mm" or "HH:mm" anywhere in the text counts: "08:07:30" gives 8 * 60 + 7 =
        // 487. Null or text without a time gives 0.
        return matcher.find() ? Integer.parseInt(matcher.group(1)) * 60 + Integer.parseInt(matcher.group(2)) : 0;
    }

    /** The last stored weight with the goal and height. */
    private void loadWeight() {
        // Takes the single row with the highest Id. It is not filtered by currentDate, so every
        // day shows the same latest weight.
        List<MyProfileEntity> weights = DaoManager.getInstance(AppUtils.getContext()).getMyProfileDao().queryBuilder()
                .orderDesc(MyProfileDao.Properties.Id).limit(1).list();
        if (weights.isEmpty()) {
            return;
        }
        MyProfileEntity weight = weights.get(0);
        UserSettings settings = UserSettings.getInstance();
        try {
            // The weight rows keep the day; the unit falls back to the one in the settings.
            view.showTempData(settings.getWeightGoal(), Float.parseFloat(weight.getWeight()),
                    Float.parseFloat(settings.getUserHeight()), weight.getDate() + " 00:00:00", null);
        } catch (Exception e) {
            AppLog.logMessage("TodayPresenter2 weight: " + e);
        }
    }

    /** Current weather of the stored city, then the forecast; both go to the watch. */
    private void loadWeather() {
        String cityId = UserSettings.getInstance().getWeatherCityId();
        // With no stored city, no request is made and the watch receives no weather.
        if (cityId.isEmpty()) {
            return;
        }
        // The server address comes from system property "app.weatherBase", so a run can point it
        // at a local server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("app.weatherBase", "https://api.openweathermap.org"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The network call runs on an io thread, and its result is delivered on the main thread.
        // The observer receives this presenter, the Retrofit instance and the city id so it can
        // make the forecast request itself, and it starts with two new empty lists.
        retrofit.create(WeatherApi.class)
                .getCurrentWeather(cityId, AppUtil.getApiKey(), "metric")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CityWeatherObserver(this, new ArrayList(), retrofit, cityId, new ArrayList()));
    }

    /** Activity-list view that shows nothing: the today page only uses its sync and connection calls. */
    private static class SyncOnlyView implements SportListView {
        /**
         * Ignored: this presenter holds its own reference to the activity-list presenter.
         */
        @Override
        public void setPresenter(SportListPresenter presenter) {
        }

        /**
         * Each list callback drops its list; the today page reads the workouts from the tables in
         * loadSports instead.
         */
        @Override
        public void showSportType0(List<SportSummary> list) {
        }

        @Override
        public void showSportType8(List<FitCloudSport> list) {
        }

        @Override
        public void showSportType4(List<BleSportSession> list) {
        }

        @Override
        public void showSportType2(List<SportRecord> list) {
        }

        @Override
        public void showBleSwims(List<BleSportSwimBean> list) {
        }

        @Override
        public void showSportType5(List<SportRecord2> list) {
        }
    }

    /** Heart-rate report view that only takes the day chart. */
    private abstract static class HrDayCapture implements HrReportView {
        /**
         * Every report callback except showDayChart is a no-op. Because the class is abstract,
         * showDayChart must be supplied by the subclass in lastHeartRate.
         */
        @Override
        public void setPresenter(HrReportPresenter presenter) {
        }

        @Override
        public void showDayMode() {
        }

        @Override
        public void showWeekMode() {
        }

        @Override
        public void showMonthMode() {
        }

        @Override
        public void setDayViewsVisibility(int visibility) {
        }

        @Override
        public void showWeekChart(int periodType, float[] values, int[] xDividers) {
        }

        @Override
        public void showMonthChart(int periodType, float[] average, int[] xDividers) {
        }

        @Override
        public void showDateLabel(String dateText) {
        }

        @Override
        public void showDateSubLabel(String rangeText) {
        }

        @Override
        public void showHighestRate(SpannableString headerText) {
        }

        @Override
        public void showYear(String unitText) {
        }

        @Override
        public void showLowestRate(SpannableString value) {
        }

        @Override
        public void showMonth(String timeText) {
        }

        @Override
        public void showAverageRate(SpannableString footerText) {
        }

        @Override
        public void showDay(String statusText) {
        }
    }

    /** Sleep report view that keeps the day's pie and the deep, light, awake and total texts. */
    private static class SleepDayCapture implements SleepDetailsView {
        /**
         * Fields are package-private so loadSleep can read them after the report has run; charts
         * is replaced by, not copied from, the list the report passes.
         */
        ArrayList<SleepChart> charts = new ArrayList<>();
        String deep = "", light = "", awake = "", total = "";

        @Override
        public void setPresenter(SleepDetailsPresenter presenter) {
        }

        @Override
        public void showSleepPie(int i, ArrayList<SleepChart> sourceDataChartList) {
            charts = sourceDataChartList;
        }

        @Override
        public void showDeep(String format) {
            deep = format;
        }

        @Override
        public void showLight(String format) {
            light = format;
        }

        /**
         * The text the report passes to showTotal is what loadSleep shows as the awake time.
         */
        @Override
        public void showTotal(String format) {
            awake = format;
        }

        @Override
        public void showDayTime(SpannableString format) {
            // The styled day-time text is stored as plain text, because hoursMinutes only needs
            // its digits.
            total = format.toString();
        }

        /**
         * The remaining callbacks are ignored; only the pie and the four texts above feed the
         * today page.
         */
        @Override
        public void setChartVisibility(int visibility) {
        }

        @Override
        public void setBarCount(int count) {
        }

        @Override
        public void setWakeupVisibility(int visibility) {
        }

        @Override
        public void setCalendarVisibility(int visibility) {
        }

        @Override
        public void showDetails() {
        }

        @Override
        public void showToday(String today) {
        }

        @Override
        public void showBedtime(String format) {
        }

        @Override
        public void showWakeupTime(String format) {
        }

        @Override
        public void showTimeSpan(SpannableString format) {
        }

        @Override
        public void showProgress(SpannableString format) {
        }

        @Override
        public void showGoal(String goalTitle) {
        }

        @Override
        public void showLightPoints(int j, float[] point) {
        }

        @Override
        public void showChartValues(int view, float[] value) {
        }

        @Override
        public void showLineChart(List<SleepLineChartData> totalDataList, int i) {
        }

        @Override
        public void showDayView() {
        }

        @Override
        public void showWeek(String week) {
        }

        @Override
        public void showMonth(String month) {
        }

        @Override
        public void showYear(String year) {
        }

        @Override
        public void showTime(SpannableString time) {
        }

        @Override
        public void showDay(String format) {
        }
    }
}
