/*
 * Tells whether a file or directory exists at path; null gives false.
 */
package com.lormevio.common.utils;

import java.io.File;

public class FileUtil {

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }
}
