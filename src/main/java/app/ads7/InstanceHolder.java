/*
 * Implementers, such as AdsComponent, inherit a constant that points to the Instances singleton.
 */
package app.ads7;

public interface InstanceHolder {

    Instances INSTANCE = Instances.INSTANCE;
}
