/*
 * Dialog click listener whose target and action are picked by the type code. Type 0 resumes a
 * FullscreenRendererActivity, and any other type hands the dialog and clicked button to w_2.a.
 */
package ads.fullscreen2;

import android.content.DialogInterface;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;
import com.vungle.ads.internal.presenter.w_2;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // target is cast per type, so it must suit the branch its type selects, or the click
        // throws ClassCastException.
        Object obj = this.target;
        switch (this.type) {
            case 0:
                {
                    FullscreenRendererActivity.FullscreenLauncher fullscreenLauncher = FullscreenRendererActivity.Companion;
                    ((FullscreenRendererActivity) obj).onResume();
                    return;
                }
            default:
                w_2.a((w_2) obj, dialogInterface, i);
                return;
        }
    }
}
