/*
 * Maps a value to a constraint state and pushes it to the target. A constrained value yields a b_2
 * wrapping controller.d(), and any other value yields the shared i4.a_2.a.
 */
package consent2;

import ds.u0_2;
import ds.v0_2;

import consent2.c_2;

public final class ConstraintUpdater {
	public final c_2 constraints;
	public final v0_2 target;

	public ConstraintUpdater(c_2 constraints, v0_2 target) {
		this.constraints = constraints;
		this.target = target;
	}

	public final void apply(Object value) {
		c_2 controller = this.constraints;
		i4.c_2 state = controller.isConstrained(value) ? new i4.b_2(controller.d()) : i4.a_2.a;
		// The target must be a u0_2, or the cast throws.
		u0_2 channel = (u0_2) this.target;
		channel.c(state);
	}
}
