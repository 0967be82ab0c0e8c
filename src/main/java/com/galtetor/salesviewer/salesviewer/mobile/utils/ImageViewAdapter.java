/*
 * Fetches the bytes at a URL on a shared worker pool, decodes them to a bitmap and passes the
 * bitmap to the main thread for the view. A failed fetch only logs, and an undecodable body posts
 * nothing.
 */
package com.galtetor.salesviewer.salesviewer.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an image off the main thread and shows it in the view; on failure the view keeps what
 * it shows.
 */
public class ImageViewAdapter {

    /**
     * Shared by every instance, so at most two downloads run at once and the rest queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final String url;
    private final ImageView imageView;

    public ImageViewAdapter(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream stream = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    if (bitmap != null) {
                        // Views may only be touched on the main thread, so the bitmap is posted
                        // there.
                        main.post(() -> imageView.setImageBitmap(bitmap));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception error) {
                // Any failure, a malformed URL included, is logged with the URL as its message.
                Log.e("ImageViewAdapter", url, error);
            }
        });
    }
}
