/*
 * Hands one of the owner's two pools to a holder: selector 0 returns the multi-thread pool, and
 * any other selector returns the single-thread pool.
 */
package app.ads.executor;

public final class FieldValueSupplier implements Nr.a_2 {
    public final int selector;
    public final InMobiExecutorInjector owner;
    public FieldValueSupplier(InMobiExecutorInjector owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return owner.multiThreadPool;
            default:
                return owner.singleThreadPool;
        }
    }
}
