package app.cache2;

import coroutineimpl.ContinuationImpl;
import app.dispatch6.MultiRoleHolder;

/**
 * Each instance gets its own pending holder; store is mutable and starts null.
 */
public final class SessionState {

    public final MultiRoleHolder pending = new MultiRoleHolder(9);

    public ContinuationImpl store;
}
