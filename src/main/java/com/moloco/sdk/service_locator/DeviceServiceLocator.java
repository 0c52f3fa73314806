/*
 * Exposes device-related services as static fields built from ServiceFactory indices 15 through
 * 21, one index per field. Only the app info and screen info services have typed getters; callers
 * read others, such as deviceInfo, through getValue and a cast.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.AppInfoService;
import com.moloco.sdk.internal.services.ScreenInfoService;
import com.moloco.sdk.internal.services.encryption.ServiceFactory;

import app.graphics.h0_2;

import vr.u_2;

public abstract class DeviceServiceLocator {

    public static final u_2 appInfoService = h0_2.n(new ServiceFactory(15));

    public static final u_2 screenInfoService = h0_2.n(new ServiceFactory(16));

    public static final u_2 networkInfo = h0_2.n(new ServiceFactory(17));

    /**
     * EventsServiceLocator.createEventsService reads this field and casts it to DeviceInfo.
     */
    public static final u_2 deviceInfo = h0_2.n(new ServiceFactory(18));

    public static final u_2 audioInfo = h0_2.n(new ServiceFactory(19));

    public static final u_2 batteryInfo = h0_2.n(new ServiceFactory(20));

    public static final u_2 storageInfo = h0_2.n(new ServiceFactory(21));

    public static AppInfoService getAppInfoService() {
        return (AppInfoService) appInfoService.getValue();
    }

    public static ScreenInfoService getScreenInfoService() {
        return (ScreenInfoService) screenInfoService.getValue();
    }
}
