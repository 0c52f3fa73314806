/*
 * Holds one shared ConfigProvider and one shared HelperProvider, created once at class
 * initialization.
 */
package app.ads7;

public abstract class Defaults {

    public static final ConfigProvider nullProvider = new ConfigProvider();

    public static final HelperProvider handlerProvider = new HelperProvider();
}
