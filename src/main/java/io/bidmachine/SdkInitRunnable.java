/*
 * Runs one initialization step on a context and a target object whose type depends on the mode.
 */
package io.bidmachine;

import android.content.Context;

import com.google.android.gms.appset.AppSet;

import identifiers.AppSetIdHolder;
import init.InitStep;
import listeners.TaskSuccessListener;

/**
 * Initialization step: mode 0 refreshes install info, any other mode requests the app set id.
 */
public final class SdkInitRunnable implements InitStep {
    public final int mode;
    public final Object target;
    public final Context context;

    public SdkInitRunnable(int mode, Context context, Object target) {
        this.mode = mode;
        this.target = target;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 expects the target to be an InstallInfoProvider.
                InstallInfoProvider.refresh((InstallInfoProvider) this.target, context);
                return;
            default: {
                AppSetIdHolder holder = (AppSetIdHolder) this.target;
                // The app set id arrives asynchronously. run() returns before it arrives, and only
                // a successful lookup reaches the listener, which is built with the holder and
                // code 22. Failures add no listener here.
                AppSet.getClient(context).getAppSetIdInfo().addOnSuccessListener(new TaskSuccessListener(holder, 22));
                return;
            }
        }
    }
}
