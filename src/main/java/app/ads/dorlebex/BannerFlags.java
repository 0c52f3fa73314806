/*
 * Holds one public static flag, initialized, which starts false and any code may set.
 */
package app.ads.dorlebex;

public abstract class BannerFlags {
    public static boolean initialized;
}
