/*
 * Supplies the ViewTransition to use when a view enters or exits with a given transition type.
 */
package transition;

import android.view.View;

import animation.TransitionType;

public interface TransitionProvider {
    ViewTransition enter(View view, TransitionType transition);

    ViewTransition exit(View view, TransitionType transition);
}
