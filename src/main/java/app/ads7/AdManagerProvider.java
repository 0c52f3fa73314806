package app.ads7;

import inject.Provider2;
import com.explorestack.protobuf.adcom.f_2;
import com.google.ads.interactivemedia.v3.impl.e_2;
import locator.ServiceLocator;
import jwplayer.JwPlaylistApi;
import prefs2.PrefsProvider;

public final class AdManagerProvider implements Provider2 {

    public final PrefsProvider factory;

    public AdManagerProvider(f_2 platform, PrefsProvider factory) {
        this.factory = factory;
    }

    /**
     * Resolves JwPlaylistApi from the locator on every get(). The factory must yield a
     * ServiceLocator or the cast throws.
     */
    @Override
    public Object get() {
        ServiceLocator serviceLocator = (ServiceLocator) factory.get();
        JwPlaylistApi jwPlayListApi = (JwPlaylistApi) serviceLocator.getService(JwPlaylistApi.class);
        e_2.h(jwPlayListApi);
        return jwPlayListApi;
    }
}
