package app.session;

import dagger.Lazy;

import app.userdata.SessionData;

import inject.Provider2;

/**
 * On each get, resolves the lazy SessionData and wraps it in a new UserStateBindingAdapter, so
 * every call returns a fresh adapter.
 */
public final class SessionProviderFactory implements Provider2 {

    public final Lazy lazySession;

    public SessionProviderFactory(Lazy lazySession) {
        this.lazySession = lazySession;
    }

    @Override
    public Object get() {
        SessionData session = (SessionData) lazySession.get();
        return new UserStateBindingAdapter(session);
    }
}
