/*
 * Opens EPUB files in FolioReader with vertical scrolling, copies EPUB files into FolioReader's
 * folder, and tracks per-book unlock state in settings. A book counts as purchased when the
 * "premium" item is unlocked, or when the date key stored by markBookPurchased equals today's key
 * from AppUtils.currentDateKey.
 */
package com.valberen.dietplan.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.folioreader.Config;
import com.folioreader.FolioReader;
import com.folioreader.util.FileUtil;
import com.valberen.dietplan.pro.wwpoints.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BookHelper {

    public static void openEpub(final File epubFile) {
        final Config config = new Config()
                .setAllowedDirection(Config.AllowedDirection.ONLY_VERTICAL)
                .setDirection(Config.Direction.VERTICAL)
                .setThemeColorRes(R.color.primary)
                .setShowTts(true);

        final FolioReader folioReader = FolioReader.get();
        // The EPUB file is deleted once the reader is closed, so the same file can be opened only
        // once.
        folioReader.setOnClosedListener(() -> deleteFile(epubFile));
        folioReader.setConfig(config, true);
        folioReader.openBook(epubFile.getPath());
    }

    private static void deleteFile(final File epubFile) {
        if (epubFile.exists()) {
            epubFile.delete();
        }
    }

    public static String copyEpubToFolio(Context context, File epubFile) throws IOException {
        int length;
        byte[] buffer = new byte[1024];
        final FileInputStream inputStream = new FileInputStream(epubFile);
        // The copy goes into FolioReader's EPUB folder under the source file name prefixed with
        // "de_".
        final File folioEpub = new File(FileUtil.getFolioEpubFolderPath(String.format("de_%s", epubFile.getName())));
        if (!folioEpub.getParentFile().exists()) {
            folioEpub.mkdirs();
        }

        // An earlier copy with the same name is replaced.
        if (folioEpub.exists()) {
            folioEpub.delete();
        }
        folioEpub.createNewFile();

        final FileOutputStream outputStream = new FileOutputStream(folioEpub);
        // Copies in 1 KB chunks until read returns no more bytes.
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }

        inputStream.close();
        outputStream.flush();
        outputStream.close();

        return folioEpub.getPath();
    }

    public static boolean isBookPurchased(final Context context, String bookGUID) {
        if (TextUtils.isEmpty(bookGUID)) {
            return false;
        }
        // The premium unlock overrides any per-book state.
        if (AppUtils.isItemUnlocked(context, "premium")) {
            return true;
        }

        // A book stays unlocked only on the day it was marked
        final long lastDate = AppUtils.loadLong(context, String.format("BOOK_%s", bookGUID), 0);
        // A missing entry reads as 0, which never equals a real date key.
        final long currentDate = AppUtils.currentDateKey();
        return lastDate == currentDate;
    }

    /**
     * isBookPurchased matches only when date equals the current day's key from
     * AppUtils.currentDateKey.
     */
    public static void markBookPurchased(Context context, String bookGUID, long date) {
        if (TextUtils.isEmpty(bookGUID)) {
            return;
        }

        AppUtils.saveLong(context, String.format("BOOK_%s", bookGUID), date);
    }
}
