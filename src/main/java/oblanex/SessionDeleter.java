/*
 * Deletes the on-disk folders of one session, but only when its status is 4, 5 or 6; any other
 * status throws SessionException carrying the session id. The session folder is removed for all
 * three statuses. The temporary folder is removed only for 5 or 6, so a status-4 session keeps it.
 */
package oblanex;

public final class SessionDeleter implements SessionTask {

    public final SessionStore sessionStore;
    public final int sessionId;

    public SessionDeleter(
            SessionStore sessionStore,
            int sessionId) {
        this.sessionStore = sessionStore;
        this.sessionId = sessionId;
    }

    @Override
    public final Object perform() {
        SessionStore sessionStore = this.sessionStore;
        int sessionId = this.sessionId;
        SessionRecord session = sessionStore.getSession(sessionId);
        SessionState sessionState = session.state;
        int status = sessionState.status;
        if (status != 5 && status != 6 && status != 4) {
            throw new SessionException(String.format("Could not safely delete session %d because it is not in a terminal state.", Integer.valueOf(sessionId)), sessionId);
        }
        FileStore fileStore = sessionStore.fileStore;
        String packName = sessionState.packName;
        // The folders are named by the record's storageId, version tag and pack name, not by the
        // sessionId used for the lookup.
        int storageId = session.storageId;
        long packVersionTag = sessionState.packVersionTag;
        if (fileStore.sessionDir(storageId, packVersionTag, packName).exists()) {
            FileStore.deleteRecursively(fileStore.sessionDir(storageId, packVersionTag, packName));
        }
        int currentStatus = sessionState.status;
        // The exists check avoids calling deleteRecursively on a temp folder that was never
        // created.
        if ((currentStatus == 5 || currentStatus == 6) && fileStore.sessionTempDir(storageId, packVersionTag, packName).exists()) {
            FileStore.deleteRecursively(fileStore.sessionTempDir(storageId, packVersionTag, packName));
        }
        return null;
    }
}
