/*
 * Declares a string validity check and a two-string callback taking an ActionHandler.
 */
package app.availability;

import functions.ActionHandler;

public interface AvailabilityChecker {
    void onResult(String first, String second, ActionHandler actionHandler);

    boolean isValid(String value);
}
