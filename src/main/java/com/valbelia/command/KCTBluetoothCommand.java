/*
 * Turns replies from a paired wearable into IReceiveListener callbacks, through one shared
 * instance from getInstance. d2a_MTK_command takes text frames: it skips the first four
 * space-separated tokens, splits the rest on commas and hands it to the GET, SET, SEND or RET
 * handler chosen by the first field. d2a_command_Parse takes binary frames: parseCommand wraps
 * them in CommandBase and dispatches on the group byte at payload offset 0 and the key byte at
 * offset 2, either inline or to a group handler. Callbacks carry either a code built as 0x1000000
 * | group << 16 | key << 8, the bare key byte, or a fixed number, followed by the decoded values.
 * Several replies span many frames: text sport, sleep and sport-detail lists, GPS points, swim
 * lists, temperature history and sport sessions. These keep partial results in instance fields
 * between calls, so their frames have to arrive in order and one transfer at a time.
 */
package com.valbelia.command;

import android.content.Context;
import android.location.Location;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class KCTBluetoothCommand {
    /**
     * Created lazily by getInstance; every parse path keeps its partial state on this one object.
     */
    private static KCTBluetoothCommand instance;
    private static final int GROUP_31 = 3211264;
    private static final int GROUP_32 = 3276800;
    private static final int GROUP_33 = 3342336;
    private static final int GROUP_00 = 0;
    private static final int GROUP_10 = 1048576;
    private static final int GROUP_20 = 2097152;
    private static final int GROUP_30 = 3145728;
    private static final int GROUP_30_SECOND = 3145728;
    /**
     * Scratch list that binary and text cases fill with one map per entry and hand to the listener
     * as the list object itself. Paths that end with dataList.clear() empty it right after the
     * callback returns, so a listener that keeps the list past the callback has to copy it first.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    /**
     * Buffers for text replies that come in several frames: GET,11 (sport), GET,13 (sleep) and
     * GET,18 (sport detail).
     */
    private StringBuffer sportBuffer = new StringBuffer();
    private StringBuffer sleepBuffer = new StringBuffer();
    private StringBuffer sportDetailBuffer = new StringBuffer();
    /**
     * Decoder for the current multi-frame temperature history. It is replaced when a frame brings
     * a different session id, and set back to null once the last frame has been handled.
     */
    private DaoSession temperatureSession;

    /**
     * Parser and record store for one group 10 key -70 sport transfer. They are created on the
     * first frame of a session id, filled frame by frame, and both set to null after the frame
     * whose hasMore() is false.
     */
    private SportParser sportParser;
    private SampleSet sampleSet;

    /**
     * State for a group 10 key -91 sport record whose GPS points arrive after its header.
     * gpsPending is set while points are still expected, gpsCount is the point count read from the
     * header, and gpsIndex counts the points stored so far. All three return to false and zero
     * when the count is reached.
     */
    private boolean gpsPending = false;
    private int gpsCount = 0;
    private int gpsIndex = 0;
    /**
     * Frames with a non-empty value received during the current sport session. Only its emptiness
     * is read, to tell a session that carried data from one that did not.
     */
    private List<CommandBase> commandQueue = new LinkedList<>();
    /**
     * Records gathered from all frames of the current temperature history; stays null until a
     * frame yields records.
     */
    private List<HeartRateDetailsContract> temperatureRecords;

    /**
     * Progress of a group 10 key -74 swim record whose posture and count lists may run over
     * several packets. The totals come from the first packet, the indexes count the entries stored
     * so far, and swimInProgress marks that a later packet must continue the same record.
     */
    private boolean swimInProgress = false;
    private int swimPostureIndex = 0;
    private int swimPostureTotal = 0;
    private int swimNumberIndex = 0;
    private int swimNumberTotal = 0;
    /**
     * Swim record under construction. It is cleared when a new first packet arrives, and handed to
     * the listener once both indexes reach their totals.
     */
    private HashMap<String, Object> swimInfo = new HashMap<>();

    /**
     * Formatted GPS points of the pending sport record, and the record map itself. The map
     * receives this same list object under "gpsList", and the list is cleared right after the
     * callback, so the listener has to copy any points it wants to keep.
     */
    private ArrayList<String> gpsList = new ArrayList<>();
    HashMap<String, Object> sportRecord = null;

    /**
     * Applies one key event to the music stream. Volume down and up act on the ACTION_DOWN half
     * only and mute on the ACTION_UP half only, so a down/up pair from sendMediaKey changes the
     * volume once. Any other key code is dispatched to the audio service as a media key. Mute
     * needs API 23 and media dispatch needs API 19; on older releases the event is logged and
     * dropped.
     */
    private void controlMusic(Context context, KeyEvent event) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // getSystemService can return null; in that case nothing happens beyond a warning.
        if (audioManager == null) {
            Logger.warn("KCTBluetoothCommand", "controlMusic failure: getSystemService(Context.AUDIO_SERVICE) return null");
        } else {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI);
                        } else {
                            Logger.warn("KCTBluetoothCommand", "controlMusic: adjustStreamVolume ADJUST_MUTE failure: android api < 23 not supported");
                        }
                    }
                    break;
                default:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        audioManager.dispatchMediaKeyEvent(event);
                    } else {
                        Logger.warn("KCTBluetoothCommand", "controlMusic: dispatchMediaKeyToAudioService failure: android api 18 not supported");
                    }
                    break;
            }
        }
    }

    /**
     * Simulates one press of a media or volume key when enabled is true. A down event and its up
     * copy, made by KeyEvent.changeAction, share the same uptime stamp and go through controlMusic
     * in that order. With enabled false the device request is ignored, but callers still send
     * their acknowledgement.
     */
    private void sendMediaKey(Context context, boolean enabled, int keyCode) {
        if (!enabled) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        KeyEvent event = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        controlMusic(context, event);
        controlMusic(context, KeyEvent.changeAction(event, KeyEvent.ACTION_UP));
    }

    /**
     * Decodes one binary frame and answers through the listener. The CommandBase payload is read
     * as the group at offset 0, the key at offset 2, a big-endian length at offsets 3 and 4, and
     * data from offset 5. The outer switch picks the group and each case picks the key. Cases that
     * leave the switch with break go on to dataList.clear(); cases that return skip it.
     */
    private void parseCommand(Context context, boolean enabled, byte[] bytes, final IReceiveListener listener) {

        CommandBase commandBase;
        byte[] packet;
        try {
            // Any Throwable while building or reading the CommandBase means the frame cannot be
            // used: it is logged as hex and dropped without a callback.
            commandBase = new CommandBase(bytes);
            packet = commandBase.getData();
        } catch (Throwable e) {
            Logger.debug("KCTBluetoothCommand", "d2a_command_Parse: wrong data: " + Utils.toHexString(bytes));
            return;
        }

        // Five bytes is the smallest payload that holds the group, key and two length bytes read
        // below; anything shorter is logged and dropped.
        if (packet.length < 5) {
            Logger.debug("KCTBluetoothCommand", "d2a_command_Parse: wrong l2 data: " + Utils.toHexString(packet));
            return;
        }

        // Bytes are signed here, so group 0xFE appears as case -2, and key values above 0x7F
        // appear as negative numbers.
        switch (packet[0]) {
            case -2: {
                // This is the composed code: 0x1000000, plus the group in bits 16-23, plus the key
                // in bits 8-15. The masks strip the sign extension of negative bytes. For group -2
                // and key -14, (-2 << 16) & 0xff0000 is 0xFE0000 and (-14 << 8) & 0xff00 is
                // 0xF200, which gives 0x1FEF200.
                int cmd = packet[0] << 16 & 0xff0000 | 0x1000000 | packet[2] << 8 & 0xff00;
                byte key = packet[2];
                if (key == -15) {
                    // Key -15 (0xF1) is reported with 0xF200 in the key slot instead of its own
                    // key, and always with true. Keys other than -15 and -14 get no callback in
                    // this group.
                    listener.onReceive(packet[0] << 16 & 0xff0000 | 0x1000000 | 0xf200, true, true);
                } else if (key == -14) {
                    // True only when a sixth byte exists and is zero; a five-byte payload yields
                    // false.
                    listener.onReceive(cmd, true, packet.length > 5 && packet[5] == 0);
                }
                return;
            }

            case 18:
                // Temperature frames need the CommandBase session id and continuation flag, so the
                // whole object is passed instead of the payload.
                handleTemperatureCommand(commandBase, listener);
                return;

            case 25:
                // This handler gets the raw frame, so it reads the group at bytes[8], the key at
                // bytes[10] and its data from bytes[13].
                handleEventCommand(bytes, listener);
                return;

            case 1:
                handleSystemCommand(packet, listener);
                return;

            case 2: {
                int cmd = packet[0] << 16 & 0xff0000 | 0x1000000 | packet[2] << 8 & 0xff00;
                byte key = packet[2];
                // Key 47 is a settings dump of at least 79 bytes; a shorter key 47 payload falls
                // through to the generic empty reply at the end of this case. The fixed blocks
                // follow each other from offset 5, and the arraycopy calls below slice them in
                // this order: five alarms, reminder, user, flag, period, interval, system, repeat,
                // two reserved bytes, a value block and gesture.
                if (key == 47 && packet.length >= 79) {
                    byte[] alarmBytes = new byte[25];
                    byte[] reminderBytes = new byte[8];
                    byte[] userBytes = new byte[8];
                    byte[] flagBytes = new byte[1];
                    byte[] periodBytes = new byte[5];
                    byte[] intervalBytes = new byte[6];
                    byte[] systemBytes = new byte[4];
                    byte[] repeatBytes = new byte[8];
                    byte[] reservedBytes = new byte[2];
                    byte[] valueBytes = new byte[4];
                    byte[] gestureBytes = new byte[3];
                    System.arraycopy(packet, 5, alarmBytes, 0, 25);
                    System.arraycopy(packet, 30, reminderBytes, 0, 8);
                    System.arraycopy(packet, 38, userBytes, 0, 8);
                    System.arraycopy(packet, 46, flagBytes, 0, 1);
                    System.arraycopy(packet, 47, periodBytes, 0, 5);
                    System.arraycopy(packet, 52, intervalBytes, 0, 6);
                    System.arraycopy(packet, 58, systemBytes, 0, 4);
                    System.arraycopy(packet, 62, repeatBytes, 0, 8);
                    System.arraycopy(packet, 70, reservedBytes, 0, 2);
                    System.arraycopy(packet, 72, valueBytes, 0, 4);
                    System.arraycopy(packet, 76, gestureBytes, 0, 3);

                    HashMap<String, Object> minsMap = null;
                    // Longer payloads carry optional tails. Each of these maps stays null unless
                    // the payload holds all of its bytes, so an 82-byte payload yields minsMap
                    // only.
                    if (packet.length >= 80) {
                        minsMap = new HashMap<>();
                        minsMap.put("mins", packet[79] & 0xff);
                    }
                    HashMap<String, Object> sportTimeMap = null;
                    if (packet.length >= 86) {
                        sportTimeMap = new HashMap<>();
                        sportTimeMap.put("spStartHour", packet[80] & 0xff);
                        sportTimeMap.put("spStartMin", packet[81] & 0xff);
                        sportTimeMap.put("spStartSec", packet[82] & 0xff);
                        sportTimeMap.put("spEndHour", packet[83] & 0xff);
                        sportTimeMap.put("spEndMin", packet[84] & 0xff);
                        sportTimeMap.put("spEndSec", packet[85] & 0xff);
                    }
                    HashMap<String, Object> timeRangeMap = null;
                    if (packet.length >= 91) {
                        timeRangeMap = new HashMap<>();
                        timeRangeMap.put("enable", packet[86] != 0);
                        timeRangeMap.put("startHour", packet[87] & 0xff);
                        timeRangeMap.put("startMin", packet[88] & 0xff);
                        timeRangeMap.put("endHour", packet[89] & 0xff);
                        timeRangeMap.put("endMin", packet[90] & 0xff);
                    }
                    // five alarms of five bytes each
                    for (int index = 0; index < 5; index++) {
                        // Each alarm is hour, minute, repeat mask, type and enable flag. Alarm i
                        // starts at byte 5 * i of the block, so the fifth alarm uses bytes 20-24.
                        HashMap<String, Object> alarm = new HashMap<>();
                        int offset = index * 5;
                        alarm.put("hour", alarmBytes[offset] & 0xff);
                        alarm.put("minute", alarmBytes[offset + 1] & 0xff);
                        alarm.put("repeat", Utils.parseRepeat(alarmBytes[offset + 2]));
                        alarm.put("type", alarmBytes[offset + 3] & 0xff);
                        alarm.put("enable", alarmBytes[offset + 4] != 0);
                        dataList.add(alarm);
                    }
                    HashMap<String, Object> reminderMap = new HashMap<>();
                    reminderMap.put("enable", reminderBytes[0] != 0);
                    reminderMap.put("start", reminderBytes[1] & 0xff);
                    reminderMap.put("end", reminderBytes[2] & 0xff);
                    reminderMap.put("repeat", Utils.parseRepeat(reminderBytes[3]));
                    // Two-byte fields are big-endian: the bytes 0x01 and 0x2C give 300.
                    reminderMap.put("time", reminderBytes[4] << 8 & 0xff00 | reminderBytes[5] & 0xff);
                    reminderMap.put("threshold", reminderBytes[7] & 0xff | reminderBytes[6] << 8 & 0xff00);
                    HashMap<String, Object> userMap = new HashMap<>();
                    userMap.put("sex", userBytes[0] & 0xff);
                    userMap.put("age", userBytes[1] & 0xff);
                    userMap.put("height", userBytes[2] & 0xff);
                    userMap.put("weight", userBytes[3] & 0xff);
                    // The goal is a 24-bit big-endian number in bytes 4-6: 0x00, 0x27 and 0x10
                    // give 10000.
                    userMap.put("goal", userBytes[4] << 16 & 0xff0000 | userBytes[5] << 8 & 0xff00 | userBytes[6] & 0xff);
                    byte flag = flagBytes[0];
                    HashMap<String, Object> periodMap = new HashMap<>();
                    periodMap.put("enable", periodBytes[0] != 0);
                    periodMap.put("startHour", periodBytes[1] & 0xff);
                    periodMap.put("startMin", periodBytes[2] & 0xff);
                    periodMap.put("endHour", periodBytes[3] & 0xff);
                    periodMap.put("endMin", periodBytes[4] & 0xff);
                    HashMap<String, Object> intervalMap = new HashMap<>();
                    intervalMap.put("enable", intervalBytes[0] != 0);
                    intervalMap.put("startHour", intervalBytes[1] & 0xff);
                    intervalMap.put("startMin", intervalBytes[2] & 0xff);
                    intervalMap.put("endHour", intervalBytes[3] & 0xff);
                    intervalMap.put("endMin", intervalBytes[4] & 0xff);
                    intervalMap.put("interval", intervalBytes[5] & 0xff);
                    HashMap<String, Object> systemMap = new HashMap<>();
                    systemMap.put("language", systemBytes[0] & 0xff);
                    systemMap.put("hour", systemBytes[1] & 0xff);
                    systemMap.put("screen", systemBytes[2] & 0xff);
                    systemMap.put("pair", systemBytes[3] & 0xff);
                    HashMap<String, Object> repeatMap = new HashMap<>();
                    repeatMap.put("enable", repeatBytes[0] != 0);
                    repeatMap.put("startHour", repeatBytes[1] & 0xff);
                    repeatMap.put("startMin", repeatBytes[2] & 0xff);
                    repeatMap.put("endHour", repeatBytes[3] & 0xff);
                    repeatMap.put("endMin", repeatBytes[4] & 0xff);
                    repeatMap.put("repeat", Utils.parseRepeat(repeatBytes[5]));
                    repeatMap.put("interval", repeatBytes[7] & 0xff | repeatBytes[6] << 8 & 0xff00);
                    // The first three bytes of the value block are read big-endian, the same way
                    // as the goal.
                    int value = valueBytes[2] & 0xff | valueBytes[0] << 16 & 0xff0000 | 0xff00 & valueBytes[1] << 8;
                    HashMap<String, Object> gestureMap = new HashMap<>();
                    gestureMap.put("hand", gestureBytes[0] & 0xff);
                    gestureMap.put("raise", gestureBytes[1] != 0);
                    gestureMap.put("wrist", gestureBytes[2] != 0);
                    // This reply uses the bare key byte 47 as its code, not the composed code. It
                    // passes the alarm list and then the maps in block order; the three optional
                    // maps may be null.
                    listener.onReceive(packet[2], true, dataList, reminderMap, userMap, (int) flag, periodMap, intervalMap,
                            systemMap, repeatMap, value, gestureMap, minsMap, sportTimeMap, timeRangeMap);
                    // Break, not return, so dataList holding the alarms is cleared after the
                    // callback.
                    break;
                } else if (key == 51) {
                    listener.onReceive(cmd, true, "");
                    return;
                } else if (key == 59) {
                    // Key 59 is answered with a fixed code instead of one composed from its own
                    // bytes.
                    listener.onReceive(16923904, true, "");
                    return;
                } else if (key == 61) {
                    // Key 61 produces two callbacks with the same code. The first is a flag that
                    // is true only when byte 5 exists and equals 1; the second is an empty reply.
                    listener.onReceive(cmd, true, packet.length > 5 && packet[5] == 1);
                    listener.onReceive(cmd, true, "");
                    return;
                } else if (key == 55) {
                    // Key 55 (0x37) is answered with 0x38 in the key slot.
                    listener.onReceive(packet[0] << 16 & 0xff0000 | 0x1000000 | 0x3800, true, "");
                    return;
                } else if (key == 56) {
                    listener.onReceive(cmd, true, packet.length > 5 && packet[5] == 1);
                    return;
                }
                // Any other key of group 2, including a key 47 payload shorter than 79 bytes, gets
                // the composed code and an empty reply.
                listener.onReceive(cmd, true, "");
                return;
            }

            case 3:
                // Only key 48 of group 3 is answered, with the bare key as code; other keys are
                // dropped without a callback.
                if (packet[2] != 48) {
                    return;
                }
                listener.onReceive(packet[2], true, "");
                return;

            case 4:
                handleFunctionCommand(bytes, listener);
                return;

            case 5:
            case 6:
            case 7:
                // Groups 5, 6 and 7 are plain acknowledgements, keyed by the bare key byte.
                listener.onReceive(packet[2], true, "");
                return;

            case 8: {
                // Group 8 answers every key except -127 with an empty reply. Key -127 carries a
                // sleep list that is reported under code -94, the same code the group 10 sleep
                // case uses.
                if (packet[2] != -127) {
                    listener.onReceive(packet[2], true, "");
                    return;
                }
                // Byte 8 is the entry count, so at least nine bytes are needed before the date and
                // count can be read.
                if (packet.length > 8) {
                    int year = (packet[5] & 0xff) + 2000;
                    int month = packet[6] & 0xff;
                    int day = packet[7] & 0xff;
                    int count = packet[8] & 0xff;
                    // The declared length covers three date bytes, the count byte and three bytes
                    // per entry, so length minus 4 must divide by 3. The count must also fit
                    // inside the payload: with count 3 the entries end at offset 17, so 18 bytes
                    // are needed. If either check fails, an empty reply is sent.
                    if (((packet[3] << 8 & 0xff00 | packet[4] & 0xff) - 4) % 3 != 0 || count * 3 + 9 > packet.length) {
                        listener.onReceive(-94, true, "");
                        return;
                    }
                    for (int index = 0; index < count; index++) {
                        HashMap<String, Object> map = new HashMap<>();
                        // Entries start right after the count byte at offset 9, three bytes each:
                        // mode, hour and minute.
                        int offset = index * 3 + 9;
                        map.put("sleepMode", packet[offset] & 0xff);
                        map.put("sleepHour", packet[offset + 1] & 0xff);
                        map.put("sleepMinute", packet[offset + 2] & 0xff);
                        dataList.add(map);
                    }
                    listener.onReceive(-94, true, year, month, day, dataList);
                    break;
                }
                // Payloads of eight bytes or less cannot hold the count, so they get an empty
                // reply under -94.
                listener.onReceive(-94, true, "");
                return;
            }

            case 9:
                handleStatusCommand(commandBase, listener);
                return;

            case 10:
                // Group 10 carries the health and sport data; the inner switch picks the record
                // type by the signed key byte.
                switch (packet[2]) {
                    case -94: {
                        if (packet.length <= 5) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        // The declared data length is big-endian in bytes 3 and 4. It must be at
                        // least the three date bytes, and the payload must hold all of it.
                        int length = packet[3] << 8 & 0xff00 | packet[4] & 0xff;
                        if (length < 3 || packet.length < length + 5) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        int year = (packet[5] & 0xff) + 2000;
                        int month = packet[6] & 0xff;
                        int day = packet[7] & 0xff;
                        // What follows the date must be a whole number of three-byte entries; a
                        // remainder gives an empty reply. With length 9 there are two entries, at
                        // offsets 8 and 11.
                        int itemsLength = length - 3;
                        if (itemsLength % 3 != 0) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        int count = itemsLength / 3;

                        // a sleep phase that lasts from its own start to the start of the next one
                        class SleepSegment {
                            private Calendar start;
                            private Calendar end;
                            /**
                             * base starts from the current time, and then every field from year to
                             * millisecond is overwritten. So start and end, cloned from it, begin
                             * on the record date at the entry's clock time.
                             */
                            private Calendar base = Calendar.getInstance();
                            private int mode;

                            SleepSegment(int year, int month, int day, int mode, int hour, int minute) {
                                base.set(Calendar.YEAR, year);
                                // Calendar months count from 0, while the device's months count
                                // from 1.
                                base.set(Calendar.MONTH, month - 1);
                                base.set(Calendar.DAY_OF_MONTH, day);
                                base.set(Calendar.HOUR_OF_DAY, hour);
                                base.set(Calendar.MINUTE, minute);
                                base.set(Calendar.SECOND, 0);
                                base.set(Calendar.MILLISECOND, 0);
                                this.mode = mode;
                                setStart(hour, minute);
                                // Start and end both begin at the entry's own time; the end is
                                // moved when the next entry arrives.
                                setEnd(hour, minute);
                            }

                            private void setStart(int hour, int minute) {
                                if (start == null) {
                                    start = (Calendar) base.clone();
                                }
                                start.set(Calendar.HOUR_OF_DAY, hour);
                                start.set(Calendar.MINUTE, minute);
                            }

                            /**
                             * Moves the start onto another calendar's date by copying its year and
                             * day of year, keeping the clock time.
                             */
                            private void setStartDate(Calendar calendar) {
                                start.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                                start.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
                            }

                            private void setEnd(int hour, int minute) {
                                if (end == null) {
                                    end = (Calendar) base.clone();
                                }
                                end.set(Calendar.HOUR_OF_DAY, hour);
                                end.set(Calendar.MINUTE, minute);
                            }

                            private void setEndDate(Calendar calendar) {
                                end.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                                end.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
                            }
                        }

                        List<SleepSegment> segments = new ArrayList<>();
                        SleepSegment previous = null;
                        // Each entry opens a segment and closes the previous one at its own time.
                        // The previous segment is stored only once it is closed, so n entries give
                        // n - 1 segments and the last entry only serves as the end of the one
                        // before it. A single entry yields no segment.
                        for (int index = 0; index < count; index++) {
                            // Entries here start at offset 8, directly after the three date bytes.
                            int offset = index * 3 + 8;
                            int mode = packet[offset] & 0xff;
                            int hour = packet[offset + 1] & 0xff;
                            int minute = packet[offset + 2] & 0xff;
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("sleepMode", mode);
                            map.put("sleepHour", hour);
                            map.put("sleepMinute", minute);
                            dataList.add(map);
                            SleepSegment segment = new SleepSegment(year, month, day, mode, hour, minute);
                            if (previous != null) {
                                previous.setEnd(hour, minute);
                                segments.add(previous);
                            }
                            previous = segment;
                        }
                        List<HashMap<String, Object>> segmentList = new ArrayList<>();
                        if (!segments.isEmpty()) {
                            Calendar nextDay = null;
                            // Once a segment crosses midnight, nextDay holds that segment's end,
                            // and every later segment is moved onto that date before its own
                            // check. Take entries 23:00, 01:30 and 06:00 on day D. The first
                            // segment ends before it starts, so its end becomes 01:30 on D + 1.
                            // The second segment is then moved to D + 1 and runs from 01:30 to
                            // 06:00.
                            for (SleepSegment segment : segments) {
                                if (nextDay != null) {
                                    segment.setStartDate(nextDay);
                                    segment.setEndDate(nextDay);
                                }
                                // crossing midnight moves the end and all later segments to the next day
                                if (segment.end.before(segment.start)) {
                                    segment.end.add(Calendar.DAY_OF_MONTH, 1);
                                    nextDay = segment.end;
                                }
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("mode", segment.mode);
                                // Times are reported as Unix seconds.
                                map.put("beginTime", segment.start.getTimeInMillis() / 1000L);
                                map.put("endTime", segment.end.getTimeInMillis() / 1000L);
                                segmentList.add(map);
                            }
                        }
                        // The callback gets the date, the raw entries in dataList and the computed
                        // segments; the break then clears dataList.
                        listener.onReceive(packet[2], true, year, month, day, dataList, segmentList);
                        break;
                    }
                    case -93: {
                        if (packet.length <= 5) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        int length = packet[3] << 8 & 0xff00 | packet[4] & 0xff;
                        if (length == 0 || packet.length < length + 5) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        // Four header bytes come before the four-byte hourly step counts. The date
                        // is in bytes 5-7 and the counts start at offset 9, so list index h is
                        // read at 9 + 4h. Length 100 gives 24 hours; a remainder gives an empty
                        // reply.
                        int count = (length - 4) / 4;
                        if ((length - 4) % 4 != 0) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        int height;
                        // The stored height and weight feed the calorie and distance estimates;
                        // 170 and 60 are used when nothing is saved.
                        if (Utils.getPreference(context, "height") == null) {
                            height = 170;
                        } else {
                            height = (Integer) Utils.getPreference(context, "height");
                        }
                        int weight;
                        if (Utils.getPreference(context, "weight") == null) {
                            weight = 60;
                        } else {
                            weight = (Integer) Utils.getPreference(context, "weight");
                        }
                        for (int hour = 0; hour < count; hour++) {
                            HashMap<String, Object> map = new HashMap<>();
                            int step = Utils.readInt(packet, hour * 4 + 9);
                            // segmentationSteps is the same count as step here, so the
                            // segmentation calorie and distance equal the plain ones.
                            int segmentationSteps = step;
                            map.put("year", (packet[5] & 0xff) + 2000);
                            map.put("month", packet[6] & 0xff);
                            map.put("day", packet[7] & 0xff);
                            // The hour is the entry's position in the list, not a byte from the
                            // payload.
                            map.put("hour", hour);
                            map.put("step", step);
                            map.put("segmentationSteps", segmentationSteps);
                            map.put("calorie", Utils.calculateCalorie(step, weight));
                            map.put("distance", Utils.calculateDistance(step, height));
                            map.put("segmentationCalorie", Utils.calculateCalorie(segmentationSteps, weight));
                            map.put("segmentationDistance", Utils.calculateDistance(segmentationSteps, height));
                            dataList.add(map);
                        }
                        listener.onReceive(packet[2], true, dataList);
                        break;
                    }
                    case -92: {
                        if (packet.length <= 5) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        int length = packet[3] << 8 & 0xff00 | packet[4] & 0xff;
                        if (length == 0 || packet.length < length + 5) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        // Heart records are seven bytes each: year offset from 2000, month, day,
                        // hour, minute, second and rate. Length 14 gives two records; a length
                        // that does not divide by 7 gives an empty reply.
                        int count = length / 7;
                        if (length % 7 != 0) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        for (int index = 0; index < count; index++) {
                            HashMap<String, Object> map = new HashMap<>();
                            int offset = index * 7;
                            map.put("year", (packet[offset + 5] & 0xff) + 2000);
                            map.put("month", packet[offset + 6] & 0xff);
                            map.put("day", packet[offset + 7] & 0xff);
                            map.put("hour", packet[offset + 8] & 0xff);
                            map.put("minute", packet[offset + 9] & 0xff);
                            map.put("second", packet[offset + 10] & 0xff);
                            map.put("heart", packet[offset + 11] & 0xff);
                            dataList.add(map);
                        }
                        listener.onReceive(packet[2], true, dataList);
                        break;
                    }
                    case -91: {
                        if (packet.length <= 5) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        int length = packet[3] << 8 & 0xff00 | packet[4] & 0xff;
                        if (length == 0 || packet.length < length + 5) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        // Summary records are 16 bytes. A sport header is 49 bytes followed by
                        // 16-byte GPS points, so a header packet with k points has length 49 +
                        // 16k, which leaves remainder 1 and never divides by 16. A length that is
                        // a multiple of 16 is therefore either a list of summaries or, while
                        // gpsPending is set, more GPS points for the pending record.
                        if (length % 16 == 0) {
                            if (!gpsPending) {
                                // Each 16-byte summary holds the date, the start and end hour and
                                // minute, a type byte, a step count at offset 13 and a calorie
                                // value at offset 17.
                                int count = length / 16;
                                for (int index = 0; index < count; index++) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    int offset = index * 16;
                                    map.put("year", (packet[offset + 5] & 0xff) + 2000);
                                    map.put("month", packet[offset + 6] & 0xff);
                                    map.put("day", packet[offset + 7] & 0xff);
                                    map.put("startHour", packet[offset + 8] & 0xff);
                                    map.put("startMin", packet[offset + 9] & 0xff);
                                    map.put("endHour", packet[offset + 10] & 0xff);
                                    map.put("endMin", packet[offset + 11] & 0xff);
                                    map.put("type", packet[offset + 12] & 0xff);
                                    map.put("step", Utils.readInt(packet, offset + 13));
                                    map.put("calorie",
                                            (float) (Math.round(Utils.readDecimal(packet, offset + 17) * 100.0F) / 100.0F));
                                    dataList.add(map);
                                }
                                listener.onReceive(packet[2], true, dataList);
                                break;
                            }
                            // continuation packet carrying GPS points of the pending sport record
                            byte[] coordinate = new byte[4];
                            // Points are laid out like summaries: date and time in bytes 5-10, a
                            // big-endian 16-bit number in bytes 11-12, and two 32-bit values at
                            // offsets 13 and 17 that are divided by 1,000,000.
                            int count = length / 16;
                            if (count > 0) {
                                for (int index = 0; index < count; index++) {
                                    int offset = index * 16;
                                    System.arraycopy(packet, offset + 13, coordinate, 0, 4);
                                    // A stored value of 30500000 becomes 30.5, which %f prints as
                                    // 30.500000.
                                    double first = Utils.bytesToInt(coordinate) / 1E06;
                                    System.arraycopy(packet, offset + 17, coordinate, 0, 4);
                                    double second = Utils.bytesToInt(coordinate) / 1E06;
                                    Object[] values = new Object[9];
                                    values[0] = (packet[offset + 5] & 0xff) + 2000;
                                    values[1] = packet[offset + 6] & 0xff;
                                    values[2] = packet[offset + 7] & 0xff;
                                    values[3] = packet[offset + 8] & 0xff;
                                    values[4] = packet[offset + 9] & 0xff;
                                    values[5] = packet[offset + 10] & 0xff;
                                    values[6] = packet[offset + 12] & 0xff | packet[offset + 11] << 8 & 0xff00;
                                    values[7] = first;
                                    values[8] = second;
                                    // Locale.ENGLISH keeps the dot as the decimal separator
                                    // whatever the device language, so the pipe-separated point
                                    // string has the same form everywhere.
                                    String point = String.format(Locale.ENGLISH,
                                            "%04d|%02d|%02d|%02d|%02d|%02d|%d|%f|%f", values);
                                    gpsList.add(point);
                                    // When the stored count reaches the header's count, the record
                                    // is complete. The points are attached, the record is reported
                                    // under the key byte, and all GPS state is reset.
                                    if (++gpsIndex == gpsCount) {
                                        gpsIndex = 0;
                                        gpsCount = 0;
                                        gpsPending = false;
                                        HashMap<String, Object> record = sportRecord;
                                        if (record != null) {
                                            record.put("gpsList", gpsList);
                                            listener.onReceive(packet[2], true, sportRecord);
                                        }
                                        gpsList.clear();
                                        sportRecord = null;
                                    }
                                }
                            }
                            // A GPS continuation packet produces a callback only when it completes
                            // the record.
                            return;
                        }
                        // Any other length of at least 49 bytes is a sport header. Shorter lengths
                        // that are not multiples of 16 produce no callback.
                        if (length >= 49) {
                            // A new header discards any points and record left over from an
                            // earlier transfer that did not finish.
                            gpsIndex = 0;
                            gpsList.clear();
                            sportRecord = new HashMap<>();
                            sportRecord.put("type", packet[5] & 0xff);
                            sportRecord.put("year", (packet[6] & 0xff) + 2000);
                            sportRecord.put("month", packet[7] & 0xff);
                            sportRecord.put("day", packet[8] & 0xff);
                            sportRecord.put("hour", packet[9] & 0xff);
                            sportRecord.put("minute", packet[10] & 0xff);
                            sportRecord.put("second", packet[11] & 0xff);
                            // The 32-bit totals are at offsets 12, 16, 20 and 24. The three heart
                            // bytes are at offsets 28-30, and six big-endian 16-bit frequency and
                            // pace values are at offsets 31-42.
                            sportRecord.put("sportTime", Utils.readInt(packet, 12));
                            sportRecord.put("sportDistance", Utils.readInt(packet, 16));
                            sportRecord.put("sportCalorie", Utils.readInt(packet, 20));
                            sportRecord.put("sportStep", Utils.readInt(packet, 24));
                            sportRecord.put("maxHeart", packet[28] & 0xff);
                            sportRecord.put("avgHeart", packet[29] & 0xff);
                            sportRecord.put("minHeart", packet[30] & 0xff);
                            sportRecord.put("maxFrequency", packet[31] << 8 & 0xff00 | packet[32] & 0xff);
                            sportRecord.put("avgFrequency", packet[33] << 8 & 0xff00 | packet[34] & 0xff);
                            sportRecord.put("minFrequency", packet[35] << 8 & 0xff00 | packet[36] & 0xff);
                            sportRecord.put("maxPace", packet[37] << 8 & 0xff00 | packet[38] & 0xff);
                            sportRecord.put("avgPace", packet[39] << 8 & 0xff00 | packet[40] & 0xff);
                            sportRecord.put("minPace", packet[41] << 8 & 0xff00 | packet[42] & 0xff);
                            sportRecord.put("gpsNumber", Utils.readInt(packet, 43));
                            // The point count at offset 43 goes into the map and into gpsCount.
                            // Zero or a negative value means no points follow, so the record is
                            // reported at once and the state is reset.
                            if ((gpsCount = Utils.readInt(packet, 43)) <= 0) {
                                listener.onReceive(packet[2], true, sportRecord);
                                gpsIndex = 0;
                                gpsCount = 0;
                                gpsPending = false;
                                gpsList.clear();
                                sportRecord = null;
                                return;
                            }
                            // From here on, the 16-byte blocks after the 49-byte header are
                            // points. If fewer points arrive than gpsCount, the record waits for
                            // continuation packets.
                            gpsPending = true;
                            length -= 49;
                            int count = length / 16;
                            if (count > 0) {
                                byte[] coordinate = new byte[4];
                                for (int index = 0; index < count; index++) {
                                    // The first point follows the header, so its first date byte
                                    // sits at 49 + 5 = 54.
                                    int offset = index * 16 + 49;
                                    System.arraycopy(packet, offset + 13, coordinate, 0, 4);
                                    double first = Utils.bytesToInt(coordinate) / 1E06;
                                    System.arraycopy(packet, offset + 17, coordinate, 0, 4);
                                    double second = Utils.bytesToInt(coordinate) / 1E06;
                                    Object[] values = new Object[9];
                                    values[0] = (packet[offset + 5] & 0xff) + 2000;
                                    values[1] = packet[offset + 6] & 0xff;
                                    values[2] = packet[offset + 7] & 0xff;
                                    values[3] = packet[offset + 8] & 0xff;
                                    values[4] = packet[offset + 9] & 0xff;
                                    values[5] = packet[offset + 10] & 0xff;
                                    values[6] = packet[offset + 12] & 0xff | packet[offset + 11] << 8 & 0xff00;
                                    values[7] = first;
                                    values[8] = second;
                                    String point = String.format(Locale.ENGLISH,
                                            "%04d|%02d|%02d|%02d|%02d|%02d|%d|%f|%f", values);
                                    gpsList.add(point);
                                    if (++gpsIndex == gpsCount) {
                                        gpsIndex = 0;
                                        gpsCount = 0;
                                        gpsPending = false;
                                        HashMap<String, Object> record = sportRecord;
                                        if (record != null) {
                                            record.put("gpsList", gpsList);
                                            listener.onReceive(packet[2], true, sportRecord);
                                        }
                                        gpsList.clear();
                                        sportRecord = null;
                                        return;
                                    }
                                }
                                return;
                            }
                        }
                        return;
                    }
                    case -89:
                        if (packet.length >= 6) {
                            // Key -89 reports the single unsigned byte at offset 5.
                            listener.onReceive(packet[2], true, packet[5] & 0xff);
                            return;
                        }
                        listener.onReceive(packet[2], true, "");
                        return;
                    case -85: {
                        // Key -85 reports as many values as the payload holds: byte 5, then byte
                        // 6, and, once 13 bytes are present, a date and time read from offset 7 as
                        // Unix seconds. The values go out as the separate arguments of one array.
                        List<Object> values = new ArrayList<>();
                        if (packet.length >= 6) {
                            values.add(Integer.valueOf(packet[5] & 0xff));
                        }
                        if (packet.length >= 7) {
                            values.add(Integer.valueOf(packet[6] & 0xff));
                        }
                        if (packet.length >= 13) {
                            values.add(Long.valueOf(Utils.readCalendar(packet, 7).getTimeInMillis() / 1000L));
                        }
                        if (values.isEmpty()) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        listener.onReceive(packet[2], true, values.toArray());
                        return;
                    }
                    case -84:
                        // Seventeen bytes hold a 32-bit integer at offset 5 and two floats at
                        // offsets 9 and 13.
                        if (packet.length >= 17) {
                            int intValue = Utils.readInt(packet, 5);
                            float firstFloat = Utils.readFloat(packet, 9);
                            float secondFloat = Utils.readFloat(packet, 13);
                            listener.onReceive(packet[2], true, intValue, firstFloat, secondFloat);
                            return;
                        }
                        listener.onReceive(packet[2], true, "");
                        return;
                    case -83: {
                        if (packet.length <= 5) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        int length = packet[3] << 8 & 0xff00 | packet[4] & 0xff;
                        if (length == 0 || packet.length < length + 5) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        // Blood pressure records are eight bytes: date and time in bytes 5-10,
                        // then the high and low values. Trailing bytes that do not fill a whole
                        // record are ignored, so length 17 gives two records.
                        int count = length / 8;
                        if (count > 0) {
                            for (int index = 0; index < count; index++) {
                                HashMap<String, Object> map = new HashMap<>();
                                int offset = index * 8;
                                int year = (packet[offset + 5] & 0xff) + 2000;
                                int month = packet[offset + 6] & 0xff;
                                int day = packet[offset + 7] & 0xff;
                                int hour = packet[offset + 8] & 0xff;
                                int minute = packet[offset + 9] & 0xff;
                                int second = packet[offset + 10] & 0xff;
                                // Parsing the decimal string of the unsigned byte gives back the
                                // same number, 0 to 255.
                                int highBlood = Integer.parseInt("" + (packet[offset + 11] & 0xff));
                                int minBlood = Integer.parseInt("" + (packet[offset + 12] & 0xff));
                                map.put("year", year);
                                map.put("month", month);
                                map.put("day", day);
                                map.put("hour", hour);
                                map.put("minute", minute);
                                map.put("second", second);
                                map.put("heightBlood", highBlood);
                                map.put("minBlood", minBlood);
                                dataList.add(map);
                            }
                            if (dataList.size() > 0) {
                                listener.onReceive(packet[2], true, dataList);
                                return;
                            }
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        listener.onReceive(packet[2], true, "");
                        return;
                    }
                    case -79:
                    case -76:
                        if (packet.length >= 7) {
                            // Keys -79 and -76 report the two unsigned bytes at offsets 5 and 6.
                            listener.onReceive(packet[2], true, packet[5] & 0xff, packet[6] & 0xff);
                            return;
                        }
                        listener.onReceive(packet[2], true, "");
                        return;
                    case -78:
                        if (packet.length >= 6) {
                            listener.onReceive(packet[2], true, packet[5] & 0xff);
                            return;
                        }
                        listener.onReceive(packet[2], true, "");
                        return;
                    case -77:
                        listener.onReceive(packet[2], true, "");
                        return;
                    case -74: {
                        if (packet.length <= 5) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        int length = packet[3] << 8 & 0xff00 | packet[4] & 0xff;
                        if (length == 0) {
                            listener.onReceive(packet[2], true, "");
                            return;
                        }
                        // A swim record is either new, with its summary in this packet, or, when
                        // swimInProgress is set, continued with the list entries that did not fit
                        // into earlier packets.
                        if (swimInProgress) {
                            // continuation of a swim record whose lists did not fit into the first packet
                            if (swimNumberIndex == swimNumberTotal && swimPostureIndex == swimPostureTotal) {
                                listener.onReceive(packet[2], true, swimInfo);
                            } else {
                                int postureIndex = swimPostureIndex;
                                int postureTotal = swimPostureTotal;
                                int postureCount;
                                // In a continuation packet the remaining posture entries come
                                // first, three bytes each from offset 5. Entries that do not fit
                                // leave swimInProgress set for the next packet.
                                if (postureIndex < postureTotal) {
                                    postureCount = postureTotal - postureIndex;
                                    List<Object> postureList = new ArrayList<>();
                                    if (swimInfo.containsKey("swimPostureList")) {
                                        postureList = (List<Object>) swimInfo.get("swimPostureList");
                                    }
                                    for (int index = 0; index < postureCount; index++) {
                                        int offset = index * 3 + 5;
                                        // Taken together, the three checks only require offset + 2
                                        // to lie inside the packet.
                                        if (offset < packet.length && offset + 1 < packet.length
                                                && offset + 2 < packet.length) {
                                            HashMap<String, Object> map = new HashMap<>();
                                            int posture = packet[offset] & 0xff;
                                            int paddlingNumber = packet[offset + 1] << 8 & 0xff00 | packet[offset + 2] & 0xff;
                                            map.put("posture", posture);
                                            map.put("paddlingNumber", paddlingNumber);
                                            postureList.add(map);
                                            swimInfo.put("swimPostureList", postureList);
                                            swimPostureIndex++;
                                        } else {
                                            swimInProgress = true;
                                        }
                                    }
                                } else {
                                    postureCount = 0;
                                }
                                int numberIndex = swimNumberIndex;
                                int numberTotal = swimNumberTotal;
                                if (numberIndex < numberTotal) {
                                    int numberCount = numberTotal - numberIndex;
                                    List<Object> numberList = new ArrayList<>();
                                    if (swimInfo.containsKey("swimNumberList")) {
                                        numberList = (List<Object>) swimInfo.get("swimNumberList");
                                    }
                                    for (int index = 0; index < numberCount; index++) {
                                        // Count entries follow the posture entries that were still
                                        // expected when this packet arrived, four bytes each.
                                        int offset = postureCount * 3 + 5 + index * 4;
                                        if (offset + 3 < packet.length) {
                                            numberList.add(Integer.valueOf(Utils.readInt(packet, offset)));
                                            swimInfo.put("swimNumberList", numberList);
                                            swimNumberIndex++;
                                        } else {
                                            swimInProgress = true;
                                        }
                                    }
                                }
                                // The record is reported only when both indexes reach their
                                // totals; otherwise the method returns with swimInProgress still
                                // set.
                                if (swimNumberIndex != swimNumberTotal || swimPostureIndex != swimPostureTotal) {
                                    return;
                                }
                                listener.onReceive(packet[2], true, swimInfo);
                            }
                        } else {
                            // A first packet must hold the whole summary; the posture count is at
                            // offset 34, so it needs at least 35 bytes.
                            if (packet.length < 35) {
                                listener.onReceive(packet[2], true, "");
                                return;
                            }
                            // A new record drops every list and counter of the previous one.
                            swimInfo.clear();
                            swimPostureTotal = 0;
                            swimNumberTotal = 0;
                            swimPostureIndex = 0;
                            swimNumberIndex = 0;
                            swimInfo.put("swimType", packet[5] & 0xff);
                            // Unlike the other records, the year byte is stored without adding
                            // 2000.
                            swimInfo.put("swimYear", packet[6] & 0xff);
                            swimInfo.put("swimMonth", packet[7] & 0xff);
                            swimInfo.put("swimDay", packet[8] & 0xff);
                            swimInfo.put("swimHour", packet[9] & 0xff);
                            swimInfo.put("swimMinute", packet[10] & 0xff);
                            swimInfo.put("swimSecond", packet[11] & 0xff);
                            swimInfo.put("swimTime", Utils.readInt(packet, 12));
                            swimInfo.put("swimCalorie", Utils.readInt(packet, 16));
                            swimInfo.put("swimLength", packet[20] << 8 & 0xff00 | packet[21] & 0xff);
                            int swimNumber = packet[22] << 8 & 0xff00 | packet[23] & 0xff;
                            swimInfo.put("swimNumber", swimNumber);
                            // The count at offsets 22-23 is both a summary field and the number of
                            // four-byte entries expected in swimNumberList.
                            swimNumberTotal = swimNumber;
                            swimInfo.put("swimSwolf", Utils.readInt(packet, 24));
                            swimInfo.put("swimMaxPace", packet[28] << 8 & 0xff00 | packet[29] & 0xff);
                            swimInfo.put("swimAvgPace", packet[30] << 8 & 0xff00 | packet[31] & 0xff);
                            swimInfo.put("swimMinPace", packet[32] << 8 & 0xff00 | packet[33] & 0xff);
                            int postureCount = packet[34] & 0xff;
                            swimInfo.put("swimPosture", postureCount);
                            swimPostureTotal = postureCount;
                            List<Object> postureList = new ArrayList<>();
                            // Posture entries start at offset 39, four bytes after the count byte,
                            // and the count entries start right after them at 39 + 3 *
                            // postureCount. With 2 postures and 3 counts the last count ends at
                            // offset 56, so a 57-byte packet holds the whole record.
                            for (int index = 0; index < postureCount; index++) {
                                HashMap<String, Object> map = new HashMap<>();
                                int offset = index * 3 + 39;
                                if (offset < packet.length && offset + 1 < packet.length
                                        && offset + 2 < packet.length) {
                                    byte posture = packet[offset];
                                    int paddlingNumber = packet[offset + 1] << 8 & 0xff00 | packet[offset + 2] & 0xff;
                                    map.put("posture", (int) posture);
                                    map.put("paddlingNumber", paddlingNumber);
                                    postureList.add(map);
                                    swimInfo.put("swimPostureList", postureList);
                                    swimPostureIndex++;
                                } else {
                                    swimInProgress = true;
                                }
                            }
                            List<Object> numberList = new ArrayList<>();
                            for (int index = 0; index < swimNumber; index++) {
                                int offset = postureCount * 3 + 39 + index * 4;
                                if (offset + 3 < packet.length) {
                                    numberList.add(Integer.valueOf(Utils.readInt(packet, offset)));
                                    swimInfo.put("swimNumberList", numberList);
                                    swimNumberIndex++;
                                } else {
                                    swimInProgress = true;
                                }
                            }
                            if (swimNumberIndex != swimNumberTotal || swimPostureIndex != swimPostureTotal) {
                                return;
                            }
                            listener.onReceive(packet[2], true, swimInfo);
                        }
                        // Reached only after a report, so the next key -74 packet starts a new
                        // record.
                        swimInProgress = false;
                        return;
                    }
                    case -73: {
                        if (packet.length <= 5) {
                            listener.onReceive(-91, true, "");
                            return;
                        }
                        int length = packet[3] << 8 & 0xff00 | packet[4] & 0xff;
                        if (length == 0 || packet.length < length + 5) {
                            listener.onReceive(-91, true, "");
                            return;
                        }
                        // Key -73 records are 18 bytes: start and end times to the second, a type
                        // byte, steps at offset 15 and a calorie value at offset 19, rounded to
                        // two decimals. These records and every failure here are reported under
                        // code -91, the code of the 16-byte summaries.
                        int count = length / 18;
                        for (int index = 0; index < count; index++) {
                            HashMap<String, Object> map = new HashMap<>();
                            int offset = index * 18;
                            map.put("year", (packet[offset + 5] & 0xff) + 2000);
                            map.put("month", packet[offset + 6] & 0xff);
                            map.put("day", packet[offset + 7] & 0xff);
                            map.put("startHour", packet[offset + 8] & 0xff);
                            map.put("startMin", packet[offset + 9] & 0xff);
                            map.put("startSec", packet[offset + 10] & 0xff);
                            map.put("endHour", packet[offset + 11] & 0xff);
                            map.put("endMin", packet[offset + 12] & 0xff);
                            map.put("endSec", packet[offset + 13] & 0xff);
                            map.put("type", packet[offset + 14] & 0xff);
                            map.put("step", Utils.readInt(packet, offset + 15));
                            map.put("calorie",
                                    (float) (Math.round(Utils.readDecimal(packet, offset + 19) * 100.0F) / 100.0F));
                            dataList.add(map);
                        }
                        listener.onReceive(-91, true, dataList);
                        break;
                    }
                    case -70:
                        handleSportCommand(commandBase, listener);
                        return;
                    case -69: {
                        // The code comes from bytes 8 and 10 of the raw frame, the group and key
                        // positions that the raw-frame handlers read.
                        int cmd = bytes[8] << 16 & 0xff0000 | 0x1000000 | bytes[10] << 8 & 0xff00;
                        if (packet.length >= 8) {
                            int year = (packet[5] & 0xff) + 2000;
                            int month = packet[6] & 0xff;
                            int day = packet[7] & 0xff;
                            // The date is in bytes 5-7, and a 48-byte block follows at bytes 8-55.
                            // A shorter payload still reports the date with a null block, and a
                            // payload under 8 bytes reports four nulls.
                            if (packet.length >= 56) {
                                byte[] values = new byte[48];
                                System.arraycopy(packet, 8, values, 0, 48);
                                listener.onReceive(cmd, true, year, month, day, values);
                                return;
                            }
                            listener.onReceive(cmd, true, year, month, day, null);
                            return;
                        }
                        listener.onReceive(cmd, true, null, null, null, null);
                        return;
                    }
                    // Unknown group 10 keys get no callback.
                    default:
                        return;
                }
                // Only the inner cases that break reach this point, and through it the
                // dataList.clear() after the switch.
                break;

            case 11: {
                byte key = packet[2];
                // Group 11 reports keys -79 and -78 only when their bytes are present and sends
                // nothing otherwise; every other key gets an empty reply.
                if (key == -79) {
                    if (packet.length >= 7) {
                        listener.onReceive(packet[2], true, packet[5] & 0xff, packet[6] & 0xff);
                    }
                    return;
                }
                if (key == -78) {
                    if (packet.length >= 6) {
                        listener.onReceive(packet[2], true, packet[5] & 0xff);
                    }
                    return;
                }
                listener.onReceive(packet[2], true, "");
                return;
            }

            case 12: {
                byte key = packet[2];
                // Keys -57 and -52 are answered with the bare key byte; the rest use the composed
                // code.
                if (key != -57 && key != -52) {
                    int cmd = packet[0] << 16 & 0xff0000 | 0x1000000 | packet[2] << 8 & 0xff00;
                    // Key 206 (signed -50) reports the flag in byte 5. Without that byte, new
                    // Object[]{null} passes one null argument, whereas a bare null would make the
                    // whole argument array null.
                    if ((packet[2] & 0xff) != 206) {
                        listener.onReceive(cmd, true, "");
                        return;
                    }
                    if (packet.length >= 6) {
                        listener.onReceive(cmd, true, packet[5] != 0);
                        return;
                    }
                    listener.onReceive(cmd, true, new Object[]{null});
                    return;
                }
                listener.onReceive(packet[2], true, "");
                return;
            }

            case 13: {
                int cmd = packet[0] << 16 & 0xff0000 | 0x1000000 | packet[2] << 8 & 0xff00;
                // Remote media control. Keys 4 and 5 toggle play and pause, 6 and 7 go to the
                // previous and next track, and 8 and 9 change the volume; keys 1, 2, 3 and 10 are
                // only acknowledged. Each handled key is acknowledged with the composed code even
                // when key injection is off, and other keys are ignored.
                switch (packet[2]) {
                    case 1:
                    case 2:
                    case 3:
                    case 10:
                        listener.onReceive(cmd, true, "");
                        return;
                    case 4:
                    case 5:
                        sendMediaKey(context, enabled, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                        listener.onReceive(cmd, true, "");
                        return;
                    case 6:
                        sendMediaKey(context, enabled, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                        listener.onReceive(cmd, true, "");
                        return;
                    case 7:
                        sendMediaKey(context, enabled, KeyEvent.KEYCODE_MEDIA_NEXT);
                        listener.onReceive(cmd, true, "");
                        return;
                    case 8:
                        sendMediaKey(context, enabled, KeyEvent.KEYCODE_VOLUME_UP);
                        listener.onReceive(cmd, true, "");
                        return;
                    case 9:
                        sendMediaKey(context, enabled, KeyEvent.KEYCODE_VOLUME_DOWN);
                        listener.onReceive(cmd, true, "");
                        return;
                    default:
                        return;
                }
            }

            case 14:
            case 15:
                listener.onReceive(packet[2], true, "");
                return;

            case 20: {
                byte key = packet[2];
                // Key 2 reports a type byte, a signed 32-bit value at offset 6 and a flag at
                // offset 10. It then adds an unsigned 32-bit value, a byte and a 24-bit value as
                // the payload reaches 15, 16 and 19 bytes.
                if (key == 2) {
                    if (packet.length >= 11) {
                        byte type = packet[5];
                        int value = DataUtil.ByteReader.readInt32(packet, 6);
                        boolean flag = packet[10] == 1;
                        List<Object> values = new ArrayList<>();
                        values.add(Integer.valueOf(type));
                        values.add(Integer.valueOf(value));
                        values.add(Boolean.valueOf(flag));
                        if (packet.length >= 15) {
                            values.add(Long.valueOf(DataUtil.ByteReader.readUInt32(packet, 11)));
                        }
                        if (packet.length >= 16) {
                            values.add(Integer.valueOf(packet[15] & 0xff));
                        }
                        if (packet.length >= 19) {
                            values.add(Integer.valueOf(DataUtil.ByteReader.readInt24(packet, 16)));
                        }
                        listener.onReceive(packet[2], true, values.toArray());
                        return;
                    }
                    listener.onReceive(packet[2], true, "");
                    return;
                }
                // Key 4 reports two big-endian 16-bit values and a flag that is true only for the
                // byte value 1.
                if (key == 4) {
                    if (packet.length >= 10) {
                        int first = packet[5] << 8 & 0xff00 | packet[6] & 0xff;
                        int second = packet[8] & 0xff | 0xff00 & packet[7] << 8;
                        boolean flag = packet[9] == 1;
                        listener.onReceive(packet[2], true, first, second, flag);
                        return;
                    }
                    listener.onReceive(packet[2], true, "");
                    return;
                }
                // Key 6 reports an attribute byte and a 32-bit big-endian number from bytes 6-9.
                // Other keys of group 20 are ignored.
                if (key == 6) {
                    if (packet.length >= 10) {
                        byte attribute = packet[5];
                        int resolution = packet[6] << 24 & 0xff000000 | packet[7] << 16 & 0xff0000
                                | packet[8] << 8 & 0xff00 | packet[9] & 0xff;
                        listener.onReceive(packet[2], true, (int) attribute, resolution);
                        return;
                    }
                    listener.onReceive(packet[2], true, "");
                }
                return;
            }

            case 21:
                // Group 21 answers key 1 only.
                if (packet[2] != 1) {
                    return;
                }
                listener.onReceive(packet[2], true, "");
                return;

            case 22:
                handleDialCommand(packet, listener);
                return;

            default:
                // Unknown groups pass everything after the five header bytes as one byte-array
                // argument. It is wrapped in an Object array so that it is not spread into the
                // varargs.
                if (packet.length > 5) {
                    int payloadLength = packet.length - 5;
                    byte[] payload = new byte[payloadLength];
                    System.arraycopy(packet, 5, payload, 0, payloadLength);
                    listener.onReceive(packet[2], true, new Object[]{payload});
                    return;
                }
                listener.onReceive(packet[2], true, "");
                return;
        }
        // Empties the shared list after the cases that break.
        dataList.clear();
    }

    /**
     * Maps status keys to replies. Keys 144 and 145 both answer under -111, 144 with an empty
     * reply and 145 with a single null argument. Key 146 gives an empty reply under -110, and
     * other keys produce nothing.
     */
    private void handleStatusCommand(CommandBase commandBase, final IReceiveListener listener) {
        switch (commandBase.getKey()) {
            case 144:
                listener.onReceive(-111, true, "");
                break;
            case 145:
                listener.onReceive(-111, true, new Object[]{null});
                break;
            case 146:
                listener.onReceive(-110, true, "");
                break;
            default:
                break;
        }
    }

    /**
     * Handles group 1 system replies by the signed key byte. Keys 20 and 21 only store device
     * capabilities through Utils and send no callback; the other handled keys report.
     */
    private void handleSystemCommand(byte[] packet, final IReceiveListener listener) {
        switch (packet[2]) {
            case 17:
                if (packet.length >= 6) {
                    // Byte 5 is passed as a signed value, so 0xFF arrives as -1.
                    listener.onReceive(packet[2], true, (int) packet[5]);
                } else {
                    listener.onReceive(packet[2], true, "");
                }
                break;

            case 25: {
                // -1 in all three values marks a payload too short for the 16-bit number at offset
                // 5 and the bytes at offsets 7 and 8.
                int supportNumber = -1;
                short supportData1;
                short supportData2;
                if (packet.length >= 9) {
                    supportNumber = DataUtil.ByteReader.readUInt16(packet, 5);
                    supportData1 = DataUtil.ByteReader.readUInt8(packet, 7);
                    supportData2 = DataUtil.ByteReader.readUInt8(packet, 8);
                } else {
                    supportData1 = -1;
                    supportData2 = -1;
                }
                int group = packet[0] << 16 & 0xff0000 | 0x1000000;
                listener.onReceive(packet[2] << 8 & 0xff00 | group, true, supportNumber, (int) supportData1, (int) supportData2);
                break;
            }

            case 27:
            case 29: {
                // False both for a short payload and for any byte value other than 1.
                boolean isEnable = packet.length >= 6 && packet[5] == 1;
                int group = packet[0] << 16 & 0xff0000 | 0x1000000;
                listener.onReceive(packet[2] << 8 & 0xff00 | group, true, isEnable);
                break;
            }

            case 19:
                if (packet.length >= 12) {
                    // The string prints the bytes signed, so a byte above 127 shows as negative,
                    // while the stored version uses the unsigned bytes. The bytes 1, 2, 3 give
                    // "v1.2.3" and store 0x010203 (66051).
                    String buttonVer = "v" + (int) packet[5] + "." + (int) packet[6] + "." + (int) packet[7];
                    byte screenSupport = packet[8];
                    // The screen resolution is a 24-bit big-endian number from bytes 9-11.
                    int screenResolution = packet[10] << 8 & 0xff00 | 0xff0000 & packet[9] << 16 | packet[11] & 0xff;
                    Utils.saveFirmwareInfo((packet[5] & 0xff) << 16 | (packet[6] & 0xff) << 8 | packet[7] & 0xff,
                            screenSupport, screenResolution);
                    if (packet.length >= 16) {
                        // No dot separates the third and fourth parts, so the bytes 1, 0, 2, 5
                        // give "v1.0.25". The stored value packs the four bytes into 32 bits.
                        String extendedVer = "v" + (int) packet[12] + "." + (int) packet[13] + "." + (int) packet[14]
                                + (int) packet[15];
                        Utils.saveExtendedVersion((long) ((packet[12] & 0xff) << 24 | (packet[13] & 0xff) << 16
                                | (packet[14] & 0xff) << 8 | packet[15] & 0xff));
                        listener.onReceive(packet[2], true, buttonVer, (int) screenSupport, screenResolution, extendedVer);
                        break;
                    }
                    // -1 records that the device sent no extended version. A payload under 12
                    // bytes also stores -1 for all the firmware values.
                    Utils.saveExtendedVersion(-1L);
                    listener.onReceive(packet[2], true, buttonVer, (int) screenSupport, screenResolution);
                    break;
                }
                Utils.saveFirmwareInfo(-1, -1, -1);
                listener.onReceive(packet[2], true, "");
                break;

            case 20:
                // Key 20 resets the stored capabilities to -1 and reports nothing.
                Utils.setDefaultMtu(-1);
                Utils.setGpsType(-1);
                Utils.setWeatherProto(-1);
                Utils.setFlashTransmitMode(-1);
                break;

            case 21: {
                int mtu = -1;
                // Each capability needs its own byte. The MTU is big-endian in bytes 6-7 and needs
                // eight bytes; the GPS type, weather protocol and flash mode need 9, 10 and 11
                // bytes. Any value that is missing stays -1.
                if (packet.length > 7) {
                    mtu = (packet[6] & 0xff) << 8 | packet[7] & 0xff;
                }
                int gpsType = -1;
                if (packet.length > 8) {
                    gpsType = packet[8] & 0xff;
                }
                int weatherProto = -1;
                if (packet.length > 9) {
                    weatherProto = packet[9] & 0xff;
                }
                int flashTransmitMode = -1;
                if (packet.length > 10) {
                    flashTransmitMode = packet[10] & 0xff;
                }

                Utils.setDefaultMtu(mtu);
                Utils.setGpsType(gpsType);
                Utils.setWeatherProto(weatherProto);
                Utils.setFlashTransmitMode(flashTransmitMode);
                Logger.info("KCT", "DeviceDefaultMtu=" + mtu + ", GPS Type=" + gpsType + ", WeatherProto=" + weatherProto
                        + ", FlashTransmitMode=" + flashTransmitMode);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Answers text SET replies by the number in field 1. Field value 10 reports code 21, 14
     * reports 22, 35 reports 35, 40 reports 40 and 43 reports 43. Each sends its data, or an empty
     * string when the fields are missing.
     */
    private void handleSetCommand(String[] fields, final IReceiveListener listener) {
        if (fields.length >= 2) {
            if ("10".equals(fields[1])) {
                if (fields.length >= 3) {
                    // Field 2 is goal|sex|height|weight. A value without '|' produces no callback,
                    // and missing parts become empty strings.
                    if (fields[2].contains("|")) {
                        HashMap<String, Object> map = new HashMap<>();
                        String[] userData = fields[2].split("\\|");
                        String goal = userData.length >= 1 ? userData[0] : "";
                        String sex = userData.length >= 2 ? userData[1] : "";
                        String height = userData.length >= 3 ? userData[2] : "";
                        String weight = userData.length >= 4 ? userData[3] : "";
                        map.put("goal", goal);
                        map.put("sex", sex);
                        map.put("height", height);
                        map.put("weight", weight);
                        listener.onReceive(21, true, map);
                    }
                } else {
                    listener.onReceive(21, true, "");
                }
            } else if ("14".equals(fields[1])) {
                if (fields.length >= 3) {
                    listener.onReceive(22, true, fields[2]);
                } else {
                    listener.onReceive(22, true, "");
                }
            } else if ("35".equals(fields[1])) {
                if (fields.length >= 4) {
                    listener.onReceive(35, true, fields[2], fields[3]);
                } else {
                    listener.onReceive(35, true, "");
                }
            } else if ("40".equals(fields[1])) {
                if (fields.length >= 3) {
                    listener.onReceive(40, true, fields[2]);
                } else {
                    listener.onReceive(40, true, "");
                }
            } else if ("43".equals(fields[1])) {
                if (fields.length >= 3) {
                    listener.onReceive(43, true, fields[2]);
                } else {
                    listener.onReceive(43, true, "");
                }
            }
        }
    }

    /**
     * Returns one '|'-separated part, or the fallback when there are too few parts: ("a|7", 1,
     * "0") gives "7", and ("a", 1, "0") gives "0".
     */
    private static String splitPart(String value, int index, String fallback) {
        String[] parts = value.split("\\|");
        return parts.length > index ? parts[index] : fallback;
    }

    /**
     * Parses text GET replies by the number in field 1. Single-frame replies are reported at once.
     * GET,11, GET,13 and GET,18 collect several frames in their buffers and report progress until
     * the frame whose index equals the total. raw is the unsplit text, which GET,18 reads its
     * payload from.
     */
    private void handleGetCommand(String[] fields, final IReceiveListener listener, String raw) {
        if (fields.length < 2) {
            return;
        }
        if ("0".equals(fields[1])) {
            // GET,0 is the device information reply, with one value per comma field. A field the
            // device leaves out becomes an empty string, or "0" for pedometer, sleep, heart and
            // sit.
            String name = fields.length >= 3 ? fields[2] : "";
            String version = fields.length >= 4 ? fields[3] : "";
            String display = fields.length >= 5 ? fields[4] : "";
            // Pedometer and sleep are reported as the second '|' part, so "1|1" gives "1"; a field
            // without '|' gives "0".
            String pedometer = fields.length >= 6 && fields[5].contains("|") ? splitPart(fields[5], 1, "0") : "0";
            String sleep = fields.length >= 7 && fields[6].contains("|") ? splitPart(fields[6], 1, "0") : "0";
            String heart = fields.length >= 8 ? fields[7] : "0";
            String sit = "0";
            if (fields.length >= 9) {
                sit = fields[8];
            }
            String goal = "", sex = "", height = "", weight = "", birth = "";
            // User data is goal|sex|height|weight, plus a birth value in the eighth part when
            // there are at least eight parts.
            if (fields.length >= 10 && fields[9].contains("|")) {
                String[] userData = fields[9].split("\\|");
                goal = userData.length >= 1 ? userData[0] : "";
                sex = userData.length >= 2 ? userData[1] : "";
                height = userData.length >= 3 ? userData[2] : "";
                weight = userData.length >= 4 ? userData[3] : "";
                if (userData.length >= 8) {
                    birth = userData[7];
                }
            }
            String alarm = fields.length >= 11 ? fields[10] : "";
            String alertType = fields.length >= 12 ? fields[11] : "";
            String battery = fields.length >= 13 ? fields[12] : "";
            String btAddress = fields.length >= 14 ? fields[13] : "";
            String softwareVersion = fields.length >= 15 ? fields[14] : "";
            String bloodPress = fields.length >= 16 ? fields[15] : "";
            String oxygen = fields.length >= 17 ? fields[16] : "";
            String adaptList = fields.length >= 18 ? fields[17] : "";
            String crc = fields.length >= 19 ? fields[18] : "";
            String heartSet = fields.length >= 20 ? fields[19] : "";
            String drinkSet = fields.length >= 21 ? fields[20] : "";
            String motionSet = fields.length >= 22 ? fields[21] : "";

            HashMap<String, Object> map = new HashMap<>();
            map.put("name", name);
            map.put("version", version);
            map.put("display", display);
            map.put("pedometer", pedometer);
            map.put("sleep", sleep);
            map.put("heart", heart);
            map.put("sit", sit);
            map.put("goal", goal);
            map.put("sex", sex);
            map.put("height", height);
            map.put("weight", weight);
            map.put("birth", birth);
            map.put("alarm", alarm);
            map.put("alart_type", alertType);
            map.put("battery", battery);
            map.put("bt_address", btAddress);
            map.put("software_version", softwareVersion);
            map.put("bloodpress", bloodPress);
            map.put("oxygen", oxygen);
            map.put("adaptlist", adaptList);
            map.put("crc", crc);
            map.put("heart_set", heartSet);
            map.put("drink_set", drinkSet);
            map.put("motion_set", motionSet);

            listener.onReceive(0, true, map);
        } else if ("10".equals(fields[1])) {
            if (fields.length < 3) {
                listener.onReceive(10, true, "");
                return;
            }

            // Each '|' field is date|step|calorie|distance|time. parseInt only checks that step,
            // calorie and distance are integers; a field that fails, such as "d|12a|5|80", is
            // logged and skipped. Fields without '|' are ignored.
            for (int i = 2; i < fields.length; i++) {
                if (fields[i].contains("|")) {
                    try {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        String[] sportAry = fields[i].split("\\|");
                        String date = sportAry.length >= 1 ? sportAry[0] : "";
                        String step = "";
                        if (sportAry.length >= 2) {
                            step = sportAry[1];
                            Integer.parseInt(step);
                        }
                        String calorie = "";
                        if (sportAry.length >= 3) {
                            calorie = sportAry[2];
                            Integer.parseInt(calorie);
                        }
                        String distance = "";
                        if (sportAry.length >= 4) {
                            distance = sportAry[3];
                            Integer.parseInt(distance);
                        }
                        String time = sportAry.length >= 5 ? sportAry[4] : "";

                        hashMap.put("date", date);
                        hashMap.put("step", step);
                        hashMap.put("calorie", calorie);
                        hashMap.put("distance", distance);
                        hashMap.put("time", time);
                        dataList.add(hashMap);
                    } catch (Exception e) {
                        Logger.error("KCTBluetoothCommand", "数据格式错误，忽略该数据");
                    }
                }
            }

            // When no field qualifies there is no callback at all, not even an empty one.
            if (dataList.size() <= 0) {
                return;
            }
            listener.onReceive(10, true, dataList);
            dataList.clear();

        } else if ("11".equals(fields[1])) {
            if (fields.length < 5) {
                listener.onReceive(11, true, "");
                return;
            }

            // Fields 2 and 3 are the total and current frame number. They are compared as strings,
            // so "1" and "01" count as different.
            String packetSum = fields[2];
            String packetIndex = fields[3];
            // Frames are joined without a separator, so a first field without a dash continues the
            // last element of the previous frame's text. A dash in it adds a comma first, so it
            // starts a new element instead.
            if (fields[4].contains("-")) {
                sportBuffer.append(",");
            }
            for (int i = 4; i < fields.length; i++) {
                if (i == fields.length - 1) {
                    sportBuffer.append(fields[i]);
                } else {
                    sportBuffer.append(fields[i]).append(",");
                }
            }

            // Before the last frame, only the progress (total and index) is reported.
            if (!packetIndex.equals(packetSum)) {
                listener.onReceive(11, true, packetSum, packetIndex);
                return;
            }

            // On the last frame the whole buffer is split into rows of
            // date|time|mode|step|distance|calorie|delta_time. Each row is tagged with the last
            // frame's total and index.
            String[] sportAry = sportBuffer.toString().split(",");
            for (int i = 0; i < sportAry.length; i++) {
                if (sportAry[i].contains("|")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    String[] sportArySub = sportAry[i].split("\\|");
                    String date = sportArySub.length >= 1 ? sportArySub[0] : "";
                    String time = sportArySub.length >= 2 ? sportArySub[1] : "";
                    String mode = sportArySub.length >= 3 ? sportArySub[2] : "";
                    String step = sportArySub.length >= 4 ? sportArySub[3] : "";
                    String distance = sportArySub.length >= 5 ? sportArySub[4] : "";
                    String calorie = sportArySub.length >= 6 ? sportArySub[5] : "";
                    String deltaTime = sportArySub.length >= 7 ? sportArySub[6] : "";
                    hashMap.put("packet_sum", packetSum);
                    hashMap.put("packet_index", packetIndex);
                    hashMap.put("date", date);
                    hashMap.put("time", time);
                    hashMap.put("mode", mode);
                    hashMap.put("step", step);
                    hashMap.put("distance", distance);
                    hashMap.put("calorie", calorie);
                    hashMap.put("delta_time", deltaTime);
                    dataList.add(hashMap);
                }
            }
            // With no parsed row, the method returns before clearing sportBuffer, so its text
            // stays for the next transfer.
            if (dataList.size() <= 0) {
                return;
            }
            listener.onReceive(11, true, dataList);
            dataList.clear();
            sportBuffer.delete(0, sportBuffer.length());
        } else if ("13".equals(fields[1])) {
            if (fields.length < 5) {
                listener.onReceive(13, true, "");
                return;
            }

            String packetSum = fields[2];
            String packetIndex = fields[3];
            // Same frame scheme as GET,11 but without the dash rule, so each frame's first field
            // continues the last element of the previous one. Rows are date|time|mode.
            for (int i = 4; i < fields.length; i++) {
                if (i == fields.length - 1) {
                    sleepBuffer.append(fields[i]);
                } else {
                    sleepBuffer.append(fields[i] + ",");
                }
            }

            if (!packetIndex.equals(packetSum)) {
                listener.onReceive(13, true, packetSum, packetIndex);
                return;
            }

            String[] sleepAry = sleepBuffer.toString().split(",");
            for (int i = 0; i < sleepAry.length; i++) {
                if (sleepAry[i].contains("|")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    String[] sleepArySub = sleepAry[i].split("\\|");
                    String date = sleepArySub.length >= 1 ? sleepArySub[0] : "";
                    String time = sleepArySub.length >= 2 ? sleepArySub[1] : "";
                    String mode = sleepArySub.length >= 3 ? sleepArySub[2] : "";
                    hashMap.put("date", date);
                    hashMap.put("time", time);
                    hashMap.put("mode", mode);
                    dataList.add(hashMap);
                }
            }
            if (dataList.size() <= 0) {
                return;
            }
            listener.onReceive(13, true, dataList);
            dataList.clear();
            sleepBuffer.delete(0, sleepBuffer.length());

        } else if ("14".equals(fields[1])) {
            if (fields.length < 3) {
                listener.onReceive(14, true, "");
                return;
            }
            // Heart rows are date|heart, reported as one list under 14.
            for (int i = 2; i < fields.length; i++) {
                if (fields[i].contains("|")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    String[] sportAryStr = fields[i].split("\\|");
                    String date = sportAryStr.length >= 1 ? sportAryStr[0] : "";
                    String heart = sportAryStr.length >= 2 ? sportAryStr[1] : "";
                    hashMap.put("date", date);
                    hashMap.put("heart", heart);
                    dataList.add(hashMap);
                }
            }
            if (dataList.size() <= 0) {
                return;
            }
            listener.onReceive(14, true, dataList);
            dataList.clear();
        } else if ("17".equals(fields[1])) {
            if (fields.length >= 3) {
                // GET,17 rejoins every field after the number with commas and reports the text
                // unparsed.
                StringBuffer sport = new StringBuffer();
                for (int i = 2; i < fields.length; i++) {
                    if (i == fields.length - 1) {
                        sport.append(fields[i]);
                    } else {
                        sport.append(fields[i] + ",");
                    }
                }
                listener.onReceive(17, true, sport.toString());
            } else {
                listener.onReceive(17, true, "");
            }
        } else if ("18".equals(fields[1])) {
            // Fields 2-4 are the sport index, frame total and frame index; the payload starts at
            // field 5.
            if (fields.length < 6) {
                listener.onReceive(18, true, "");
                return;
            }
            String sportIndex = fields[2];
            String pack_sum = fields[3];
            String pack_index = fields[4];

            // Frame "1" starts a new record, discarding any text left from one that did not
            // finish.
            if ("1".equals(pack_index)) {
                sportDetailBuffer.delete(0, sportDetailBuffer.length());
            }

            // the payload may contain spaces, so it is taken from the raw text after the header
            String indexStr = "GET,18," + sportIndex + "," + pack_sum + "," + pack_index + ",";
            int index = raw.indexOf(indexStr);
            if (index < 0) {
                return;
            }
            // The header is the exact start of raw, so everything after the fifth comma is
            // appended, including further commas.
            sportDetailBuffer.append(raw.substring(index + indexStr.length()));

            if (!pack_index.equals(pack_sum)) {
                listener.onReceive(18, true, sportIndex, pack_sum, pack_index);
                return;
            }

            // The last frame ends with an "end" marker. The marker, everything after it and one
            // comma before it are cut off.
            int end_index = sportDetailBuffer.lastIndexOf("end");
            if (end_index >= 0) {
                sportDetailBuffer.delete(end_index, sportDetailBuffer.length());
                if (sportDetailBuffer.length() > 0 && sportDetailBuffer.charAt(sportDetailBuffer.length() - 1) == ',') {
                    sportDetailBuffer.deleteCharAt(sportDetailBuffer.length() - 1);
                }
            }
            // The -1 limit keeps trailing empty fields, so every value keeps its position even
            // when the last ones are blank.
            String[] data = sportDetailBuffer.toString().split(",", -1);
            String sportName = data.length > 0 ? data[0] : "";
            String startTime = "";
            String time = "";
            String distance = "";
            String calorie = "";
            String pace = "";
            String speed = "";
            String frequency = "";
            String steps = "";
            String stride = "";
            String altitude = "";
            String heart = "";
            String pauseNumber = "", pauseTime = "", maxStride = "", minStride = "";
            String heartArray = "";
            String frequencyArray = "";
            String speedArray = "";
            String paceArray = "";
            String altitudeArray = "";
            String trajectoryArray = "";
            // Field 1, the start time, has to contain '|'. Otherwise only the sport name is
            // reported and every other value stays empty.
            if (data.length > 1 && data[1].contains("|")) {
                startTime = data[1];
                time = data.length > 2 ? data[2] : "";
                distance = data.length > 3 ? data[3] : "";
                calorie = data.length > 4 ? data[4] : "";
                pace = data.length > 5 ? data[5] : "";
                speed = data.length > 6 ? data[6] : "";
                if (data.length > 7) {
                    frequency = data[7];
                    // Frequency may come as frequency|steps, which also supplies the step count.
                    if (frequency.contains("|")) {
                        String[] st = frequency.split("\\|");
                        frequency = st.length > 0 ? st[0] : "";
                        steps = st.length > 1 ? st[1] : "";
                    }
                }

                if (data.length > 8) {
                    stride = data[8];

                    if (TextUtils.isEmpty(steps)) {
                        try {
                            // Without a given step count, steps is derived as distance * 1000 /
                            // stride with integer division: distance 5 and stride 100 give 50. A
                            // non-numeric value or a zero stride throws; the exception is printed
                            // and steps stays empty.
                            steps = String.valueOf(Long.parseLong(distance) * 1000L / Long.parseLong(stride));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (data.length > 9) {
                    altitude = data[9];
                }

                heart = data.length > 10 ? data[10] : "";

                if (data.length > 11) {
                    pauseTime = data[11];
                    // Field 11 takes one of two forms. It can be time:number, followed by the max
                    // and min stride in fields 12 and 13. Or it can be the pause time alone,
                    // followed by the pause number in field 12 and the max stride in field 13.
                    if (pauseTime.contains(":")) {
                        String[] pt = pauseTime.split(":");
                        pauseTime = pt[0];
                        pauseNumber = pt.length > 1 ? pt[1] : "";

                        maxStride = data.length > 12 ? data[12] : "";
                        minStride = data.length > 13 ? data[13] : "";
                    } else {
                        pauseNumber = data.length > 12 ? data[12] : "";

                        if (data.length > 13) {
                            maxStride = data[13];
                        }
                    }
                }
                heartArray = data.length > 14 ? data[14] : "";
                frequencyArray = data.length > 15 ? data[15] : "";
                speedArray = data.length > 16 ? data[16] : "";
                paceArray = data.length > 17 ? data[17] : "";

                // the first field holding coordinates is the trajectory, the field before it the altitudes
                int next = 18;
                for (int i = 18; i <= 21 && data.length > i; i++) {
                    String arrayStr = data[i];
                    if ((arrayStr.contains(":") || arrayStr.contains("|")) && arrayStr.contains(".")) {
                        // A trajectory found at field 18 leaves altitudeArray empty, because no
                        // earlier field in this range is taken.
                        if (i - 18 > 0) {
                            altitudeArray = data[i - 1];
                        }
                        trajectoryArray = arrayStr;
                        next = i + 1;
                        break;
                    }
                }

                // Without a trajectory, the first of fields 18-20 that is neither empty nor "0" is
                // taken as the altitudes. Altitudes and trajectory both default to "0".
                if (TextUtils.isEmpty(trajectoryArray)) {
                    for (int i = next; i <= 20 && data.length > i; i++) {
                        String arrayStr = data[i];
                        if (!arrayStr.isEmpty() && !arrayStr.equals("0")) {
                            altitudeArray = arrayStr;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(altitudeArray)) {
                        altitudeArray = "0";
                    }
                    trajectoryArray = "0";
                }
            }

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("pack_sum", pack_sum);
            hashMap.put("pack_index", pack_index);
            hashMap.put("sport_index", sportIndex);
            hashMap.put("sportType", sportName);
            hashMap.put("startTime", startTime);
            hashMap.put("time", time);
            hashMap.put("distance", distance);
            hashMap.put("calorie", calorie);
            hashMap.put("pace", pace);
            hashMap.put("speed", speed);
            hashMap.put("frequency", frequency);
            hashMap.put("steps", steps);
            hashMap.put("stride", stride);
            hashMap.put("altitude", altitude);
            hashMap.put("heart", heart);
            hashMap.put("pauseTime", pauseTime);
            hashMap.put("pauseNumber", pauseNumber);
            hashMap.put("maxStride", maxStride);
            hashMap.put("minStride", minStride);
            hashMap.put("heartArray", heartArray);
            hashMap.put("frequencyArray", frequencyArray);
            hashMap.put("speedArray", speedArray);
            hashMap.put("paceArray", paceArray);
            hashMap.put("altitudeArray", altitudeArray);
            hashMap.put("trajectoryArray", trajectoryArray);
            listener.onReceive(18, true, hashMap);
            // The buffer is emptied after the report so that the next record starts clean.
            sportDetailBuffer.delete(0, sportDetailBuffer.length());

        } else if ("51".equals(fields[1])) {
            // GET,51 and GET,52 report under 19 and 20: blood-pressure rows date|high|low and
            // oxygen rows date|oxy.
            if (fields.length < 3) {
                listener.onReceive(19, true, "");
                return;
            }
            for (int i = 2; i < fields.length; i++) {
                if (fields[i].contains("|")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    String[] presData = fields[i].split("\\|");
                    String date = presData.length >= 1 ? presData[0] : "";
                    String highBp = presData.length >= 2 ? presData[1] : "";
                    String lowBp = presData.length >= 3 ? presData[2] : "";
                    hashMap.put("date", date);
                    hashMap.put("highBp", highBp);
                    hashMap.put("lowBp", lowBp);
                    dataList.add(hashMap);
                }
            }
            if (dataList.size() <= 0) {
                return;
            }
            listener.onReceive(19, true, dataList);
            dataList.clear();
        } else if ("52".equals(fields[1])) {
            if (fields.length < 3) {
                listener.onReceive(20, true, "");
                return;
            }
            for (int i = 2; i < fields.length; i++) {
                if (fields[i].contains("|")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    String[] oxyData = fields[i].split("\\|");
                    String date = oxyData.length >= 1 ? oxyData[0] : "";
                    String oxy = oxyData.length >= 2 ? oxyData[1] : "";
                    hashMap.put("date", date);
                    hashMap.put("oxy", oxy);
                    dataList.add(hashMap);
                }
            }
            if (dataList.size() <= 0) {
                return;
            }
            listener.onReceive(20, true, dataList);
            dataList.clear();
        }
    }

    /**
     * Handles group 18 replies by CommandBase.getKey. Keys 2 and 4 carry a temperature history
     * over several frames of one session, and keys 3 and 5 carry a single reading. Keys 1 and 6-9
     * acknowledge or report settings.
     */
    private void handleTemperatureCommand(CommandBase commandTemp, final IReceiveListener listener) {
        HashMap<String, Object> map = null;
        switch (commandTemp.getKey()) {
            case 1:
                listener.onReceive(17957376, true, "");
                break;
            case 2:
            case 4: {
                DaoSession session = temperatureSession;
                // A missing decoder, or a frame from another session, starts a new decoder and
                // discards the records gathered so far.
                if (session == null || session.getSessionId() != commandTemp.getSessionId()) {
                    temperatureSession = new DaoSession(commandTemp.getSessionId());
                    temperatureRecords = null;
                }
                List<HeartRateDetailsContract> frameRecords = temperatureSession.parse(commandTemp);
                if (frameRecords != null) {
                    if (temperatureRecords == null) {
                        temperatureRecords = new ArrayList<>();
                    }
                    temperatureRecords.addAll(frameRecords);
                }
                // Only the last frame reports. The records become maps with Unix-second
                // timestamps, the session is reset, and the list is null when no frame yielded
                // records.
                if (!commandTemp.hasMore()) {
                    List<HashMap<String, Object>> data = null;
                    if (temperatureRecords != null) {
                        data = new ArrayList<>();
                        for (final HeartRateDetailsContract record : temperatureRecords) {
                            // Each map is an anonymous HashMap subclass, filled in its instance
                            // initializer from the captured record.
                            data.add(new HashMap<String, Object>() {
                                {
                                    put("temperature", record.temperature);
                                    put("timestamp", record.time.getTime() / 1000L);
                                    put("mode", record.mode);
                                    put("surfaceTemperature", record.surfaceTemperature);
                                    put("ambientTemperature", record.ambientTemperature);
                                }
                            });
                        }
                    }

                    temperatureSession = null;
                    temperatureRecords = null;

                    listener.onReceive(17957376, true, data);
                }
                break;
            }
            case 3:
            case 5: {
                // A single reading is decoded by a throw-away session, and only its first record
                // is reported; five nulls mean there was no record.
                List<HeartRateDetailsContract> records = new DaoSession(commandTemp.getSessionId()).parse(commandTemp);
                if (records != null && !records.isEmpty()) {
                    HeartRateDetailsContract record = records.get(0);
                    listener.onReceive(17957632, true,
                            record.temperature, record.time.getTime() / 1000L, record.mode,
                            record.surfaceTemperature, record.ambientTemperature);
                } else {
                    listener.onReceive(17957632, true, null, null, null, null, null);
                }
                break;
            }
            case 6:
                listener.onReceive(17958656, true, "");
                break;
            case 7: {
                byte[] enable = commandTemp.getValue();
                // An empty value counts as enabled; otherwise only the byte value 1 does.
                listener.onReceive(17958656, true, enable.length <= 0 || enable[0] == 0x01);
                break;
            }
            case 8:
                listener.onReceive(17959168, true, "");
                break;
            case 9: {
                byte[] config = commandTemp.getValue();
                // Six bytes give enable, start hour and minute, end hour and minute, and interval.
                // A shorter value reports a null map.
                if (config.length >= 6) {
                    boolean enableConfig = config[0] != 0;
                    int start_hour = config[1] & 0x00FF;
                    int start_min = config[2] & 0x00FF;
                    int end_hour = config[3] & 0x00FF;
                    int end_min = config[4] & 0x00FF;
                    int interval = config[5] & 0x00FF;
                    map = new HashMap<>();
                    map.put("enable", enableConfig);
                    map.put("startHour", start_hour);
                    map.put("startMin", start_min);
                    map.put("endHour", end_hour);
                    map.put("endMin", end_min);
                    map.put("interval", interval);
                }
                listener.onReceive(17959168, true, map);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles group 4 replies from the raw frame: the group at bytes[8], the key at bytes[10] and
     * data from bytes[13]. Some keys answer with the bare signed key byte, others with the
     * composed code or a copy of it with another number in the key slot.
     */
    private void handleFunctionCommand(byte[] bytes, final IReceiveListener listener) {
        byte key = bytes[10];
        int keyValue = key & 0xff;
        // For example, group 4 with key 84 gives 0x1000000 | 0x040000 | 0x5400 = 0x1045400.
        int cmd = bytes[10] << 8 & 0xff00 | (bytes[8] << 16 & 0xff0000 | 0x1000000);
        switch (keyValue) {
            case 21:
                listener.onReceive(cmd, true, "");
                return;
            case 65:
                if (bytes.length >= 15) {
                    // Key 65 reports bytes 13 and 14 as signed numbers.
                    listener.onReceive(key, true, (int) bytes[13], (int) bytes[14]);
                } else {
                    listener.onReceive(key, true, "");
                }
                return;
            case 67:
            case 69:
                if (bytes.length >= 14) {
                    listener.onReceive(key, true, bytes[13] & 0xff);
                } else {
                    listener.onReceive(key, true, "");
                }
                return;
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
                listener.onReceive(key, true, "");
                return;
            case 81:
                // cmd & ~0xff00 clears the key slot, so key 81 (0x51) is answered with 0x52 there.
                // Keys 83 and 85 likewise use 0x54 and 0x56.
                listener.onReceive(cmd & ~0xff00 | 0x5200, true, "");
                return;
            case 82:
                // Key 82 passes the data from byte 13 on as one byte-array argument, or one null
                // argument when there is no data.
                if (bytes.length > 13) {
                    int payloadLength = bytes.length - 13;
                    byte[] payload = new byte[payloadLength];
                    System.arraycopy(bytes, 13, payload, 0, payloadLength);
                    listener.onReceive(cmd, true, new Object[]{payload});
                    return;
                }
                listener.onReceive(cmd, true, new Object[]{null});
                return;
            case 83:
                listener.onReceive(cmd & ~0xff00 | 0x5400, true, "");
                return;
            case 84:
                if (bytes.length >= 17) {
                    int type = bytes[13] & 0xff;
                    // Version parts are unsigned: the bytes 1, 2, 200 give "1.2.200".
                    String version = (bytes[14] & 0xff) + "." + (bytes[15] & 0xff) + "." + (bytes[16] & 0xff);
                    listener.onReceive(cmd, true, type, version);
                    return;
                }
                listener.onReceive(cmd, true, "");
                return;
            case 85:
                listener.onReceive(cmd & ~0xff00 | 0x5600, true, true);
                return;
            case 86:
                if (bytes.length >= 14) {
                    listener.onReceive(cmd, true, bytes[13] != 0);
                    return;
                }
                listener.onReceive(cmd, true, new Object[]{null});
                return;
            default:
                // Any other key gets the composed code with an empty reply.
                listener.onReceive(cmd, true, "");
        }
    }

    /**
     * Answers text SEND replies by the number in field 1. Value 10 reports a
     * date|step|calorie|distance|time row under 23, and 12 reports brand and type under 24. Value
     * 51 reports date, high and low pressure under 25, and 52 reports date and oxygen under 26. A
     * data field without '|' gives no callback; a missing field gives an empty reply.
     */
    private void handleSendCommand(String[] fields, final IReceiveListener listener) {
        if (fields.length < 2) {
            return;
        }
        if ("10".equals(fields[1])) {
            if (fields.length >= 3) {
                if (fields[2].contains("|")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    String[] step_datas = fields[2].split("\\|");
                    String date = step_datas.length >= 1 ? step_datas[0] : "";
                    String step = step_datas.length >= 2 ? step_datas[1] : "";
                    String calorie = step_datas.length >= 3 ? step_datas[2] : "";
                    String distance = step_datas.length >= 4 ? step_datas[3] : "";
                    String time = step_datas.length >= 5 ? step_datas[4] : "";
                    hashMap.put("date", date);
                    hashMap.put("step", step);
                    hashMap.put("calorie", calorie);
                    hashMap.put("distance", distance);
                    hashMap.put("time", time);
                    listener.onReceive(23, true, hashMap);
                }
            } else {
                listener.onReceive(23, true, "");
            }
        } else if ("12".equals(fields[1])) {
            if (fields.length >= 3) {
                if (fields[2].contains("|")) {
                    String[] find_datas = fields[2].split("\\|");
                    String brand = find_datas.length >= 1 ? find_datas[0] : "";
                    String type = find_datas.length >= 2 ? find_datas[1] : "";
                    listener.onReceive(24, true, brand, type);
                }
            } else {
                listener.onReceive(24, true, "");
            }
        } else if ("51".equals(fields[1])) {
            if (fields.length >= 3) {
                if (fields[2].contains("|")) {
                    String[] bp_datas = fields[2].split("\\|");
                    String date_bp = bp_datas.length >= 1 ? bp_datas[0] : "";
                    String high_bp = bp_datas.length >= 2 ? bp_datas[1] : "";
                    String low_bp = bp_datas.length >= 3 ? bp_datas[2] : "";
                    listener.onReceive(25, true, date_bp, high_bp, low_bp);
                }
            } else {
                listener.onReceive(25, true, "");
            }
        } else if ("52".equals(fields[1])) {
            if (fields.length >= 3) {
                if (fields[2].contains("|")) {
                    String[] oxy_datas = fields[2].split("\\|");
                    String date_oxy = oxy_datas.length >= 1 ? oxy_datas[0] : "";
                    String oxy = oxy_datas.length >= 2 ? oxy_datas[1] : "";
                    listener.onReceive(26, true, date_oxy, oxy);
                }
            } else {
                listener.onReceive(26, true, "");
            }
        }
    }

    /**
     * Collects one group 10 key -70 sport session. Each frame goes through SportParser, whose
     * records are added to sampleSet, and nothing is reported until the frame whose hasMore() is
     * false. Then every record is checked and converted to a map, the session state is dropped,
     * and the list is sent under a code built from the frame's command id and key.
     */
    private void handleSportCommand(CommandBase commandBase, final IReceiveListener listener) {
        SportParser parser = sportParser;
        // No session yet, or a new session id, starts over with a fresh parser and record store.
        if (parser == null || parser.getSessionId() != commandBase.getSessionId()) {
            sampleSet = new SampleSet();
            sportParser = new SportParser(commandBase.getSessionId(), sampleSet);
            commandQueue.clear();
        }
        // Only frames with data are queued; at the end the queue tells whether anything was
        // received.
        if (commandBase.getValue().length > 0) {
            commandQueue.add(commandBase);
        }
        List<SampleSet.SportRecord> records = sportParser.parse(commandBase);
        if (records != null) {
            sampleSet.records.addAll(records);
        }
        if (commandBase.hasMore()) {
            return;
        }
        ArrayList<HashMap<String, Object>> sportList = new ArrayList<>();
        for (SampleSet.SportRecord record : sampleSet.records) {
            // A null count means the header gave none and counts as zero, as does a null list.
            long gpsNumber = record.gpsNumber == null ? 0L : record.gpsNumber;
            long kilometerSignNumber = record.kilometerSignNumber == null ? 0L : record.kilometerSignNumber;
            long stepsNumber = record.stepsNumber == null ? 0L : record.stepsNumber;
            long heartRateNumber = record.heartRateNumber == null ? 0L : record.heartRateNumber;
            long swimDetailNumber = record.swimDetailNumber == null ? 0L : record.swimDetailNumber;
            long frequencyNumber = record.frequencyNumber == null ? 0L : record.frequencyNumber;
            long paceNumber = record.paceNumber == null ? 0L : record.paceNumber;
            Object listSize = "null";
            StringBuilder builder = new StringBuilder();
            // a record is only reported when every detail list matches the count in its header
            if (gpsNumber != (record.gpsList == null ? 0L : record.gpsList.size())) {
                // Only the first list that does not match is logged, with the header count and the
                // list size or "null"; the record is then left out.
                builder.append("GPS array number not correct: head: ").append(gpsNumber).append(" list: ");
                if (record.gpsList != null) {
                    listSize = record.gpsList.size();
                }
            } else if (kilometerSignNumber != (record.kilometerSignList == null ? 0L : record.kilometerSignList.size())) {
                builder.append("kilometerSign array number not correct: head: ").append(kilometerSignNumber).append(" list: ");
                if (record.kilometerSignList != null) {
                    listSize = record.kilometerSignList.size();
                }
            } else if (stepsNumber != (record.stepsList == null ? 0L : record.stepsList.size())) {
                builder.append("stepDetail array number not correct: head: ").append(stepsNumber).append(" list: ");
                if (record.stepsList != null) {
                    listSize = record.stepsList.size();
                }
            } else if (heartRateNumber != (record.heartRateList == null ? 0L : record.heartRateList.size())) {
                builder.append("hearRate array number not correct: head: ").append(heartRateNumber).append(" list: ");
                if (record.heartRateList != null) {
                    listSize = record.heartRateList.size();
                }
            } else if (swimDetailNumber != (record.swimDetailList == null ? 0L : record.swimDetailList.size())) {
                builder.append("swimDetail array number not correct: head: ").append(swimDetailNumber).append(" list: ");
                if (record.swimDetailList != null) {
                    listSize = record.swimDetailList.size();
                }
            } else if (frequencyNumber != (record.frequencyList == null ? 0L : record.frequencyList.size())) {
                builder.append("frequency array number not correct: head: ").append(frequencyNumber).append(" list: ");
                if (record.frequencyList != null) {
                    listSize = record.frequencyList.size();
                }
            } else if (paceNumber != (record.paceList == null ? 0L : record.paceList.size())) {
                builder.append("pace array number not correct: head: ").append(paceNumber).append(" list: ");
                if (record.paceList != null) {
                    listSize = record.paceList.size();
                }
            } else {
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", record.type);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(record.startTime);
                    map.put("year", calendar.get(Calendar.YEAR));
                    map.put("month", calendar.get(Calendar.MONTH) + 1);
                    map.put("day", calendar.get(Calendar.DAY_OF_MONTH));
                    map.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
                    map.put("minute", calendar.get(Calendar.MINUTE));
                    map.put("second", calendar.get(Calendar.SECOND));
                    map.put("timestamp", record.startTime.getTime() / 1000L);
                    map.put("sportTime", record.sportTime);
                    map.put("sportDistance", record.distance.longValue());
                    map.put("sportCalorie", record.calorie.longValue());
                    // Step and swim figures share fields. A record without steps reports its
                    // paddling number here. The frequency fields below fall back to swim length,
                    // swimSwolf and posture, and the swim fields fall back the other way.
                    map.put("sportStep", record.step != null ? record.step : record.paddlingNumber);
                    map.put("maxHeart", record.maxHeart);
                    if (record.maxHeartTime != null) {
                        map.put("maxHeartTimestamp", record.maxHeartTime.getTime() / 1000L);
                    }
                    map.put("avgHeart", record.avgHeart);
                    map.put("minHeart", record.minHeart);
                    if (record.minHeartTime != null) {
                        map.put("minHeartTimestamp", record.minHeartTime.getTime() / 1000L);
                    }
                    map.put("maxFrequency", (record.maxFrequency != null ? record.maxFrequency : record.swimLength).intValue());
                    map.put("avgFrequency", (record.avgFrequency != null ? record.avgFrequency : record.swimSwolf).intValue());
                    map.put("minFrequency", (record.minFrequency != null ? record.minFrequency : record.posture).intValue());
                    // A null in a field that is unboxed or dereferenced here, such as maxPace,
                    // throws; the catch below logs it and drops only this record.
                    map.put("maxPace", record.maxPace.intValue());
                    map.put("avgPace", record.avgPace.intValue());
                    map.put("minPace", record.minPace.intValue());
                    // Altitudes go out twice: as the raw double, and as tenths truncated to 16
                    // bits. So 12.3 gives 123, and -1.5 gives -15 & 0xffff = 65521.
                    map.put("startAltitude", (int) (record.startAltitude * 10.0) & 0xffff);
                    map.put("startAltitudeNew", record.startAltitude);
                    map.put("endAltitude", (int) (record.endAltitude * 10.0) & 0xffff);
                    map.put("endAltitudeNew", record.endAltitude);
                    map.put("gpsNumber", record.gpsNumber);
                    map.put("kilometerSignNumber", record.kilometerSignNumber.intValue());
                    map.put("stepsNumber", record.stepsNumber.intValue());
                    map.put("heartRateNumber", record.heartRateNumber);
                    map.put("swimDetailNumber", record.swimDetailNumber);
                    map.put("paddlingNumber", record.paddlingNumber != null ? record.paddlingNumber : record.step);
                    map.put("swimLength", (record.swimLength != null ? record.swimLength : record.maxFrequency).intValue());
                    map.put("swimSwolf", (record.swimSwolf != null ? record.swimSwolf : record.avgFrequency).intValue());
                    map.put("posture", (record.posture != null ? record.posture : record.minFrequency).intValue());
                    map.put("swimDetailNumber", record.swimDetailNumber.intValue());
                    if (record.frequencyNumber != null) {
                        map.put("frequencyDetailNumber", record.frequencyNumber);
                    }
                    if (record.paceNumber != null) {
                        map.put("paceDetailNumber", record.paceNumber);
                    }
                    // Each detail list is converted when present. When the list is null but its
                    // header count is not, the key is written with a null value; when both are
                    // null, the key is absent.
                    if (record.gpsList != null) {
                        ArrayList<HashMap<String, Object>> locations = new ArrayList<>();
                        for (Location location : record.gpsList) {
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("timestamp", location.getTime() / 1000L);
                            item.put("latitude", location.getLatitude());
                            item.put("longitude", location.getLongitude());
                            item.put("altitude", (int) (location.getAltitude() * 10.0) & 0xffff);
                            item.put("altitudeNew", location.getAltitude());
                            locations.add(item);
                        }
                        map.put("gpsList", locations);
                    } else if (record.gpsNumber != null) {
                        map.put("gpsList", null);
                    }
                    if (record.kilometerSignList != null) {
                        ArrayList<HashMap<String, Object>> signs = new ArrayList<>();
                        for (SampleSet.SportRecord.KilometerSign sign : record.kilometerSignList) {
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("timestamp", sign.time.getTime() / 1000L);
                            item.put("latitude", sign.location.getLatitude());
                            item.put("longitude", sign.location.getLongitude());
                            item.put("steps", sign.steps);
                            signs.add(item);
                        }
                        map.put("kilometerSignList", signs);
                    } else if (record.kilometerSignNumber != null) {
                        map.put("kilometerSignList", null);
                    }
                    if (record.stepsList != null) {
                        ArrayList<HashMap<String, Object>> stepItems = new ArrayList<>();
                        for (SampleSet.SportRecord.StepDetail detail : record.stepsList) {
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("timestamp", detail.time.getTime() / 1000L);
                            item.put("steps", detail.steps);
                            item.put("distance", detail.distance.longValue());
                            stepItems.add(item);
                        }
                        map.put("stepsList", stepItems);
                    } else if (record.stepsNumber != null) {
                        map.put("stepsList", null);
                    }
                    if (record.heartRateList != null) {
                        ArrayList<HashMap<String, Object>> heartItems = new ArrayList<>();
                        for (SampleSet.SportRecord.HeartRateDetail detail : record.heartRateList) {
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("timestamp", detail.time.getTime() / 1000L);
                            item.put("hearRate", detail.heartRate);
                            heartItems.add(item);
                        }
                        map.put("hearRateList", heartItems);
                    } else if (record.heartRateNumber != null) {
                        map.put("hearRateList", null);
                    }
                    if (record.swimDetailList != null) {
                        ArrayList<HashMap<String, Object>> swimItems = new ArrayList<>();
                        for (SampleSet.SportRecord.SwimDetail detail : record.swimDetailList) {
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("timestamp", detail.time.getTime() / 1000L);
                            item.put("backPaddleNumber", detail.backPaddleNumber.intValue());
                            item.put("breastPaddleNumber", detail.breastPaddleNumber.intValue());
                            item.put("butterflyPaddleNumber", detail.butterflyPaddleNumber.intValue());
                            item.put("freestylePaddleNumber", detail.freestylePaddleNumber.intValue());
                            item.put("medleyPaddleNumber", detail.medleyPaddleNumber.intValue());
                            swimItems.add(item);
                        }
                        map.put("swimDetailList", swimItems);
                    } else if (record.swimDetailNumber != null) {
                        map.put("swimDetailList", null);
                    }
                    if (record.frequencyList != null) {
                        ArrayList<HashMap<String, Object>> frequencyItems = new ArrayList<>();
                        for (SampleSet.SportRecord.FrequencyDetail detail : record.frequencyList) {
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("timestamp", detail.time.getTime() / 1000L);
                            item.put("frequency", detail.frequency.intValue());
                            frequencyItems.add(item);
                        }
                        map.put("frequencyList", frequencyItems);
                    } else if (record.frequencyNumber != null) {
                        map.put("frequencyList", null);
                    }
                    if (record.paceList != null) {
                        ArrayList<HashMap<String, Object>> paceItems = new ArrayList<>();
                        for (SampleSet.SportRecord.PaceDetail detail : record.paceList) {
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("timestamp", detail.time.getTime() / 1000L);
                            item.put("pace", detail.pace.intValue());
                            paceItems.add(item);
                        }
                        map.put("paceList", paceItems);
                    } else if (record.paceNumber != null) {
                        map.put("paceList", null);
                    }
                    sportList.add(map);
                } catch (Throwable e) {
                    Logger.warn("KCTBluetoothCommand", "sport data to map error: " + e.getMessage());
                }
                continue;
            }
            Logger.warn("KCTBluetoothCommand", builder.append(listSize).toString());
        }
        // The session ends here, so the next -70 frame starts a new parser even with the same
        // session id.
        sportParser = null;
        sampleSet = null;
        boolean hadData = !commandQueue.isEmpty();
        commandQueue.clear();
        int cmd = 0x1000000 | commandBase.getCommandId() << 16 & 0xff0000 | commandBase.getKey() << 8 & 0xff00;
        // If frames carried data but no record passed the checks, an empty reply goes first; the
        // list, possibly empty, is always sent.
        if (sportList.isEmpty() && hadData) {
            listener.onReceive(cmd, true, "");
        }
        listener.onReceive(cmd, true, sportList);
    }

    /**
     * Handles group 22 watch-face replies from the payload. Key 2 (queries) and key 4 (operation
     * results) both read an operation type at offset 6 and OR it into the low byte of the composed
     * code. Payloads too short for their type get an empty reply, and unknown types get no
     * callback.
     */
    private void handleDialCommand(byte[] data, final IReceiveListener listener) {
        int listenerCMD = data[0] << 16 & 0xff0000 | 0x1000000 | data[2] << 8 & 0xff00;
        byte key = data[2];
        if (key == 0x02) {
            if (data.length <= 6) {
                return;
            }
            // For example, group 22 (0x16), key 2 and type 1 give 0x1000000 | 0x160000 | 0x0200 |
            // 0x01 = 0x1160201.
            int operateCMD = listenerCMD | data[6] & 0xff;
            byte operateType = data[6];
            switch (operateType) {
                case 0x00:
                    if (data.length > 13) {
                        boolean first = data[7] != 0;
                        boolean second = data[8] != 0;
                        boolean third = data[9] != 0;
                        // Type 0 needs 14 bytes: three flags at offsets 7-9 and a 32-bit
                        // big-endian value at offsets 10-13.
                        int value = (data[10] & 0xff) << 24 | (data[11] & 0xff) << 16 | (data[12] & 0xff) << 8 | data[13] & 0xff;
                        listener.onReceive(operateCMD, true, first, second, third, value);
                    } else {
                        Logger.error("KCTBluetoothCommand", "custom clock dial \u8868\u76d8\u72b6\u6001\u4fe1\u606f invalid");
                        listener.onReceive(operateCMD, true, "");
                    }
                    break;
                case 0x01:
                    if (data.length > 9) {
                        int dialCount = data[8] & 0xff;
                        int indexCount = data[7] & 0xff;
                        int currentDial = data[9] & 0xff;
                        // Type 1 holds two arrays of 32-bit big-endian numbers from offset 10:
                        // first indexCount values, then dialCount values. The last byte is at 9 +
                        // 4 * (indexCount + dialCount), so counts of 2 and 3 need more than 29
                        // bytes. If the arrays do not fit, the counts are still reported with
                        // empty arrays.
                        if (data.length > indexCount * 4 + 9 + dialCount * 4) {
                            int[] cIndexs = new int[indexCount];
                            int[] dialIndexs = new int[dialCount];
                            for (int index = 0; index < indexCount; index++) {
                                int start = index * 4 + 10;
                                cIndexs[index] = (data[start] & 0xff) << 24 | (data[start + 1] & 0xff) << 16
                                        | (data[start + 2] & 0xff) << 8 | data[start + 3] & 0xff;
                            }
                            for (int index = 0; index < dialCount; index++) {
                                int start = indexCount * 4 + 10 + index * 4;
                                dialIndexs[index] = (data[start] & 0xff) << 24 | (data[start + 1] & 0xff) << 16
                                        | (data[start + 2] & 0xff) << 8 | data[start + 3] & 0xff;
                            }
                            listener.onReceive(operateCMD, true, dialCount, indexCount, currentDial, cIndexs, dialIndexs);
                        } else {
                            listener.onReceive(operateCMD, true, dialCount, indexCount, currentDial, new int[0], new int[0]);
                        }
                    } else {
                        Logger.error("KCTBluetoothCommand", "custom clock dial \u5f53\u524d\u8868\u76d8\u5217\u8868 invalid");
                        listener.onReceive(operateCMD, true, "");
                    }
                    break;
                case 0x02:
                    if (data.length > 21) {
                        // Type 2 needs 22 bytes: a 32-bit value, three 16-bit sizes, a one-byte
                        // max height and a 32-bit reserved value at offsets 18-21.
                        int screenSupports = (data[7] & 0xff) << 24 | (data[8] & 0xff) << 16 | (data[9] & 0xff) << 8 | data[10] & 0xff;
                        int minScreenWidth = (data[11] & 0xff) << 8 | data[12] & 0xff;
                        int minScreenHeight = (data[13] & 0xff) << 8 | data[14] & 0xff;
                        int maxScreenWidth = (data[15] & 0xff) << 8 | data[16] & 0xff;
                        int maxScreenHeight = data[17] & 0xff;
                        long reserved = (data[18] & 0xff) << 24 | (data[19] & 0xff) << 16 | (data[20] & 0xff) << 8 | data[21] & 0xff;
                        listener.onReceive(operateCMD, true, screenSupports, minScreenWidth, minScreenHeight,
                                maxScreenWidth, maxScreenHeight, reserved);
                    } else {
                        Logger.error("KCTBluetoothCommand", "custom clock dial \u8868\u76d8\u517c\u5bb9\u4fe1\u606f invalid");
                        listener.onReceive(operateCMD, true, "");
                    }
                    break;
                default:
                    break;
            }
        } else if (key == 0x04 && data.length > 6) {
            // For each of the four key 4 operation types, byte 7 is the result. The values 0-3 are
            // logged with a fixed message, and any value is reported as an unsigned number.
            int operateCMD = listenerCMD | data[6] & 0xff;
            byte operateType = data[6];
            switch (operateType) {
                case 0x00:
                    if (data.length > 7) {
                        switch (data[7]) {
                            case 0:
                                Logger.info("KCTBluetoothCommand", "\u8bbe\u7f6e\u4f7f\u7528\u8868\u76d8: \u5931\u8d25");
                                break;
                            case 1:
                                Logger.info("KCTBluetoothCommand", "\u8bbe\u7f6e\u4f7f\u7528\u8868\u76d8: \u6210\u529f");
                                break;
                            case 2:
                                Logger.info("KCTBluetoothCommand", "\u8bbe\u7f6e\u4f7f\u7528\u8868\u76d8: \u8868\u76d8\u5df2\u4f7f\u7528");
                                break;
                            case 3:
                                Logger.info("KCTBluetoothCommand", "\u8bbe\u7f6e\u4f7f\u7528\u8868\u76d8: \u7a7a\u95f4\u4e0d\u8db3");
                                break;
                            default:
                                break;
                        }
                        listener.onReceive(operateCMD, true, data[7] & 0xff);
                    } else {
                        Logger.error("KCTBluetoothCommand", "custom clock dial \u8bbe\u7f6e\u4f7f\u7528\u8868\u76d8 invalid");
                        listener.onReceive(operateCMD, true, "");
                    }
                    break;
                case 0x01:
                    if (data.length > 7) {
                        switch (data[7]) {
                            case 0:
                                Logger.info("KCTBluetoothCommand", "\u5220\u9664\u8868\u76d8: \u5931\u8d25");
                                break;
                            case 1:
                                Logger.info("KCTBluetoothCommand", "\u5220\u9664\u8868\u76d8: \u6210\u529f");
                                break;
                            case 2:
                                Logger.info("KCTBluetoothCommand", "\u5220\u9664\u8868\u76d8: \u8868\u76d8\u5df2\u4f7f\u7528");
                                break;
                            case 3:
                                Logger.info("KCTBluetoothCommand", "\u5220\u9664\u8868\u76d8: \u7a7a\u95f4\u4e0d\u8db3");
                                break;
                            default:
                                break;
                        }
                        listener.onReceive(operateCMD, true, data[7] & 0xff);
                    } else {
                        listener.onReceive(operateCMD, true, "");
                    }
                    break;
                case 0x02:
                    if (data.length > 7) {
                        switch (data[7]) {
                            case 0:
                                Logger.info("KCTBluetoothCommand", "\u8bbe\u7f6e\u80cc\u666f\u56fe: \u5931\u8d25");
                                break;
                            case 1:
                                Logger.info("KCTBluetoothCommand", "\u8bbe\u7f6e\u80cc\u666f\u56fe: \u6210\u529f");
                                break;
                            case 2:
                                Logger.info("KCTBluetoothCommand", "\u8bbe\u7f6e\u80cc\u666f\u56fe: \u8868\u76d8\u5df2\u4f7f\u7528");
                                break;
                            case 3:
                                Logger.info("KCTBluetoothCommand", "\u8bbe\u7f6e\u80cc\u666f\u56fe: \u7a7a\u95f4\u4e0d\u8db3");
                                break;
                            default:
                                break;
                        }
                        listener.onReceive(operateCMD, true, data[7] & 0xff);
                    } else {
                        listener.onReceive(operateCMD, true, "");
                    }
                    break;
                case 0x03:
                    if (data.length > 7) {
                        switch (data[7]) {
                            case 0:
                                Logger.info("KCTBluetoothCommand", "\u63a8\u9001\u65b0\u8868\u76d8\u8fd4\u56de: \u5931\u8d25");
                                break;
                            case 1:
                                Logger.info("KCTBluetoothCommand", "\u63a8\u9001\u65b0\u8868\u76d8\u8fd4\u56de: \u6210\u529f");
                                break;
                            case 2:
                                Logger.info("KCTBluetoothCommand", "\u63a8\u9001\u65b0\u8868\u76d8\u8fd4\u56de: \u8868\u76d8\u5df2\u4f7f\u7528");
                                break;
                            case 3:
                                Logger.info("KCTBluetoothCommand", "\u63a8\u9001\u65b0\u8868\u76d8\u8fd4\u56de: \u7a7a\u95f4\u4e0d\u8db3");
                                break;
                            default:
                                break;
                        }
                        listener.onReceive(operateCMD, true, data[7] & 0xff);
                    } else {
                        listener.onReceive(operateCMD, true, "");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Answers text RET replies by the echoed command number in field 2. It uses the same codes as
     * handleSetCommand for 10, 14, 35 and 40, and code 46 for 23. For 52, only when field 1 is
     * SET, a binding state of "1" or "0" becomes a boolean, any other text is passed on, and a
     * missing state gives an empty reply.
     */
    private void handleRetCommand(String[] fields, final IReceiveListener listener) {
        if (fields.length > 2) {
            if (fields[2].equals("10")) {
                listener.onReceive(21, true, "");
            } else if (fields[2].equals("40")) {
                listener.onReceive(40, true, "");
            } else if (fields[2].equals("14")) {
                listener.onReceive(22, true, "");
            } else if (fields[2].equals("35")) {
                listener.onReceive(35, true, "");
            } else if (fields[2].equals("23")) {
                listener.onReceive(46, true, "");
            } else if (fields[2].equals("52") && "SET".equals(fields[1])) {
                if (fields.length > 3) {
                    String term_binding_state = fields[3];
                    if ("1".equals(term_binding_state)) {
                        listener.onReceive(3211316, true, true);
                    } else if ("0".equals(term_binding_state)) {
                        listener.onReceive(3211316, true, false);
                    } else {
                        listener.onReceive(3211316, true, term_binding_state);
                    }
                } else {
                    listener.onReceive(3211316, true, "");
                }
            }
        }
    }

    /**
     * Handles group 25 event frames from the raw frame, with the key at bytes[10] and data from
     * bytes[13]. Short frames are answered with the code alone.
     */
    private void handleEventCommand(byte[] bytes, final IReceiveListener listener) {
        int key = bytes[10] & 0xff;
        int CMD_FN = bytes[8] << 16 & 0xff0000 | 0x1000000 | bytes[10] << 8 & 0xff00;
        switch (key) {
            case 0x01:
                // Key 1 needs 24 bytes. They hold a 16-bit result, mode, state, a date and time in
                // bytes 17-22 with the year offset from 2000, and byte 23, whose zero value sets
                // the final flag.
                if (bytes.length >= 24) {
                    int result = DataUtil.ByteReader.readUInt16(bytes, 13);
                    int mode = bytes[15] & 0xff;
                    int state = bytes[16] & 0xff;
                    int year = (bytes[17] & 0xff) + 2000;
                    int month = bytes[18] & 0xff;
                    int day = bytes[19] & 0xff;
                    int hour = bytes[20] & 0xff;
                    int minute = bytes[21] & 0xff;
                    int second = bytes[22] & 0xff;
                    // Utils.toCalendar turns the six fields into a Calendar, which is reported as
                    // Unix seconds next to the fields themselves.
                    long timestamp = Utils.toCalendar(year, month, day, hour, minute, second).getTimeInMillis() / 1000L;
                    boolean isCloseBluetoothInSportMode = bytes[23] == 0;
                    listener.onReceive(CMD_FN, true, result, mode, state, year, month, day, hour, minute, second,
                            timestamp, isCloseBluetoothInSportMode);
                } else {
                    listener.onReceive(CMD_FN, true);
                }
                break;
            case 0x03:
                // Key 3 is answered with 0x04 in the key slot.
                listener.onReceive(~0xff00 & CMD_FN | 0x400, true);
                break;
            case 0x04:
                if (bytes.length >= 16) {
                    // Key 4 reports a 16-bit interval and a status that is true when byte 15 is
                    // zero.
                    int measureInterval = DataUtil.ByteReader.readUInt16(bytes, 13);
                    boolean measureStatus = bytes[15] == 0;
                    listener.onReceive(CMD_FN, true, measureInterval, measureStatus);
                } else {
                    listener.onReceive(CMD_FN, true);
                }
                break;
            case 0x05:
                listener.onReceive(CMD_FN, true);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the one shared instance under the class lock. The parse methods take no lock, so the
     * partial multi-frame state on the instance is shared by every caller.
     */
    public static KCTBluetoothCommand getInstance() {
        synchronized (KCTBluetoothCommand.class) {
            if (instance == null) {
                instance = new KCTBluetoothCommand();
            }
            return instance;
        }
    }

    /**
     * Entry point for text frames. The bytes are decoded with the platform default charset and the
     * first four space-separated tokens are skipped. The rest goes to the GET, SET, SEND or RET
     * handler chosen by its first comma field; any other first field is ignored.
     */
    public void d2a_MTK_command(byte[] bytes, IReceiveListener listener) {
        String msg = new String(bytes);
        if (!msg.contains(" ")) {
            Logger.debug("KCTBluetoothCommand", "d2a_MTK_command: wrong data: " + Utils.toHexString(bytes));
            return;
        }
        String[] re = msg.split(" ");
        if (re.length < 5) {
            Logger.debug("KCTBluetoothCommand", "d2a_MTK_command: the command is error (" + Utils.toHexString(bytes) + ")");
            return;
        }

        String userData = "";
        // Rejoining with single spaces keeps the original spacing, since runs of spaces split into
        // empty tokens; only trailing spaces are lost. "a b c d GET,0,x y" gives "GET,0,x y".
        for (int i = 4; i < re.length; i++) {
            if (i == re.length - 1) {
                userData += re[i];
            } else {
                userData += re[i] + " ";
            }
        }
        if (userData.contains(",")) {
            String[] fields = userData.split(",");
            // split drops trailing empty strings, so text made only of commas, such as ",,,",
            // yields no fields and lands in the else branch.
            if (fields.length >= 1) {
                if ("GET".equals(fields[0])) {
                    handleGetCommand(fields, listener, userData);
                } else if ("SET".equals(fields[0])) {
                    handleSetCommand(fields, listener);
                } else if ("SEND".equals(fields[0])) {
                    handleSendCommand(fields, listener);
                } else if ("RET".equals(fields[0])) {
                    handleRetCommand(fields, listener);
                }
            } else {
                Logger.debug("KCTBluetoothCommand", "can not process data:" + Utils.toHexString(userData.getBytes()));
            }
        } else {
            Logger.debug("KCTBluetoothCommand", "the command is error (" + Utils.toHexString(userData.getBytes()) + ")");
        }
    }

    /**
     * Entry point for binary frames; enableCallKey decides whether group 13 keys inject media and
     * volume key events.
     */
    public void d2a_command_Parse(Context context, boolean enableCallKey, byte[] bytes, IReceiveListener listener) {
        parseCommand(context, enableCallKey, bytes, listener);
    }

    /**
     * Same as the four-argument form, with key injection on.
     */
    public void d2a_command_Parse(Context context, byte[] bytes, IReceiveListener listener) {
        d2a_command_Parse(context, true, bytes, listener);
    }

}
