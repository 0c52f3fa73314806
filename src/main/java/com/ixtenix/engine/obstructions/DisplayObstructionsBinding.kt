package com.ixtenix.engine.obstructions

/** The engine asks for the parts of the screen that cutouts and system bars cover, as JSON. */
interface DisplayObstructionsBinding {
    fun getDisplayObstructionsInfo(): String
}
