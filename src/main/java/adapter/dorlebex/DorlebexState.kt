package adapter.dorlebex

/** Whether this app's Dorlebex initialization succeeded; set by [DorlebexInitCallback]. */
internal object DorlebexState {
    @Volatile
    var initialized = false
}
