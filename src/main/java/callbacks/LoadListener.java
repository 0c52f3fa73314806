package callbacks;

/** Hears one load of a URL's bytes: onStart, then one of onSuccess, onError or onCancel. */
public interface LoadListener {
    void onStart();

    void onSuccess(Object data);

    void onError(Exception e);

    void onCancel();
}
