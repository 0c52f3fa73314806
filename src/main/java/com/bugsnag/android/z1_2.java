/*
 * Supplies one of four objects for the module f, chosen by the index e fixed at construction.
 * Index 0 prepares a "bugsnag" storage directory under the base directory from f's config and
 * moves older files into it. Index 1 builds an object from the session-tracking flag and the
 * storage-directory provider d. Index 2 wraps the config. Any other index builds an object from
 * d's directory, the launch-crash limit and the API key.
 */
package com.bugsnag.android;

import collection.ListFactory;
import java.io.File;
import java.util.List;
import provider.ValueProvider;
import tuple.Pair2;

public final class z1_2 extends ValueProvider {
    public final int e;
    public final A1_2 f;

    public z1_2(A1_2 owner, int index) {
        e = index;
        f = owner;
    }

    // Each index builds a different dependency from the owning module
    @Override
    public final Object invoke() {
        switch (this.e) {
            case 0:
                {
                    File baseDir = (File) this.f.c.baseDirectory.getValue();
                    File storageDir = new File(baseDir, "bugsnag");
                    // Created only when missing, so an existing directory and its contents are
                    // reused.
                    if (!storageDir.isDirectory()) {
                        storageDir.mkdirs();
                    }
                    // migrate old to new
                    for (Pair2 migration : (List<Pair2>) ListFactory.listOf(new Pair2[]{new Pair2("last-run-info", "last-run-info"),
                            new Pair2("bugsnag-sessions", "sessions"), new Pair2("user-info", "user-info"),
                            new Pair2("bugsnag-native", "native"), new Pair2("bugsnag-errors", "errors")})) {
                        String oldName = (String) migration.first;
                        String newName = (String) migration.second;
                        File oldFile = new File(baseDir, oldName);
                        // Only entries that exist are moved. The boolean result of renameTo is
                        // ignored, so an entry that cannot be renamed stays at its old path.
                        if (oldFile.exists()) {
                            oldFile.renameTo(new File(storageDir, newName));
                        }
                    }
                    return storageDir;
                }
            case 1:
                {
                    A1_2 owner = this.f;
                    boolean trackSessions = owner.c.trackSessions;
                    // Passes the provider d itself rather than a resolved File.
                    z1_2 storageDirProvider = owner.d;
                    C0_2 callbackState = owner.c.callbackState;
                    return new V1_2(trackSessions, storageDirProvider, owner.f, null, owner.e, callbackState, 8, null);
                }
            case 2:
                {
                    return new z0(this.f.c);
                }
            default:
                {
                    A1_2 owner = this.f;
                    // d must yield a File, or this cast throws ClassCastException.
                    File storageDir = (File) owner.d.get();
                    int maxLaunchCrashes = owner.c.maxLaunchCrashesToReport;
                    String apiKey = owner.c.apiKey;
                    C0_2 callbackState = owner.c.callbackState;
                    return new Y0_2(storageDir, maxLaunchCrashes, apiKey, callbackState);
                }
        }
    }
}
