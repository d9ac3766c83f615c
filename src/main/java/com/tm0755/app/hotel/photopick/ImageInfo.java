package com.tm0755.app.hotel.photopick;

import java.io.Serializable;

/**
 * One picture picked in PhotoPickActivity. It travels in ArrayList extras both ways, hence
 * Serializable.
 */
public class ImageInfo implements Serializable {

    /** The picture's local file path as the media store gives it. */
    public String path;

    public ImageInfo(String path) {
        this.path = path;
    }

    /**
     * The path as a "file://" URI string; a path that already has the prefix is returned as it is.
     */
    public static String pathAddPreFix(String path) {
        if (path.startsWith("file://")) {
            return path;
        }
        return "file://" + path;
    }
}
