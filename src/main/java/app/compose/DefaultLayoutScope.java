/*
 * Singleton LayoutScope whose getters always return constants set once in the static initializer:
 * Size.DEFAULT, left-to-right direction, and a DensitySize with both values 1.0.
 */
package app.compose;

import geometry.Size;

import unit.Density;
import unit.DensitySize;
import unit.LayoutDirection;

public final class DefaultLayoutScope implements LayoutScope {
    public static final DefaultLayoutScope INSTANCE;
    
    public static final long SIZE;

    public static final LayoutDirection LAYOUT_DIRECTION;

    public static final DensitySize DENSITY;

    static {
        DefaultLayoutScope builder = new DefaultLayoutScope();
        Size.Companion.getClass();
        SIZE = Size.DEFAULT;
        LAYOUT_DIRECTION = LayoutDirection.Ltr;
        DENSITY = new DensitySize(1.0f, 1.0f);
        // The instance is built first but assigned last; its getters read only the static
        // constants, which are all set by then.
        INSTANCE = builder;
    }

    @Override
    public final Density getDensity() {
        return DENSITY;
    }

    @Override
    public final long getSize() {
        return SIZE;
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        return LAYOUT_DIRECTION;
    }
}
