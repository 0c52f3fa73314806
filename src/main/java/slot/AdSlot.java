package slot;

/**
 * A promo request as its loader and screens pass it around: the holder of its creatives, the
 * settings it is shown with, and the request and creative set it was answered with. Each user casts
 * the field to the type it works on.
 */
public class AdSlot {
    public Object holder;
    public Object config;
    public Object request;
    public Object creativeSet;
    /** The entries of the pages that may still be shown, and the id of the page shown last (0: none). */
    public final gallery.PageEntries rules = new gallery.PageEntries();
    public int pivotId;
    /** How many more creatives the request may cache; at 0 only a cached page is shown. */
    public int remaining;
    /** How often the news of this request was opened (kept by the manual news). */
    public int openCount;
}
