/*
 * Asks the remote asset pack service for the current states of a list of packs. The constructor
 * stores the client, the requested names, a pack-state map, a second completion source and a
 * PackStatusResolver. execute converts the names to an ArrayList and the map to a Bundle before
 * calling the service. It passes a PackStatesCallback built from the client's session store and
 * status listener plus the resolver, so the reply is processed there. If the binder call throws
 * RemoteException, the names are logged and the second completion source is failed.
 */
package oblanex;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GetPackStatesTask extends connection.RemoteTask {

    public final AssetPackClient client;
    public final List packNames;
    public final HashMap packStates;
    public final TaskCompletionSource taskSource;
    /**
     * Not used in this class itself; it is only handed on to PackStatesCallback.
     */
    public final PackStatusResolver callback;

    public GetPackStatesTask(
            AssetPackClient client,
            TaskCompletionSource taskCompletionSource,
            List packNames,
            HashMap packStates,
            TaskCompletionSource taskSource,
            PackStatusResolver callback) {
        // The first completion source is kept by the RemoteTask base; taskSource is the one the
        // callback or the catch block completes.
        super(taskCompletionSource);

        this.client = client;
        this.packNames = packNames;
        this.packStates = packStates;
        this.taskSource = taskSource;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        TaskCompletionSource taskCompletionSource = this.taskSource;
        AssetPackClient assetPackClient = this.client;
        List list = this.packNames;
        ArrayList stringArrayList = AssetPackClient.toArrayList(list);

        try {
            connection.AssetPackService service = assetPackClient.serviceHolder.service;

            service.getPackStates(assetPackClient.packName, stringArrayList, AssetPackClient.toBundle(this.packStates), new PackStatesCallback(assetPackClient, taskCompletionSource, assetPackClient.sessionStore, assetPackClient.statusListener, this.callback));

        } catch (RemoteException remoteException) {
            AssetPackClient.logger.logException(remoteException, "getPackStates(%s)", list);
            // trySetException has no effect if the callback already completed the task.
            taskCompletionSource.trySetException(new RuntimeException(remoteException));
        }
    }
}
