/*
 * Holds one AdsComponent in a mutable public static field, shared by all callers.
 */
package app.ads.di;

public final class ComponentHolder {

  public static AdsComponent component;
}
