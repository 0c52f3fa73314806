package obstructions

import app.display.Padding
import kotlinx.coroutines.flow.StateFlow

/** The display obstructions of one activity's window, as the padding that keeps content clear of them. */
interface ScreenConfigContainer {
    val obstructions: StateFlow<Padding>
}
