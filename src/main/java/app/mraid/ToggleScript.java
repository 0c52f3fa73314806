/*
 * MRAID event whose constructor picks the script: no arguments yields
 * fireViewableChangeEvent(true), a boolean yields the log level script.
 */
package app.mraid;

public final class ToggleScript extends MraidEvent {
    // 0: log level script, 1: viewable change event
    public final int type;
    public final boolean enabled;

    public ToggleScript() {
        super();
        this.type = 1;
        this.enabled = true;
    }

    public ToggleScript(boolean enabled) {
        super();
        this.type = 0;
        this.enabled = enabled;
    }

    @Override
    public final String toScript() {
        switch (this.type) {
            case 0:
                // For example, new ToggleScript(false) gives mraid.logLevel =
                // mraid.LogLevelEnum.NONE; and true gives DEBUG.
                return "mraid.logLevel = mraid.LogLevelEnum." + (this.enabled ? "DEBUG" : "NONE") + ";";
            default:
                return "mraid.fireViewableChangeEvent(" + this.enabled + ")";
        }
    }
}
