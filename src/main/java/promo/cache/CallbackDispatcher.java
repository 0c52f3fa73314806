/*
 * LoadListener adapter with three modes, chosen by kind. Kind 0 finishes a PromoImageHandler load:
 * it caches the downloaded bytes and settles the handler's data. Kind 1 forwards each event to a
 * CreativeListener. Any other kind, set by the one-argument constructor, reposts each event as a
 * task on a Handler bound to the thread that built the dispatcher.
 */
package promo.cache;

import app.tasks2.DeferredTask;

import android.os.Handler;

import callbacks.CallbackRunnable;
import callbacks.LoadListener;

import creative.CreativeHandler;
import creative.CreativeListener;
import creative.CreativeTask;

public final class CallbackDispatcher implements LoadListener {

    public final int kind;
    public final LoadListener listener;
    public final Object target;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one. PromoImageHandler.prepare checks Looper.myLooper() before using it.
     */
    public CallbackDispatcher(LoadListener listener) {
        this.kind = 2;
        this.target = new Handler();
        this.listener = listener;
    }

    /**
     * target must match kind: a PromoImageHandler for 0, a CreativeTask for 1, a Handler
     * otherwise. Otherwise the casts in the callbacks throw.
     */
    public CallbackDispatcher(Object target, LoadListener listener, int kind) {
        this.kind = kind;
        this.target = target;
        this.listener = listener;
    }

    private final void doNothing() {
    }

    @Override
    public final void onSuccess(Object data) {
        switch (kind) {
            case 0: {
                byte[] fileContent = (byte[]) data;
                PromoImageHandler pi = (PromoImageHandler) target;
                LoadListener listener = this.listener;

                // An empty download is treated as an error: data is cleared, the handler is marked
                // done, and nothing is written to disk.
                if (fileContent.length == 0) {
                    Exception e = new Exception("Downloaded zero data");
                    pi.setData(null);
                    listener.onError(e);
                    return;
                }

                // The cache write happens before any listener is told, so a later prepare finds
                // the bytes on disk.
                try {
                    ((PromoImageHandler) target).getCacheFile().write(fileContent);
                } catch (Exception e) {
                    // A failed cache write is ignored; the data is still delivered.
                    CacheFile cacheFile = ((PromoImageHandler) target).getCacheFile();
                    String absoluteFilePath = cacheFile.filePath;
                }

                // The flag makes no difference in notifyListeners: the given listener and every
                // queued listener get the bytes.
                pi.notifyListeners(listener, fileContent, false);
                return;
            }
            case 1: {
                byte[] content = (byte[]) data;
                CreativeHandler creativeHandler = ((CreativeTask) target).handler;
                ((CreativeListener) listener).onSuccess(null);
                return;
            }
            default: {
                // Posting defers the work to the Handler's Looper thread instead of running it on
                // the loader's thread.
                DeferredTask task = new DeferredTask(16, this, data);
                ((Handler) target).post(task);
                return;
            }
        }
    }

    @Override
    public final void onCancel() {
        switch (kind) {
            case 0: {
                PromoImageHandler pi = (PromoImageHandler) target;
                pi.setData(null);
                LoadListener listener = this.listener;
                if (listener != null) {
                    listener.onCancel();
                }
                return;
            }
            case 1: {
                CreativeHandler creativeHandler = ((CreativeTask) target).handler;
                ((CreativeListener) listener).onCancel();
                return;
            }
            default: {
                CallbackRunnable callback = new CallbackRunnable(this, 1);
                ((Handler) target).post(callback);
                return;
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        switch (kind) {
            case 0: {
                LoadListener listener = this.listener;
                PromoImageHandler pi = (PromoImageHandler) target;
                // Clearing data also marks the handler done and not preparing. A later prepare
                // with requireFreshData false will not retry.
                pi.setData(null);
                listener.onError(e);
                return;
            }
            case 1: {
                CreativeHandler creativeHandler = ((CreativeTask) target).handler;
                ((CreativeListener) listener).onError(e);
                return;
            }
            default: {
                DeferredTask task = new DeferredTask(17, this, e);
                ((Handler) target).post(task);
                return;
            }
        }
    }

    @Override
    public final void onStart() {
        switch (kind) {
            // Kind 0 sends no start event, because prepare has already sent onStart to the
            // caller's listener.
            case 0:
                return;
            case 1: {
                CreativeHandler creativeHandler = ((CreativeTask) target).handler;
                ((CreativeListener) listener).onStart();
                return;
            }
            default: {
                CallbackRunnable callback = new CallbackRunnable(this, 0);
                ((Handler) target).post(callback);
                return;
            }
        }
    }
}
