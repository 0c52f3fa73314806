/*
 * Decides from a service Bundle whether the stored session needs updating. It returns TRUE when
 * session_id is 0 or absent from the store's sessions map. It returns FALSE when the stored
 * session has status 6. Otherwise it compares the stored status with the bundle's status for the
 * first listed pack, returning TRUE when StatusUtil.statusMatches reports no match.
 */
package oblanex;

import android.os.Bundle;

import app.util2.AppUtils;

import java.util.HashMap;
import java.util.List;

public final class SessionNeedsDownloadCheck implements SessionTask {

    public final SessionStore sessionStore;

    public final Bundle extras;

    public SessionNeedsDownloadCheck(SessionStore sessionStore, Bundle extras) {
        this.sessionStore = sessionStore;
        this.extras = extras;
    }

    @Override
    public final Object perform() {
        final Boolean needsUpdate;
        SessionStore sessionStore = this.sessionStore;
        Bundle bundle = this.extras;
        final int sessionId = bundle.getInt("session_id");
        // Bundle.getInt returns 0 for a missing key, so a bundle without session_id also takes
        // this branch.
        if (sessionId == 0) {
            needsUpdate = Boolean.TRUE;
        } else {
            HashMap hashMap = sessionStore.sessions;
            final Integer key = sessionId;
            if (!hashMap.containsKey(key)) {
                needsUpdate = Boolean.TRUE;
            } else {
                SessionRecord sessionRecord = (SessionRecord) hashMap.get(key);
                if (sessionRecord.state.status == 6) {
                    needsUpdate = Boolean.FALSE;
                } else {
                    List stringArrayList = bundle.getStringArrayList("pack_names");
                    if (stringArrayList == null || stringArrayList.isEmpty()) {
                        // A known session whose status is not 6 must name at least one pack; an
                        // empty or missing list throws.
                        throw new SessionException("Session without pack received.");
                    }
                    String packName = (String) stringArrayList.get(0);
                    // Only the first pack is checked; the key comes from AppUtils.joinWithColon on
                    // "status" and that name, and a missing key reads as 0.
                    int packStatus = bundle.getInt(AppUtils.joinWithColon("status", packName));
                    needsUpdate = !StatusUtil.statusMatches(sessionRecord.state.status, packStatus);
                }
            }
        }

        return needsUpdate;

    }
}
