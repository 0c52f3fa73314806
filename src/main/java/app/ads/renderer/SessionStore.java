package app.ads.renderer;

import session.SessionDataSource;

/**
 * Only holds the data source passed in and adds no behavior of its own.
 */
public final class SessionStore implements SessionStoreContract {
    public final SessionDataSource store;

    public SessionStore(SessionDataSource store) {
        this.store = store;
    }

}
