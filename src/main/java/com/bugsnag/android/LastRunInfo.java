/*
 * Holds a fixed snapshot of how the previous run ended: whether it crashed, whether the crash came
 * during launch, and how many launches in a row crashed.
 */
package com.bugsnag.android;

import util.BitUtils;

public final class LastRunInfo {
    public final int consecutiveLaunchCrashes;
    public final boolean crashed;
    public final boolean crashedDuringLaunch;

    public LastRunInfo(int consecutiveLaunchCrashes, boolean crashed, boolean crashedDuringLaunch) {
        this.consecutiveLaunchCrashes = consecutiveLaunchCrashes;
        this.crashed = crashed;
        this.crashedDuringLaunch = crashedDuringLaunch;
    }

    @Override
    public final String toString() {
        // Writes each field as name=value and passes the last flag and the closing parenthesis to
        // the helper to finish the text.
        return BitUtils.appendAndBuild(new StringBuilder("LastRunInfo(consecutiveLaunchCrashes=").append(consecutiveLaunchCrashes)
                .append(", crashed=").append(crashed).append(", crashedDuringLaunch="), crashedDuringLaunch, ')');
    }
}
