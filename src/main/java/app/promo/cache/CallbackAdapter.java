/*
 * Wraps an ImageCallback and, depending on mode, either finishes a PromoCreativeImageHandler load,
 * relays events to a DownloadCallback, or marshals them onto a Handler. The type of target depends
 * on mode, so mode and target must be passed consistently or the casts in each callback throw
 * ClassCastException. The one-argument constructor always selects mode 2.
 * PromoCreativeImageHandler.load uses it only when the current thread has a Looper.
 */
package app.promo.cache;

import tasks.DelayedRunnable;

import download.DownloadCallback;
import download.DownloadHolder;
import download.DownloadTask;

import callbacks.CallbackRunnable;
import callbacks.ImageCallback;

import android.os.Handler;

// Mode 0 handles a finished image download, mode 1 forwards to a download callback,
// any other mode re-posts each event on the handler of the creating thread.
public final class CallbackAdapter implements ImageCallback {
    public final Object target;
    public final ImageCallback delegate;
    public final int mode;

    public CallbackAdapter(ImageCallback imageCallback) {
        this.mode = 2;
        // Handler() binds to the calling thread's Looper and throws if that thread has none, so
        // this constructor only works on a looper thread.
        Handler handler = new Handler();
        this.target = handler;
        this.delegate = imageCallback;
    }

    public CallbackAdapter(Object target, ImageCallback callback, int mode) {
        this.mode = mode;
        this.target = target;
        this.delegate = callback;
    }

    private void noop() {
    }

    @Override
    public void onSuccess(Object value) {
        switch (this.mode) {
            case 0:
                final byte[] bytes = (byte[]) value;
                PromoCreativeImageHandler handler = (PromoCreativeImageHandler) this.target;
                ImageCallback callback = this.delegate;
                // An empty download counts as a failure. complete(null) marks the handler done
                // with no bytes, so isReady stays false, and then the delegate gets onError.
                if (bytes.length == 0) {
                    final Exception error = new Exception("Downloaded zero data");
                    handler.complete((byte[]) null);
                    callback.onError(error);
                } else {
                    // A failed cache write is swallowed, so the bytes still reach the listeners
                    // below; they just are not stored on disk.
                    try {
                        FileByteStore fileByteStore = handler.getCacheFile();
                        fileByteStore.write(bytes);
                    } catch (final Exception e) {
                        String path = handler.getCacheFile().filePath;
                    }

                    // With fromCache false, notifyListeners records the bytes through complete and
                    // then informs the delegate first and the queued listeners after it.
                    handler.notifyListeners(callback, bytes, false);
                }
                break;
            case 1:
                final byte[] bytes1 = (byte[]) value;
                DownloadHolder holder = (DownloadHolder) this.target;
                DownloadTask task = holder.task;
                ((DownloadCallback) this.delegate).onSuccess(bytes1);
                return;
            default:
                // post returns at once, so the event is handled later on the Handler's thread, not
                // on the thread that called onSuccess.
                DelayedRunnable runnable = new DelayedRunnable(this, value, false, 23);
                ((Handler) this.target).post(runnable);
                return;
        }
    }

    @Override
    public void onCancel() {
        switch (this.mode) {
            case 0:
                PromoCreativeImageHandler handler = (PromoCreativeImageHandler) this.target;
                handler.complete((byte[]) null);
                ImageCallback callback = this.delegate;
                // The delegate is null-checked only in this cancel path; onSuccess and onError
                // call it directly.
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            case 1:
                DownloadHolder holder = (DownloadHolder) this.target;
                DownloadTask task = holder.task;
                ((DownloadCallback) this.delegate).onCancel();
                return;
            default:
                CallbackRunnable runnable = new CallbackRunnable(this, 1);
                ((Handler) this.target).post(runnable);
                return;
        }
    }

    @Override
    public void onError(Exception exception) {
        switch (this.mode) {
            case 0:
                ImageCallback callback = this.delegate;
                PromoCreativeImageHandler handler = (PromoCreativeImageHandler) this.target;
                // Once complete has run, done is set, so a later load without force is queued
                // rather than restarted; retrying a download needs force set to true.
                handler.complete((byte[]) null);
                callback.onError(exception);
                break;
            case 1:
                DownloadHolder holder = (DownloadHolder) this.target;
                DownloadTask task = holder.task;
                ((DownloadCallback) this.delegate).onError(exception);
                return;
            default:
                DelayedRunnable runnable = new DelayedRunnable(this, exception, false, 24);
                ((Handler) this.target).post(runnable);
                return;
        }
    }

    @Override
    public void onStart() {
        switch (this.mode) {
            case 0:
                // Mode 0 ignores onStart because PromoCreativeImageHandler.load already calls
                // onStart on the raw listener.
                return;
            case 1:
                DownloadHolder holder = (DownloadHolder) this.target;
                DownloadTask task = holder.task;
                ((DownloadCallback) this.delegate).onStart();
                return;
            default:
                CallbackRunnable runnable = new CallbackRunnable(this, 0);
                ((Handler) this.target).post(runnable);
                return;
        }
    }
}
