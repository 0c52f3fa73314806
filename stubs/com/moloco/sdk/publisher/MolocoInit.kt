// Stand-in for the Moloco SDK's initialization types (the SDK isn't served): only the members that the project uses.
package com.moloco.sdk.publisher

enum class Initialization { SUCCESS, FAILURE }

class MolocoInitStatus(val initialization: Initialization, val description: String)

fun interface MolocoInitializationListener {
    fun onMolocoInitializationStatus(status: MolocoInitStatus)
}
