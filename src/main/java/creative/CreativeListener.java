package creative;

import callbacks.LoadListener;

/** Hears the load of a creative's file. */
public interface CreativeListener extends LoadListener {
}
