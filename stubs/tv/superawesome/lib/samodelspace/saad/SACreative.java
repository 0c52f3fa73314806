// Stand-in for the SuperAwesome SDK's creative model (the SDK isn't served): only the members that the project reads.
package tv.superawesome.lib.samodelspace.saad;

/** An ad's creative; {@code g} tells that a click on it must pass the parental gate first. */
public class SACreative {
    public boolean g;
}
