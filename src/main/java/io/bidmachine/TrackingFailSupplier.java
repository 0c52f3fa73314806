/*
 * Builds a log message about a failure only when get() is called. Modes 0 to 2 delegate to the
 * request-failed, load-failed and show-failed formatters.
 */
package io.bidmachine;

import errors.ErrorInfo;
import logging.LazyMessage;

public final class TrackingFailSupplier implements LazyMessage {
    public final int mode;
    public final ErrorInfo error;

    public TrackingFailSupplier(ErrorInfo errorInfo, int i) {
        this.mode = i;
        this.error = errorInfo;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                return AdRequest.requestFailedMessage(this.error);
            case 1:
                return AdResponseAdProcessCallback.loadFailedMessage(this.error);
            case 2:
                return AdResponseAdProcessCallback.showFailedMessage(this.error);
            default:
                // Modes 3 and above, and negative modes, produce the tracking-dispatch line with
                // the error's text appended.
                return "Dispatching tracking fail to server - " + this.error;
        }
    }
}
