package com.obvelio.fundo.data;

/**
 * The watch's answer to a flash write request: the category and version it accepted, whether it
 * accepts, and the offset, compression and window it asks for (null when not sent).
 */
public class RequireWriteResponse {
    public final int category;
    public final int version;
    public final boolean success;
    public final Long offset;
    public final Integer compressMode;
    public final Integer compressBlockSize;
    public final Integer windowSize;

    public RequireWriteResponse(int category, int version, boolean success, Long offset, Integer compressMode, Integer compressBlockSize, Integer windowSize) {
        this.category = category;
        this.version = version;
        this.success = success;
        this.offset = offset;
        this.compressMode = compressMode;
        this.compressBlockSize = compressBlockSize;
        this.windowSize = windowSize;
    }

    @Override
    public String toString() {
        return "category=" + category + " version=" + version + " success=" + success + " offset=" + offset
                + " compressMode=" + compressMode + " compressBlockSize=" + compressBlockSize + " windowSize=" + windowSize;
    }
}
