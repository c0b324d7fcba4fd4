/*
 * Renders a SparseArray or a Map of byte arrays as text of the form {key=[1, 2], key=[3]}. A null
 * input gives "null" and an empty one gives "{}".
 */
package com.valbelia.bluetooth.le.scanner;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Text forms of the byte-array maps of a ScanRecord.
 */
final class BluetoothLeUtils {
    /**
     * SparseArray keeps its keys sorted, so the output is in ascending key order with keys printed
     * in decimal; keys 0x004C and 0x0006 print as {6=[...], 76=[...]}.
     */
    static String toString(SparseArray<byte[]> array) {
        if (array == null) return "null";
        if (array.size() == 0) return "{}";
        StringBuilder buffer = new StringBuilder("{");
        for (int i = 0; i < array.size(); i++) {
            if (i > 0) buffer.append(", ");
            buffer.append(array.keyAt(i)).append("=").append(Arrays.toString(array.valueAt(i)));
        }
        return buffer.append('}').toString();
    }

    /**
     * Entries appear in the map's own iteration order. The separator is written only when another
     * entry follows, so the text never ends with a trailing comma.
     */
    static <T> String toString(Map<T, byte[]> map) {
        if (map == null) return "null";
        if (map.isEmpty()) return "{}";
        StringBuilder buffer = new StringBuilder("{");
        Iterator<Map.Entry<T, byte[]>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<T, byte[]> entry = it.next();
            buffer.append(entry.getKey()).append("=").append(Arrays.toString(entry.getValue()));
            if (it.hasNext()) buffer.append(", ");
        }
        return buffer.append('}').toString();
    }
}
