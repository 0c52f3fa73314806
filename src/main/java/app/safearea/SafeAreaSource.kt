package app.safearea

import kotlinx.coroutines.flow.StateFlow

/** The activity's current safe area, as a flow that always holds a value. */
interface SafeAreaSource {
    val safeArea: StateFlow<SafeArea>
}
