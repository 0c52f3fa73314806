package app.deeplink2;

import components.LoadableComponent;

/**
 * Marker type: it declares nothing beyond LoadableComponent.
 */
public interface DeepLinkReceiver extends LoadableComponent {
}
