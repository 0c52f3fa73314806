/*
 * Declares two empty static methods, getE$annotations and getPI$annotations, without behaviour.
 */
package ads.constants;

public abstract class MathConstants {
    public static void getE$annotations() {}

    public static void getPI$annotations() {}
}
