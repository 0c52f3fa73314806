/*
 * Single shared ServiceFactory, created at class load, that other factories call for services.
 */
package app.factories;

abstract public class ServiceHolder {
    public final static ServiceFactory instance = new ServiceFactory();
}
