/*
 * Loads one URL's bytes for any number of listeners and keeps a copy on disk. prepare lets only
 * one load run at a time. On a background executor it reads the cache file named after the URL's
 * SHA-1; on a miss it downloads through FileLoader with a kind-0 CallbackDispatcher that writes
 * the file. Each load ends in notifyListeners or setData, which store the result and clear
 * preparing. Listeners that arrive while a load runs, or after it finishes, are queued and served
 * by later notifications.
 */
package promo.cache;

import android.os.Looper;

import com.google.android.gms.common.internal.Preconditions;

import callbacks.LoadListener;

import executors.ExecutorHolder;

import loader.FileLoader;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;

public final class PromoImageHandler {
    public final CachePool cachePool;
    public final String cacheDirPath;
    /**
     * Resolved on first use by getCacheFile and reused after that.
     */
    public CacheFile cacheFile;
    /**
     * Null until a load succeeds, and set back to null on error or cancel. hasData reads it.
     */
    public byte[] data;
    /**
     * prepare and setData change done and preparing together, under this object's lock.
     */
    public volatile boolean done;
    public FileLoader loader;
    /**
     * Listeners are added under a lock on this list. Nothing in this class removes them, so each
     * one gets every later success.
     */
    public final ArrayList listeners = new ArrayList();
    public volatile boolean preparing;

    public final String url;

    public PromoImageHandler(CachePool resourceCache, String cacheDirPath, String url) {
        Preconditions.checkNotNull(resourceCache, "cachePool must not be null");
        Preconditions.checkNotEmpty(cacheDirPath, "cacheDirPath must not be empty");
        Preconditions.checkNotEmpty(url, "url must not be empty");
        this.cachePool = resourceCache;
        this.cacheDirPath = cacheDirPath;
        this.url = url;
    }

    /**
     * This method is not synchronized. The pool lock below makes concurrent first calls for the
     * same path end up with one shared CacheFile.
     */
    public final CacheFile getCacheFile() {
        String fileName;
        CacheFile file;
        if (this.cacheFile == null) {
            String url = this.url;

            // The cache file is named after the hex SHA-1 of the URL.
            try {
                byte[] bytes = url.getBytes("UTF-8");
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < digest.length; i++) {
                    // Masking with 255 turns the signed byte into 0 to 255. For example, byte -1
                    // becomes "ff" and byte 10 becomes "a", padded to "0a", so each digest byte
                    // adds exactly two characters.
                    String hex = Integer.toHexString(digest[i] & 255);
                    if (hex.length() == 1) {
                        sb.append('0');
                    }

                    sb.append(hex);
                }

                fileName = sb.toString();
            } catch (Exception e) {
                fileName = "";
            }

            String absoluteFilePath = new File(this.cacheDirPath, fileName).getPath();
            CachePool pool = this.cachePool;

            // Holding the pool lock across get and put makes the lookup and insert atomic. The
            // synchronized calls inside re-enter the same lock.
            synchronized (pool) {
                file = pool.get(absoluteFilePath);
                if (file == null) {
                    file = new CacheFile(absoluteFilePath);
                    pool.put(absoluteFilePath, file);
                }
            }

            this.cacheFile = file;
        }

        return this.cacheFile;
    }

    /**
     * setData runs first, so preparing is already cleared and done is set before any listener sees
     * the bytes.
     */
    public final void notifyListeners(LoadListener listener, byte[] data, boolean alsoNotifyGlobalListeners) {
        this.setData(data);
        if (alsoNotifyGlobalListeners) {
            int length = data.length;
            String absoluteFilePath = this.getCacheFile().filePath;
        } else {
            int length = data.length;
            String absoluteFilePath = this.getCacheFile().filePath;
        }

        // The given listener is called before the queued ones.
        listener.onSuccess(data);
        ArrayList listeners = this.listeners;
        if (listeners != null && !listeners.isEmpty()) {
            // The list is copied under its lock, so listeners can be added while the callbacks run
            // without a ConcurrentModificationException.
            ArrayList listenersCopy = new ArrayList();

            synchronized (this.listeners) {
                listenersCopy.addAll(this.listeners);
            }

            for (Object element : listenersCopy) {
                LoadListener globalListener = (LoadListener) element;
                globalListener.onSuccess(data);
            }
        }
    }

    public final boolean hasData() {
        return this.data != null;
    }

    @Override
    public final String toString() {
        String absoluteFilePath = this.getCacheFile().filePath;
        return "[PromoCreativeImageHandler: url=" +
                this.url +
                ", FilePath=" +
                absoluteFilePath +
                ", IsPreparing=" +
                this.preparing +
                ", IsDone=" +
                this.done +
                ", IsReady=" +
                this.hasData() +
                ']';
    }

    /**
     * With requireFreshData false, a finished handler is not loaded again. With true, it reloads
     * unless a load is already running.
     */
    public final void prepare(LoadListener listener, boolean requireFreshData) {
        boolean alreadyRunning;
        synchronized (this) {
            if (this.preparing || (!requireFreshData && this.done)) {
                alreadyRunning = true;
            } else {
                this.preparing = true;
                this.done = false;
                alreadyRunning = false;
            }
        }

        // Every path sends onStart to the caller, including the path that cancels right after.
        listener.onStart();

        LoadListener callback;
        // On a thread with a Looper, the listener is wrapped so results are posted back to that
        // thread. Otherwise the listener is called on whatever thread finishes the load.
        if (Looper.myLooper() != null) {
            callback = new CallbackDispatcher(listener);
        } else {
            callback = listener;
        }

        // The caller gets onCancel for its own request but is still queued, so the next
        // notifyListeners gives it the data. If the handler is already done, it waits for a later
        // load.
        if (alreadyRunning) {
            listener.onCancel();
            synchronized (this.listeners) {
                this.listeners.add(callback);
            }
        } else {
            // l_2 (kind 11) was missing from the tree; inferred from the twin
            // PromoCreativeImageHandler.load: the cache file is served when it holds data, else the
            // URL is downloaded and cached.
            final LoadListener target = callback;
            ExecutorHolder.executor.execute(() -> {
                byte[] cached = null;
                try {
                    cached = getCacheFile().read();
                } catch (Exception e) {
                }
                // A failed read, a missing file or an empty file counts as a miss, and the code
                // goes on to download.
                if (cached != null && cached.length != 0) {
                    notifyListeners(target, cached, true);
                    return;
                }
                // The loader is created once and reused by later loads.
                if (loader == null) {
                    loader = new FileLoader(url, 2);
                }
                loader.load(new CallbackDispatcher(this, target, 0));
            });
        }
    }

    /**
     * Failure paths also call this with null, and that still marks the handler done.
     */
    public final void setData(byte[] data) {
        synchronized (this) {
            this.data = data;
            this.preparing = false;
            this.done = true;
        }
    }
}
