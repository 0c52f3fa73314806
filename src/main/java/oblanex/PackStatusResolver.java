/*
 * Reconciles a reported pack status with what the manager's file store finds on disk. findPackFile
 * may be called twice, and an IOException on either call is treated as not found.
 */
package oblanex;

import com.google.android.play.core.assetpacks.a_2;

import java.io.IOException;

public final class PackStatusResolver implements PackStatusProvider {

    public final a_2 manager;

    public PackStatusResolver(a_2 manager) {
        this.manager = manager;
    }

    // A completed pack that is missing on disk becomes 8; a pack found on disk becomes completed.
    @Override
    public final int resolveStatus(int status, String packName) {
        FileStore fileStore = this.manager.a;
        int packFound = 0;
        try {
            if (fileStore.findPackFile(packName) != null) {
                packFound = 1;
            }
        } catch (IOException ioException) {
        }

        // For example, status 4 with no file gives 8, status 2 with a file gives 4, and status 2
        // without a file stays 2.
        if (packFound == 0 && status == 4) {
            status = 8;
        } else {
            try {
                if (fileStore.findPackFile(packName) != null && status != 4) {
                    status = 4;
                }
            } catch (IOException ioException) {
            }
        }
        return status;
    }
}
