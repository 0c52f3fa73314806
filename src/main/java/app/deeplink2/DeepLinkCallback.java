package app.deeplink2;

import app.base.BaseFragment;

/**
 * Marker type with no members of its own beyond BaseFragment.
 */
public interface DeepLinkCallback extends BaseFragment {
}
