/*
 * Adapts an AdProcessCallback to the unified ProcessCallback interface by passing it to the
 * AdsElement base.
 */
package io.bidmachine;

import app.core.AdsElement;
import unified.ProcessCallback;

public final class ProcessCallbackImpl extends AdsElement implements ProcessCallback {
    public ProcessCallbackImpl(AdProcessCallback listener) {
        super(listener);
    }
}
