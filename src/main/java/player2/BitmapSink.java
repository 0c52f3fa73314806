package player2;

import android.graphics.Bitmap;

/** Takes the bitmaps that a player hands on (dispatch2/EventDispatchRunnable kind 14 posts each to it). */
public interface BitmapSink {
    void onBitmap(Bitmap bitmap);

    static void onBitmap(BitmapSink sink, Bitmap bitmap) {
        sink.onBitmap(bitmap);
    }
}
