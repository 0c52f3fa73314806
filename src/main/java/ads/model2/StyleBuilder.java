/*
 * Mutable accumulator of style data: lists, name-keyed maps and a Visibility-keyed EnumMap, all
 * created empty in the constructor. addEntry files each event's task parameters under its
 * normalized source and then its EventType.
 */
package ads.model2;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StyleBuilder {
    public final int defaultColor;
    public BannerParams current;
    public final ArrayList blocks;
    public final ArrayList items;
    public final ArrayList segments;
    public final HashMap namedValues;
    public final EnumMap byType;
    public final ArrayList lines;
    public final HashMap entriesByName;
    public final int flags;

    public StyleBuilder(int flags) {
        this.flags = flags;
        this.lines = new ArrayList();
        this.blocks = new ArrayList();
        this.segments = new ArrayList();
        this.entriesByName = new HashMap<>();
        this.namedValues = new HashMap<>();
        this.byType = new EnumMap<>(Visibility.class);
        this.items = new ArrayList();
        // opaque black
        this.defaultColor = -16777216;
    }

    public final void addEntry(EventData event) {
        // Events with no task parameters are skipped, so no empty bucket is created.
        if (!event.eventTaskParamsList.isEmpty()) {
            HashMap hashMap = this.entriesByName;
            String source = event.normalizedSource;
            Map map = (Map) hashMap.get(source);
            if (map == null) {
                // Buckets are created on first use, so events sharing source and type share one
                // list; adding 2 then 3 parameters leaves 5.
                map = new EnumMap(EventType.class);
                hashMap.put(source, map);
            }
            Object list = map.get(event.eventType);
            if (list == null) {
                list = new ArrayList();
                map.put(event.eventType, list);
            }
            ((List) list).addAll(event.eventTaskParamsList);
        }
    }
}
