package ads.rtb2;

import ads.AppServices;

import android.content.Context;

public final class ServerUrlConfig {

    static {
        new ServerUrlConfigCompanion(null);
    }

    public static void getServerUrls$o7_inventory_navidad_release$annotations() {
    }

    public final AppServices settings;
    public final Context context;
    /**
     * The constructor does not set this, so it stays null until assigned.
     */
    public String serverUrl;

    public ServerUrlConfig(AppServices settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    /** The setting stored under key in the app's default preferences, or null when none is. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) android.preference.PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
    }

}
