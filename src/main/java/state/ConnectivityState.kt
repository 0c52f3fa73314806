package state

/** Whether the network is usable, with a lazy [description] of what the check saw, for the log. */
class ConnectivityState(val active: Boolean, val description: () -> String)
