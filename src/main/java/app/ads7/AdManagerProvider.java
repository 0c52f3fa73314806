package app.ads7;

import inject.Provider2;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import jwplayer.JwPlaylistApi;
import javax.inject.Provider;

public final class AdManagerProvider implements Provider2 {

    public final Provider<?> factory;

    public AdManagerProvider(Object platform, Provider<?> factory) {
        this.factory = factory;
    }

    /**
     * Resolves JwPlaylistApi from the locator on every get(). The factory must yield a
     * Retrofit or the cast throws.
     */
    @Override
    public Object get() {
        Retrofit serviceLocator = (Retrofit) factory.get();
        JwPlaylistApi jwPlayListApi = (JwPlaylistApi) serviceLocator.create(JwPlaylistApi.class);
        Preconditions.checkNotNullFromProvides(jwPlayListApi);
        return jwPlayListApi;
    }
}
