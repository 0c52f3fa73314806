package app.container.state

import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates

/**
 * The [DisplayStateHolder] class holds the current [ContainerDisplayStates] state in the associated class.
 * It handles state transitions and provides state change functionality.
 */
class DisplayStateHolder {
  /**
   * Must be assigned before the first transitionTo, or access throws.
   */
  lateinit var state: ContainerDisplayStates
  /**
   * Keeps the read, next() and write atomic. It returns next()'s result, not newState itself.
   */
  @Synchronized
  fun transitionTo(newState: ContainerDisplayStates): ContainerDisplayStates {
    state = state.next(newState)
    return state
  }
}
