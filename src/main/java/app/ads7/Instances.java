/*
 * Process-wide singleton, plus one static Reporter created when the class initializes.
 */
package app.ads7;

import app.util.Reporter;

public final class Instances {

    public static final Instances INSTANCE = new Instances();

    public static final Reporter reporter = new Reporter();
}
