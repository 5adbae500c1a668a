/*
 * Copies images from a file path or a content Uri into the temp folder under a given name. Also
 * offers small file helpers and reads an asset into a string. Both save paths go through
 * saveStream, which prepares the temp folder and passes the stream to writeStream. Save failures
 * are logged and return null instead of throwing. GlobalVariable.LOCAL_TEMP_PATH must be set
 * before saving, which SnackApplication.onCreate does.
 */
package com.lanralio.dhsnack.Utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.lanralio.dhsnack.GlobalVariable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class FileUtil {
    public static final String TAG = "FileUtil";

    public static boolean isFileExist(String path) {
        // False for null, a missing path or a directory.
        return path != null && new File(path).isFile();
    }

    /**
     * source is a file path (String) or a content Uri; any other type saves nothing.
     */
    public static String saveImageToSdcard(Context context, Object source, String fileName) {
        if (source instanceof String) {
            // The cast picks the typed overload; without it, the call would resolve back to this
            // Object method.
            return saveImageToSdcard(context, (String) source, fileName);
        } else if (source instanceof Uri) {
            return saveImageToSdcard(context, (Uri) source, fileName);
        }
        return null;
    }

    public static String saveImageToSdcard(Context context, String path, String fileName) {
        try {
            return saveStream(new FileInputStream(path), fileName);
        } catch (IOException e) {
            Log.e(TAG, "saveImageToSdcard " + path, e);
            return null;
        }
    }

    public static String saveImageToSdcard(Context context, Uri uri, String fileName) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // A provider can return null here; that is reported as null, like a failure.
            if (inputStream == null) {
                return null;
            }
            return saveStream(inputStream, fileName);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "saveImageToSdcard " + uri, e);
            return null;
        }
    }

    private static String saveStream(InputStream inputStream, String fileName) throws IOException {
        createTempFile();
        // A file already under that name is overwritten.
        File target = new File(GlobalVariable.LOCAL_TEMP_PATH, fileName);
        try {
            writeStream(inputStream, target);
        } catch (IOException e) {
            // Removes the partly written file so a failed save leaves nothing under that name,
            // then rethrows so the caller logs it.
            target.delete();
            throw e;
        }
        return target.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Deletes regular files only; false for directories or missing paths.
        return file.isFile() && file.delete();
    }

    /**
     * Overwrites the target and creates its missing parent folders; IOException goes to the
     * caller.
     */
    public static void copyFile(String sourcePath, String targetPath) throws IOException {
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        writeStream(new FileInputStream(sourcePath), target);
    }

    /**
     * Makes the temp folder, not a file; does nothing when the folder exists.
     */
    public static void createTempFile() {
        File folder = new File(GlobalVariable.LOCAL_TEMP_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Every line gets a '\n', the last included, so a file without a final newline
                    // gains one.
                    stringBuilder.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // On failure, the text read so far is returned, which is empty if the asset couldn't
            // be opened.
            Log.e(TAG, "getJson " + fileName, e);
        }
        return stringBuilder.toString();
    }

    /**
     * Closes the input stream in every case, so callers hand it over here; an existing target is
     * truncated.
     */
    private static void writeStream(InputStream inputStream, File target) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            inputStream.close();
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
}
