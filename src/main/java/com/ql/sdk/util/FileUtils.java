package com.ql.sdk.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }

    // Creates the directories of path; with isFile set, path names a file and its parent is made.
    public static boolean createPath(String path, boolean isFile) {
        File dir = isFile ? new File(path).getParentFile() : new File(path);
        return dir.mkdirs();
    }

    /**
     * Returns the UTF-8 text of the file with its lines joined by "\n", or null when the file is
     * absent or cannot be read.
     */
    public static StringBuilder readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return builder;
    }
}
