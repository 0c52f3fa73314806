/*
 * ValueVariant holding a raw List of items, stored by reference as given.
 */
package ads.model2;

import java.util.List;

public final class ListValue implements ValueVariant {
    public final List items;

    public ListValue(List items) {
        this.items = items;
    }
}
