package app.antiaddiction

/**
 * Play-time limits for minors; this build has no anti-addiction service.
 */
interface AntiAddiction

object AntiAddictionManager : AntiAddiction
