/*
 * Defers building a log line about an ad response until get() is called. The mode picks one of
 * eighteen message forms. The forms cover response lifecycle events (created, cached, used,
 * expired, released, destroyed), ad process events (loaded, shown, impression, clicked, closed,
 * finished, expired, destroyed), and plain remove, store and receive lines. One supplier can be
 * created per event and handed to a logger, which then decides whether to build the text.
 */
package io.bidmachine;

import logging.LazyMessage;

public final class AdResponseSupplier implements LazyMessage {
    public final int mode;
    public final AdResponse response;

    public AdResponseSupplier(int i, AdResponse adResponse) {
        this.mode = i;
        this.response = adResponse;
    }

    @Override
    public final Object get() {
        // Modes 0 and 1 delegate to AdObjectImpl and AdRequest. Modes 2 to 7 delegate to
        // AdResponse, and 8 to 15 to AdResponseAdProcessCallback. For example, mode 9 yields the
        // shown message.
        switch (this.mode) {
            case 0:
                return AdObjectImpl.responseMessage(this.response);
            case 1:
                return AdRequest.responseMessage(this.response);
            case 2:
                return AdResponse.expiredMessage(this.response);
            case 3:
                return AdResponse.releasedMessage(this.response);
            case 4:
                return AdResponse.destroyedMessage(this.response);
            case 5:
                return AdResponse.usedMessage(this.response);
            case 6:
                return AdResponse.cachedMessage(this.response);
            case 7:
                return AdResponse.createdMessage(this.response);
            case 8:
                return AdResponseAdProcessCallback.loadedMessage(this.response);
            case 9:
                return AdResponseAdProcessCallback.shownMessage(this.response);
            case 10:
                return AdResponseAdProcessCallback.impressionMessage(this.response);
            case 11:
                return AdResponseAdProcessCallback.clickedMessage(this.response);
            case 12:
                return AdResponseAdProcessCallback.closedMessage(this.response);
            case 13:
                return AdResponseAdProcessCallback.finishedMessage(this.response);
            case 14:
                return AdResponseAdProcessCallback.expiredMessage(this.response);
            case 15:
                return AdResponseAdProcessCallback.destroyedMessage(this.response);
            // Modes 16 and 17 format the response's toString() directly. For example, mode 17
            // yields "store - " followed by the response text.
            case 16:
                return String.format("remove - %s", this.response);
            case 17:
                return String.format("store - %s", this.response);
            // Mode 18, and any other value not matched above, including negatives, yields the
            // receive line.
            default:
                return String.format("receive - %s", this.response);
        }
    }
}
