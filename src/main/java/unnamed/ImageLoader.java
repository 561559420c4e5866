/*
 * Downloads and decodes an image on a new thread for each call, then sets it on the UI thread. An
 * empty or null URL starts nothing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from its URL on a worker thread and shows it in the view.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    public static void load(final Activity activity, final ImageView view, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The tag marks the latest URL requested for this view. If the view is reused for another
        // URL before this download ends, it keeps the newer image, because the stale result fails
        // the tag check below.
        view.setTag(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap, from data that does not decode, leaves the view
                            // unchanged.
                            if (bitmap != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Failures are only logged, and the view keeps whatever it showed before.
                    Log.w(TAG, "load failed: " + url + " " + e);
                }
            }
        }).start();
    }
}
