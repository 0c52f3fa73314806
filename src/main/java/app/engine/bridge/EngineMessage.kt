/*
 * Carries one queued engine call: the target object, the method name and a string payload.
 */
package app.engine.bridge

data class EngineMessage(
    val objectName: String,
    val methodName: String,
    val data: String
)
