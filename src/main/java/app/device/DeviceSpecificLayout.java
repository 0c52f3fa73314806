/*
 * Supplies a fixed obstruction rectangle for three device models named in the environment's device
 * info. The model string's hashCode picks a case, equals confirms it, and the resulting index
 * selects a SafeArea. That area is resolved against the activity's display size and orientation by
 * PreferencesUtils.resolveRect and returned as a one-element list. Any other model yields null,
 * not an empty list.
 */
package app.device;

import android.app.Activity;
import android.graphics.Rect;

import app.flow2.PreferencesUtils;

import app.safearea.ObstructionsProvider;

import displayinfo.DisplayBoundsKt;

import environment.EnvironmentInfo;
import environment.EnvironmentProvider;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

import orientation.ActivityOrientation;

import pe.SafeArea;

public final class DeviceSpecificLayout
    implements ObstructionsProvider
{

    public final EnvironmentInfo source;

    public DeviceSpecificLayout(EnvironmentInfo environmentinfo)
    {
        source = environmentinfo;
    }

    @Override
    public Object getObstructions(Activity activity, ActivityOrientation activityorientation, Continuation<? super List<Rect>> continuation)
    {
        SafeArea safearea;
        int modelIndex;
        Object obj = null;
        EnvironmentInfo environmentinfo = source;
        // The device model must be non-null, since hashCode is called on it directly.
        String deviceModel = ((EnvironmentProvider)environmentinfo).getDeviceInfo().getDeviceModel();
        // Fixed safe areas for specific device models
        switch (deviceModel.hashCode())
        {
        // equals guards against other strings that share this hash; a mismatch maps to -1 just
        // like an unknown hash.
        case -1938304499: 
            modelIndex = !deviceModel.equals("PEUM00") ? -1 : 0;
            break;

        // Example: "ONEPLUS A6003" hashes to 1311329982, equals succeeds, the index becomes 1, and
        // SafeArea(362, 0, 718, 80, false) is chosen below.
        case 1311329982: 
            modelIndex = deviceModel.equals("ONEPLUS A6003") ? 1 : -1;
            break;

        case 1311330013: 
            modelIndex = deviceModel.equals("ONEPLUS A6013") ? 2 : -1;
            break;

        default:
            modelIndex = -1;
            break;
        }
        switch (modelIndex)
        {
        // Index -1, meaning an unlisted model, returns null at once without touching the activity.
        default:
            return obj;

        case 0: // '\0'
            safearea = new SafeArea(1821, 0, 1920, 153, false);
            break;

        case 1: // '\001'
            safearea = new SafeArea(362, 0, 718, 80, false);
            break;

        case 2: // '\002'
            safearea = new SafeArea(355, 0, 723, 80, false);
            break;
        }
        if (safearea != null)
        {
            // The display bounds of the activity are converted to a display size, so the same
            // fixed area is placed according to the current orientation.
            return Collections.singletonList(PreferencesUtils.resolveRect(DisplayBoundsKt.toDisplaySize(DisplayBoundsKt.displayBounds(activity)), activityorientation, safearea));
        } else
        {
            return obj;
        }
    }

}
