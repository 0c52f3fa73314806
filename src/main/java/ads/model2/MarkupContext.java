/*
 * Four contexts for markup: document start, document end, inline tag, runtime.
 */
package ads.model2;

public enum MarkupContext {
    DocumentStart,
    DocumentEnd,
    InlineTag,
    Runtime
}
