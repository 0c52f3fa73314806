package com.ixtenix.engine.userstate

/** The engine's call to wipe the user's data. */
interface UserStateBinding {
    fun clearUserData()
}
