/* Stand-in for FolioReader's FileUtil (not served by any registry): where the reader keeps epub files. */
package com.folioreader.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /** The path for the given epub name inside the "folioreader" folder on external storage. */
    public static String getFolioEpubFolderPath(String epubFileName) {
        return new File(new File(Environment.getExternalStorageDirectory(), "folioreader"), epubFileName).getPath();
    }
}
