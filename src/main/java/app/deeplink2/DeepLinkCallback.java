package app.deeplink2;

import components.LoadableComponent;

/**
 * Marker type with no members of its own beyond LoadableComponent.
 */
public interface DeepLinkCallback extends LoadableComponent {
}
