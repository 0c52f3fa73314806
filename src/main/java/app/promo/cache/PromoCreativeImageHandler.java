/*
 * Fetches the image for one URL, caches it on disk under cacheDirPath and fans the result out to
 * callbacks. load decides under the instance lock whether a new load may start. If none may start,
 * the caller's callback is queued in listeners; otherwise a DispatchRunnable carrying the callback
 * goes to a shared executor. notifyListeners calls complete to record the bytes before informing
 * the direct callback and then every queued listener.
 */
package app.promo.cache;

import loader.FileLoader;

import executors.ExecutorHolder;

import com.google.android.gms.common.internal.Preconditions;

import callbacks.ImageCallback;

import dramerex.v_2;

import app.ads.dispatch.DispatchRunnable;

import android.os.Looper;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public final class PromoCreativeImageHandler {
    public final ArrayList listeners;
    public FileLoader fileLoader;
    public volatile boolean preparing;
    public volatile boolean done;
    /**
     * This is usersupport.CallbackAdapter, not the app.promo.cache class of the same name. Its
     * callback field is used as a HashMap from file path to FileByteStore.
     */
    public final usersupport.CallbackAdapter cachePool;
    public final String cacheDirPath;
    public final String url;
    public FileByteStore cacheFile;
    public byte[] imageBytes;

    public PromoCreativeImageHandler(usersupport.CallbackAdapter cachePool, String cacheDirPath, String url) {
        this.listeners = new ArrayList();
        if (cachePool == null) {
            throw new NullPointerException("cachePool must not be null");
        } else {
            Preconditions.checkNotEmpty(cacheDirPath, "cacheDirPath must not be empty");
            Preconditions.checkNotEmpty(url, "url must not be empty");
            this.cachePool = cachePool;
            this.cacheDirPath = cacheDirPath;
            this.url = url;
        }
    }

    public final FileByteStore getCacheFile() {
        if (this.cacheFile == null) {
            // The cache file is named after the SHA-1 hex digest of the URL.
            String hash = "";
            try {
                byte[] bytes = this.url.getBytes("UTF-8");
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < digest.length; i++) {
                    // The mask turns the signed byte into 0 to 255, so byte -1 becomes "ff"
                    // instead of "ffffffff". A value such as 5 gives "5" and is padded to "05", so
                    // a 20-byte digest gives 40 characters.
                    String hex = Integer.toHexString(digest[i] & 0xff);
                    if (hex.length() == 1) {
                        buffer.append('0');
                    }
                    buffer.append(hex);
                }
                hash = buffer.toString();
            } catch (Exception e) {
            }

            String filePath = new File(this.cacheDirPath, hash).getPath();
            usersupport.CallbackAdapter pool = this.cachePool;
            FileByteStore store;
            // The pool lock is held across both the lookup and the insert, so two handlers for the
            // same path end up with the same store. The nested locks on pool are reentrant.
            synchronized (pool) {
                synchronized (pool) {
                    store = (FileByteStore) ((HashMap) pool.callback).get(filePath);
                }
                if (store == null) {
                    store = new FileByteStore(filePath);
                    Preconditions.checkNotEmpty(filePath, "filePath must not be empty");
                    synchronized (pool) {
                        ((HashMap) pool.callback).put(filePath, store);
                    }
                }
            }
            this.cacheFile = store;
        }

        return this.cacheFile;
    }

    public final void notifyListeners(final ImageCallback callback, final byte[] bytes, final boolean fromCache) {
        // complete runs first, so isReady is already true and preparing is cleared when the
        // callbacks below run.
        this.complete(bytes);
        byte[] data = bytes;

        String path;
        if (fromCache) {
            int size = bytes.length;
            path = this.getCacheFile().filePath;
        } else {
            int size = bytes.length;
            path = this.getCacheFile().filePath;
        }

        callback.onSuccess(data);
        ArrayList pending = this.listeners;
        if (pending != null && !pending.isEmpty()) {
            // The snapshot is taken under the listeners lock, so load can add callbacks while the
            // loop runs. Listeners are not removed after they are notified.
            ArrayList copy = new ArrayList();
            synchronized (this.listeners) {
                copy.addAll(this.listeners);
            }

            for (ImageCallback listener : (ArrayList<ImageCallback>) copy) {
                listener.onSuccess(bytes);
            }
        }
    }

    public final boolean isReady() {
        return this.imageBytes != null;
    }

    public final void load(final ImageCallback listener, final boolean force) {
        boolean busy;
        synchronized (this) {
            boolean isPreparing = this.preparing;
            busy = true;
            // Trace: with preparing and done both false, a load starts. With done true and force
            // false it is busy. With force true a finished load restarts, but a load still
            // preparing is never restarted.
            if (!isPreparing && (force || !this.done)) {
                this.preparing = true;
                busy = false;
                this.done = false;
            }
        }
        listener.onStart();
        ImageCallback callback;
        // The listener is wrapped only where a Looper exists, so the wrapped callbacks are posted
        // back to this thread. Without a Looper they run on whichever thread delivers them.
        if (Looper.myLooper() != null) {
            callback = new CallbackAdapter(listener);
        } else {
            callback = listener;
        }
        if (busy) {
            // A load is already running or finished: queue the callback for its result.
            listener.onCancel();
            synchronized (this.listeners) {
                this.listeners.add(callback);
            }
            return;
        }
        ExecutorHolder.executor.execute(new DispatchRunnable(10, this, callback));
    }

    /**
     * Passing null still marks the load done and clears preparing, but isReady stays false.
     */
    public final void complete(final byte[] bytes) {
        synchronized (this) {
            this.imageBytes = bytes;
            this.preparing = false;
            this.done = true;
        }
    }

    @Override
    public final String toString() {
        // getCacheFile is called here, so toString can create the cache store and register it in
        // the pool.
        return v_2.s(v_2.z("[PromoCreativeImageHandler: url=", this.url, ", FilePath=", this.getCacheFile().filePath, ", IsPreparing=").append(this.preparing).append(", IsDone=").append(this.done).append(", IsReady="), this.isReady(), "]");
    }
}
