package callbacks;

/** Hears a value (dispatch2/EventDispatchRunnable kind 15 hands the same one to each listener of a list). */
public interface ValueListener {
    void onValue(Object value);
}
