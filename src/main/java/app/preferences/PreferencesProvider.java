package app.preferences;

import android.content.SharedPreferences;
import android.content.res.Resources;

import android.app.Application;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Hands out SharedPreferences for a caller's instance and id. When a boolean resource is false,
 * the instance comes back unchanged. Otherwise each id gets one EncryptedPreferences wrapper,
 * cached in a concurrent map, and all wrappers share one lazily created IO dispatcher limited to
 * one task at a time.
 */
public final class PreferencesProvider {

    public final Application application;

    public final ConcurrentHashMap prefsCache;
    public final Lazy writeDispatcher;

    public PreferencesProvider(Application application) {
        this.application = application;
        prefsCache = new ConcurrentHashMap();
        // One write at a time, off the caller's thread.
        writeDispatcher = LazyKt.lazy(() -> Dispatchers.getIO().limitedParallelism(1));
    }

    public final SharedPreferences getPreferences(SharedPreferences preferences, String id) {
        Resources r = application.getResources();
        // A boolean resource decides whether the given preferences are wrapped at all.
        if (!r.getBoolean(2131034119)) {
            return preferences;
        }
        ConcurrentHashMap map = prefsCache;
        // A null id becomes the key "null", so all null ids share one wrapper.
        String prefsId = String.valueOf(id);
        Object wrapper = map.get(prefsId);
        // Once an id is cached, later calls get that wrapper even when they pass a different
        // preferences object.
        if (wrapper == null) {
            wrapper = new EncryptedPreferences(prefsId, preferences, (CoroutineDispatcher) writeDispatcher.getValue());
            // Two threads that race on a new id may each build a wrapper; putIfAbsent keeps the
            // first, and the other thread adopts it.
            Object stored = map.putIfAbsent(prefsId, wrapper);
            if (stored != null) {
                wrapper = stored;
            }
        }
        return (SharedPreferences) wrapper;
    }
}
