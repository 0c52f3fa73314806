package app.startup;

import coroutines.CoroutineDispatchers;

import dispatchers.IODispatcherKey;

import scheduling.DefaultDispatcher;

import handlers.ResultHolder;

import nav.Navigation;

import inject.Factory;

public final class CoroutineScopeProvider implements Factory {
    @Override
    public Object get() {
        // Returns the dispatcher reference held by IODispatcherKey itself, after passing it
        // through the null check.
        DefaultDispatcher defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
        ResultHolder dispatcher = IODispatcherKey.dispatcher;
        Navigation.checkNotNull(dispatcher);
        return dispatcher;
    }
}
