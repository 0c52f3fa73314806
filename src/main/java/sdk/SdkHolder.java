package sdk;

/** The Pangle adapter's SdkHolder that a wrapped ad keeps; no member is called yet. */
public final class SdkHolder {
}
