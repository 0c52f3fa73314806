package app.bridge2

/** Listens to the game center's own windows (achievements, leaderboards) for a binding. */
interface GameCenterWindowListener
