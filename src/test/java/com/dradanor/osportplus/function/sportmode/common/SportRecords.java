/*
 * Builds one KCT run in the database and returns its summary for SportModeActivity and StravaTest
 * to open. The run is a summary row plus nine GPS points, each paired by name with a delta row,
 * all under START.
 */
package com.dradanor.osportplus.function.sportmode.common;

import app.ble.sport.SportLocation;
import app.ble.sport.SportSummary;
import app.ble.sport.SportTrack;
import app.data.DaoManager;

/** A stored family-0 (KCT) run of 2 km: summary, GPS points and per-point deltas. */
final class SportRecords {
    static final long START = 1700000000000L;

    private SportRecords() {
    }

    /** Deltas: a start row, then 250 m every 75 s for the 1st km and every 60 s for the 2nd. */
    static SportSummary storeKctRun(DaoManager dao) {
        // All three tables are emptied first, so repeated calls leave exactly one run.
        dao.getSportDao().deleteAll();
        dao.getSportGpsDao().deleteAll();
        dao.getSportDeltaDao().deleteAll();
        SportSummary sport = new SportSummary();
        sport.setMode(1);
        sport.setDistance(2000);
        sport.setTimes(540);
        sport.setCalories(150);
        sport.setAvgPace(270);
        sport.setStep(1800);
        sport.setAvgHeartRate(140);
        sport.setMaxHeartRate(170);
        sport.setAvgAltitude(12);
        sport.setGpsIndex(START);
        sport.setDeltaIndex(START);
        sport.setStartTime(START);
        sport.setEndTime(START + 540000);
        dao.getSportDao().insert(sport);
        long t = START;
        for (int i = 0; i <= 8; i++) {
            // The time step is 0 for the start row and 75 s for rows 1 to 4, which adds up to 300
            // s for the 1st km. Rows 5 to 8 add 60 s each, 240 s more, so the run ends at START +
            // 540 s, the summary's end time.
            t += i == 0 ? 0 : (i <= 4 ? 75000 : 60000);
            SportLocation loc = new SportLocation();
            loc.setStartTime(START);
            loc.setName("p" + i);
            loc.setLatitude(52.0 + i * 0.002);
            loc.setLongitude(13.0);
            dao.getSportGpsDao().insert(loc);
            SportTrack delta = new SportTrack();
            delta.setStartTime(START);
            delta.setEndTime(t);
            delta.setName("p" + i);
            delta.setMaxPace(i == 0 ? 0 : 250);
            delta.setSteps(i <= 4 ? 300 : 240);
            delta.setLaps(10 + i);
            // Heart rate 130 + 2i and laps 10 + i give 132 and 11 at the second point; these are
            // the values StravaTest reads back as hr and ele.
            delta.setHeartRate(130 + i * 2);
            delta.setAvgPace(170);
            dao.getSportDeltaDao().insert(delta);
        }
        return sport;
    }
}
