/*
 * Immutable holder of one scan result that can cross a Parcel. The advertisement travels as its
 * raw bytes and is re-parsed on the reading side. writeToParcel and CREATOR must read and write
 * the fields in the same order, or every field after a mismatch is misread.
 */
package com.valbelia.bluetooth.le.scanner;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scan result as BluetoothLeDevice keeps it: device, parsed advertisement, rssi and time
 * (ns). Parcelled as device, record bytes (or none), rssi, time.
 */
public final class ScanResult implements Parcelable {
    private final BluetoothDevice device;
    private final ScanRecord scanRecord;
    private final int rssi;
    private final long timestampNanos;

    public ScanResult(BluetoothDevice device, ScanRecord scanRecord, int rssi, long timestampNanos) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
        this.timestampNanos = timestampNanos;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // device must be non-null. It is written first because createFromParcel reads it first.
        device.writeToParcel(dest, flags);
        // The 1/0 flag lets the reader tell a missing record apart from a record whose bytes are
        // empty.
        if (scanRecord != null) {
            dest.writeInt(1);
            dest.writeByteArray(scanRecord.getBytes());
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(rssi);
        dest.writeLong(timestampNanos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel source) {
            BluetoothDevice device = BluetoothDevice.CREATOR.createFromParcel(source);
            // The reader checks the flag before reading any bytes, mirroring the write. The record
            // is rebuilt by ScanRecord.parseFromBytes, so it is a new object, not the sender's.
            ScanRecord record = source.readInt() == 1 ? ScanRecord.parseFromBytes(source.createByteArray()) : null;
            // Java evaluates arguments left to right, so rssi is read before the timestamp,
            // matching the write order.
            return new ScanResult(device, record, source.readInt(), source.readLong());
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
