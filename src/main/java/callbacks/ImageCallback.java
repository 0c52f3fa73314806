package callbacks;

/** A {@link LoadListener} for an image's bytes. */
public interface ImageCallback extends LoadListener {
}
