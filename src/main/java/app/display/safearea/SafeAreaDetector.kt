package app.display.safearea

import app.display.Padding

/** Tells [listener] of each new padding that keeps content clear of the display's obstructions. */
class SafeAreaDetector(val listener: (Padding) -> Unit)
