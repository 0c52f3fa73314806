/*
 * Keeps one static EngineHolder, made when this class first loads.
 */
package app.holders;

abstract public class ProviderHolder {
    public final static EngineHolder instance = new EngineHolder();
}
