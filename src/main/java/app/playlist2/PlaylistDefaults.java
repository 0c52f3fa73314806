package app.playlist2;

/**
 * Holds one shared PlaylistConfig, built with a null argument, as defaults.
 */
public abstract class PlaylistDefaults {

    public static final PlaylistConfig DEFAULTS = new PlaylistConfig(null);
}
