/*
 * One-shot listener for request code 20 on the activity's nav controller. On a match it
 * unregisters itself, runs the callback and reports the result as handled.
 */
package app.ads.show;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.navigation.FindNavControllerKt;

import app.navigation.ActivityResultListener;

import kotlin.jvm.functions.Function0;

public final class ActivityResultHandler implements ActivityResultListener {
    public final FragmentActivity $activity;
    public final Function0 $callback;

    public ActivityResultHandler(FragmentActivity fragmentActivity, Function0 callback) {
        this.$activity = fragmentActivity;
        this.$callback = callback;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Only results for request code 20 are handled here.
        if (requestCode != 20) {
            // Other codes return false and leave this listener registered.
            return false;
        }

        // Removal comes before the callback, so a later result with code 20 does not run it again.
        FindNavControllerKt.findNavController(this.$activity).removeResultListener(this);

        this.$callback.invoke();

        return true;
    }
}
