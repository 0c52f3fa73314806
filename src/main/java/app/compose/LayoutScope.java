package app.compose;

import unit.Density;
import unit.LayoutDirection;

public interface LayoutScope {
    Density getDensity();

    /**
     * The size comes back as a primitive long, not as an object.
     */
    long getSize();

    LayoutDirection getLayoutDirection();
}
