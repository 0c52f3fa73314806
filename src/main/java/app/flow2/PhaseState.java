/*
 * FlowState holding a Phase, passing null to the FlowState constructor.
 */
package app.flow2;

/**
 * Wraps a {@link Phase}.
 */
public final class PhaseState extends FlowState {

    public final Phase phase;

    public PhaseState(Phase phase) {
        super(null);
        this.phase = phase;
    }
}
