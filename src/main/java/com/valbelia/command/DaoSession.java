package com.valbelia.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the temperature records of the frames of one session (group 0x12). Each record is 13
 * bytes: time (year - 2000, month, day, hour, minute, second), mode, then temperature, surface and
 * ambient temperature as signed 16-bit hundredths of a degree.
 */
class DaoSession {
    private static final int RECORD_SIZE = 13;
    private final int sessionId;

    DaoSession(int sessionId) {
        this.sessionId = sessionId;
    }

    int getSessionId() {
        return sessionId;
    }

    /**
     * The frame's records, or null when it holds none.
     */
    List<HeartRateDetailsContract> parse(CommandBase command) {
        byte[] value = command.getValue();
        int count = value.length / RECORD_SIZE;
        if (count == 0) return null;
        List<HeartRateDetailsContract> records = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int o = i * RECORD_SIZE;
            records.add(new HeartRateDetailsContract(hundredths(value, o + 7), Utils.readCalendar(value, o).getTime(),
                    value[o + 6] & 0xff, hundredths(value, o + 9), hundredths(value, o + 11)));
        }
        return records;
    }

    private static Float hundredths(byte[] b, int offset) {
        return (short) ((b[offset] & 0xff) << 8 | (b[offset + 1] & 0xff)) / 100.0F;
    }
}
