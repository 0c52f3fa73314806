/*
 * On every get call, fetches a FileStore from the delegate provider and wraps it in a new
 * FileStoreWrapper.
 */
package oblanex;

public final class FileStoreProvider implements connection.Provider {

    public final connection.Provider delegate;

    public FileStoreProvider(connection.Provider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        final Object delegateValue = this.delegate.get();
        return new FileStoreWrapper((FileStore) delegateValue);
    }
}
