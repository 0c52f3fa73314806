/*
 * Player adapter state holding initialized and configured flags, a mode value and four fixed
 * sample rate values.
 */
package media.audio;

import app.network.PlayerAdapter;

public final class AudioSettings extends PlayerAdapter {
    public static final int[] SAMPLE_RATES = {5512, 11025, 22050, 44100};
    public boolean initialized;
    public boolean configured;
    public int mode;

    public AudioSettings(Object obj, int i) {
        super(obj, i);
    }
}
