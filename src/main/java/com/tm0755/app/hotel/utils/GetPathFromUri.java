/*
 * Turns an image Uri into a file path for file and content schemes, and returns null in every
 * other case.
 */
package com.tm0755.app.hotel.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 把图片的 Uri 转为文件的绝对路径.
 */
public class GetPathFromUri {

    /**
     * file:// 直接取路径, content:// 从媒体库查询路径; 查不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        // For file URIs the path is the Uri's own path, with no lookup.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String path = null;
            String[] projection = {MediaStore.Images.Media.DATA};
            // Only the DATA column is requested; query may return null, which leaves path null.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 when the provider lacks the column; only the first row
                // is read.
                if (index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
            return path;
        }
        return null;
    }
}
