/*
 * Callback contract that hands a component an Android Context together with an on/off flag.
 */
package ads.delegate;

import android.content.Context;

import components.Component;

public interface ContextListener extends Component {
    void applyContext(final Context context, final boolean enabled);
}
