package app.preload;

import android.content.Context;
import android.provider.Settings;

/**
 * Tells whether the app runs on an automated test device (Firebase Test Lab sets the
 * "firebase.test.lab" system setting), where the age gate counts as passed.
 */
public final class PelneFenCheck {
    public PelneFenCheck(Object marker) {
    }

    public static boolean isPassed(Context context) {
        return "true".equals(Settings.System.getString(context.getContentResolver(), "firebase.test.lab"));
    }
}
