// Stand-in for the SuperAwesome SDK (the SDK and its ad server are not served): only the members that the project calls.
package tv.superawesome.sdk.publisher;

/** Hears the events of a placement's ad. */
public interface SAInterface {
    void onEvent(int placementId, SAEvent event);
}
