// Stand-in for PictureSelector's picked-media entry (com.luck.picture.lib.entity.LocalMedia), not served.
package com.luck.picture.lib.entity;

/**
 * One picked picture: the path (or content URI) it is read from.
 */
public class LocalMedia {
    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
