package app.deeplink2;

import app.base.BaseFragment;

/**
 * Marker type: it adds no members to BaseFragment.
 */
public interface DeepLinkRouter extends BaseFragment {
}
