/*
 * Abstract base holding one enabled flag, false on construction.
 */
package news.ui;

public abstract class ViewState {
    public boolean enabled;

    public ViewState() {
        super();
        enabled = false;
    }
}
