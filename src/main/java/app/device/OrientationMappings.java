/*
 * Builds a table from ActivityOrientation indexes to switch case numbers, sized to the enum's
 * value count. Indexes 0, 3, 1 and 2 map to cases 1 through 4. Any other index stays 0, which
 * matches no case.
 */
package app.device;

import orientation.ActivityOrientation;

public abstract class OrientationMappings
{
    public static final int[] $EnumSwitchMapping$0;

    static
    {
        int[] mapping = new int[ActivityOrientation.values().length];
        // Each write sits in its own try block, so a NoSuchFieldError there skips only that entry
        // and leaves it 0.
        try
        {
            ActivityOrientation orientation = ActivityOrientation.PORTRAIT;
            mapping[0] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            ActivityOrientation orientation = ActivityOrientation.PORTRAIT;
            mapping[3] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            ActivityOrientation orientation = ActivityOrientation.PORTRAIT;
            mapping[1] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            ActivityOrientation orientation = ActivityOrientation.PORTRAIT;
            mapping[2] = 4;
        }
        catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
