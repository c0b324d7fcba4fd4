/*
 * Decodes a Bluetooth LE advertisement payload into flags, TX power, local name, service and
 * solicitation UUID lists, service data keyed by UUID, and manufacturer data keyed by a 16-bit id.
 * The payload is a run of fields, each made of a length byte, a type byte and length-minus-one
 * data bytes. parseFromBytes walks the fields once, hands UUID lists to two loop helpers, turns
 * UUID bytes into ParcelUuid through BluetoothUuid.parseUuidFrom, and passes what it gathered to
 * the private constructor. Collections stay null when no field of their kind appears, and -1 and
 * Integer.MIN_VALUE mark missing flags and TX power. Equality and hashing look only at the raw
 * bytes.
 */
package com.valbelia.bluetooth.le.scanner;

import android.os.ParcelUuid;
import android.util.SparseArray;

import com.valbelia.bluetooth.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScanRecord {
    /**
     * Each DATA_TYPE_ code is compared with the unsigned type byte of a field in parseFromBytes; a
     * type not listed here falls to the switch default and its data is skipped.
     */
    private static final int DATA_TYPE_FLAGS = 1;
    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 9;
    private static final int DATA_TYPE_LOCAL_NAME_SHORT = 8;
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 255;
    private static final int DATA_TYPE_SERVICE_DATA_128_BIT = 33;
    private static final int DATA_TYPE_SERVICE_DATA_16_BIT = 22;
    private static final int DATA_TYPE_SERVICE_DATA_32_BIT = 32;
    private static final int DATA_TYPE_SERVICE_SOLICITATION_UUIDS_128_BIT = 21;
    private static final int DATA_TYPE_SERVICE_SOLICITATION_UUIDS_16_BIT = 20;
    private static final int DATA_TYPE_SERVICE_SOLICITATION_UUIDS_32_BIT = 31;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE = 7;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL = 6;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 3;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 2;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE = 5;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL = 4;
    private static final int DATA_TYPE_TX_POWER_LEVEL = 10;
    private static final String TAG = "ScanRecord";
    /**
     * Holds -1 when the record had no flags field or could not be parsed.
     */
    private final int advertiseFlags;
    /**
     * The caller's array as passed to parseFromBytes, stored without copying; it alone decides
     * equals and hashCode.
     */
    private final byte[] bytes;
    private final String deviceName;
    private final SparseArray<byte[]> manufacturerSpecificData;
    private final List<ParcelUuid> mServiceSolicitationUuids;
    private final Map<ParcelUuid, byte[]> serviceData;
    private final List<ParcelUuid> serviceUuids;
    /**
     * Holds Integer.MIN_VALUE when the record had no TX power field or could not be parsed.
     */
    private final int txPowerLevel;

    private ScanRecord(List<ParcelUuid> serviceUuids, List<ParcelUuid> serviceSolicitationUuids,
            SparseArray<byte[]> manufacturerData, Map<ParcelUuid, byte[]> serviceData,
            int advertiseFlags, int txPowerLevel, String localName, byte[] bytes) {
        this.mServiceSolicitationUuids = serviceSolicitationUuids;
        this.serviceUuids = serviceUuids;
        this.manufacturerSpecificData = manufacturerData;
        this.serviceData = serviceData;
        this.deviceName = localName;
        this.advertiseFlags = advertiseFlags;
        this.txPowerLevel = txPowerLevel;
        this.bytes = bytes;
    }

    /**
     * Copies count bytes starting at offset into a new array. A range past the end or a negative
     * count makes the allocation or System.arraycopy throw, which parseFromBytes catches to return
     * its fallback record.
     */
    private static byte[] extractBytes(byte[] scanRecord, int offset, int count) {
        byte[] bytes = new byte[count];
        System.arraycopy(scanRecord, offset, bytes, 0, count);
        return bytes;
    }

    /**
     * Returns null for null input. Otherwise each pass reads one field: the length byte at
     * currentPos, the type byte after it, then dataLength = length - 1 bytes of data. For {2, 1,
     * 6} the length is 2 and the type is 1 (flags), so advertiseFlags becomes 6. currentPos then
     * moves 0 -> 2 -> 3, which is the end, so the loop stops.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        List<ParcelUuid> serviceUuids = null;
        List<ParcelUuid> serviceSolicitationUuids = null;
        SparseArray<byte[]> manufacturerData = null;
        Map<ParcelUuid, byte[]> serviceData = null;
        String deviceName = null;
        int advertiseFlags = -1;
        int txPowerLevel = Integer.MIN_VALUE;
        int currentPos = 0;
        while (currentPos < scanRecord.length) {
            try {
                int typePos = currentPos + 1;
                // Masking with 255 reads the byte as 0..255, so a length of 0x80 counts as 128
                // rather than -128.
                int fieldLength = scanRecord[currentPos] & 255;
                if (fieldLength != 0) {
                    // currentPos now points at the first data byte; adding dataLength after the
                    // switch lands it on the next length byte, and nothing inside the switch moves
                    // it.
                    currentPos = typePos + 1;
                    int fieldType = scanRecord[typePos] & 255;
                    int dataLength = fieldLength - 1;
                    switch (fieldType) {
                        case DATA_TYPE_FLAGS:
                            // Only the first data byte is read, whatever the field length.
                            advertiseFlags = scanRecord[currentPos] & 255;
                            break;
                        case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                        case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                            // Lists are made on first use. The partial and complete variants of
                            // all three widths append to the same list, and a repeated field adds
                            // more entries rather than replacing them.
                            if (serviceUuids == null) {
                                serviceUuids = new ArrayList<>();
                            }
                            parseServiceUuid(scanRecord, currentPos, dataLength, 2, serviceUuids);
                            break;
                        case DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL:
                        case DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE:
                            if (serviceUuids == null) {
                                serviceUuids = new ArrayList<>();
                            }
                            parseServiceUuid(scanRecord, currentPos, dataLength, 4, serviceUuids);
                            break;
                        case DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL:
                        case DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE:
                            if (serviceUuids == null) {
                                serviceUuids = new ArrayList<>();
                            }
                            parseServiceUuid(scanRecord, currentPos, dataLength, 16, serviceUuids);
                            break;
                        case DATA_TYPE_LOCAL_NAME_SHORT:
                        case DATA_TYPE_LOCAL_NAME_COMPLETE:
                            // new String(byte[]) decodes with the platform default charset; the
                            // short and the complete name write the same variable, so whichever
                            // field comes later wins.
                            deviceName = new String(extractBytes(scanRecord, currentPos, dataLength));
                            break;
                        case DATA_TYPE_TX_POWER_LEVEL:
                            // Unlike the other reads, this keeps the byte signed: 0xF4 becomes
                            // -12.
                            txPowerLevel = scanRecord[currentPos];
                            break;
                        case DATA_TYPE_SERVICE_SOLICITATION_UUIDS_16_BIT:
                            if (serviceSolicitationUuids == null) {
                                serviceSolicitationUuids = new ArrayList<>();
                            }
                            parseServiceSolicitationUuid(scanRecord, currentPos, dataLength, 2, serviceSolicitationUuids);
                            break;
                        case DATA_TYPE_SERVICE_SOLICITATION_UUIDS_128_BIT:
                            if (serviceSolicitationUuids == null) {
                                serviceSolicitationUuids = new ArrayList<>();
                            }
                            parseServiceSolicitationUuid(scanRecord, currentPos, dataLength, 16, serviceSolicitationUuids);
                            break;
                        case DATA_TYPE_SERVICE_SOLICITATION_UUIDS_32_BIT:
                            if (serviceSolicitationUuids == null) {
                                serviceSolicitationUuids = new ArrayList<>();
                            }
                            parseServiceSolicitationUuid(scanRecord, currentPos, dataLength, 4, serviceSolicitationUuids);
                            break;
                        case DATA_TYPE_SERVICE_DATA_16_BIT:
                        case DATA_TYPE_SERVICE_DATA_32_BIT:
                        case DATA_TYPE_SERVICE_DATA_128_BIT: {
                            int serviceUuidLength;
                            // The else-if catches the 16-bit type, since only the three service
                            // data types reach this block.
                            if (fieldType == DATA_TYPE_SERVICE_DATA_32_BIT) {
                                serviceUuidLength = 4;
                            } else if (fieldType != DATA_TYPE_SERVICE_DATA_128_BIT) {
                                serviceUuidLength = 2;
                            } else {
                                serviceUuidLength = 16;
                            }
                            ParcelUuid serviceDataUuid = BluetoothUuid.parseUuidFrom(extractBytes(scanRecord, currentPos, serviceUuidLength));
                            // The UUID takes the first serviceUuidLength data bytes and the rest
                            // is the value. A 16-bit field with dataLength 5 gives a UUID from 2
                            // bytes and 3 bytes of data. A dataLength shorter than the UUID gives
                            // a negative count and so the fallback record.
                            byte[] serviceDataArray = extractBytes(scanRecord, currentPos + serviceUuidLength, dataLength - serviceUuidLength);
                            if (serviceData == null) {
                                serviceData = new HashMap<>();
                            }
                            // A second field with an equal UUID replaces the data stored for the
                            // first.
                            serviceData.put(serviceDataUuid, serviceDataArray);
                            break;
                        }
                        case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA: {
                            // manufacturer id is stored little-endian in the first two bytes
                            int manufacturerId = ((scanRecord[currentPos + 1] & 255) << 8) + (scanRecord[currentPos] & 255);
                            // The bytes after the two id bytes form the value. Id bytes 0x4C, 0x00
                            // give the key (0x00 << 8) + 0x4C = 76, and a later field with the
                            // same id replaces this entry in the SparseArray.
                            byte[] manufacturerDataBytes = extractBytes(scanRecord, currentPos + 2, dataLength - 2);
                            if (manufacturerData == null) {
                                manufacturerData = new SparseArray<>();
                            }
                            manufacturerData.put(manufacturerId, manufacturerDataBytes);
                            break;
                        }
                        default:
                            break;
                    }
                    currentPos += dataLength;
                } else {
                    // A zero length byte ends parsing even when bytes remain after it; those bytes
                    // are never read and the fields collected so far are kept.
                    break;
                }
            } catch (Exception e) {
                // Any exception, such as an index past the end from a truncated field, discards
                // everything parsed so far. The result keeps only the raw bytes, with null
                // collections and the same -1 and Integer.MIN_VALUE markers used for missing
                // fields.
                Log.e(TAG, "unable to parse scan record: " + Arrays.toString(scanRecord));
                return new ScanRecord(null, null, null, null, -1, Integer.MIN_VALUE, null, scanRecord);
            }
        }
        return new ScanRecord(serviceUuids, serviceSolicitationUuids, manufacturerData, serviceData, advertiseFlags, txPowerLevel, deviceName, scanRecord);
    }

    /**
     * Reads uuidLength-byte UUIDs from currentPos until the remaining dataLength reaches zero or
     * below, so dataLength 4 with uuidLength 2 yields two entries. parseFromBytes does not use the
     * returned end position and advances by dataLength itself.
     */
    private static int parseServiceSolicitationUuid(byte[] scanRecord, int currentPos, int dataLength, int uuidLength, List<ParcelUuid> serviceSolicitationUuids) {
        while (dataLength > 0) {
            serviceSolicitationUuids.add(BluetoothUuid.parseUuidFrom(extractBytes(scanRecord, currentPos, uuidLength)));
            dataLength -= uuidLength;
            currentPos += uuidLength;
        }
        return currentPos;
    }

    /**
     * Same loop as parseServiceSolicitationUuid, appending to the service UUID list instead.
     */
    private static int parseServiceUuid(byte[] scanRecord, int currentPos, int dataLength, int uuidLength, List<ParcelUuid> serviceUuids) {
        while (dataLength > 0) {
            serviceUuids.add(BluetoothUuid.parseUuidFrom(extractBytes(scanRecord, currentPos, uuidLength)));
            dataLength -= uuidLength;
            currentPos += uuidLength;
        }
        return currentPos;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ScanRecord.class != obj.getClass()) {
            return false;
        }
        // Records built from arrays with equal contents are equal, even when parsing failed for
        // both; hashCode hashes the same array, so the two stay consistent.
        return Arrays.equals(this.bytes, ((ScanRecord) obj).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    public int getAdvertiseFlags() {
        return this.advertiseFlags;
    }

    /**
     * Returns the stored array itself; changing its contents changes equals and hashCode but not
     * the already parsed fields.
     */
    public byte[] getBytes() {
        return this.bytes;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * Null when the record had no manufacturer data field or could not be parsed.
     */
    public SparseArray<byte[]> getManufacturerSpecificData() {
        return this.manufacturerSpecificData;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        if (this.manufacturerSpecificData == null) {
            return null;
        }
        return this.manufacturerSpecificData.get(manufacturerId);
    }

    public Map<ParcelUuid, byte[]> getServiceData() {
        return this.serviceData;
    }

    public byte[] getServiceData(ParcelUuid serviceDataUuid) {
        // Null for a null key, for a record without service data, or for a UUID absent from the
        // map.
        return (serviceDataUuid == null || this.serviceData == null) ? null : this.serviceData.get(serviceDataUuid);
    }

    public List<ParcelUuid> getServiceSolicitationUuids() {
        return this.mServiceSolicitationUuids;
    }

    public List<ParcelUuid> getServiceUuids() {
        return this.serviceUuids;
    }

    public int getTxPowerLevel() {
        return this.txPowerLevel;
    }

    @Override
    public String toString() {
        return "ScanRecord [advertiseFlags=" + this.advertiseFlags + ", serviceUuids=" + this.serviceUuids + ", mServiceSolicitationUuids=" + this.mServiceSolicitationUuids + ", manufacturerSpecificData=" + BluetoothLeUtils.toString(this.manufacturerSpecificData) + ", serviceData=" + BluetoothLeUtils.toString(this.serviceData) + ", txPowerLevel=" + this.txPowerLevel + ", deviceName=" + this.deviceName + "]";
    }
}
