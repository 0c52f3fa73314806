package app.deeplink2;

import app.base.BaseFragment;

/**
 * Marker type: it declares nothing beyond BaseFragment.
 */
public interface DeepLinkReceiver extends BaseFragment {
}
