package util.collection;

import android.util.SparseArray;

/**
 * A map from int keys to values; get returns null for a missing key.
 */
public class IntKeyedMap<T> extends SparseArray<T> {
}
