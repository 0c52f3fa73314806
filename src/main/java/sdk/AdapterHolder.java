package sdk;

/** The Pangle adapter's AdapterHolder that a wrapped ad keeps; no member is called yet. */
public final class AdapterHolder {
}
