/*
 * Builds a GPX track from sport rows stored in greenDAO tables and uploads it to Strava, while
 * supplying activity names to a goal view. The view first hands in a record through one of the
 * show or draw callbacks, which store it and display a name; onSuccess2 then reads the device type
 * into sportMode and sets hasData, which isTracking reports. clearTrack loads that mode's rows
 * with loadSportData, turns them into trkpt elements in appendTrackPoints, writes the file under
 * AppConstants.PATH_DATAROOT and calls uploadGpx. The record fields, the loaded lists, gpxTime,
 * gpxFileName and uploadType are state shared between these calls, so the record for the current
 * mode must be set before clearTrack runs. showTrackNote swaps a Strava authorization code for a
 * token on a background thread.
 */
package com.dradanor.osportplus.function.sportmode.common;

import android.content.res.Resources;
import android.util.Log;

import app.util.AppConstants;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.StorageUtils;

import com.google.android.gms.maps.model.LatLng;
import com.dradanor.silvercrest.R;
import com.sweetzpot.stravazpot.authenticaton.api.AuthenticationAPI;
import com.sweetzpot.stravazpot.authenticaton.model.AppCredentials;
import com.sweetzpot.stravazpot.authenticaton.model.LoginResult;
import com.sweetzpot.stravazpot.common.api.AuthenticationConfig;
import com.sweetzpot.stravazpot.common.api.StravaConfig;
import com.sweetzpot.stravazpot.common.api.exception.StravaUnauthorizedException;
import com.sweetzpot.stravazpot.upload.api.UploadAPI;
import com.sweetzpot.stravazpot.upload.model.DataType;
import com.sweetzpot.stravazpot.upload.model.UploadActivityType;
import com.sweetzpot.stravazpot.upload.model.UploadStatus;

import app.ble.sport.BleGPSEntity;
import app.ble.sport.BleGpsSport;
import app.ble.sport.BleHealthRecord;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportDeviceMeta;
import app.ble.sport.SportLocation;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.ble.sport.SportTrack;
import app.ble.sport.StepCountRecord;
import app.ble.sport.StepRecord;

import app.data.DaoManager;
import app.data.UserSettings;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import data.greendao.dao.AlphaSportGPSDao;
import data.greendao.dao.AlphaSportHRDao;
import data.greendao.dao.BLEHeartRateDao;
import data.greendao.dao.BleGPSDao;
import data.greendao.dao.BleGPSSportDao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.SportDeltaDao;
import data.greendao.dao.SportGPSDao;
import data.greendao.dao.WdbSportGPSDao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SportModePresenter implements SportCommonTrackView {
    /**
     * Receives activity names and share results; the constructor registers this presenter with it.
     */
    private SportCommonGoalView view;
    /**
     * Set by showTrackLap and read only in mode 0, for the query indexes, the start time, the
     * cadence check and the upload type.
     */
    private SportSummary sportConfig;
    /**
     * Set by showTrackSummary; its start and end times bound the mode-2 queries and give the file
     * name.
     */
    private SportRecord sportSummary;
    /**
     * Set by drawTrackPoints; its mid, sport type, start time and time select the mode-5 rows.
     */
    private SportRecord2 sportRecord;
    /**
     * Set by showTrackSplit; its date-time string keys all three mode-1 queries and gives the file
     * name.
     */
    private BleGpsSport bleRecord;
    /**
     * Set by showTrackPace; its start and end times bound the mode-4 query.
     */
    private BleSportSession stopEvent;
    /**
     * Set by showTrackElevation; once non-null, checkDataAvailable reports no track data in mode
     * 1.
     */
    private BleSwimRecord startEvent;
    /**
     * Read from UserSettings.getDeviceType in onSuccess2; a value outside the listed ones loads
     * nothing in loadSportData.
     */
    private int sportMode = 0;//0:SportGPS、1:BleGPS、2:AlphaSport、4:WdbSport、5:Sport2503


    /**
     * Assigned in onSuccess2; checkDataAvailable and the token exchange in showTrackNote
     * dereference it, so onSuccess2 must run before either of them for them to work.
     */
    private UserSettings userConfig = null;

    /**
     * Parsed from a string resource when the presenter is constructed, so a non-numeric resource
     * value makes construction throw NumberFormatException.
     */
    private int CLIENT_ID = Integer.valueOf(AppUtils.getString(R.string.strava_client_id));
    private String CLIENT_KEY = AppUtils.getString(R.string.strava_client_key);

    /**
     * Written by showTrackNote and read by the thread it starts when exchanging the code.
     */
    private String authCode = "";
    /**
     * Reloaded from UserSettings by onSuccess2 and clearTrack, replaced after a code exchange, and
     * used by uploadGpx to authorize the upload.
     */
    private String stravaToken = "";
    /**
     * Computed per mode in loadSportData with spaces turned into 'T'; it becomes the GPX metadata
     * time and the Strava activity name.
     */
    private String gpxTime = "";
    /**
     * Name of the file under AppConstants.PATH_DATAROOT; in modes 2, 4 and 5 it is built from
     * gpxTime before the 'T' replacement, so it keeps any space and the trailing 'Z'.
     */
    private String gpxFileName = "";

    /**
     * Each of these lists is filled by loadSportData for one mode only; lists of other modes keep
     * whatever an earlier load put there.
     */
    private List<SportLocation> gpsPoints = null;
    private List<SportTrack> sportDeltas = null;
    private List<StepCountRecord> alphaGpsList = null;
    private List<StepRecord> alphaHeartList = null;
    private List<BleHealthRecord> wdbGpsList = null;
    /**
     * Mode-1 source of per-point cadence; clearTrack's emptiness test for mode 1 looks at this
     * list, not at bleGpsList.
     */
    private List<BleGpsSport> bleGpsRecords = null;
    private List<SportDeviceMeta> bleHeartList = null;
    private List<BleGPSEntity> bleGpsList = null;
    private List<SportRecord2> sportRecordList = null;


    /**
     * Set as a side effect of the name methods and, in mode 0, by uploadGpx; it persists across
     * calls, and uploadGpx falls back to RUN when nothing has set it.
     */
    private UploadActivityType uploadType;

    /**
     * Starts true and is cleared by checkDataAvailable when the current mode has no rows; only the
     * mode-5 trajectory path sets it back to true.
     */
    private boolean hasData = true;
    /**
     * showTrackLap indexes this directly by SportSummary mode, so valid modes are 0 to 6. The order
     * matches the mode-0 switch in uploadGpx: 0 walk, 1 run, 2 ride, 3 hike, 4 and 5 run, 6 swim.
     */
    public int[] activityNameIds = new int[]{
            R.string.activity_walking,
            R.string.activity_running,
            R.string.activity_biking,
            R.string.activity_hiking,
            R.string.activity_run_indoor,
            R.string.activity_trail_run,
            R.string.activity_swimming
    };

    /**
     * Hands itself to the view through setPresenter before any other call on it.
     */
    public SportModePresenter(SportCommonGoalView view) {
        super();

        this.view = view;
        view.setPresenter(this);
    }
    /**
     * Appends one trkpt per usable sample to trkdk, reading the lists that loadSportData filled
     * for sportMode. Every point gets lat, lon, ele, time and a TrackPointExtension with atemp
     * fixed at 0, hr and cad; each branch decides where those values come from. Modes 0 and 1
     * match samples to side lists by scanning them for each point, so the cost grows with the
     * product of the list sizes.
     */
    private void appendTrackPoints(Document doc, Element trkdk) {
        if (sportMode == 0) {
            for (int i = 0; i < gpsPoints.size(); i++) {
                SportLocation loc = gpsPoints.get(i);
                String strHeight = "";
                String strTime = "";
                String strHeartRate = "0";
                String strCadence = "0";
                // Looks for the first delta whose name equals the point's name; a point with no
                // match keeps an empty time and is skipped below.
                for (int j = 0; j < sportDeltas.size(); j++) {
                    SportTrack delta = sportDeltas.get(j);
                    if (delta.getName().equals(loc.getName())) {
                        // Elevation comes from getLaps, and the time from the delta's end time
                        // with 'Z' appended and the space replaced by 'T'.
                        strHeight = "" + delta.getLaps();
                        strTime = DateUtils.formatTimestamp("" + delta.getEndTime()) + "Z";
                        strTime = strTime.replaceAll(" ", "T");
                        strHeartRate = "" + delta.getHeartRate();
                        // Cadence is written only for summary modes in the supported list; other
                        // modes keep '0'.
                        if (AppUtil.isInSupportedListL(sportConfig.getMode().intValue())) {
                            int cad = delta.getSteps();
                            // Zero or above 5000 is clamped to 5000, so 0 writes 5000 and 330
                            // writes 330; min and sec split the value into a minutes:seconds text,
                            // e.g. 330 gives 5:30.
                            if ((cad == 0) || (cad > 5000)) cad = 5000;
                            int min = cad / 60;
                            int sec = cad % 60;
                            String mSec = sec < 10 ? "0" + sec : "" + sec;

                            String speed = min + ":" + mSec;   //计算配速
                            strCadence = cad + "";
                        }
                        break;
                    }
                }
                // Drops GPS points without a matching delta, since a trkpt here needs a time.
                if (strTime.equals(""))
                    continue;
                Element newtrkpt = doc.createElement("trkpt");
                newtrkpt.setAttribute("lat", "" + loc.getLatitude());
                newtrkpt.setAttribute("lon", "" + loc.getLongitude());
                Element ele = doc.createElement("ele");
                ele.setTextContent(strHeight);    //海拔
                Element time = doc.createElement("time");
                time.setTextContent(strTime); //时间
                Element extensions = doc.createElement("extensions");
                {
                    Element trackpointExtension = doc.createElement("gpxtpx:TrackPointExtension");
                    Element atempHole = doc.createElement("gpxtpx:atemp");
                    atempHole.setTextContent("0");
                    Element heartRateHole = doc.createElement("gpxtpx:hr");
                    heartRateHole.setTextContent(strHeartRate);
                    Element cadenceHole = doc.createElement("gpxtpx:cad");
                    cadenceHole.setTextContent(strCadence);
                    {
                        trackpointExtension.appendChild(atempHole);
                        trackpointExtension.appendChild(heartRateHole);
                        trackpointExtension.appendChild(cadenceHole);
                    }
                    extensions.appendChild(trackpointExtension);
                }
                newtrkpt.appendChild(ele);
                newtrkpt.appendChild(time);
                newtrkpt.appendChild(extensions);
                trkdk.appendChild(newtrkpt);
            }
        }
        else if (sportMode == 1) {
            for (int i = 0; i < bleGpsList.size(); i++) {
                BleGPSEntity loc = bleGpsList.get(i);
                String strHeight = "";
                String strTime = "";
                String strHeartRate = "0";
                String strCadence = "0";
                // The GPS entry's own time string is the timestamp; since 'Z' is always appended,
                // strTime is never empty and the check below keeps every entry.
                String tmpTime = loc.getTime();
                strTime = tmpTime + "Z";
                strTime = strTime.replaceAll(" ", "T");
                // Scans all heart entries whose path equals this point's time; the last match wins
                // and its getCalories value becomes hr.
                for (int j = 0; j < bleHeartList.size(); j++) {
                    SportDeviceMeta delta = bleHeartList.get(j);
                    if (delta.getPath().equals(loc.getTime())) {
                        strHeartRate = "" + delta.getCalories();
                    }
                }
                if (strTime.equals(""))
                    continue;
                Element newtrkpt = doc.createElement("trkpt");

                // Likewise, the last GPS-sport record with the same date-time supplies cad from
                // its average pace.
                for (int j = 0; j < bleGpsRecords.size(); j++) {
                    BleGpsSport record = bleGpsRecords.get(j);
                    if (record.getDateTime().equals(loc.getTime())) {
                        strCadence = "" + record.getAvgPace();
                    }
                }
                newtrkpt.setAttribute("lat", "" + loc.getLatitude());
                newtrkpt.setAttribute("lon", "" + loc.getLongitude());
                Element ele = doc.createElement("ele");
                // No elevation source is read in this mode, so ele stays empty.
                ele.setTextContent(strHeight);    //海拔
                Element time = doc.createElement("time");

                time.setTextContent(strTime); //时间
                Element extensions = doc.createElement("extensions");
                {
                    Element trackpointExtension = doc.createElement("gpxtpx:TrackPointExtension");
                    Element atempHole = doc.createElement("gpxtpx:atemp");
                    atempHole.setTextContent("0");
                    Element heartRateHole = doc.createElement("gpxtpx:hr");
                    heartRateHole.setTextContent(strHeartRate);
                    Element cadenceHole = doc.createElement("gpxtpx:cad");
                    cadenceHole.setTextContent(strCadence);
                    {
                        trackpointExtension.appendChild(atempHole);
                        trackpointExtension.appendChild(heartRateHole);
                        trackpointExtension.appendChild(cadenceHole);
                    }
                    extensions.appendChild(trackpointExtension);
                }
                newtrkpt.appendChild(ele);
                newtrkpt.appendChild(time);
                newtrkpt.appendChild(extensions);
                trkdk.appendChild(newtrkpt);
            }
        } else if (sportMode == 2) {
            for (int i = 0; i < alphaGpsList.size(); i++) {
                StepCountRecord loc = alphaGpsList.get(i);
                String strHeight = "";
                String strTime = "";
                String strHeartRate = "0";
                String strCadence = "0";
                // Elevation is getFloors and the time is the record date; hr is the getSteps value
                // of the last heart entry from the same day, and cad is the step count.
                strHeight = "" + loc.getFloors();
                strTime = DateUtils.formatTimestamp("" + loc.getRecordDate().getTime()) + "Z";
                strTime = strTime.replaceAll(" ", "T");
                for (int j = 0; j < alphaHeartList.size(); j++) {
                    StepRecord delta = alphaHeartList.get(j);
                    if (DateUtils.isSameDay(loc.getRecordDate(),delta.getRecordDate())) {
                        strHeartRate = "" + delta.getSteps();
                    }
                }
                strCadence = loc.getStepCount() + "";
                if (strTime.equals(""))
                    continue;
                Element newtrkpt = doc.createElement("trkpt");
                // The lat and lon attributes are filled from the record's getCalories and
                // getDistance values.
                newtrkpt.setAttribute("lat", "" + loc.getCalories());
                newtrkpt.setAttribute("lon", "" + loc.getDistance());
                Element ele = doc.createElement("ele");
                ele.setTextContent(strHeight);    //海拔
                Element time = doc.createElement("time");
                time.setTextContent(strTime); //时间
                Element extensions = doc.createElement("extensions");
                {
                    Element trackpointExtension = doc.createElement("gpxtpx:TrackPointExtension");
                    Element atempHole = doc.createElement("gpxtpx:atemp");
                    atempHole.setTextContent("0");
                    Element heartRateHole = doc.createElement("gpxtpx:hr");
                    heartRateHole.setTextContent(strHeartRate);
                    Element cadenceHole = doc.createElement("gpxtpx:cad");
                    cadenceHole.setTextContent(strCadence);
                    {
                        trackpointExtension.appendChild(atempHole);
                        trackpointExtension.appendChild(heartRateHole);
                        trackpointExtension.appendChild(cadenceHole);
                    }
                    extensions.appendChild(trackpointExtension);
                }
                newtrkpt.appendChild(ele);
                newtrkpt.appendChild(time);
                newtrkpt.appendChild(extensions);
                trkdk.appendChild(newtrkpt);
            }
        }
        else if (sportMode == 4) {
            for (int i = 0; i < wdbGpsList.size(); i++) {
                BleHealthRecord loc = wdbGpsList.get(i);
                String strHeight = "";
                String strTime = "";
                String strHeartRate = "0";
                String strCadence = "0";
                // Each record carries its own altitude, date and heart rate, so no side list is
                // scanned; cad stays '0'.
                strHeight = "" + loc.getAltitude();
                strTime = DateUtils.formatTimestamp("" + loc.getDate().getTime()) + "Z";
                strTime = strTime.replaceAll(" ", "T");
                strHeartRate = "" + loc.getHeartRate();
                if (strTime.equals(""))
                    continue;
                Element newtrkpt = doc.createElement("trkpt");
                newtrkpt.setAttribute("lat", "" + loc.getLatitude());
                newtrkpt.setAttribute("lon", "" + loc.getLongitude());
                Element ele = doc.createElement("ele");
                ele.setTextContent(strHeight);    //海拔
                Element time = doc.createElement("time");
                time.setTextContent(strTime); //时间
                Element extensions = doc.createElement("extensions");
                {
                    Element trackpointExtension = doc.createElement("gpxtpx:TrackPointExtension");
                    Element atempHole = doc.createElement("gpxtpx:atemp");
                    atempHole.setTextContent("0");
                    Element heartRateHole = doc.createElement("gpxtpx:hr");
                    heartRateHole.setTextContent(strHeartRate);
                    Element cadenceHole = doc.createElement("gpxtpx:cad");
                    cadenceHole.setTextContent(strCadence);
                    {
                        trackpointExtension.appendChild(atempHole);
                        trackpointExtension.appendChild(heartRateHole);
                        trackpointExtension.appendChild(cadenceHole);
                    }
                    extensions.appendChild(trackpointExtension);
                }
                newtrkpt.appendChild(ele);
                newtrkpt.appendChild(time);
                newtrkpt.appendChild(extensions);
                trkdk.appendChild(newtrkpt);
            }
        } else if (sportMode == 5) {
            // Holds only accepted points, across all records in this call, so each jump check
            // compares with the last point written.
            List<LatLng> latList = new ArrayList();
            for (int i = 0; i < sportRecordList.size(); i++) {
                SportRecord2 loc = sportRecordList.get(i);
                String strHeight = "";
                String strTime = "";
                String strHeartRate = "0";
                String strCadence = "0";
                // Every point of one record shares its altitude, start time, heart value and
                // speed, which goes into cad.
                strHeight = loc.getAltitude();
                strTime = DateUtils.convertPipeDate("" + loc.getStartTime()) + "Z";
                strTime = strTime.replaceAll(" ", "T");
                strHeartRate = "" + loc.getHeart();

                strCadence = "" + loc.getSpeed();


                String strLatAndLng = loc.getTragjectoryArray();
                // The trajectory is "lat|lng" pairs joined by ':', so "22.5|113.9:22.6|114.0"
                // yields two points. A record without one adds none, and an entry with fewer than
                // two fields is skipped. A non-numeric field throws NumberFormatException, which
                // none of the catches in clearTrack handle.
                if (strLatAndLng == null) {
                    continue;
                }
                String latAndlngArray[] = strLatAndLng.split("[:]");

                for (String s : latAndlngArray
                ) {
                    String lat_Lng_s[] = s.split("[|]");
                    if (lat_Lng_s.length >= 2) {
                        Double lat = Double.valueOf(lat_Lng_s[0]); // 纬度
                        Double lng = Double.valueOf(lat_Lng_s[1]); // 经度

                        // The first point is always accepted; later ones more than 10 degrees away
                        // in latitude or longitude from the last accepted point are skipped, e.g.
                        // after 22.5|113.9 the pair 0|0 is dropped because 22.5 > 10.
                        if (latList.size() > 0) {
                            LatLng latLng = latList.get(latList.size() - 1);
                            //过滤差值大的点
                            if (Math.abs(latLng.longitude - lng) > 10 || Math.abs(latLng.latitude - lat) > 10) {
                                continue;
                            }
                        }
                        if (strTime.equals("")) {
                            continue;
                        }
                        Element newtrkpt = doc.createElement("trkpt");
                        newtrkpt.setAttribute("lat", "" + lat);
                        newtrkpt.setAttribute("lon", "" + lng);
                        latList.add(new LatLng(lat, lng));
                        Element ele = doc.createElement("ele");
                        ele.setTextContent(strHeight);    //海拔
                        Element time = doc.createElement("time");
                        time.setTextContent(strTime); //时间
                        Element extensions = doc.createElement("extensions");
                        {
                            Element trackpointExtension = doc.createElement("gpxtpx:TrackPointExtension");
                            Element atempHole = doc.createElement("gpxtpx:atemp");
                            atempHole.setTextContent("0");
                            Element heartRateHole = doc.createElement("gpxtpx:hr");
                            heartRateHole.setTextContent(strHeartRate);
                            Element cadenceHole = doc.createElement("gpxtpx:cad");
                            cadenceHole.setTextContent(strCadence);
                            {
                                trackpointExtension.appendChild(atempHole);
                                trackpointExtension.appendChild(heartRateHole);
                                trackpointExtension.appendChild(cadenceHole);
                            }
                            extensions.appendChild(trackpointExtension);
                        }
                        newtrkpt.appendChild(ele);
                        newtrkpt.appendChild(time);
                        newtrkpt.appendChild(extensions);
                        trkdk.appendChild(newtrkpt);
                    }
                }
            }
        }
    }

    /**
     * Maps a mode-5 sport type to a display name; only 1 and 11 set uploadType (WALK, RIDE), other
     * known values leave it unchanged, and unknown values give an empty name.
     */
    private String nameForActivity(int val){
        String sRet = "";
        switch (val) {
            case 1: {
                uploadType = UploadActivityType.WALK;
                sRet = AppUtils.getString(R.string.activity_walking);
            } break;
            case 2: {
                sRet = AppUtils.getString(R.string.activity_running);
            } break;
            case 3: {
                sRet = AppUtils.getString(R.string.activity_run_indoor);
            } break;
            case 4: {
                sRet = AppUtils.getString(R.string.activity_hiking);
            } break;
            case 5: {
                sRet = AppUtils.getString(R.string.activity_trail_run);
            } break;
            case 11: {
                uploadType = UploadActivityType.RIDE;
                sRet = AppUtils.getString(R.string.activity_biking);
            } break;
            default:
                break;
        }
        return sRet;
    }

    /**
     * Derives gpxTime and gpxFileName and runs the greenDAO queries for the current mode,
     * replacing the lists that appendTrackPoints reads. The record field for the mode must already
     * be set by its callback.
     */
    private void loadSportData() {
        if (sportMode == 0) {
            // Mode 0 builds the time from the start time cut to minutes plus ':00', and names the
            // file by the raw start time value.
            gpxTime = DateUtils.formatMillisToMinute("" + sportConfig.getStartTime()) + ":00";
            gpxFileName = sportConfig.getStartTime() + ".gpx";
            gpxTime = gpxTime.replaceAll(" ", "T");
            {
                QueryBuilder<SportLocation> qb = DaoManager.getInstance(AppUtils.getContext()).getSportGPSDao().queryBuilder();
                // GPS points and deltas are fetched by separate indexes stored on the summary;
                // appendTrackPoints later joins them by name.
                qb.where(SportGPSDao.Properties.GpsIndex.eq(sportConfig.getGpsIndex()), new WhereCondition[0]);
                Query<SportLocation> locations = qb.build();
                gpsPoints = locations.list();
            }
            {
                QueryBuilder<SportTrack> qb = DaoManager.getInstance(AppUtils.getContext()).getSportDeltaDao().queryBuilder();
                qb.where(SportDeltaDao.Properties.DeltaIndex.eq(sportConfig.getDeltaIndex()), new WhereCondition[0]);
                Query<SportTrack> locations = qb.build();
                sportDeltas = locations.list();
            }
        }
        else if (sportMode == 1) {
            // Mode 1 uses the record's date-time string both as the GPX time and as the key of all
            // three queries.
            gpxTime = bleRecord.getDateTime();
            gpxFileName = bleRecord.getDateTime() + ".gpx";
            gpxTime = gpxTime.replaceAll(" ", "T");
            {
                QueryBuilder<BleGpsSport> qb = DaoManager.getInstance(AppUtils.getContext()).getBleGPSSportDao().queryBuilder();
                qb.where(BleGPSSportDao.Properties.DateTime.eq(bleRecord.getDateTime()), new WhereCondition[0]);
                Query<BleGpsSport> locations = qb.build();
                bleGpsRecords = locations.list();
            }
            {
                QueryBuilder<SportDeviceMeta> qb = DaoManager.getInstance(AppUtils.getContext()).getBLEHeartRateDao().queryBuilder();
                qb.where(BLEHeartRateDao.Properties.Date.eq(bleRecord.getDateTime()), new WhereCondition[0]);
                Query<SportDeviceMeta> locations = qb.build();
                bleHeartList = locations.list();
            }
            {
                QueryBuilder<BleGPSEntity> qb = DaoManager.getInstance(AppUtils.getContext()).getBleGPSDao().queryBuilder();
                // The BLE GPS table is matched on its GpsIndex column against the same date-time
                // string.
                qb.where(BleGPSDao.Properties.GpsIndex.eq(bleRecord.getDateTime()), new WhereCondition[0]);
                Query<BleGPSEntity> locations = qb.build();
                bleGpsList = locations.list();
            }

        } else if (sportMode == 2) {
            // Formats the start time with 'Z' appended, builds the file name from that text, then
            // swaps the space for 'T' only in gpxTime.
            gpxTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(sportSummary.getStartTime())  + "Z";
            gpxFileName = gpxTime + ".gpx";
            gpxTime = gpxTime.replaceAll(" ", "T");
            {
                QueryBuilder<StepCountRecord> qb = DaoManager.getInstance(AppUtils.getContext()).getAlphaSportGPSDao().queryBuilder();
                // Both tables are read over the summary's start-to-end range; greenDAO's between
                // includes both ends.
                qb.where(AlphaSportGPSDao.Properties.Date.between(sportSummary.getStartTime(), sportSummary.getEndTime()),
                        new WhereCondition[0]);
                Query<StepCountRecord> locations = qb.build();
                alphaGpsList = locations.list();
            }
            {
                QueryBuilder<StepRecord> qb = DaoManager.getInstance(AppUtils.getContext()).getAlphaSportHRDao().queryBuilder();
                qb.where(AlphaSportHRDao.Properties.Date.between(sportSummary.getStartTime(), sportSummary.getEndTime()),
                        new WhereCondition[0]);
                Query<StepRecord> locations = qb.build();
                alphaHeartList = locations.list();
            }
        }
        else if (sportMode == 4) {
            // Same time and file-name scheme as mode 2, bounded by the session's times.
            gpxTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(stopEvent.getStartTime())  + "Z";
            gpxFileName = gpxTime + ".gpx";
            gpxTime = gpxTime.replaceAll(" ", "T");
            {
                QueryBuilder<BleHealthRecord> qb = DaoManager.getInstance(AppUtils.getContext()).getWdbSportGPSDao().queryBuilder();
                qb.where(WdbSportGPSDao.Properties.Date.between(stopEvent.getStartTime(), stopEvent.getEndTime()),
                        new WhereCondition[0]);
                Query<BleHealthRecord> locations = qb.build();
                wdbGpsList = locations.list();
            }
        } else if (sportMode == 5) {
            // The pipe-format start time is converted before 'Z' is appended.
            gpxTime = DateUtils.convertPipeDate(sportRecord.getStartTime())  + "Z";
            gpxFileName = gpxTime + ".gpx";
            gpxTime = gpxTime.replaceAll(" ", "T");
            {
                QueryBuilder<SportRecord2> qb = DaoManager.getInstance(AppUtils.getContext()).getSport2503Dao().queryBuilder();
                // The four where calls are combined with AND, so only rows matching mid, sport
                // type, start time and time are loaded.
                qb.where(Sport2503Dao.Properties.Mid.eq(sportRecord.getMid()),
                        new WhereCondition[0]);
                qb.where(Sport2503Dao.Properties.SportType.eq(sportRecord.getSportType()),
                        new WhereCondition[0]);
                qb.where(Sport2503Dao.Properties.StartTime.eq(sportRecord.getStartTime()),
                        new WhereCondition[0]);
                qb.where(Sport2503Dao.Properties.Time.eq(sportRecord.getTime()),
                        new WhereCondition[0]);
                Query<SportRecord2> locations = qb.build();
                sportRecordList = locations.list();
            }
        }
    }

    /**
     * Maps a mode-2 record mode to a name; 3 sets WALK and 5 sets RIDE, other values leave
     * uploadType alone, and unknown values give an empty name.
     */
    private String nameForOutdoorType(int val){
        String sRet = "";
        switch (val) {
            case 1: {
                sRet = AppUtils.getString(R.string.activity_run_indoor);
            } break;
            case 2: {
                sRet = AppUtils.getString(R.string.activity_running);
            } break;
            case 3: {
                uploadType = UploadActivityType.WALK;
                sRet = AppUtils.getString(R.string.activity_walking);
            } break;
            case 5: {
                uploadType = UploadActivityType.RIDE;
                sRet = AppUtils.getString(R.string.activity_biking);
            } break;
            case 6: {
                sRet = AppUtils.getString(R.string.activity_hiking);
            } break;
            default:
                break;
        }
        return sRet;
    }

    /**
     * Serves both showTrackHeartRate and showTrackSplit. Platform codes '954' and '1005' get fixed
     * English labels for 1 and 4 instead of resources; 1, 11 and 18 set WALK, RIDE and SWIM.
     */
    private String nameForType(int val){
        String sRet = "";
        switch (val) {
            case 1: {
                uploadType = UploadActivityType.WALK;
                {
                    if (UserSettings.getInstance().getBlePlatformCode().equals("954")
                            || UserSettings.getInstance().getBlePlatformCode().equals("1005")) {
                        sRet = "Walk";
                    } else {
                        sRet = AppUtils.getString(R.string.activity_walking);
                    }
                }
            } break;
            case 2: {
                sRet = AppUtils.getString(R.string.activity_running);
            } break;
            case 3: {
                sRet = AppUtils.getString(R.string.activity_run_indoor);
            } break;
            case 4: {
                if (UserSettings.getInstance().getBlePlatformCode().equals("954")
                        || UserSettings.getInstance().getBlePlatformCode().equals("1005")) {
                    sRet = "Climbing";
                } else {
                    sRet = AppUtils.getString(R.string.activity_hiking);
                }
            } break;
            case 5: {
                sRet = AppUtils.getString(R.string.activity_trail_run);
            } break;
            case 11: {
                uploadType = UploadActivityType.RIDE;
                sRet = AppUtils.getString(R.string.activity_biking);
            } break;
            case 18: {
                uploadType = UploadActivityType.SWIM;
                sRet = AppUtils.getString(R.string.activity_swimming);
            } break;
            default:
                break;
        }
        return sRet;
    }

    /**
     * Maps a mode-4 session mode to a name; only 0 and 2 set uploadType, as WALK and RIDE.
     */
    private String nameForIndoorType(int val){
        String sRet = "";
        switch (val) {
            case 0: {
                uploadType = UploadActivityType.WALK;
                sRet = AppUtils.getString(R.string.activity_walking);
            } break;
            case 1: {
                sRet = AppUtils.getString(R.string.activity_running);
            } break;
            case 2: {
                uploadType = UploadActivityType.RIDE;
                sRet = AppUtils.getString(R.string.activity_biking);
            } break;
            case 8: {
                sRet = AppUtils.getString(R.string.activity_hiking);
            } break;
            case 10: {
                sRet = AppUtils.getString(R.string.activity_swimming);
            } break;
            case 18: {
                sRet = AppUtils.getString(R.string.activity_run_indoor);
            } break;
            default:
                break;
        }
        return sRet;
    }

    /**
     * Used by showTrackSpeed; every value yields an empty name.
     */
    private String defaultName(int val) {
        return "";
    }

    /**
     * Sets hasData false when the current mode has no stored track rows, using the same queries as
     * loadSportData but keeping the result only in a local list. A mode with no branch leaves the
     * list null and so reports no data.
     */
    private void checkDataAvailable() {
        List<?> list = null;
        if (sportMode == 0) {
            QueryBuilder<SportLocation> qb = DaoManager.getInstance(AppUtils.getContext()).getSportGPSDao().queryBuilder();
            qb.where(SportGPSDao.Properties.GpsIndex.eq(sportConfig.getGpsIndex()), new WhereCondition[0]);
            Query<SportLocation> locations = qb.build();

            list = locations.list();
        }
        else if (sportMode == 2) {
            Date startTime = sportSummary.getStartTime();
            Date endTime = sportSummary.getEndTime();
            QueryBuilder<StepCountRecord> qb = DaoManager.getInstance(AppUtils.getContext()).getAlphaSportGPSDao().queryBuilder();
            qb.where(AlphaSportGPSDao.Properties.Date.between(startTime, endTime), new WhereCondition[0]);
            Query<StepCountRecord> locations = qb.build();

            list = locations.list();
        }
        else if (sportMode == 1) {
            // In mode 1, a swim record set through showTrackElevation or a device without GPS
            // support ends the check with no data, before any query.
            if ((startEvent != null) || (!userConfig.getBleSupportGps())) {
                hasData = false;
                return;
            }

            String time = bleRecord.getDateTime();
            QueryBuilder<BleGPSEntity> qb = DaoManager.getInstance(AppUtils.getContext()).getBleGPSDao().queryBuilder();
            qb.where(BleGPSDao.Properties.GpsIndex.eq(time), new WhereCondition[0]);
            Query<BleGPSEntity> locations = qb.build();

            list = locations.list();
        }
        else if (sportMode == 4) {
            Date startTime = stopEvent.getStartTime();
            Date endTime = stopEvent.getEndTime();
            QueryBuilder<BleHealthRecord> qb = DaoManager.getInstance(AppUtils.getContext()).getWdbSportGPSDao().queryBuilder();
            qb.where(WdbSportGPSDao.Properties.Date.between(startTime, endTime), new WhereCondition[0]);
            Query<BleHealthRecord> locations = qb.build();

            list = locations.list();
        } else if (sportMode == 5) {
            {
                QueryBuilder<SportRecord2> qb = DaoManager.getInstance(AppUtils.getContext()).getSport2503Dao().queryBuilder();
                qb.where(Sport2503Dao.Properties.Mid.eq(sportRecord.getMid()),
                        new WhereCondition[0]);
                qb.where(Sport2503Dao.Properties.SportType.eq(sportRecord.getSportType()),
                        new WhereCondition[0]);
                qb.where(Sport2503Dao.Properties.StartTime.eq(sportRecord.getStartTime()),
                        new WhereCondition[0]);
                qb.where(Sport2503Dao.Properties.Time.eq(sportRecord.getTime()),
                        new WhereCondition[0]);
                // One row is enough: data counts as present when that row has a non-empty
                // trajectory.
                qb.limit(1);
                Query<SportRecord2> locations = qb.build();
                list = locations.list();
                if (list != null && list.size() > 0) {
                    String strLatAndLng = ((SportRecord2) list.get(0)).getTragjectoryArray();
                    if (strLatAndLng != null && !strLatAndLng.isEmpty()) {
                        hasData = true;
                        return;
                    }
                }
            }
        }

        // Mode 5 reaches this when no row is found or its trajectory is empty; a found row then
        // leaves hasData as it was.
        if (list == null || list.size() <= 0) {
            hasData = false;
        }
    }

    @Override
    public boolean isTracking() {
        return hasData;
    }

    @Override
    public void showTrackSummary(SportRecord data) {
        sportSummary = data;
        view.showGoal(nameForOutdoorType(data.getMode()));
    }

    @Override
    public void showTrackLap(SportSummary data) {
        sportConfig = data;
        String sActName = AppUtils.getString(activityNameIds[data.getMode()]);
        view.showGoal(sActName);
    }

    @Override
    public void showTrackHeartRate(BleSportSegment event) {
        String name = nameForType(event.getMode());
        view.showGoal(name);
    }

    @Override
    public void showTrackPace(BleSportSession event) {
        stopEvent = event;
        String name = nameForIndoorType(event.getMode());
        view.showGoal(name);
    }

    @Override
    public void showTrackElevation(BleSwimRecord event) {
        startEvent = event;
        view.showGoal(AppUtils.getString(R.string.activity_swimming));
    }

    @Override
    public void showTrackSpeed(FitCloudSport event) {
        Integer type = event.getMode();
        String name = defaultName(type);
        view.showGoal(name);
    }

    @Override
    public void drawTrackPoints(SportRecord2 criticalState) {
        sportRecord = criticalState;
        int sportActType = Integer.valueOf(criticalState.getSportType());
        String sActName = nameForActivity(sportActType);
        view.showGoal(sActName);
    }

    @Override
    public void showTrackSplit(BleGpsSport event) {
        bleRecord = event;
        String name = nameForType(event.getMode());
        view.showGoal(name);
    }

    @Override
    public void clearTrack() {
        stravaToken = UserSettings.getInstance().getStravaToken();
        loadSportData();
        if (sportMode == 5) {
            if (sportRecordList == null || sportRecordList.size() <= 0) return;
        } else if (sportMode == 0) {
            if (gpsPoints == null || gpsPoints.size() <= 0) return;
        } else if (sportMode == 2) {
            if (alphaGpsList == null || alphaGpsList.size() <= 0) return;
        } else if (sportMode == 4) {
            if (wdbGpsList == null || wdbGpsList.size() <= 0) return;
        } else {
            if (bleGpsRecords == null || bleGpsRecords.size() <= 0) return;
        }
        try {
            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = null;
            builder = domFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            //创建根节点，标签名为gpx
            Element rootElement = doc.createElement("gpx");
            rootElement.setAttribute("creator", "StravaGPX");
            rootElement.setAttribute("version", "1.1");
            rootElement.setAttribute("xmlns", "http://www.topografix.com/GPX/1/1");
            rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            rootElement.setAttribute("xmlns:gpxtpx", "http://www.garmin.com/xmlschemas/TrackPointExtension/v1");
            rootElement.setAttribute("xmlns:gpxx", "http://www.garmin.com/xmlschemas/GpxExtensions/v3");
            rootElement.setAttribute("xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd");

            Element metadata = doc.createElement("metadata");
            // The document holds one metadata time and a single track with one segment carrying
            // all points.
            Element trk = doc.createElement("trk");
            Element time = doc.createElement("time");
            time.setTextContent(gpxTime);
            metadata.appendChild(time);
            Element trkdk = doc.createElement("trkseg");
            appendTrackPoints(doc, trkdk);
            trk.appendChild(trkdk);
            rootElement.appendChild(metadata);
            rootElement.appendChild(trk);
            doc.appendChild(rootElement);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // Creates the file first when missing; the FileOutputStream then writes the whole
            // document over it.
            if(!StorageUtils.isFileExists(AppConstants.PATH_DATAROOT + gpxFileName)){
                Log.d("SportModePresenter", "createXMLByDOM: 文件不存在 创建");
                StorageUtils.createFile(AppConstants.PATH_DATAROOT,gpxFileName);
            }
            File target = new File(AppConstants.PATH_DATAROOT, gpxFileName);
            transformer.transform(new DOMSource(doc), new StreamResult(new FileOutputStream(target)));
            // The upload runs only after the file is written, on the calling thread; any failure
            // above skips it.
            uploadGpx();
        } catch ( ParserConfigurationException e ) {
            e.printStackTrace();
            Log.d("SportModePresenter", "createXMLByDOM:   " + e.toString());
        } catch ( TransformerConfigurationException e ) {
            e.printStackTrace();
        } catch ( TransformerException e ) {
            e.printStackTrace();
            Log.d("SportModePresenter", "createXMLByDOM:   " + e.toString());
        } catch ( FileNotFoundException e ) {
            e.printStackTrace();
            Log.d("SportModePresenter", "createXMLByDOM:   " + e.toString());
        } catch ( IOException e ) {
            e.printStackTrace();
            Log.d("SportModePresenter", "createXMLByDOM:   " + e.toString());
        } catch ( StravaUnauthorizedException ex ) {
            Log.d("SportModePresenter", "createXMLByDOM:  取消了授权 ");
        }
    }

    @Override
    public void showTrackNote(String code) {
        authCode = code;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuthenticationConfig config = AuthenticationConfig.create()
                        .debug()
                        .build();

                AuthenticationAPI api = new AuthenticationAPI(config);
                Resources r = AppUtils.getContext().getResources();
                // A failed exchange (no network, a refused code) leaves the stored token as it was.
                try {
                    // getTokenForApp sends the app's id and key with the code; execute blocks this
                    // worker thread until the reply.
                    LoginResult loginResult = api.getTokenForApp(
                            AppCredentials.with(Integer.valueOf(r.getString(R.string.strava_client_id)),
                                    r.getString(R.string.strava_client_key))).withCode(authCode).execute();
                    stravaToken = loginResult.getToken().toString();
                    userConfig.setStravaToken(stravaToken);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public void onSuccess2() {
        userConfig = UserSettings.getInstance();
        stravaToken = userConfig.getStravaToken();
        sportMode = userConfig.getDeviceType();
        checkDataAvailable();
    }

    @Override
    public void onFailure2() {

    }

    /**
     * Uploads the written GPX file as a public activity named by gpxTime, with a fixed description
     * and external ID. Mode 0 takes the activity type from the summary mode; other modes rely on
     * uploadType set by the name methods, else RUN. The view shows success for a non-null status
     * and failure for null; an exception is only logged.
     */
    public void uploadGpx(){
        Log.d("SportModePresenter", "uploadGPX");
        StravaConfig config = StravaConfig.withToken(stravaToken)
                .debug()
                .build();
        UploadAPI api = new UploadAPI(config);
        File file = new File(AppConstants.PATH_DATAROOT + gpxFileName);
        // Summary modes without a case here keep the previously set uploadType.
        if (sportMode == 0) {
            switch (sportConfig.getMode()) {
                case 0: {
                    uploadType = UploadActivityType.WALK;
                } break;
                case 1: {
                    uploadType = UploadActivityType.RUN;
                } break;
                case 2: {
                    uploadType = UploadActivityType.RIDE;
                } break;
                case 3: {
                    uploadType = UploadActivityType.HIKE;
                } break;
                case 4: {
                    uploadType = UploadActivityType.RUN;
                } break;
                case 5: {
                    uploadType = UploadActivityType.RUN;
                } break;
                case 6: {
                    uploadType = UploadActivityType.SWIM;
                } break;
            }
        }

        if (uploadType == null) {
            uploadType = UploadActivityType.RUN;
        }
        try {
            UploadStatus execute = api.uploadFile(file)
                    .withDataType(DataType.GPX)
                    .withActivityType(uploadType)
                    .withName(gpxTime)
                    .withDescription("No")
                    .isPrivate(false)
                    .hasTrainer(false)
                    .isCommute(false)
                    .withExternalID("12345")
                    .execute();
            if (execute != null){
                view.showGoalType(R.string.sport_strava_share_succeed);
            }else {
                view.showGoalType(R.string.sport_strava_share_fail);
            }
        }catch(Exception ex){
            Log.e("SportModePresenter", "uploadGPX: 分享出错   "+ex.toString() );
        }
    }

}
