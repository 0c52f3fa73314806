package audio;

import recorder.Recorder;

/**
 * Declares nothing of its own; all members come from Recorder.
 */
public interface AudioRecorder extends Recorder {
}
