package com.ralberia.customer.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked document's uri into a file path that can be read and uploaded.
 */
public class FileUtils {

    /**
     * A file: uri gives its own path. A content: uri gives the MediaStore DATA column when the
     * provider has it; otherwise its stream is copied into the cache dir under its display name
     * (so the extension stays) and that copy's path is returned.
     */
    public static String getPathFromUri(Context context, Uri uri) throws IOException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (data >= 0 && !cursor.isNull(data)) {
                        return cursor.getString(data);
                    }
                    int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (display >= 0 && !cursor.isNull(display)) {
                        name = cursor.getString(display);
                    }
                }
            } finally {
                cursor.close();
            }
        }

        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return file.getAbsolutePath();
    }
}
