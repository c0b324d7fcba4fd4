package com.valbelia.command;

import android.location.Location;

import com.valbelia.bluetooth.utils.BinaryUtils.BinaryCodec;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the sport records of the frames of one session (group 10, key 0xBA). A frame's value is a
 * run of sections [kind, length (16 bits), data]; the 16- and 32-bit numbers are big-endian and a
 * time is six bytes (year - 2000, month, day, hour, minute, second).
 * <ul>
 * <li>1 record: type, swim flag, start time, sport time (s, 32), distance (m, 32), calorie (32),
 * steps or paddles (32), max/avg/min heart rate (8 each), max/avg/min frequency or swim length,
 * swolf and posture (16 each), max/avg/min pace (16 each), start and end altitude (signed 16,
 * tenths of a metre), then the seven detail counts (16 each: GPS, kilometre signs, steps, heart
 * rate, swim, frequency, pace) - 57 bytes</li>
 * <li>2 GPS point: time, latitude, longitude (signed 32, millionths of a degree), altitude (signed
 * 16, tenths of a metre)</li>
 * <li>3 kilometre sign: time, latitude, longitude, steps (32)</li>
 * <li>4 step detail: time, steps (32), distance (m, 32)</li>
 * <li>5 heart rate: time, rate (8)</li>
 * <li>6 swim detail: time, back, breast, butterfly, freestyle, medley strokes (16 each)</li>
 * <li>7 frequency: time, frequency (16)</li>
 * <li>8 pace: time, pace (16)</li>
 * </ul>
 * Details belong to the last record before them, also across frames.
 */
class SportParser {
    private final int sessionId;
    private final SampleSet sampleSet;
    private SampleSet.SportRecord current;

    SportParser(int sessionId, SampleSet sampleSet) {
        this.sessionId = sessionId;
        this.sampleSet = sampleSet;
    }

    int getSessionId() {
        return sessionId;
    }

    /**
     * The records that start in this frame, or null when none does.
     */
    List<SampleSet.SportRecord> parse(CommandBase command) {
        byte[] v = command.getValue();
        List<SampleSet.SportRecord> started = null;
        int o = 0;
        while (o + 3 <= v.length) {
            int kind = v[o] & 0xff;
            int length = BinaryCodec.getUInt16(v, o + 1);
            int d = o + 3;
            o = d + length;
            if (o > v.length) break;
            if (kind == 1) {
                if (length < 57) continue;
                current = readRecord(v, d);
                if (started == null) started = new ArrayList<>();
                started.add(current);
                continue;
            }
            if (current == null && !sampleSet.records.isEmpty()) current = sampleSet.records.get(sampleSet.records.size() - 1);
            if (current != null) readDetail(current, kind, v, d, length);
        }
        return started;
    }

    private static Date time(byte[] v, int o) {
        return Utils.readCalendar(v, o).getTime();
    }

    private static Location location(byte[] v, int o, Date time) {
        Location location = new Location("watch");
        location.setLatitude(BinaryCodec.readInt(v, o) / 1E06);
        location.setLongitude(BinaryCodec.readInt(v, o + 4) / 1E06);
        location.setTime(time.getTime());
        return location;
    }

    private static SampleSet.SportRecord readRecord(byte[] v, int o) {
        SampleSet.SportRecord r = new SampleSet.SportRecord();
        r.type = v[o] & 0xff;
        boolean swim = v[o + 1] != 0;
        r.startTime = time(v, o + 2);
        r.sportTime = BinaryCodec.readInt(v, o + 8);
        r.distance = BinaryCodec.readLong(v, o + 12);
        r.calorie = BinaryCodec.readLong(v, o + 16);
        int count = BinaryCodec.readInt(v, o + 20);
        r.maxHeart = v[o + 24] & 0xff;
        r.avgHeart = v[o + 25] & 0xff;
        r.minHeart = v[o + 26] & 0xff;
        int max = BinaryCodec.readUnsignedShort(v, o + 27);
        int avg = BinaryCodec.readUnsignedShort(v, o + 29);
        int min = BinaryCodec.readUnsignedShort(v, o + 31);
        if (swim) {
            r.paddlingNumber = count;
            r.swimLength = max;
            r.swimSwolf = avg;
            r.posture = min;
        } else {
            r.step = count;
            r.maxFrequency = max;
            r.avgFrequency = avg;
            r.minFrequency = min;
        }
        r.maxPace = BinaryCodec.readUnsignedShort(v, o + 33);
        r.avgPace = BinaryCodec.readUnsignedShort(v, o + 35);
        r.minPace = BinaryCodec.readUnsignedShort(v, o + 37);
        r.startAltitude = BinaryCodec.readShort(v, o + 39) / 10.0;
        r.endAltitude = BinaryCodec.readShort(v, o + 41) / 10.0;
        r.gpsNumber = (long) BinaryCodec.readUnsignedShort(v, o + 43);
        r.kilometerSignNumber = (long) BinaryCodec.readUnsignedShort(v, o + 45);
        r.stepsNumber = (long) BinaryCodec.readUnsignedShort(v, o + 47);
        r.heartRateNumber = (long) BinaryCodec.readUnsignedShort(v, o + 49);
        r.swimDetailNumber = (long) BinaryCodec.readUnsignedShort(v, o + 51);
        r.frequencyNumber = (long) BinaryCodec.readUnsignedShort(v, o + 53);
        r.paceNumber = (long) BinaryCodec.readUnsignedShort(v, o + 55);
        return r;
    }

    private static void readDetail(SampleSet.SportRecord r, int kind, byte[] v, int o, int length) {
        if (length < 7) return;
        Date time = time(v, o);
        int d = o + 6;
        switch (kind) {
            case 2:
                if (length < 16) return;
                Location point = location(v, d, time);
                point.setAltitude(BinaryCodec.readShort(v, d + 8) / 10.0);
                if (r.gpsList == null) r.gpsList = new ArrayList<>();
                r.gpsList.add(point);
                break;
            case 3:
                if (length < 18) return;
                SampleSet.SportRecord.KilometerSign sign = new SampleSet.SportRecord.KilometerSign();
                sign.time = time;
                sign.location = location(v, d, time);
                sign.steps = BinaryCodec.readInt(v, d + 8);
                if (r.kilometerSignList == null) r.kilometerSignList = new ArrayList<>();
                r.kilometerSignList.add(sign);
                break;
            case 4:
                if (length < 14) return;
                SampleSet.SportRecord.StepDetail step = new SampleSet.SportRecord.StepDetail();
                step.time = time;
                step.steps = BinaryCodec.readInt(v, d);
                step.distance = BinaryCodec.readLong(v, d + 4);
                if (r.stepsList == null) r.stepsList = new ArrayList<>();
                r.stepsList.add(step);
                break;
            case 5:
                SampleSet.SportRecord.HeartRateDetail heart = new SampleSet.SportRecord.HeartRateDetail();
                heart.time = time;
                heart.heartRate = v[d] & 0xff;
                if (r.heartRateList == null) r.heartRateList = new ArrayList<>();
                r.heartRateList.add(heart);
                break;
            case 6:
                if (length < 16) return;
                SampleSet.SportRecord.SwimDetail swim = new SampleSet.SportRecord.SwimDetail();
                swim.time = time;
                swim.backPaddleNumber = BinaryCodec.readUnsignedShort(v, d);
                swim.breastPaddleNumber = BinaryCodec.readUnsignedShort(v, d + 2);
                swim.butterflyPaddleNumber = BinaryCodec.readUnsignedShort(v, d + 4);
                swim.freestylePaddleNumber = BinaryCodec.readUnsignedShort(v, d + 6);
                swim.medleyPaddleNumber = BinaryCodec.readUnsignedShort(v, d + 8);
                if (r.swimDetailList == null) r.swimDetailList = new ArrayList<>();
                r.swimDetailList.add(swim);
                break;
            case 7:
                if (length < 8) return;
                SampleSet.SportRecord.FrequencyDetail frequency = new SampleSet.SportRecord.FrequencyDetail();
                frequency.time = time;
                frequency.frequency = BinaryCodec.readUnsignedShort(v, d);
                if (r.frequencyList == null) r.frequencyList = new ArrayList<>();
                r.frequencyList.add(frequency);
                break;
            case 8:
                if (length < 8) return;
                SampleSet.SportRecord.PaceDetail pace = new SampleSet.SportRecord.PaceDetail();
                pace.time = time;
                pace.pace = BinaryCodec.readUnsignedShort(v, d);
                if (r.paceList == null) r.paceList = new ArrayList<>();
                r.paceList.add(pace);
                break;
            default:
                break;
        }
    }
}
