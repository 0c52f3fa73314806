/*
 * Mixes services from ServiceFactory indices 27 to 29 with services from IndexedServiceFactory
 * indices 0 and 1. The getters cast the stored values, except getContext, which builds a fresh
 * RenderContext each time.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.SdkLifecycle;
import com.moloco.sdk.internal.android_context.AndroidContextUtils;
import com.moloco.sdk.internal.services.ServiceManager;
import com.moloco.sdk.internal.services.encryption.ServiceFactory;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.RenderContext;

import app.graphics.h0_2;

import vr.u_2;

public abstract class PersistenceServiceLocator {

    public static final u_2 serviceManager = h0_2.n(new ServiceFactory(27));

    public static final u_2 protoSerializer = h0_2.n(new ServiceFactory(28));

    /**
     * EventsServiceLocator reads adFill and protoSerializer when it builds an EventsService.
     */
    public static final u_2 adFill = h0_2.n(new ServiceFactory(29));

    public static final u_2 sdkLifecycle = h0_2.n(new IndexedServiceFactory(0));

    public static final u_2 keyValueStore = h0_2.n(new IndexedServiceFactory(1));

    // A new render context on every call
    public static RenderContext getContext() {
        // Nothing is cached, so two calls return distinct RenderContext objects, each wrapping the
        // context that getContext$default returns.
        return new RenderContext(AndroidContextUtils.getContext$default(null, 1, null));
    }

    public static ServiceManager getServiceManager() {
        return (ServiceManager) serviceManager.getValue();
    }

    public static SdkLifecycle getSdkLifecycle() {
        return (SdkLifecycle) sdkLifecycle.getValue();
    }
}
