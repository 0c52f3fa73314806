package ads.model2;

/**
 * Marker interface. SecondaryTarget, ComponentTrackTarget and CaptionValue implement it.
 */
public interface TargetSpec {
}
