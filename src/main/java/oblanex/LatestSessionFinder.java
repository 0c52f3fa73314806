/*
 * Walks every record in the store's sessions map, skipping records whose pack name is not in the
 * requested list. For each remaining pack it keeps the record with the largest session id, and
 * packs with no session are simply absent from the returned HashMap.
 */
package oblanex;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

// Maps each requested pack name to its session with the highest session id.
public final class LatestSessionFinder implements SessionTask {

    public final SessionStore sessionStore;
    public final List<String> packNames;

    public LatestSessionFinder(SessionStore sessionStore, List<String> packNames) {
        this.sessionStore = sessionStore;
        this.packNames = packNames;
    }

    @Override
    public final Object perform() {
        SessionStore sessionStore = this.sessionStore;
        HashMap<String, SessionRecord> latestSessions = new HashMap<>();
        for (SessionRecord session : (Collection<SessionRecord>) sessionStore.sessions.values()) {
            SessionState state = session.state;
            List<String> packNames = this.packNames;
            String packName = state.packName;
            // List.contains scans linearly, so the work grows with the number of sessions times
            // the number of requested names.
            if (packNames.contains(packName)) {
                SessionRecord latest = latestSessions.get(packName);
                // A missing entry counts as -1, so the first match with a non-negative id is
                // stored. For example, ids 3 then 7 for the same pack keep 7, and a later 5 is
                // ignored; an equal id keeps the earlier record.
                if ((latest == null ? -1 : latest.sessionId) < session.sessionId) {
                    latestSessions.put(packName, session);
                }
            }
        }
        return latestSessions;
    }
}
