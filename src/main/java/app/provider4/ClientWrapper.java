/*
 * Holds a MultiRoleHolder in a final field so callers reach it through this wrapper.
 */
package app.provider4;

import app.dispatch6.MultiRoleHolder;

public final class ClientWrapper {

    public final MultiRoleHolder delegate;

    public ClientWrapper(MultiRoleHolder multiRoleHolder) {
        this.delegate = multiRoleHolder;
    }
}
