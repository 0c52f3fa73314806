package adbuilder;

/**
 * Base of the ad configuration builders: holds the ad format that the built configuration takes.
 */
public abstract class AdBuilder {

    public int adFormat;

    public AdBuilder(int adFormat) {
        this.adFormat = adFormat;
    }
}
