package com.valberen.dietplan.weight.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an animated GIF (GIF89a, looping forever, one second per frame). The first frame fixes
 * the picture size (at most 480 pixels on the longer side); later frames are scaled to it. Colours
 * are mapped to a fixed 256-colour palette (3 bits red, 3 green, 2 blue). Call start, then
 * addFrame for each picture (null is skipped), then finish, which closes the stream.
 */
public class GifEncoder {

    private static final int MAX_SIDE = 480;
    private static final int DELAY_CS = 100;

    private OutputStream out;
    private int width;
    private int height;
    private boolean headerWritten;

    public void start(OutputStream out) {
        this.out = out;
        this.headerWritten = false;
    }

    public void addFrame(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return;
        }
        if (!headerWritten) {
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            writeHeader();
            headerWritten = true;
        }
        Bitmap frame = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] indices = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            indices[i] = (byte) paletteIndex(pixels[i]);
        }

        // Graphic control extension: no disposal, frame delay, no transparency.
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
        writeShort(DELAY_CS);
        out.write(new byte[]{0, 0});
        // Image descriptor with a local 256-colour table.
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0x87);
        for (int i = 0; i < 256; i++) {
            out.write(((i >> 5) & 7) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
        out.write(8);
        writeBlocks(compress(indices));
        out.write(0);
    }

    public void finish() throws IOException {
        if (headerWritten) {
            out.write(0x3B);
        }
        out.flush();
        out.close();
    }

    private void writeHeader() throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        // No global colour table; every frame carries its own.
        out.write(new byte[]{0, 0, 0});
        // Application extension asking viewers to loop forever.
        out.write(new byte[]{0x21, (byte) 0xFF, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[]{3, 1, 0, 0, 0});
    }

    private static int paletteIndex(int argb) {
        int r = ((argb >> 16) & 0xFF) * 7 + 127;
        int g = ((argb >> 8) & 0xFF) * 7 + 127;
        int b = (argb & 0xFF) * 3 + 127;
        return (r / 255) << 5 | (g / 255) << 2 | (b / 255);
    }

    /**
     * Variable-length LZW as GIF uses it: 8-bit symbols, codes of 9 to 12 bits packed from the
     * least significant bit, a clear code first and whenever the 4096-entry table is full.
     */
    private static byte[] compress(byte[] symbols) {
        final int clear = 256;
        final int end = 257;
        BitPacker bits = new BitPacker();
        Map<Integer, Integer> table = new HashMap<>();
        int nextCode = end + 1;
        bits.codeSize = 9;
        bits.write(clear, nextCode);

        int prefix = symbols[0] & 0xFF;
        for (int i = 1; i < symbols.length; i++) {
            int symbol = symbols[i] & 0xFF;
            int key = prefix << 8 | symbol;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            bits.write(prefix, nextCode);
            if (nextCode < 4096) {
                table.put(key, nextCode++);
            } else {
                bits.write(clear, nextCode);
                table.clear();
                nextCode = end + 1;
                bits.codeSize = 9;
            }
            prefix = symbol;
        }
        bits.write(prefix, nextCode);
        bits.write(end, nextCode);
        return bits.toByteArray();
    }

    private void writeBlocks(byte[] data) throws IOException {
        for (int offset = 0; offset < data.length; offset += 255) {
            int length = Math.min(255, data.length - offset);
            out.write(length);
            out.write(data, offset, length);
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private static class BitPacker {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int buffer;
        private int count;
        int codeSize;

        /**
         * Writes a code, then widens the codes once the table (nextCode entries so far) has
         * outgrown the current width, as the decoder will after adding its next entry.
         */
        void write(int code, int nextCode) {
            buffer |= code << count;
            count += codeSize;
            while (count >= 8) {
                bytes.write(buffer & 0xFF);
                buffer >>>= 8;
                count -= 8;
            }
            if (nextCode > (1 << codeSize) - 1 && codeSize < 12) {
                codeSize++;
            }
        }

        byte[] toByteArray() {
            if (count > 0) {
                bytes.write(buffer & 0xFF);
                buffer = 0;
                count = 0;
            }
            return bytes.toByteArray();
        }
    }
}
