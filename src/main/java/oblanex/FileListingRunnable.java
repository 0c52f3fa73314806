/*
 * Lists the pack names found under the file store's pack storage path. On success it hands that
 * list to OldFileCleaner to delete out-of-date pack folders, and on failure it reports through
 * FailureListener. Both listeners run on executors taken from manager.k.
 */
package oblanex;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.a_2;

import java.util.concurrent.Executor;

public final class FileListingRunnable implements Runnable {

    public final a_2 manager;

    public FileListingRunnable(a_2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        a_2 manager = this.manager;
        PackFileLister lister = (PackFileLister) manager.j.get();
        FileStore fileStore = manager.a;
        Task task = lister.listPackNames(fileStore.getPackStoragePath());

        connection.InstanceProvider executorProvider = manager.k;

        task.addOnSuccessListener((Executor) executorProvider.get(), new OldFileCleaner(fileStore)).addOnFailureListener((Executor) executorProvider.get(), FailureListener.INSTANCE);
    }
}
