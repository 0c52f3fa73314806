/*
 * Marks a pack's latest session as completed and removes its session folder. It looks up the
 * latest record for the single pack name via LatestSessionFinder. It logs an error when no record
 * exists or the record's status is already 4, 5 or 6. It then deletes the folder for the given
 * session id and version tag if present, and sets the record's status to 4.
 */
package oblanex;

import common.LifecycleHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class PackCompleter implements SessionTask {

    public final SessionStore sessionStore;
    public final String packName;
    public final int sessionId;
    public final long packVersionTag;

    public PackCompleter(
            SessionStore sessionStore,
            String packName,
            int sessionId,
            long packVersionTag) {
        this.sessionStore = sessionStore;
        this.packName = packName;
        this.sessionId = sessionId;
        this.packVersionTag = packVersionTag;
    }

    @Override
    public final Object perform() {
        List list;
        SessionStore sessionStore = this.sessionStore;

        String[] strArr = new String[1];
        String packName = this.packName;
        strArr[0] = packName;
        // LatestSessionFinder needs a list, so the single pack name is wrapped in a fixed-size
        // one-element list.
        list = Arrays.asList(strArr);
        SessionRecord sessionRecord = (SessionRecord) ((Map) sessionStore.runTask(new LatestSessionFinder(sessionStore, list))).get(packName);

        int status;
        // The error is only logged and execution continues, so the folder is still deleted and a
        // record with status 5 or 6 is still changed to 4.
        if (sessionRecord == null || (status = sessionRecord.state.status) == 5 || status == 6 || status == 4) {
            Object[] logArgs = new Object[0];
            SessionStore.logger.logError(LifecycleHelper.concat("Could not find pack ", packName, " while trying to complete it"), logArgs);
        }

        FileStore fileStore = sessionStore.fileStore;
        int sessionId = this.sessionId;
        long packVersionTag = this.packVersionTag;
        // The folder is located by the sessionId passed to the constructor, not by the found
        // record's id.
        if (fileStore.sessionDir(sessionId, packVersionTag, packName).exists()) {
            FileStore.deleteRecursively(fileStore.sessionDir(sessionId, packVersionTag, packName));
        }
        if (sessionRecord != null) {
            sessionRecord.state.status = 4;
        }
        return null;
    }
}
