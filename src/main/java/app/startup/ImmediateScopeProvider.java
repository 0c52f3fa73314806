package app.startup;

import coroutines.CoroutineDispatchers;

import coroutines.ImmediateDispatcher;

import dispatchers.IODispatcherKey;

import scheduling.DefaultDispatcher;

import nav.Navigation;

import inject.Factory;

public final class ImmediateScopeProvider implements Factory {
    @Override
    public Object get() {
        DefaultDispatcher defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
        // Returns the immediate variant of the IODispatcherKey dispatcher, after the same null
        // check used by CoroutineScopeProvider.
        ImmediateDispatcher immediate = IODispatcherKey.dispatcher.getImmediate();
        Navigation.checkNotNull(immediate);
        return immediate;
    }
}
