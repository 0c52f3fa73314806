/*
 * Static slot for one AppComponent; null until some code assigns it.
 */
package ads.wiring2;

public final class AppComponentHolder {
    public static AppComponent instance;
}
