package sdk;

/** The Pangle adapter's SdkConfig that a wrapped ad keeps; no member is called yet. */
public final class SdkConfig {
}
