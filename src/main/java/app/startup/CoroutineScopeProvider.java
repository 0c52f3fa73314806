package app.startup;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.MainCoroutineDispatcher;

import navigation.Navigation;

import inject.Factory;

public final class CoroutineScopeProvider implements Factory {
    @Override
    public Object get() {
        // Returns the dispatcher reference held by MainDispatcherLoader itself, after passing it
        // through the null check.
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        MainCoroutineDispatcher dispatcher = MainDispatcherLoader.dispatcher;
        Navigation.requireProvided(dispatcher);
        return dispatcher;
    }
}
