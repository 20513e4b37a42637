package com.calrovex.checkinaround.Classes;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The file path behind a file:// or content:// Uri. A content Uri without a file path is copied to
     * the cache directory (named with the extension of its type) and that copy's path is returned;
     * a failed copy is deleted, so the path then names no file.
     */
    public static String getPath(Context context, Uri uri) {
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath() != null ? uri.getPath() : uri.toString();
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            int i = c == null ? -1 : c.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (i >= 0 && c.moveToFirst() && c.getString(i) != null) return c.getString(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "." + (ext != null ? ext : "jpg"));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        } catch (Exception e) {
            e.printStackTrace();
            copy.delete();
        }
        return copy.getPath();
    }
}
