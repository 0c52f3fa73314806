package ads.omid.session

/**
 * Finishes the controller's session, then clears its valvaBex and mediaEvents.
 */
suspend fun finishAdSessionCoroutine(controller: OmAdSessionManager) {
    controller.finishAdSession()
    controller.valvaBex = null
    controller.mediaEvents = null
}
