package com.obvelio.fundo.model;

import java.util.Arrays;

/**
 * Stored data table of a type-22 device: the time stamps of the type entries and of the index entries.
 */
public class DataTableInfo {
    public final int[] typeEntryStamps;
    public final int[] indexEntryStamps;

    public DataTableInfo(int[] typeEntryStamps, int[] indexEntryStamps) {
        this.typeEntryStamps = typeEntryStamps;
        this.indexEntryStamps = indexEntryStamps;
    }

    @Override
    public String toString() {
        return "typeEntryStamps=" + Arrays.toString(typeEntryStamps) + " " + "indexEntryStamps=" + Arrays.toString(indexEntryStamps);
    }
}
