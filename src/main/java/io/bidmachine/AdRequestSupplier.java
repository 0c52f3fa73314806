/*
 * Builds a log message about an ad request only when get() is called, not at construction. The
 * mode chooses which of two AdRequest formatters turns the stored request and callback into text.
 */
package io.bidmachine;

import logging.LazyMessage;

public final class AdRequestSupplier implements LazyMessage {
    public final int mode;
    public final AdRequest request;
    public final LazyMessage callback;

    public AdRequestSupplier(AdRequest adRequest, LazyMessage lazyMessage, int i) {
        this.mode = i;
        this.request = adRequest;
        this.callback = lazyMessage;
    }

    @Override
    public final Object get() {
        // Only mode 0 selects the prefixed form; every other value, negatives included, gives the
        // tagged form.
        switch (this.mode) {
            case 0:
                return AdRequest.prefixedMessage(this.request, this.callback);
            default:
                return AdRequest.taggedMessage(this.request, this.callback);
        }
    }
}
