/*
 * Callback that applies settings given a context, a SharedPreferences instance and a long scope
 * value.
 */
package app.preload;

import android.content.Context;
import android.content.SharedPreferences;

public interface PreloadConfigurator {
    void apply(Context context, SharedPreferences sharedPreferences, long scope);
}
