/*
 * Base of AppModule, with a static instance field that starts null and an EmptyModule whose
 * constructor ignores its argument.
 */
package app.inject;

public abstract class ModuleHolder {
    public static ModuleHolder instance;
    public static final EmptyModule EMPTY = new EmptyModule(null);

    public static final class EmptyModule {
        EmptyModule(Object marker) {
        }
    }

}
