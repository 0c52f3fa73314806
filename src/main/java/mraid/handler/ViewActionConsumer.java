/*
 * Consumer that holds one of two deferred calls, chosen by kind. Kind 0 passes a URL and a success
 * flag, plus the consumed string, to MraidJsBridge.a. Kind 1 passes the fullscreen flag and the
 * activity id, plus the consumed AdContentView, to SmaatoSdkViewDelegate.c.
 */
package mraid.handler;

import android.net.Uri;

import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsBridge;

public final class ViewActionConsumer implements Consumer {

    public final int kind;
    public final Comparable value;
    public final Object target;
    public final boolean flag;

    /**
     * Kind 1: value holds the activity id string and flag holds inFullscreen.
     */
    public ViewActionConsumer(SmaatoSdkViewDelegate owner, boolean inFullscreen, String fullscreenActivityId) {
        kind = 1;
        this.target = owner;
        this.flag = inFullscreen;
        this.value = fullscreenActivityId;
    }

    /**
     * Kind 0: value holds the Uri and flag holds the success value.
     */
    public ViewActionConsumer(MraidJsBridge owner, Uri url, boolean success) {
        kind = 0;
        this.target = owner;
        this.value = url;
        this.flag = success;
    }

    @Override
    public final void accept(Object obj) {
        // The argument must match the case: a String for kind 0, an AdContentView otherwise.
        switch (kind) {
            case 0:
                MraidJsBridge.a((MraidJsBridge) target, (Uri) value, flag, (String) obj);
                return;
            default:
                SmaatoSdkViewDelegate.c((SmaatoSdkViewDelegate) target, flag, (String) value, (AdContentView) obj);
                return;
        }
    }
}
