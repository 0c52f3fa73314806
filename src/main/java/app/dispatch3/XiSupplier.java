/*
 * On invoke, returns the result of xi_2.c for variant 0, or xi_2.b for any other value, applied to
 * the subject captured at construction.
 */
package app.dispatch3;

import com.inmobi.media.xi_2;

import lambdas.Callback;

public final class XiSupplier implements Callback {
    public final int variant;
    public final xi_2 subject;

    /**
     * Takes variant before subject, the reverse of the argument order in the sibling suppliers.
     */
    public XiSupplier(int variant, xi_2 subject) {
        this.variant = variant;
        this.subject = subject;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return xi_2.c(subject);
            default:
                return xi_2.b(subject);
        }
    }
}
