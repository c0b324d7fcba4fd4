/*
 * Collects what a device sync produced: samples holds per-kind measurement records and records
 * holds sport sessions. A Sample is filled either by setting its public fields directly or by
 * feeding raw packets to addPayload, which reads header values from the first packet and keeps
 * every packet in arrival order. Sample and its Timed* point types are inner classes, so a Sample
 * needs a SampleSet instance to be created and each Timed* value needs a Sample. SportRecord and
 * its detail types are static and stand alone.
 */
package com.valbelia.command;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SampleSet {

    /**
     * Both lists are public and start empty, and callers add to them directly; nothing here
     * removes duplicates or sorts entries.
     */
    public List<Sample> samples = new ArrayList<Sample>();
    public List<SportRecord> records = new ArrayList<SportRecord>();

    /**
     * Non-static inner class, so it is built as set.new Sample(...) and keeps a reference to its
     * SampleSet. Its boxed fields start null, and its lists other than payloads stay null until
     * assigned, so readers must check for null.
     */
    public class Sample {
        public int kind;
        /**
         * Set by the three-argument constructor, but overwritten with byte 10 of the first packet
         * once addPayload runs.
         */
        private int subType;
        public Date date;
        public Long recordId;
        public Date startDate;
        public Date endDate;
        public Date lastDate;
        public Long timeA;
        public Long timeB;
        public Long timeC;
        public Long timeD;
        public Long timeE;
        public Long timeF;
        public Double valueA;
        public Double valueB;
        public Double valueC;
        public Double valueD;
        public Double valueE;
        public Double valueF;
        public Double valueG;
        public Double valueH;
        public Long totalTime;
        public Double totalDistance;
        public Double maxSpeed;
        public Double minValue;
        public Double maxValue;
        public Integer heartRate;
        public Long duration;
        public Long startTime;
        public Long endTime;
        public Long stepCount;
        public Integer steps;
        public List<TimedRate> rates;
        public Long rateTime;
        public List<TimedInteger> counts;
        public Long countTime;
        public Integer kcal;
        public List<TimedLong> longValues;
        public List<TimedDouble> doubleValues;
        public Long longValueTime;
        public List<TimedCount> counters;
        public Long counterTime;
        public List<TimedTotal> totals;
        public Long totalTime2;
        public List<TimedLocation> positions;
        public Long positionTime;
        public List<TimedRateLong> pulses;
        public Long pulseTime;
        public Long sleepTime;
        public Long deepSleepTime;
        public Long lightSleepTime;
        public List<TimedSummary> summaries;
        public Long summaryTime;
        /**
         * Raw packets in arrival order; the only list created with the object.
         */
        private List<byte[]> payloads = new ArrayList<>();
        /**
         * Both stay zero until the first packet arrives.
         */
        private int dataType;
        private int dataLength;
        public List<Location> locations;
        public Long locationTime;
        public Double averageSpeed;

        public Sample() {
        }

        public Sample(int kind, Date date) {
            this.kind = kind;
            this.date = date;
        }

        public Sample(int subType, int kind, Date date) {
            this(kind, date);
            this.subType = subType;
        }

        /**
         * Returns the live list, so changes the caller makes show up in this sample.
         */
        public List<byte[]> getPayloads() {
            return payloads;
        }

        /**
         * The first packet must be at least 11 bytes, since bytes 6, 7, 8 and 10 are read from it;
         * a shorter one throws ArrayIndexOutOfBoundsException. Later packets are stored without
         * any check.
         */
        public void addPayload(byte[] payload) {
            // The header fields are taken from the first packet only
            if (payloads.isEmpty()) {
                dataType = payload[8] & 0xFF;
                subType = payload[10] & 0xFF;
                // Bytes 6 and 7 form a big-endian unsigned 16-bit length, so 0x01 and 0x2C give (1
                // << 8) | 44 = 300. The & 0xFF masks stop negative bytes from sign-extending.
                dataLength = ((payload[6] & 0xFF) << 8) | (payload[7] & 0xFF);
            }
            payloads.add(payload);
        }

        public int getDataType() {
            return dataType;
        }

        public int getSubType() {
            return subType;
        }

        public int getDataLength() {
            return dataLength;
        }

        /**
         * Each Timed* class pairs a Date with one or more boxed values, stored exactly as passed
         * and never checked.
         */
        public class TimedRate {
            public Date date;
            public Double value;

            public TimedRate(Date date, Double value) {
                this.date = date;
                this.value = value;
            }
        }

        public class TimedInteger {

            public Date date;
            public Integer value;

            public TimedInteger(Date date, Integer value) {
                this.date = date;
                this.value = value;
            }
        }

        public class TimedLong {
            public Date date;
            public Long value;

            public TimedLong(Date date, Long value) {
                this.date = date;
                this.value = value;
            }
        }

        public class TimedDouble {
            public Date date;
            public Double value;

            public TimedDouble(Date date, Double value) {
                this.date = date;
                this.value = value;
            }
        }

        public class TimedCount {
            public Date date;
            public Long value;

            public TimedCount(Date date, Long value) {
                this.date = date;
                this.value = value;
            }
        }

        public class TimedTotal {
            public Date date;
            public Long value;

            public TimedTotal(Date date, Long value) {
                this.date = date;
                this.value = value;
            }
        }

        public class TimedLocation {
            public Date date;
            public Location location;
            public Long value;

            public TimedLocation(Date date, Location location, Long value) {
                this.date = date;
                this.location = location;
                this.value = value;
            }
        }

        public class TimedRateLong {
            public Date date;
            public Long value;
            public Double rate;

            public TimedRateLong(Date date, Long value, Double rate) {
                this.date = date;
                this.value = value;
                this.rate = rate;
            }
        }

        /**
         * Only the date is set here; the value fields start null and are filled in afterwards.
         */
        public class TimedSummary {
            public Date date;
            public Long valueB;
            public Long valueC;
            public Long valueD;
            public Long valueE;
            public Long valueF;
            public Long valueG;

            public TimedSummary(Date date) {
                this.date = date;
            }
        }
    }

    /**
     * One sport session of the watch with its detail lists. A step sport fills step and the
     * frequencies; a swim fills paddlingNumber, swimLength, swimSwolf and posture instead. The
     * *Number counts are the list sizes the watch announced.
     */
    public static class SportRecord {
        public int type;
        public Date startTime;
        public Integer sportTime;
        public Number distance;
        public Number calorie;
        public Integer step;
        public Integer paddlingNumber;
        public Integer maxHeart;
        public Date maxHeartTime;
        public Integer avgHeart;
        public Integer minHeart;
        public Date minHeartTime;
        public Integer maxFrequency;
        public Integer avgFrequency;
        public Integer minFrequency;
        public Integer swimLength;
        public Integer swimSwolf;
        public Integer posture;
        public Integer maxPace;
        public Integer avgPace;
        public Integer minPace;
        /**
         * Unlike the boxed fields, the altitudes are primitive doubles that read 0.0 when never
         * set, so a missing altitude can't be told apart from zero.
         */
        public double startAltitude;
        public double endAltitude;
        /**
         * Each *Number count is a Long that stays null until set. Nothing here checks it against
         * the size of the matching list, and the lists themselves stay null until assigned.
         */
        public Long gpsNumber;
        public Long kilometerSignNumber;
        public Long stepsNumber;
        public Long heartRateNumber;
        public Long swimDetailNumber;
        public Long frequencyNumber;
        public Long paceNumber;
        public List<Location> gpsList;
        public List<KilometerSign> kilometerSignList;
        public List<StepDetail> stepsList;
        public List<HeartRateDetail> heartRateList;
        public List<SwimDetail> swimDetailList;
        public List<FrequencyDetail> frequencyList;
        public List<PaceDetail> paceList;

        /**
         * Static nested classes, so new SportRecord.KilometerSign() needs no SportRecord; every
         * field is public and starts null.
         */
        public static class KilometerSign {
            public Date time;
            public Location location;
            public Integer steps;
        }

        public static class StepDetail {
            public Date time;
            public Integer steps;
            public Number distance;
        }

        public static class HeartRateDetail {
            public Date time;
            public Integer heartRate;
        }

        public static class SwimDetail {
            public Date time;
            public Integer backPaddleNumber;
            public Integer breastPaddleNumber;
            public Integer butterflyPaddleNumber;
            public Integer freestylePaddleNumber;
            public Integer medleyPaddleNumber;
        }

        public static class FrequencyDetail {
            public Date time;
            public Integer frequency;
        }

        public static class PaceDetail {
            public Date time;
            public Integer pace;
        }
    }
}
