/*
 * Adapts a stored target to a two-argument BiConsumer and picks by kind which call receives the
 * pair.
 */
package image;

import android.net.Uri;
import android.widget.ImageView;

import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class CallbackDispatcher implements BiConsumer {

    public final int kind;

    public final Object target;

    public CallbackDispatcher(final Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(final Object o1, final Object o2) {
        switch (kind) {
            // Kind 0 needs a NativeAdRepository target, a Uri first and an ImageView second.
            case 0 -> NativeAdRepository.r((NativeAdRepository) target, (Uri) o1, (ImageView) o2);
            case 1 -> ((RichMediaAdContentView.Callback) target).onAdViolation((String) o1, (String) o2);
            // Every kind other than 0 and 1 lands here. The target must then be a
            // MraidPresenterImpl and both arguments Strings, or accept throws ClassCastException.
            default -> MraidPresenterImpl.f((MraidPresenterImpl) target, (String) o1, (String) o2);
        }
    }
}
