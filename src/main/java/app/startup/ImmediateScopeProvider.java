package app.startup;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import kotlinx.coroutines.CoroutineDispatcher;

import navigation.Navigation;

import inject.Factory;

public final class ImmediateScopeProvider implements Factory {
    @Override
    public Object get() {
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Returns the immediate variant of the main dispatcher, after the same null
        // check used by CoroutineScopeProvider.
        MainCoroutineDispatcher immediate = MainDispatcherLoader.dispatcher.getImmediate();
        Navigation.requireProvided(immediate);
        return immediate;
    }
}
