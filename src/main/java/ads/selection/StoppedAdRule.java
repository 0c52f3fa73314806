package ads.selection;

import ads.model.AdType2;
import app.adload.AdLoadRequest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This rule is always disabled. It matches when selection is stopped globally or when the
 * request's ad type is stopped. Its state is static, so all instances share it.
 */
public final class StoppedAdRule implements AdSelectionRule {
    public static final AdStopGate stopChecker;
    public static final LinkedHashMap stoppedAdTypes;
    /**
     * Volatile, so matches() sees a stop set on another thread without taking the lock.
     */
    public static volatile boolean selectionStopped;
    public static final ReentrantLock stopSelectionLock;

    static {
        stopChecker = new AdStopGate(null);
        stoppedAdTypes = new LinkedHashMap();
        stopSelectionLock = new ReentrantLock();
    }

    // Accessors used by the companion gate
    public static final Lock access$getStopSelectionLock$cp() {
        return stopSelectionLock;
    }

    public static final Map access$getStoppedAdTypes$cp() {
        return stoppedAdTypes;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean matches(AdLoadRequest request) {
        AdType2 adType2 = request.adType;
        if (adType2 != null) {
            // A null ad type skips the per-type check, and the global flag alone decides.
            return stopChecker.isAdTypeStopped(adType2) || StoppedAdRule.selectionStopped;
        }
        return StoppedAdRule.selectionStopped;
    }

    @Override
    public final int getName() {
        return 1;
    }
}
