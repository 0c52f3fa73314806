package app.engine.bridge

/** Sends a message to a named object in the engine; [EngineBridge] queues it until the engine is ready. */
interface EngineListener {
    fun sendMessage(objectName: String, methodName: String, data: String)
}
