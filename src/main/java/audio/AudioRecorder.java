package audio;

import loader.Loadable;

/**
 * Declares nothing of its own; all members come from Loadable.
 */
public interface AudioRecorder extends Loadable {
}
