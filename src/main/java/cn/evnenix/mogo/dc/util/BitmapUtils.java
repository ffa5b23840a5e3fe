/*
 * Turns photo files into Bitmaps and JPEGs. getSmallBitmap decodes at a reduced size, saveBitmap
 * re-encodes a file as JPEG, and bitmapToBase64 makes a single-line base64 string that can go into
 * a JSON body.
 */
package cn.evnenix.mogo.dc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, saving and encoding of photos.
 */
public class BitmapUtils {

    /**
     * Decodes the image at path, shrunk by a power of two while both sides stay at least reqWidth
     * by reqHeight: a 4000x3000 photo asked for at 1080x1920 is read at 2000x1500. Null when the
     * file is not an image.
     */
    public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Each test looks one halving ahead. For 4000x3000 asked at 1000x1000, 2000x1500 fits, so
        // sampleSize becomes 2; 1000x750 fails on height, so it stays 2. A file that is not an
        // image leaves the sizes at -1, and the loop never runs.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        // The second pass decodes the pixels using the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the image in src to dst as a JPEG at quality 100.
     *
     * @throws IOException when src is not an image or dst cannot be written
     */
    public static void saveBitmap(File src, File dst) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath());
        // decodeFile returns null instead of throwing for a file it cannot decode, which is why
        // this check is needed.
        if (bitmap == null) {
            throw new IOException("not an image: " + src);
        }
        FileOutputStream out = new FileOutputStream(dst);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            // Closed in finally so the stream is released even if compress throws.
            out.close();
        }
    }

    /**
     * The bitmap as a JPEG at quality 100, in base64 without line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP keeps the output on one line, so it fits in a JSON String with no embedded
        // newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
