package app.garlebex;

public final class BuildConfig {
    public static final String VERSION_NAME = "4.1.0";
}
