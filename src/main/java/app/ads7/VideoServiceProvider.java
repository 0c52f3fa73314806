package app.ads7;

import inject.Provider2;
import dagger.internal.Preconditions;
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class VideoServiceProvider implements Provider2 {

    public final Provider<?> factory;

    public VideoServiceProvider(Object platform, Provider<?> factory) {
        this.factory = factory;
    }

    /**
     * Looks up the video service class on every get(). If the factory value is not a
     * Retrofit, the cast fails with ClassCastException.
     */
    @Override
    public Object get() {
        Retrofit serviceLocator = (Retrofit) factory.get();
        Outfit7Service jwPlayListConfig = (Outfit7Service) serviceLocator.create(Outfit7Service.class);
        Preconditions.checkNotNullFromProvides(jwPlayListConfig);
        return jwPlayListConfig;
    }
}
