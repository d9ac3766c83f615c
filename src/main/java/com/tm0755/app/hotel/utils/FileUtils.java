/*
 * Creates the empty file a camera capture is written to.
 */
package com.tm0755.app.hotel.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件工具.
 */
public class FileUtils {

    /**
     * 在公共图片目录下新建一个空的 jpg 文件, 供相机保存照片
     */
    public static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory is created only when missing; if creation fails, an IOException is thrown.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("无法创建目录 " + storageDir.getAbsolutePath());
        }
        // createTempFile puts a random number between the prefix and ".jpg", so two calls in the
        // same second still get different files.
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }
}
