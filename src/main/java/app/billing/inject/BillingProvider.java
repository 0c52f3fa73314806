/*
 * Builds a new BillingClient on each get from three suppliers and a static scope holder. The guard
 * supplier is checked first, and a non-null value aborts before the others are read. The share
 * service, engine listener and scope are then cast and passed to BillingClient.
 */
package app.billing.inject;

import Fq.J_2;

import app.engine.bridge.EngineListener;
import app.share.ShareService;
import app.ui.activity.ActivityGuard;
import app.ui.activity.ActivityRepository;
import app.ui.activity.ScopeHolder;

import em.e_2;

public final class BillingProvider implements em.c_2 {
    public final ActivityGuard guard;
    public final ActivityRepository repository;
    /**
     * Supplies the EngineListener given to BillingClient; a value of another type throws
     * ClassCastException on the cast.
     */
    public final e_2 settings;

    public BillingProvider(ActivityGuard activityGuard, ActivityRepository activityRepository, e_2 dataProvider) {
        this.guard = activityGuard;
        this.repository = activityRepository;
        this.settings = dataProvider;
    }

    @Override
    public Object get() {
        // A non-null value here cannot be cast to the expected type.
        if (this.guard.get() != null) {
            throw new ClassCastException();
        }

        ShareService shareService = (ShareService) this.repository.get();
        EngineListener engineListener = (EngineListener) this.settings.get();
        J_2 scope = (J_2) ScopeHolder.scope.get();

        return new BillingClient(shareService, engineListener, scope);
    }
}
