/*
 * Reads and writes whole text files as UTF-8 through java.nio, and returns the app's internal
 * files directory as a place to keep them.
 */
package com.galsavan.android.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

    public static File getPrivateFilesDir(Context context) {
        return context.getFilesDir();
    }

    public static void writeFile(File file, String text) throws IOException {
        // Files.write creates the file or truncates an existing one, and fails if the parent
        // directory does not exist.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static String readFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
