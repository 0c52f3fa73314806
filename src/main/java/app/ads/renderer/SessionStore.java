/*
 * Holds one ErrorReportingComponent, given at construction and never reassigned.
 */
package app.ads.renderer;

public final class SessionStore implements SessionStoreContract {
    public final ErrorReportingComponent store;

    public SessionStore(ErrorReportingComponent store) {
        this.store = store;
    }

}
