package app.preload;

public abstract class PreloadDefaults {
    /**
     * A single shared instance built with a null argument.
     */
    public static final PelneFenCheck defaultHolder = new PelneFenCheck(null);

    /**
     * On an automated test device the config is preloaded and the device time is not tracked.
     */
    public static boolean shouldPreloadConfig(android.content.Context context) {
        return PelneFenCheck.isPassed(context);
    }
}
