/*
 * Reads a whole file into memory in one go and returns it as text with one char per byte, or null.
 */
package com.gartenix.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

    /**
     * The file's content, one char per byte (ISO-8859-1), so raw bytes reach JS unchanged; null
     * where there is no file or it can't be read.
     */
    public static String readFile(String path) {
        File file = new File(path);
        // Directories fail this check too, so they return null instead of failing inside
        // readAllBytes.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
