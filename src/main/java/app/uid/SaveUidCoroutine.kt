package app.uid

import android.app.Activity

internal suspend fun UidManager.initializeUid(activity: Activity) {
    val cachedUid = uid
    if (cachedUid != null) {
        // A locally stored UID only needs mirroring to the account manager
        saveToAccountManager(cachedUid)
        return
    }

    // Throws when no provider returns a non-empty UID.
    val uid = retrieveUid()
    saveUid(uid)
    setUid(uid)
}
