/*
 * A marker interface that adds no members to BaseFragment.
 */
package ads.loader;

import app.ads.suspend.BaseFragment;

public interface RequestContract extends BaseFragment {
}
