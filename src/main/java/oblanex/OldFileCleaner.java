/*
 * Receives the list of known pack names as a success result and deletes each folder from the file
 * store that is neither named in that list nor stamped with the current version.
 */
package oblanex;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class OldFileCleaner implements OnSuccessListener {

    public final FileStore fileStore;

    public OldFileCleaner(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    @Override
    public final void onSuccess(Object knownPacks) {
        List<String> packNames = (List) knownPacks;
        int version = fileStore.versionProvider.currentVersion();
        ArrayList<File> packFiles = fileStore.listFiles();

        for (File file : packFiles) {
            // Both tests must pass before deleting: a listed name is kept whatever its version,
            // and an unlisted folder survives if its version matches.
            if (!packNames.contains(file.getName()) && version != FileStore.getFileVersion(file, true)) {
                FileStore.deleteRecursively(file);
            }
        }

    }
}
