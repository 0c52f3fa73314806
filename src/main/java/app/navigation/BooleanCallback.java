/*
 * Single-method callback that receives one boolean value and returns nothing.
 */
package app.navigation;

public interface BooleanCallback {
    void onChanged(boolean value);
}
