/*
 * Applies a bitmap to an ImageView as a Runnable, choosing one of six static helpers by kind.
 * Kinds 0 and 1 go to the native-ad repository and ImageViewUtils, kinds 2 to 4 go to specific b_2
 * methods, and any other kind goes to b_2.f.
 */
package image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.mbridge.msdk.config.dynamic.utils.image.b_2;
import com.smaato.sdk.nativead.repository.NativeAdRepository;

public final class BitmapDisplayRunnable implements Runnable {

    public final int kind;

    public final Bitmap bitmap;

    public final ImageView view;

    public BitmapDisplayRunnable(final Bitmap bitmap, final ImageView view, int kind) {
        this.kind = kind;
        this.bitmap = bitmap;
        this.view = view;
    }

    /**
     * Differs from the other constructor only in parameter order. Both set the same three fields.
     */
    public BitmapDisplayRunnable(final ImageView view, final Bitmap bitmap, int kind) {
        this.kind = kind;
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> NativeAdRepository.t(bitmap, view);
            case 1 -> ImageViewUtils.a(bitmap, view);
            case 2 -> b_2.j(bitmap, view);
            case 3 -> b_2.h(bitmap, view);
            case 4 -> b_2.e(bitmap, view);
            // Every kind not listed above, negative values included, ends up here.
            default -> b_2.f(bitmap, view);
        }
    }
}
