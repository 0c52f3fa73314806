// Stand-in for the SuperAwesome SDK's ad model (the SDK isn't served): only the members that the project reads.
package tv.superawesome.lib.samodelspace.saad;

/** A loaded ad; {@code s} is its creative. */
public class SAAd {
    public SACreative s;
}
