/*
 * Classifies Bluetooth devices from their advertising data and wraps them in BluetoothLeDevice
 * objects. Each overload first brings its input to this package's ScanRecord by re-parsing the raw
 * advertising bytes, then applies the same two rules, pickDeviceType and shouldPairBeforeConnect.
 * resolve drops devices that are not FunDo watches, while convert and resolveDevice wrap any
 * device, type 0 included. Null records are accepted: the name then comes from the device, and the
 * pairing flag is false.
 */
package com.obvelio.fundo;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.os.SystemClock;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.le.scanner.ScanRecord;
import com.valbelia.bluetooth.le.scanner.ScanResult;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;

/**
 * Tells FunDo watches among scan results. A watch advertises the FunDo service (0xFEA0) and is
 * then type 1 (BluetoothLeDevice.TYPE_PRIMARY); a watch in firmware-update mode (name with
 * "DfuTarg") is type 3; anything else is type 0 and not a FunDo watch. Bit 0 of the first byte of
 * the service data of 0xFEA0 asks the phone to pair before connecting GATT.
 */
public class LeDeviceResolver {
    /**
     * The FunDo service UUID wrapped as a ParcelUuid, the form that both the scan filter and the
     * ScanRecord lookups compare against.
     */
    private static final ParcelUuid FUNDO_SERVICE = new ParcelUuid(FundoGattUuids.serviceD.getUuid());

    public static List<ScanFilter> getScanFilters(long initMode) {
        List<ScanFilter> filters = new ArrayList<>();
        // initMode has no effect; the list always holds exactly one filter, on the FunDo service.
        filters.add(new ScanFilter.Builder().setServiceUuid(FUNDO_SERVICE).build());
        return filters;
    }

    /**
     * The FunDo device of a scan result of the scanner library, or null for other devices.
     */
    public static BluetoothLeDevice resolve(no.nordicsemi.android.support.v18.scanner.ScanResult result, long initMode) {
        // The scanner library's record is re-parsed from its raw bytes into this package's
        // ScanRecord. A result with no record gives null, and pickDeviceType then judges the
        // device by its name alone.
        ScanRecord record = result.getScanRecord() != null ? ScanRecord.parseFromBytes(result.getScanRecord().getBytes()) : null;
        ScanResult own = new ScanResult(result.getDevice(), record, result.getRssi(), result.getTimestampNanos());
        int type = pickDeviceType(result.getDevice(), record);
        // Only known types are wrapped; any other device yields null here.
        if (type == BluetoothLeDevice.TYPE_UNKNOWN) return null;
        return new BluetoothLeDevice(result.getDevice(), own, record, type, shouldPairBeforeConnect(result.getDevice(), record));
    }

    public static BluetoothLeDevice resolveDevice(BluetoothDevice device, ScanResult result, ScanRecord record) {
        // An explicit record takes precedence; otherwise the record inside result is used. With
        // neither, both rules run on null.
        if (record == null && result != null) record = result.getScanRecord();
        return new BluetoothLeDevice(device, (Integer) pickDeviceType(device, record), (Boolean) shouldPairBeforeConnect(device, record));
    }

    public static int pickDeviceType(BluetoothDevice device, ScanRecord record) {
        // The advertised name is preferred, with the device's own name as the fallback when the
        // record has none.
        String name = record != null && record.getDeviceName() != null ? record.getDeviceName() : device.getName();
        // The DFU test comes first, so a device whose name carries the DFU tag is type 3 even if
        // it also advertises the FunDo service.
        if (name != null && name.contains(BluetoothLeDevice.DFU_NAME_TAG)) return BluetoothLeDevice.TYPE_DFU;
        // Either listing the service UUID or carrying service data for it is enough to count as a
        // FunDo watch.
        if (record != null && ((record.getServiceUuids() != null && record.getServiceUuids().contains(FUNDO_SERVICE))
                || record.getServiceData(FUNDO_SERVICE) != null)) {
            return BluetoothLeDevice.TYPE_PRIMARY;
        }
        return BluetoothLeDevice.TYPE_UNKNOWN;
    }

    public static boolean shouldPairBeforeConnect(BluetoothDevice device, ScanRecord record) {
        byte[] data = record != null ? record.getServiceData(FUNDO_SERVICE) : null;
        // Only bit 0 of the first byte counts: 0x01 or 0x03 asks for pairing and 0x02 does not.
        // Absent or empty service data means no pairing.
        return data != null && data.length > 0 && (data[0] & 0x01) != 0;
    }

    private static ScanRecord parse(byte[] bytes) {
        return bytes != null ? ScanRecord.parseFromBytes(bytes) : null;
    }

    private static ScanRecord parse(android.bluetooth.le.ScanRecord record) {
        return record != null ? parse(record.getBytes()) : null;
    }

    private static ScanResult own(android.bluetooth.le.ScanResult result) {
        return new ScanResult(result.getDevice(), parse(result.getScanRecord()), result.getRssi(), result.getTimestampNanos());
    }

    private static BluetoothLeDevice convert(BluetoothDevice device, ScanRecord record, ScanResult result, long timestamp) {
        // Without a scan result, one is built with an RSSI of -127 and the given timestamp, so the
        // wrapper always carries a result.
        if (result == null) result = new ScanResult(device, record, -127, timestamp);
        return new BluetoothLeDevice(device, result.getRssi(), result, record, pickDeviceType(device, record), shouldPairBeforeConnect(device, record));
    }

    public static BluetoothLeDevice convert(BluetoothDevice device, android.bluetooth.le.ScanRecord record) {
        // Overloads without a timestamp use elapsedRealtimeNanos, the clock that scan-result
        // timestamps are measured on.
        return convert(device, record, SystemClock.elapsedRealtimeNanos());
    }

    public static BluetoothLeDevice convert(BluetoothDevice device, android.bluetooth.le.ScanRecord record, long timestamp) {
        return convert(device, parse(record), null, timestamp);
    }

    public static BluetoothLeDevice convert(BluetoothDevice device, ScanRecord record) {
        return convert(device, record, SystemClock.elapsedRealtimeNanos());
    }

    public static BluetoothLeDevice convert(BluetoothDevice device, ScanRecord record, long timestamp) {
        return convert(device, record, null, timestamp);
    }

    public static BluetoothLeDevice convert(BluetoothDevice device, byte[] scanRecord) {
        return convert(device, scanRecord, SystemClock.elapsedRealtimeNanos());
    }

    public static BluetoothLeDevice convert(BluetoothDevice device, byte[] scanRecord, long timestamp) {
        return convert(device, parse(scanRecord), null, timestamp);
    }

    public static BluetoothLeDevice convert(android.bluetooth.le.ScanResult result) {
        // Platform results are copied into this package's ScanResult, keeping their RSSI and
        // timestamp and re-parsing their record.
        return convert(own(result));
    }

    public static BluetoothLeDevice convert(android.bluetooth.le.ScanResult result, long timestamp) {
        return convert(own(result), timestamp);
    }

    public static BluetoothLeDevice convert(ScanResult result) {
        // Uses the result's own timestamp, not the current time.
        return convert(result, result.getTimestampNanos());
    }

    public static BluetoothLeDevice convert(ScanResult result, long timestamp) {
        // Keeps the result's RSSI, unlike the record- and byte-based forms, which get -127.
        return convert(result.getDevice(), result.getScanRecord(), result, timestamp);
    }

    public static int pickDeviceType(BluetoothDevice device, android.bluetooth.le.ScanRecord record) {
        // Forms that take platform records or raw bytes parse first and then delegate, so they all
        // follow the same rules as the ScanRecord version.
        return pickDeviceType(device, parse(record));
    }

    public static int pickDeviceType(BluetoothDevice device, byte[] recordBytes) {
        return pickDeviceType(device, parse(recordBytes));
    }

    public static int pickDeviceType(android.bluetooth.le.ScanResult result) {
        return pickDeviceType(result.getDevice(), result.getScanRecord());
    }

    public static int pickDeviceType(ScanResult result) {
        return pickDeviceType(result.getDevice(), result.getScanRecord());
    }

    public static boolean shouldPairBeforeConnect(BluetoothDevice device, android.bluetooth.le.ScanRecord record) {
        return shouldPairBeforeConnect(device, parse(record));
    }

    public static boolean shouldPairBeforeConnect(BluetoothDevice device, byte[] recordBytes) {
        return shouldPairBeforeConnect(device, parse(recordBytes));
    }

    public static boolean shouldPairBeforeConnect(android.bluetooth.le.ScanResult result) {
        return shouldPairBeforeConnect(result.getDevice(), result.getScanRecord());
    }

    public static boolean shouldPairBeforeConnect(ScanResult result) {
        return shouldPairBeforeConnect(result.getDevice(), result.getScanRecord());
    }
}
