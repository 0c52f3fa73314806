/*
 * Two click behaviours: redirecting, or copying to the clipboard.
 */
package ads.model2;

public enum ClickAction {
    REDIRECT,
    COPY_TO_CLIPBOARD
}
