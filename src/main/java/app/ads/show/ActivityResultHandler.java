package app.ads.show;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.graphics.ResultUtils;

import app.navigation.destinations.ActivityResultListener;

import kotlin.jvm.functions.Function0;

import results.ResultHandlerRegistry;

/**
 * Runs the callback once, for request code 20, and then stops listening.
 */
public final class ActivityResultHandler implements ActivityResultListener {
    public final FragmentActivity $activity;
    public final Function0 $callback;

    public ActivityResultHandler(FragmentActivity fragmentActivity, Function0 callback) {
        this.$activity = fragmentActivity;
        this.$callback = callback;
    }

    @Override
    public final boolean handleResult(int requestCode, int resultCode, Bundle data) {
        // Only results for request code 20 are handled here.
        if (requestCode != 20) {
            return false;
        }

        ResultHandlerRegistry registry = (ResultHandlerRegistry) ResultUtils.getRegistry(this.$activity);
        // Unregistering before the callback runs means a later result with code 20 cannot run it
        // again, even if the callback throws.
        registry.removeHandler(this);

        this.$callback.invoke();

        return true;
    }
}
