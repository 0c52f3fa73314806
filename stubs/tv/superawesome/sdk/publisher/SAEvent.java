// Stand-in for the SuperAwesome SDK (the SDK and its ad server are not served): the events in the order that the
// project's listeners read them by (ordinal).
package tv.superawesome.sdk.publisher;

public enum SAEvent {
    adLoaded, adEmpty, adFailedToLoad, adAlreadyLoaded, adShown, adFailedToShow, adClicked, adEnded, adClosed
}
