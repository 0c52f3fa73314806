/*
 * Single-argument callback that applies the stored flag to its argument, with kind choosing the
 * target: kind 0 writes the flag into AdsSettings.houseBrand and returns Unit, and any other kind
 * passes it with an xi_2 argument to Ha_2.a and returns that result.
 */
package app.ads;

import com.inmobi.media.Ha_2;

import com.inmobi.media.xi_2;

import app.iap.AdsSettings;

import kotlin.Unit;

import functions.ActivityResultLauncher;

public final class FlagAction implements ActivityResultLauncher {
    public final int kind;
    public final boolean flag;

    public FlagAction(boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                AdsSettings $this$setCustomizedProperties$lambda$0 = (AdsSettings) obj;
                boolean value = this.flag;
                $this$setCustomizedProperties$lambda$0.houseBrand = value;
                return Unit.INSTANCE;
            // Every kind other than 0 ends up here, so the argument must then be an xi_2.
            default:
                xi_2 $this$setBlock = (xi_2) obj;
                return Ha_2.a(this.flag, $this$setBlock);
        }
    }
}
