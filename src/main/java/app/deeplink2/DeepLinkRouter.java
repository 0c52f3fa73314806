package app.deeplink2;

import components.LoadableComponent;

/**
 * Marker type: it adds no members to LoadableComponent.
 */
public interface DeepLinkRouter extends LoadableComponent {
}
