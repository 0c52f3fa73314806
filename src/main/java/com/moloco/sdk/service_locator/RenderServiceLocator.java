/*
 * Holds the library and media services, built from ServiceFactory indices 25 and 26. Each getter
 * reads its field's value and casts it, failing with ClassCastException if the value has another
 * type.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.encryption.ServiceFactory;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaService;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.LibraryService;

import app.graphics.h0_2;

import vr.u_2;

public abstract class RenderServiceLocator {

    public static final u_2 lazyLibrary = h0_2.n(new ServiceFactory(25));

    public static final u_2 lazyMedia = h0_2.n(new ServiceFactory(26));

    public static LibraryService getLibraryService() {
        return (LibraryService) lazyLibrary.getValue();
    }

    public static MediaService getMediaService() {
        return (MediaService) lazyMedia.getValue();
    }
}
