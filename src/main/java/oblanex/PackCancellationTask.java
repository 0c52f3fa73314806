/*
 * Cancels the latest session of each requested pack and reports one status per pack. It first runs
 * LatestSessionFinder through the store. For each name, a missing session gives 8. A session with
 * status 1, 7, 2 or 3 is set to 6, a SessionCancelTask is queued on the store's executor and the
 * cancel tracker is notified. Any other status is reported unchanged. The returned HashMap maps
 * each pack name to its resulting status.
 */
package oblanex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class PackCancellationTask implements SessionTask {

    public final SessionStore sessionStore;
    public final List packNames;

    public PackCancellationTask(
            SessionStore sessionStore,
            List packNames) {
        this.sessionStore = sessionStore;
        this.packNames = packNames;
    }

    @Override
    public final Object perform() {

        SessionStore sessionStore = this.sessionStore;
        List packNames = this.packNames;
        Map latestSessions = (Map) sessionStore.runTask(new LatestSessionFinder(sessionStore, packNames));
        HashMap map = new HashMap();

        for (String packName : (List<String>) packNames) {
            SessionRecord sessionRecord = (SessionRecord) latestSessions.get(packName);

            if (sessionRecord == null) {
                // continue skips the final put, so the 8 is not replaced by a status read from a
                // null record.
                map.put(packName, 8);
                continue;
            }

            SessionState sessionState = sessionRecord.state;
            int status = sessionState.status;
            // Only sessions that are still in progress get cancelled
            if (status == 1 || status == 7 || status == 2 || status == 3) {
                try {
                    // Status is set to 6 before the cancel task is queued, so the result reports 6
                    // even when the catch branch only logs a warning.
                    sessionState.status = 6;
                    Executor executor = (Executor) sessionStore.executorProvider.get();
                    executor.execute(new SessionCancelTask(sessionStore, sessionRecord));
                    sessionStore.cancelTracker.notifyPackCancelled(packName);
                } catch (SessionException sessionException) {
                    Object[] logArgs = {sessionRecord.sessionId, packName};
                    SessionStore.logger.logWarning("Session %d with pack %s does not exist, no need to cancel.", logArgs);
                }
            }
            map.put(packName, sessionState.status);
        }

        return map;
    }

}
