package com.valberen.dietplan.weight.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches the food database file of a language from the food database host (its address is the
 * system property fooddb.base.url) into WeightTrack/food_<lang>.json under the external storage
 * root, one food per line as JSON.
 */
public class FoodFileLocator {

    /**
     * The file's path, or null when it can't be had.
     */
    public String locate(String lang) {
        File file = fetch("food_" + lang + ".json");
        return file == null ? null : file.getPath();
    }

    /**
     * Downloads the named file of the host into WeightTrack/; null when the download fails.
     */
    static File fetch(String name) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), "WeightTrack"), name);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(System.getProperty("fooddb.base.url", "https://fooddb.example") + "/" + name).openStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }
}
