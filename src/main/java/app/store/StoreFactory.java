/*
 * Creates a new ConnectivityObserverImpl on every get() call from a Context and three provider
 * results, which are cast and passed in constructor order; nothing is cached.
 */
package app.store;

import android.content.Context;

import app.viewmodel.ApplicationState;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class StoreFactory implements Factory {

    public final InstanceFactory contextProvider;
    /**
     * Yields the ApplicationState argument, despite its name.
     */
    public final Provider httpProvider;
    /**
     * Yields the CoroutineScope argument, despite its name.
     */
    public final Provider clockProvider;
    public final Provider ioProvider;

    public StoreFactory(InstanceFactory contextProvider, Provider httpProvider, Provider clockProvider, Provider ioProvider) {
        this.contextProvider = contextProvider;
        this.httpProvider = httpProvider;
        this.clockProvider = clockProvider;
        this.ioProvider = ioProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) this.contextProvider.get();
        ApplicationState client = (ApplicationState) this.httpProvider.get();
        CoroutineScope clock = (CoroutineScope) this.clockProvider.get();
        // A provider that returns a different type makes its cast throw ClassCastException before
        // anything is built.
        CoroutineDispatcher io = (CoroutineDispatcher) this.ioProvider.get();
        return new ConnectivityObserverImpl(context, client, clock, io);
    }
}
