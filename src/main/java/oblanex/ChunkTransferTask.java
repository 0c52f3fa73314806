/*
 * Sends one chunk-level request for an asset pack session to the remote asset pack service: it
 * either reports a chunk as transferred or asks for that chunk's file descriptor. The constructor
 * captures the client and the chunk's session id, module name, slice id and chunk number, along
 * with two completion sources. The first completion source goes to the RemoteTask base. The second
 * is handed to a ChunkCallback, which receives the service's reply. execute copies the fields into
 * a Bundle under fixed keys and makes the call. On RemoteException it fails the second completion
 * source directly.
 */
package oblanex;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ChunkTransferTask extends connection.RemoteTask {

    public final int operation;
    public final AssetPackClient client;
    public final int sessionId;
    public final String moduleName;
    public final String sliceId;
    public final int chunkNumber;
    /**
     * Completed by the ChunkCallback when the service replies, or failed in execute's catch
     * blocks; separate from the completion source given to the base class.
     */
    public final TaskCompletionSource taskSource;

    public ChunkTransferTask(
            AssetPackClient client,
            TaskCompletionSource taskCompletionSource1,
            int sessionId,
            String moduleName,
            String sliceId,
            int chunkNumber,
            TaskCompletionSource taskCompletionSource2,
            int operation) {
        // The first completion source belongs to the base RemoteTask, not to this class's own
        // fields.
        super(taskCompletionSource1);

        this.operation = operation;
        this.client = client;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.sliceId = sliceId;
        this.chunkNumber = chunkNumber;
        this.taskSource = taskCompletionSource2;
    }

    @Override
    public final void execute() {
        AssetPackClient client = this.client;
        int sessionId = this.sessionId;
        String moduleName = this.moduleName;
        String sliceId = this.sliceId;
        int chunkNumber = this.chunkNumber;
        TaskCompletionSource taskSource = this.taskSource;
        // 0 notifies a transferred chunk, anything else requests the chunk's file descriptor
        switch (this.operation) {
            case 0:
                try {
                    connection.AssetPackService service = client.serviceHolder.service;
                    String packName = client.packName;
                    Bundle bundle = new Bundle();
                    bundle.putInt("session_id", sessionId);
                    bundle.putString("module_name", moduleName);
                    bundle.putString("slice_id", sliceId);
                    bundle.putInt("chunk_number", chunkNumber);
                    // client.packName identifies the caller and goes alongside the bundle; the
                    // callback gets taskSource and tag 2, so the service's reply completes the
                    // same task the caller holds.
                    service.notifyChunkTransferred(packName, bundle, AssetPackClient.callOptions(), new ChunkCallback(client, taskSource, 2));
                } catch (RemoteException e) {
                    AssetPackClient.logger.logException(e, "notifyChunkTransferred");
                    // trySetException leaves the task unchanged if it was already completed, so a
                    // late failure cannot overwrite an earlier result.
                    taskSource.trySetException(new RuntimeException(e));
                }
                return;
            default:
                try {
                    connection.AssetPackService service = client.serviceHolder.service;
                    String packName = client.packName;
                    Bundle bundle = new Bundle();
                    bundle.putInt("session_id", sessionId);
                    bundle.putString("module_name", moduleName);
                    bundle.putString("slice_id", sliceId);
                    bundle.putInt("chunk_number", chunkNumber);
                    // Uses the same bundle keys as the notify branch; only the service method and
                    // the callback tag 1 differ.
                    service.getChunkFileDescriptor(packName, bundle, AssetPackClient.callOptions(), new ChunkCallback(client, taskSource, 1));
                } catch (RemoteException e2) {
                    // Unlike the notify branch, this logs the request's module, slice, chunk and
                    // session values rather than the exception object.
                    AssetPackClient.logger.logError("getChunkFileDescriptor(%s, %s, %d, session=%d)", moduleName, sliceId, Integer.valueOf(chunkNumber), Integer.valueOf(sessionId));
                    taskSource.trySetException(new RuntimeException(e2));
                }
                return;
        }
    }
}
