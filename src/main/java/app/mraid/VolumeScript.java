/*
 * MRAID event that reports a volume; for example, 40 gives mraid.fireAudioVolumeChangeEvent(40).
 */
package app.mraid;

public final class VolumeScript extends MraidEvent {
    public final int volume;

    public VolumeScript(int volume) {
        super();
        this.volume = volume;
    }

    @Override
    public final String toScript() {
        return "mraid.fireAudioVolumeChangeEvent(" + this.volume + ')';
    }
}
