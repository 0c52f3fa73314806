package app.ads7;

import inject.Provider2;
import com.explorestack.protobuf.adcom.f_2;
import com.google.ads.interactivemedia.v3.impl.e_2;
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service;
import locator.ServiceLocator;
import prefs2.PrefsProvider;

public final class VideoServiceProvider implements Provider2 {

    public final PrefsProvider factory;

    public VideoServiceProvider(f_2 platform, PrefsProvider factory) {
        this.factory = factory;
    }

    /**
     * Looks up the video service class on every get(). If the factory value is not a
     * ServiceLocator, the cast fails with ClassCastException.
     */
    @Override
    public Object get() {
        ServiceLocator serviceLocator = (ServiceLocator) factory.get();
        Outfit7Service jwPlayListConfig = (Outfit7Service) serviceLocator.getService(Outfit7Service.class);
        e_2.h(jwPlayListConfig);
        return jwPlayListConfig;
    }
}
