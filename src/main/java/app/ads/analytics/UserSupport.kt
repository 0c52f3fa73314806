package app.ads.analytics

/** The user support centre as the engine's binding reaches it; [UserSupportImpl] is it. */
interface UserSupport
