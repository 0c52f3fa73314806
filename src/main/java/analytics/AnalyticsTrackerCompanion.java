package analytics;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;

/** The event store's companion, as Room's generated stores have: it names the type converters the store needs (none). */
public final class AnalyticsTrackerCompanion {
    public AnalyticsTrackerCompanion(DefaultConstructorMarker marker) {
    }

    public List<KClass<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
