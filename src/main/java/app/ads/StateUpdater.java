/*
 * Callback that copies two booleans, fixed at construction, into the primary and secondary fields
 * of the AdsSettings it receives and returns Unit. The constructor's argument order decides which
 * flag lands in which field.
 */
package app.ads;

import kotlin.Unit;

import functions.ActivityResultLauncher;

import app.iap.AdsSettings;

public final class StateUpdater implements ActivityResultLauncher {
    public final boolean primary;
    public final boolean secondary;

    public StateUpdater(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean primary = this.primary;
        boolean secondary = this.secondary;
        AdsSettings $this$navigateCustomizeSettings = (AdsSettings) obj;
        $this$navigateCustomizeSettings.primary = primary;
        $this$navigateCustomizeSettings.secondary = secondary;
        return Unit.INSTANCE;
    }
}
