/*
 * Mutable holder grouping a Decoder, an EventRegistry and a VisibilityChecker.
 */
package app.ads.tracking;

public final class TrackerHolder {

    public Decoder decoder;
    public EventRegistry registry;
    public VisibilityChecker loader;
}
