/*
 * Named marker whose toString prints the name wrapped as Phase('name').
 */
package app.flow2;

public final class Phase {

    public final String name;

    public Phase(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return "Phase('" + name + "')";
    }
}
