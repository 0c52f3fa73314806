/*
 * Interface for checks that accept or reject E_2 parameters and build results from constraints.
 */
package consent2;

import m4.E_2;

public interface RequestFilter {
	boolean accepts(E_2 constraintParams);

	es.c_2 createResult(e4.g_2 constraints);

	boolean rejects(E_2 constraintParams);
}
