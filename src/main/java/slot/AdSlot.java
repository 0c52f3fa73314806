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
}
