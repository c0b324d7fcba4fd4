/*
 * Loads sport records for the current device on the shared background executor and passes each
 * result list to a SportDetailsView through a Handler. The device type read from UserSettings
 * picks both the repository query and the integer message code that tags its result, and
 * handleMessage turns each code from 0 to 6 into one view method. The public loadData,
 * loadDataForDate, loadDayData, loadWeekData and loadMonthData methods only dispatch, and each
 * private load method submits one task that queries and then posts. Several tasks can run at once,
 * so results reach the view in the order they finish, not the order they were requested. The
 * get*Code methods derive fixed integers from the same device type.
 */
package thread.pool.sport;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.data.UserSettings;
import app.sport.weekdata.SportWeekQuery;
import com.dradanor.osportplus.function.sportdetails.View.SportDetailsView;
import thread.pool.SharedTaskExecutor;
import util.log.AppLog;

import java.util.List;

public class SportDetailsPresenter {

    /**
     * Only handleMessage calls the view, so every view call happens on the Handler's thread.
     */
    private SportDetailsView view;

    /**
     * Queried from executor threads, possibly by several tasks at the same time, since the shared
     * executor runs up to five at once.
     */
    private SportWeekQuery repository ;

    public SportDetailsPresenter(SportDetailsView view) {

        this.view = view;

        repository = new SportWeekQuery();

    }


    /**
     * Device type 4 or 0 gives 2, type 2 gives 5, and any other type, for example 1, 5 or 8, gives
     * 11. Each isMode check rereads UserSettings.
     */
    public int getSportTypeCode() {

        if (isModeFour())
            return 2;
        else if (isModeZero())
            return 2;
        else if (isModeTwo())
            return 5;
        else
            return 11;

    }


    /**
     * Device type 4 gives 8, type 0 gives 3, type 2 gives 6, and every other type gives 4.
     */
    public int getTargetCode() {

        if (isModeFour())
            return 8;
        else if (isModeZero())
            return 3;
        else if (isModeTwo())
            return 6;
        else
            return 4;

    }


    /**
     * Device type 4 gives 18, type 0 gives 4, type 2 gives 1, and every other type gives 3.
     */
    public int getFlagCode() {


        if (isModeFour())
            return 18;
        else if (isModeZero())
            return 4;
        else if (isModeTwo())
            return 1;
        else
            return 3;

    }


    /**
     * Device types 4 and 0 give 1; type 2 and every other type reach the final return and give 2.
     */
    public int getUnitCode() {

        if (isModeFour())
            return 1;
        else if (isModeZero())
            return 1;
        isModeTwo();
        return 2;

    }

    /**
     * Device type 4 gives 10; type 2 passes the combined test and gives 4; every other type, for
     * example 0 or 1, gives 0.
     */
    public int getStatusCode() {


        if (isModeFour())
            return 10;
        if (!isModeZero() && !isModeOne() && isModeTwo())
            return 4;
        return 0;

    }


    /**
     * Device types 4 and 2 give 0; type 0 and every other type give 5.
     */
    public int getLevelCode() {

        if (isModeFour())
            return 0;
        else if (isModeZero())
            return 5;
        else if (isModeTwo())
            return 0;
        else
            return 5;

    }

    /**
     * Device types 4 and 0 give 0, type 2 gives 3, and every other type gives 1.
     */
    public int getRangeCode() {


        if (isModeFour())
            return 0;
        else if (isModeZero())
            return 0;
        else if (isModeTwo())
            return 3;
        else
            return 1;

    }


    /**
     * Picks the default list query for the current device type and passes type through to it
     * unchanged. A device type with no case, for example 3, starts no task, so the view receives
     * no callback.
     */
    public void loadData(int type) {


        switch (currentMode()) {

            case 0:

                loadSports(type);
                break;

            case 1:

                // Type 1 splits on the GPS flag: the GPS path posts code 3 (showCadences) and the
                // plain path posts code 0 (showHeartRates).
                if (isBleGpsSupported())
                    loadBleGpsSports(type);
                else
                    loadBleSports(type);
                break;

            case 2:

                loadAlphaSports(type);
                break;


            // Type 4 goes through loadSportMode, which calls queryWdbSports and posts code 4.
            case 4:

                loadSportMode(type);

                break;


            case 5:

                loadFitCloudSports(type);
                break;

            case 8:

                loadPulSports(type);
                break;

        }

    }


    /**
     * Same dispatch as loadData, but the date string is passed to each device's by-year query;
     * unlisted device types do nothing.
     */
    public void loadDataForDate(int type, String date) {


        switch (currentMode()) {

            case 0:

                loadSportsByDate(type, date);
                break;

            case 1:

                if (isBleGpsSupported())
                    loadBleGpsSportsByDate(type, date);
                else
                    loadBleSportsByDate(type, date);
                break;

            case 2:

                loadAlphaSportsByDate(type, date);

                break;


            case 4:

                loadWdbSportsByDate(type, date);
                break;

            case 5:

                loadFitCloudSportsByDate(type, date);
                break;

            case 8:

                loadPulSportsByDate(type, date);
                break;


        }


    }

    // Loads the week data for the current device and returns the sport mode it used.
    public int loadDayData(String date) {

        // The mode passed to the week query is fixed per case: 1 for device types 0, 5, 4 and 8,
        // and 2 for type 1 (both paths) and type 2. The same number is returned, so for type 4 the
        // week query gets 1 and the method returns 1. A device type with no case starts nothing
        // yet still returns 2.
        int deviceType = currentMode();

        switch (deviceType) {


            case 0:

                loadSportsWeek(1, date);
                return 1;

            case 1:

                if (isBleGpsSupported())
                    loadBleGpsWeekSport(2, date);
                else
                    loadBleWeekSport(2, date);

                return 2;

            case 5:

                loadFitCloudSportsWeek(1, date);

                return 1;

            case 2:


                loadAlphaSportsWeek(2, date);

                return 2;


            case 4:

                loadWdbSportsWeek(1, date);

                return 1;

            case 8:

                loadPulSportsWeek(1, date);

                return 1;

        }

        return 2;

    }


    public void loadWeekData(int type, String date) {


        // Here the mode comes from the caller instead of being fixed per device as in loadDayData.
        switch (currentMode()) {

            case 0:

                loadSportsWeek(type, date);
                break;

            case 1:

                if (isBleGpsSupported())
                    loadBleGpsWeekSport(type, date);
                else {

                    loadBleWeekSport(type, date);

                    // Only the non-GPS type 1 path writes this log line.
                    AppLog.logMessage("   getSportWeekData  selectSportMode " + type + " selectDate  " + date);
                }
                break;

            case 2:


                loadAlphaSportsWeek(type, date);

                break;


            case 4:


                loadWdbSportsWeek(type, date);

                break;


            case 5:

                loadFitCloudSportsWeek(type, date);
                break;


            case 8:

                loadPulSportsWeek(type, date);
                break;


        }
    }


    public void loadMonthData(int type, String date) {

        // Each device keeps the same message code as its list, date and week loads, so the view
        // method called depends only on the device, not on the period.
        switch (currentMode()) {

            case 0:

                loadSportsByMonth(type, date);
                break;

            case 1:

                if (isBleGpsSupported())
                    loadBleGpsSportsByMonth(type, date);
                else
                    loadBleSportsByMonth(type, date);
                break;

            case 2:


                loadAlphaSportsByMonth(type, date);

                break;


            case 4:

                loadWdbSportsByMonth(type, date);
                break;


            case 5:

                loadFitCloudSportsByMonth(type, date);
                break;


            case 8:

                loadPulSportsByMonth(type, date);
                break;


        }

    }

    /**
     * Runs queryWdbSports on an executor thread; selectSportMode is only passed to the query and
     * written to the log.
     */
    private void loadSportMode(final int selectSportMode) {


        SharedTaskExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {

                        Log.d("SportDetailsPresenter", "run:  报表运动模式  selectSportMode " + selectSportMode);
                        List listData = repository.queryWdbSports(selectSportMode);
                        // obtainMessage takes a Message from the shared pool carrying the list as
                        // obj; sendToTarget queues it on handler, and that is the only way a
                        // result reaches the view.
                        handler.obtainMessage(4, listData).sendToTarget();

                    }
                }
        );


    }

    /**
     * Device type 5; code 5 ends in showPaces.
     */
    private void loadFitCloudSports(final int type) {

        SharedTaskExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {

                        List listData = repository.queryFitCloudSports(type);
                        handler.obtainMessage(5, listData).sendToTarget();

                    }
                }
        );


    }

    /**
     * Device type 2; code 1 ends in showSplits.
     */
    private void loadAlphaSports(final int type) {

        SharedTaskExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {

                        List listData = repository.queryAlphaSports(type);
                        handler.obtainMessage(1, listData).sendToTarget();
                    }
                }
        );


    }

    /**
     * Device type 1 without GPS; code 0 ends in showHeartRates.
     */
    private void loadBleSports(final int type) {

        SharedTaskExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {

                        List listData = repository.queryBleSports(type);
                        handler.obtainMessage(0, listData).sendToTarget();
                    }
                }
        );


    }

    /**
     * Device type 1 with GPS; code 3 ends in showCadences.
     */
    private void loadBleGpsSports(final int type) {

        SharedTaskExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {

                        List listData = repository.queryBleGpsSports(type);
                        handler.obtainMessage(3, listData).sendToTarget();
                    }
                }
        );


    }

    /**
     * Device type 8 uses querySportList; code 6 ends in showRoutes.
     */
    private void loadPulSports(final int type) {

        SharedTaskExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {

                        List listData = repository.querySportList(type);
                        handler.obtainMessage(6, listData).sendToTarget();

                    }
                }
        );


    }

    /**
     * Device type 0; code 2 ends in showAltitudes.
     */
    private void loadSports(final int type) {

        SharedTaskExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {

                        List listData = repository.querySports(type);
                        handler.obtainMessage(2, listData).sendToTarget();

                    }
                }
        );


    }

    /**
     * The date string is handed to queryFitCloudSportsByYear unchanged; this class does not parse
     * or check it.
     */
    private void loadFitCloudSportsByDate(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryFitCloudSportsByYear(type, date);
                handler.obtainMessage(5, listData).sendToTarget();

            }
        });


    }

    /**
     * Week load for device type 5, posting code 5 like its other loads.
     */
    private void loadFitCloudSportsWeek(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryFitCloudSportsWeek(type, date);
                handler.obtainMessage(5, listData).sendToTarget();

            }
        });


    }

    /**
     * Month load for device type 5, posting code 5.
     */
    private void loadFitCloudSportsByMonth(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryFitCloudSportsByMonth(type, date);
                handler.obtainMessage(5, listData).sendToTarget();

            }
        });


    }

    /**
     * By-date load for device type 2 through queryAlphaSportsByYear, posting code 1.
     */
    private void loadAlphaSportsByDate(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryAlphaSportsByYear(type, date);
                handler.obtainMessage(1, listData).sendToTarget();

            }
        });


    }

    /**
     * Uses queryAlphaSportsForWeekRange; the type 8 week load calls the similarly named
     * queryAlphaSportsForWeek.
     */
    private void loadAlphaSportsWeek(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryAlphaSportsForWeekRange(type, date);
                handler.obtainMessage(1, listData).sendToTarget();

            }
        });


    }

    private void loadAlphaSportsByMonth(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryAlphaSportsByMonth(type, date);
                handler.obtainMessage(1, listData).sendToTarget();

            }
        });


    }

    /**
     * By-date load for the GPS path of device type 1, posting code 3.
     */
    private void loadBleGpsSportsByDate(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryBleGpsSportsByYear(type, date);
                handler.obtainMessage(3, listData).sendToTarget();

            }
        });
    }


    /**
     * The size log reads listData, so a null result throws on the executor thread before any
     * message is posted, and the view gets no callback.
     */
    private void loadBleGpsWeekSport(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.getBleGpsWeekData(type, date);
                AppLog.logMessage("getBleGPSWeekSport  listData " + listData.size());
                AppLog.logMessage("getBleGPSWeekSport selectSportMode " + type);
                AppLog.logMessage("getBleGPSWeekSport  date " + date);

                handler.obtainMessage(3, listData).sendToTarget();

            }
        });


    }

    /**
     * Month load for the GPS path of device type 1, posting code 3.
     */
    private void loadBleGpsSportsByMonth(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryBleGpsSportsByMonth(type, date);
                handler.obtainMessage(3, listData).sendToTarget();

            }
        });


    }

    /**
     * By-date load for the non-GPS path of device type 1, posting code 0.
     */
    private void loadBleSportsByDate(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryBleSportsByYear(type, date);
                handler.obtainMessage(0, listData).sendToTarget();

            }
        });
    }


    /**
     * As in the GPS week load, a null list throws at the size log and nothing is posted.
     */
    private void loadBleWeekSport(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.getBleWeekData(type, date);
                AppLog.logMessage("getBleWeekSport  listData " + listData.size());
                handler.obtainMessage(0, listData).sendToTarget();

            }
        });


    }


    /**
     * Month load for the non-GPS path of device type 1 through queryBleSportsByMonthYear, posting
     * code 0.
     */
    private void loadBleSportsByMonth(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryBleSportsByMonthYear(type, date);
                handler.obtainMessage(0, listData).sendToTarget();

            }
        });


    }


    /**
     * Device type 8 by date calls querySportsByYear but keeps code 6.
     */
    private void loadPulSportsByDate(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.querySportsByYear(type, date);
                handler.obtainMessage(6, listData).sendToTarget();

            }
        });


    }

    /**
     * Device type 8 week data comes from queryAlphaSportsForWeek, yet code 6 sends it to
     * showRoutes rather than showSplits.
     */
    private void loadPulSportsWeek(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryAlphaSportsForWeek(type, date);
                handler.obtainMessage(6, listData).sendToTarget();

            }
        });


    }

    /**
     * Month load for device type 8, posting code 6.
     */
    private void loadPulSportsByMonth(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryPulSportsByMonth(type, date);
                handler.obtainMessage(6, listData).sendToTarget();

            }
        });


    }

    /**
     * Device type 0 by date calls querySportsYear and posts code 2.
     */
    private void loadSportsByDate(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.querySportsYear(type, date);
                handler.obtainMessage(2, listData).sendToTarget();

            }
        });


    }

    /**
     * Week load for device type 0, posting code 2.
     */
    private void loadSportsWeek(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.querySportsWeek(type, date);
                handler.obtainMessage(2, listData).sendToTarget();

            }
        });


    }

    /**
     * Month load for device type 0, posting code 2.
     */
    private void loadSportsByMonth(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.querySportsByMonth(type, date);
                handler.obtainMessage(2, listData).sendToTarget();

            }
        });


    }

    /**
     * Device type 4 loads all post code 4, so each ends in showStrokes.
     */
    private void loadWdbSportsByDate(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryWdbSportsByYear(type, date);
                handler.obtainMessage(4, listData).sendToTarget();

            }
        });

    }

    private void loadWdbSportsWeek(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryWdbSportsWeek(type, date);
                handler.obtainMessage(4, listData).sendToTarget();

            }
        });

    }

    private void loadWdbSportsByMonth(final int type, final String date) {

        SharedTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List listData = repository.queryWdbSportsByMonth(type, date);
                handler.obtainMessage(4, listData).sendToTarget();

            }
        });

    }

    /**
     * Read from UserSettings on each call, so the type 1 split follows the current setting.
     */
    private boolean isBleGpsSupported() {

        return UserSettings.getInstance().getBleSupportGps();
    }

    private boolean isModeOne() {

        return currentMode() == 1;
    }


    private boolean isModeTwo() {

        return currentMode() == 2;
    }


    private boolean isModeZero() {

        return currentMode() == 0;
    }


    private boolean isModeFour() {

        return currentMode() == 4;
    }

    /**
     * Every dispatch and isMode check calls this, so the device type is read again each time and
     * never cached.
     */
    private int currentMode() {


        return UserSettings.getInstance().getDeviceType();

    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * presenter, so that thread needs a Looper, usually the main thread, or Android throws when
     * the presenter is constructed. Every view call therefore runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {


            AppLog.logMessage(" msg.what   " + msg.what);
            // msg.obj is cast without a check; every sender in this class puts a List there, and a
            // null list is passed to the view as it is.
            List listData = (List) msg.obj;


            // The message code alone picks the view method; any code other than 0 to 6 falls to
            // default and is ignored.
            switch (msg.what) {


                case 0:

                    view.showHeartRates(listData);

                    break;

                case 1:

                    view.showSplits(listData);

                    break;


                case 2:

                    view.showAltitudes(listData);
                    break;

                case 3:

                    view.showCadences(listData);

                    break;

                case 4:

                    view.showStrokes(listData);

                    break;


                case 5:

                    view.showPaces(listData);
                    break;


                case 6:

                    view.showRoutes(listData);

                    break;


                default:
                    break;

            }

        }

    };


}
