package app.deeplink2;

import android.content.Intent;

import components.LoadableComponent;

/**
 * Marker type: it adds no members to LoadableComponent.
 */
public interface DeepLinkRouter extends LoadableComponent {
    /** Handed each deep-link intent that DeeplinkActivity receives. */
    void receiveDeepLink(Intent intent);
}
