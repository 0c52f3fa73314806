package creative;

/** A creative's load, run for its {@link #handler}. */
public final class CreativeTask {
    public CreativeHandler handler;
}
