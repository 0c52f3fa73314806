/*
 * Marker interface grouping PrimaryTarget and ComponentRenderTarget as render variants.
 */
package ads.model2;

public interface RenderVariant {
}
