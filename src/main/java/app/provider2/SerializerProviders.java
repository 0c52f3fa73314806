/*
 * Holds one static BaseFragment, created with a null argument when the class initializes.
 */
package app.provider2;

public abstract class SerializerProviders {
    public static final BaseFragment baseFragment = new BaseFragment(null);
}
