/*
 * Destination subclass that adds nothing; id, arguments and cancel flag pass straight through.
 */
package app.navigation

class ReturnDestination(
    id: Int,
    args: Map<String, Any?>? = null,
    cancelable: Boolean = false
) :
    Destination(id, args, cancelable)
