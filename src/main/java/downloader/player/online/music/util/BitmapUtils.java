/*
 * Scales and decodes bitmaps, including images fetched over HTTP. downloadBitmap makes two passes
 * over one buffered stream: it reads only the image bounds to pick a sample size, rewinds, and
 * then decodes the pixels at that reduced size.
 */
package downloader.player.online.music.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    public static Bitmap fitBitmap(Bitmap src, int width, int height) {
        // Keeps the aspect ratio by using the smaller of the two ratios: a 400x200 source fitted
        // into 100x100 gets scale min(0.25, 0.5) = 0.25 and comes out 100x50.
        double scale = Math.min((double) width / src.getWidth(), (double) height / src.getHeight());
        // Passing false turns off bilinear filtering, so the scaling uses nearest-neighbour
        // sampling.
        return Bitmap.createScaledBitmap(src, (int) (src.getWidth() * scale), (int) (src.getHeight() * scale), false);
    }

    public static Bitmap decodeSampledStream(int samples, InputStream inputStream) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes pixels this time; inSampleSize N keeps about one of every N pixels along each
        // side.
        options.inJustDecodeBounds = false;
        options.inSampleSize = samples;
        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    public static int calculateSampleSize(int dstWidth, int dstHeight, InputStream inputStream) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight from the header without allocating
        // pixels, which is why the caller must rewind the stream before decoding for real.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        final int width = options.outWidth;
        final int height = options.outHeight;
        // Picks the smaller ratio so neither side drops below the target: a 1000x800 image for
        // 200x200 gives min(5, 4) = 4.
        return Math.min(width / dstWidth, height / dstHeight);
    }

    public static Bitmap downloadBitmap(String link, int reqWidth, int reqHeight) throws IOException {
        final URL url = new URL(link);
        BufferedInputStream inputStream = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            inputStream = new BufferedInputStream(connection.getInputStream());
            // Mark so the stream can be rewound after reading the bounds
            inputStream.mark(1024 * 1024);
            int sampleSize = calculateSampleSize(reqWidth, reqHeight, inputStream);
            // Rewinds to the mark so the full decode starts at the first byte; reset throws
            // IOException if the bounds pass read past the 1 MB mark limit.
            inputStream.reset();
            return decodeSampledStream(sampleSize, inputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

}
