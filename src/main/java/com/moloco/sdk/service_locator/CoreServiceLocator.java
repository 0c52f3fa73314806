/*
 * Groups core services as static fields, each built by passing a ServiceFactory with its own index
 * to h0_2.n. The getters read a field's value and cast it to the expected service type.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.error.ErrorHandler;
import com.moloco.sdk.internal.services.MediaFileMetadata;
import com.moloco.sdk.internal.services.encryption.ServiceFactory;

import app.graphics.h0_2;

import vr.u_2;

public abstract class CoreServiceLocator {

    public static final u_2 sdkConfig = h0_2.n(new ServiceFactory(8));

    public static final u_2 clock = h0_2.n(new ServiceFactory(9));

    public static final u_2 mediaFileMetadata = h0_2.n(new ServiceFactory(10));

    public static final u_2 errorHandler = h0_2.n(new ServiceFactory(11));

    public static final u_2 sdkState = h0_2.n(new ServiceFactory(12));

    /**
     * The cast fails at runtime if the stored value is not a MediaFileMetadata.
     */
    public static MediaFileMetadata getMediaFileMetadata() {
        return (MediaFileMetadata) mediaFileMetadata.getValue();
    }

    public static ErrorHandler getErrorHandler() {
        return (ErrorHandler) errorHandler.getValue();
    }
}
