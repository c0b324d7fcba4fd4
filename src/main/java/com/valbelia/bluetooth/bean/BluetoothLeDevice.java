/*
 * Wraps a scanned BluetoothDevice with its display name, signal strength, scan data and connection
 * preferences, and carries it across Parcels. The constructors fill in missing pieces and chain
 * down to the seven-argument one, which asks LeDeviceResolver for a device type and pairing flag
 * when either is absent but scan data exists. The name falls back from the given ScanRecord to the
 * ScanResult's record to the device's own name; RSSI falls back from the ScanResult to a fixed
 * default. Identity is the BluetoothDevice alone, and writeToParcel and CREATOR must keep the same
 * field order.
 */
package com.valbelia.bluetooth.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvelio.fundo.LeDeviceResolver;
import com.valbelia.bluetooth.le.scanner.ScanRecord;
import com.valbelia.bluetooth.le.scanner.ScanResult;

import java.util.Locale;

public class BluetoothLeDevice implements Parcelable {

    /**
     * isDfuMode looks for this exact, case-sensitive text anywhere in the name.
     */
    public static final String DFU_NAME_TAG = "DfuTarg";

    /**
     * deviceType values; TYPE_UNKNOWN is used when neither the caller nor LeDeviceResolver
     * supplies a type.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    public static final int TYPE_DFU = 3;

    /**
     * RSSI given by resolveRssi when no ScanResult is at hand.
     */
    private static final int DEFAULT_RSSI = -127;
    /**
     * Sole basis of equals and hashCode, and the source of the address.
     */
    private final BluetoothDevice device;
    /**
     * Fixed at construction with no setter, so later scan data never changes it.
     */
    private final int deviceType;
    private String name;
    private int rssi;
    private ScanRecord scanRecord;
    private ScanResult scanResult;
    /**
     * Tri-state: null means no preference was given or resolved.
     */
    private Boolean pairBeforeConnect;
    /**
     * enabled and connectable default to true; the parcel flags overwrite both on read.
     */
    private boolean enabled = true;
    private boolean connectable = true;
    private boolean encryptIfSupported;
    private boolean boundAuthIfSupported;

    public BluetoothLeDevice(BluetoothDevice device) {
        // The cast selects the (BluetoothDevice, Integer) overload, since a bare null would fit
        // several overloads and not compile; the chain gives name device.getName(), RSSI -127 and,
        // lacking scan data, TYPE_UNKNOWN.
        this(device, (Integer) null);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
        this(device, rssi, scanRecord, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanRecord scanRecord, Integer deviceType) {
        this(device, rssi, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnect) {
        // With no ScanResult the name is the record's device name, else device.getName().
        this(device, resolveName(device, null, scanRecord), rssi, scanRecord, deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanResult result, ScanRecord scanRecord) {
        this(device, rssi, result, scanRecord, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanResult result, ScanRecord scanRecord, Integer deviceType) {
        this(device, rssi, result, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanResult result, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnect) {
        // Name resolution consults the given record first, then the result's record, then the
        // device.
        this(device, resolveName(device, result, scanRecord), rssi, result, scanRecord, deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, Integer deviceType) {
        this(device, rssi, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, Integer deviceType, Boolean pairBeforeConnect) {
        // No scan data is passed, so the resolver is skipped and a null type becomes TYPE_UNKNOWN.
        this(device, device.getName(), rssi, deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The raw bytes are parsed into a ScanRecord first, then handled like the ScanRecord
        // overloads.
        this(device, rssi, ScanRecord.parseFromBytes(scanRecord));
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, Integer deviceType) {
        this(device, rssi, ScanRecord.parseFromBytes(scanRecord), deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, Integer deviceType, Boolean pairBeforeConnect) {
        this(device, rssi, ScanRecord.parseFromBytes(scanRecord), deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, ScanRecord scanRecord) {
        // No ScanResult is available, so RSSI is the -127 default.
        this(device, resolveRssi(null), scanRecord);
    }

    public BluetoothLeDevice(BluetoothDevice device, ScanRecord scanRecord, Integer deviceType) {
        this(device, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnect) {
        this(device, resolveRssi(null), scanRecord, deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, ScanResult result, ScanRecord scanRecord) {
        // RSSI comes from the ScanResult, or -127 when it is null.
        this(device, resolveRssi(result), result, scanRecord);
    }

    public BluetoothLeDevice(BluetoothDevice device, ScanResult result, ScanRecord scanRecord, Integer deviceType) {
        this(device, result, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, ScanResult result, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnect) {
        this(device, resolveName(device, result, scanRecord), result, scanRecord, deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, Integer deviceType) {
        this(device, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, Integer deviceType, Boolean pairBeforeConnect) {
        this(device, resolveRssi(null), deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name) {
        // The name is used as given, even null, and RSSI is -127; no scan data means TYPE_UNKNOWN.
        this(device, name, resolveRssi(null), null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi) {
        this(device, name, rssi, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanRecord scanRecord, Integer deviceType) {
        this(device, name, rssi, null, scanRecord, deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnect) {
        this(device, name, rssi, null, scanRecord, deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanResult result, ScanRecord scanRecord) {
        this(device, name, rssi, result, scanRecord, null, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanResult result, ScanRecord scanRecord, Integer deviceType) {
        this(device, name, rssi, result, scanRecord, deviceType, null);
    }

    /**
     * Stores name and RSSI as passed without further resolution; only type and pairing flag can be
     * filled in below.
     */
    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanResult result, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnect) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.scanResult = result;

        // Missing type or pairing flag is taken from a device resolved from the scan data.
        BluetoothLeDevice resolved = (deviceType == null || pairBeforeConnect == null) && (result != null || scanRecord != null)
                ? LeDeviceResolver.resolveDevice(device, result, scanRecord)
                : null;
        // For example, type null, pairing true and a ScanRecord present: the resolver runs, the
        // type comes from its device (TYPE_UNKNOWN if it returns null) and pairing stays true.
        this.deviceType = deviceType != null ? deviceType : (resolved != null ? resolved.deviceType : TYPE_UNKNOWN);
        this.pairBeforeConnect = pairBeforeConnect != null ? pairBeforeConnect : (resolved != null ? resolved.pairBeforeConnect : null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanResult result, Integer deviceType,Boolean pairBeforeConnect) {
        // Takes the scan record from the result, so a device with only a ScanResult still gets
        // record data; CREATOR relies on this.
        this(device, name, rssi, result, result != null ? result.getScanRecord() : null, deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, Integer deviceType) {
        this(device, name, rssi, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, Integer deviceType, Boolean pairBeforeConnect) {
        this(device, name, rssi, null, null, deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, byte[] scanRecord, Integer deviceType) {
        this(device, name, rssi, ScanRecord.parseFromBytes(scanRecord), deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, byte[] scanRecord, Integer deviceType, Boolean pairBeforeConnect) {
        this(device, name, rssi, ScanRecord.parseFromBytes(scanRecord), deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, ScanRecord scanRecord, Integer deviceType) {
        this(device, name, resolveRssi(null), scanRecord, deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnect) {
        this(device, name, resolveRssi(null), scanRecord, deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, ScanResult result, ScanRecord scanRecord) {
        this(device, name, result, scanRecord, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, ScanResult result, ScanRecord scanRecord, Integer deviceType) {
        this(device, name, result, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, ScanResult result, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnect) {
        this(device, name, resolveRssi(result), result, scanRecord, deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, Integer deviceType) {
        this(device, name, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, Integer deviceType, Boolean pairBeforeConnect) {
        this(device, name, resolveRssi(null), deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, byte[] scanRecord, Integer deviceType) {
        this(device, name, ScanRecord.parseFromBytes(scanRecord), deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, byte[] scanRecord, Integer deviceType, Boolean pairBeforeConnect) {
        this(device, name, ScanRecord.parseFromBytes(scanRecord), deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(BluetoothDevice device, byte[] scanRecord) {
        this(device, ScanRecord.parseFromBytes(scanRecord));
    }

    public BluetoothLeDevice(BluetoothDevice device, byte[] scanRecord, Integer deviceType) {
        this(device, ScanRecord.parseFromBytes(scanRecord), deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, byte[] scanRecord, Integer deviceType, Boolean pairBeforeConnect) {
        this(device, ScanRecord.parseFromBytes(scanRecord), deviceType, pairBeforeConnect);
    }

    public BluetoothLeDevice(ScanResult result) {
        this(result, null);
    }

    public BluetoothLeDevice(ScanResult result, Integer deviceType) {
        // result must be non-null; the name comes from its record, else from its device.
        this(result, resolveName(result.getDevice(), result, null), deviceType);
    }

    public BluetoothLeDevice(ScanResult result, String name, int rssi, Integer deviceType) {
        // Explicit name and RSSI; the device and record are read from result.
        this(result.getDevice(), name, rssi, result, result.getScanRecord(), deviceType);
    }

    public BluetoothLeDevice(ScanResult result, String name, Integer deviceType) {
        // RSSI is read from the ScanResult itself.
        this(result, name, result.getRssi(), deviceType);
    }

    /**
     * For example, record name "A" and result-record name "B" give "A"; with no record name, "B";
     * with neither, device.getName(), so device must be non-null.
     */
    private static String resolveName(BluetoothDevice device, ScanResult result, ScanRecord scanRecord) {
        String name = scanRecord != null ? scanRecord.getDeviceName() : null;
        if (name == null && result != null && result.getScanRecord() != null) {
            name = result.getScanRecord().getDeviceName();
        }
        return name != null ? name : device.getName();
    }

    private static int resolveRssi(ScanResult scanResult) {
        return scanResult != null ? scanResult.getRssi() : DEFAULT_RSSI;
    }

    /**
     * Never returns null, which lets isDfuMode call contains safely.
     */
    public String getNameOrEmpty() {
        if (name == null) {
            return "";
        }
        return name;
    }

    /**
     * Each setter changes only its own field; none re-runs name or type resolution, so a new
     * record leaves name and deviceType as they were.
     */
    public void setRssi(int r) {
        this.rssi = r;
    }

    /**
     * Leaves scanResult untouched, so the two may then hold different scans.
     */
    public void setScanRecord(ScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public void setPairBeforeConnect(Boolean pairBeforeConnect) {
        this.pairBeforeConnect = pairBeforeConnect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }
    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    /**
     * Ask for the encrypted link (FF00/FF01 handshake) when the device offers it.
     */
    public void setEncryptIfSupported(boolean encryptIfSupported) {
        this.encryptIfSupported = encryptIfSupported;
    }

    /**
     * Reports only the caller's flag from setEncryptIfSupported, not what the device offers.
     */
    public boolean isHandshakeRequired() {
        return encryptIfSupported;
    }

    /**
     * Ask the device for bond authorization after connecting.
     */
    public void setBoundAuthIfSupported(boolean boundAuthIfSupported) {
        this.boundAuthIfSupported = boundAuthIfSupported;
    }

    public boolean isBoundAuthIfSupported() {
        return boundAuthIfSupported;
    }

    public boolean getEnabled(){
        return enabled;
    }
    public boolean getConnectable() {
        return connectable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Name, RSSI and flags are ignored, so two scans of the same device compare equal and a
        // set keeps one entry per device.
        if (o instanceof BluetoothLeDevice) {
            return device.equals(((BluetoothLeDevice) o).device);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals, hashing the device only.
        return device.hashCode();
    }

    public String getAddress() {
        return device.getAddress();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        // Bytes of the stored record, or null when none is held; getScanRecord2 returns the parsed
        // object.
        return scanRecord != null ? scanRecord.getBytes() : null;
    }

    public ScanRecord getScanRecord2() {
        return scanRecord;
    }

    public boolean isDfuMode() {
        // A null name counts as empty, giving false.
        return getNameOrEmpty().contains(DFU_NAME_TAG);
    }

    public boolean shouldPairBeforeConnectGatt(){
        // An unset preference reads as false; use shouldPairBeforeConnectGatt2 to tell unset from
        // false.
        return pairBeforeConnect != null ? pairBeforeConnect.booleanValue() : false;
    }

    public Boolean shouldPairBeforeConnectGatt2() {
        return pairBeforeConnect;
    }

    @Override
    public String toString() {
        // "% 4d" pads to width four with a space for the sign, so -60 prints as "-60" with one
        // leading space and 5 as "5" with three.
        return device.getAddress() + " " + String.format(Locale.ENGLISH, "% 4d", rssi) + " " + name + " " + deviceType + " " + pairBeforeConnect;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is device, type, name, RSSI, result marker plus result, pairing, flags;
        // parseParcel reads in this exact order.
        device.writeToParcel(dest, flags);
        dest.writeInt(deviceType);
        dest.writeString(name);
        dest.writeInt(rssi);
        // A 1 or 0 marker tells the reader whether a ScanResult follows; scanRecord itself is not
        // written.
        if (scanResult != null) {
            dest.writeInt(1);
            scanResult.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }

        // High bit marks a present value, low bit holds it; 0 means null.
        if (pairBeforeConnect != null) {
            // true writes 0x80000001 and false 0x80000000, both nonzero, so neither can be taken
            // for null.
            dest.writeInt(0x80000000 | (pairBeforeConnect ? 1 : 0));
        } else {
            dest.writeInt(0);
        }

        // Bit 0 holds enabled, bit 1 connectable, bit 2 encryptIfSupported and bit 3
        // boundAuthIfSupported.
        int flagBits = 0;
        // For example, enabled and encryptIfSupported set with the others clear writes 1 | 4 = 5.
        if (enabled) {
            flagBits |= 1;
        }
        if (connectable) {
            flagBits |= 2;
        }
        if (encryptIfSupported) {
            flagBits |= 4;
        }
        if (boundAuthIfSupported) {
            flagBits |= 8;
        }
        dest.writeInt(flagBits);
    }

    /**
     * Raw Creator returning Object; the typed parseParcel and newDeviceArray do the work.
     */
    public static final Creator<BluetoothLeDevice> CREATOR = new Creator() {

        public BluetoothLeDevice parseParcel(Parcel source) {
            BluetoothDevice device = BluetoothDevice.CREATOR.createFromParcel(source);
            int deviceType = source.readInt();
            String name = source.readString();
            int rssi = source.readInt();
            // Reads the marker before deciding whether a ScanResult follows.
            ScanResult result = source.readInt() != 0 ? ScanResult.CREATOR.createFromParcel(source) : null;
            int b = source.readInt();
            // Masking off the high bit leaves 1 or 0, so 0x80000001 reads as true and 0x80000000
            // as false.
            Boolean pairBeforeConnect = b != 0 ? Boolean.valueOf((b & 0x7fffffff) != 0) : null;
            // The read type is non-null and kept, but a null pairing flag with a result present
            // runs LeDeviceResolver again.
            BluetoothLeDevice leDevice = new BluetoothLeDevice(device, name, rssi, result, deviceType, pairBeforeConnect);
            b = source.readInt();
            // Overwrites the true defaults that the field initializers set during construction.
            leDevice.enabled = (b & 1) != 0;
            leDevice.connectable = (b & 2) != 0;
            leDevice.encryptIfSupported = (b & 4) != 0;
            leDevice.boundAuthIfSupported = (b & 8) != 0;
            return leDevice;
        }

        public BluetoothLeDevice[] newDeviceArray(int size) {
            return new BluetoothLeDevice[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newDeviceArray(size);
        }
    };
}
