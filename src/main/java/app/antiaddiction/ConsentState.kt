package app.antiaddiction

/** Whether the anti-addiction service lets the player play now. */
enum class ConsentState { ALLOWED, BLOCKED }
