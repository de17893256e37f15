/*
 * Turns bitmaps into Base64 text and back, so images can be stored as strings. Encoding compresses
 * the bitmap first; decoding turns every failure into null.
 */
package com.valberen.dietplan.weight.social.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageCodec {

    public static String encode(Bitmap originImage, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        originImage.compress(format, quality, os);
        byte[] byteArray = os.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static Bitmap decode(String base64) {
        try {
            // Malformed Base64 throws IllegalArgumentException, which the catch turns into null.
            // Bytes that are not a decodable image make decodeByteArray return null without
            // throwing.
            byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
