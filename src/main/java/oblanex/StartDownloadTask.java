/*
 * Asks the remote asset pack service to start downloading a list of packs. It sends the names as
 * an ArrayList and the pack-state map as a Bundle, under the client's pack name. The reply is
 * handled by a DownloadCallback built from the client, the second completion source, the session
 * store and the status listener. On RemoteException the names are logged and the second completion
 * source fails with a RuntimeException.
 */
package oblanex;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;

public final class StartDownloadTask extends connection.RemoteTask {

    public final AssetPackClient client;
    public final ArrayList packNames;
    public final HashMap packStates;
    public final TaskCompletionSource taskSource;

    public StartDownloadTask(
            AssetPackClient client,
            TaskCompletionSource taskCompletionSource,
            ArrayList packNames,
            HashMap packStates,
            TaskCompletionSource taskSource) {
        // The first completion source goes to the RemoteTask base; taskSource is the one the
        // callback or the catch block completes.
        super(taskCompletionSource);

        this.client = client;
        this.packNames = packNames;
        this.packStates = packStates;
        this.taskSource = taskSource;
    }

    @Override
    public final void execute() {
        TaskCompletionSource taskCompletionSource = this.taskSource;
        AssetPackClient assetPackClient = this.client;
        ArrayList packNames = this.packNames;

        ArrayList stringArrayList = AssetPackClient.toArrayList(packNames);
        try {
            assetPackClient.serviceHolder.service.startDownload(
                    assetPackClient.packName,
                    stringArrayList,
                    AssetPackClient.toBundle(this.packStates),
                    new DownloadCallback(assetPackClient, taskCompletionSource, assetPackClient.sessionStore, assetPackClient.statusListener));

        } catch (RemoteException remoteException) {

            AssetPackClient.logger.logException(remoteException, "startDownload(%s)", packNames);
            // trySetException leaves an already completed task unchanged.
            taskCompletionSource.trySetException(new RuntimeException(remoteException));

        }
    }
}
