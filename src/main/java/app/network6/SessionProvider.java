/*
 * Dagger factory that builds a new MoshiJsonConverter on every get. Each converter gets its own
 * memoizing Lazy over the Moshi provider, which is queried at most once, on the first get of that
 * Lazy.
 */
package app.network6;

import com.squareup.moshi.Moshi;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionProvider implements Factory<JsonParser> {
    public final Provider<Moshi> source;

    public SessionProvider(Provider<Moshi> configProvider) {
        this.source = configProvider;
    }

    @Override
    public JsonParser get() {
        Lazy<Moshi> bundle = DoubleCheck.lazy(source);

        return new MoshiJsonConverter(bundle);
    }
}
