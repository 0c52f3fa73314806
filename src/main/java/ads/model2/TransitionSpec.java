/*
 * Immutable description of one transition: appear or disappear, its kind and easing, a duration in
 * milliseconds and a Side direction; constructor order differs from field order.
 */
package ads.model2;

public final class TransitionSpec {
    public final Easing easing;
    public final long durationMs;
    public final Side direction;
    public final Transition2 transition;
    public final Visibility visibility;

    public TransitionSpec(Visibility visibility, Transition2 transition, Easing easing, long durationMs, Side direction) {
        this.visibility = visibility;
        this.transition = transition;
        this.easing = easing;
        this.durationMs = durationMs;
        this.direction = direction;
    }
}
