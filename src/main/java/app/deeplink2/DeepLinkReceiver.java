package app.deeplink2;

import android.content.Intent;

import components.LoadableComponent;

/**
 * Marker type: it declares nothing beyond LoadableComponent.
 */
public interface DeepLinkReceiver extends LoadableComponent {
    /** Handed each deep-link intent that DeeplinkActivity receives. */
    void receiveDeepLink(Intent intent);
}
