package creative;

/** Loads a creative's files. */
public final class CreativeHandler {
}
