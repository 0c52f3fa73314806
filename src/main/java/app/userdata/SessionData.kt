package app.userdata

/** The user's data as the user-state binding sees it; [UserDataDialogs] clears it. */
interface SessionData
