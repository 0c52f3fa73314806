package app.lanvitec;

import kotlin.jvm.functions.Function0;

import app.promo.news.PromoNewsCallback;

import app.ads.launch.ClosedListener;

public final class CloseCallback implements ClosedListener {
    public final int      kind;
    public final Function0 callback;

    public CloseCallback(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClosed() {
        switch (kind) {
            case 0:
                callback.invoke();
                break;
            // Any kind other than 0 requires callback to be a PromoNewsCallback; any other
            // Function0 throws ClassCastException here.
            default:
                ((PromoNewsCallback) callback).invoke();
                break;
        }
    }
}
