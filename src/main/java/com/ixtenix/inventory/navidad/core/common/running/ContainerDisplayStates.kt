/*
 * Tracks two separate conditions, shown and resumed, as one state. Calling next() on the current
 * state takes a requested state and returns the resulting one, and any request that changes
 * nothing returns the current state. For example, STOP then SHOW gives PAUSE, and RESUME then
 * gives DISPLAYING; likewise, STOP then RESUME gives HIDE, and SHOW then gives DISPLAYING.
 */
package com.ixtenix.inventory.navidad.core.common.running

import androidx.annotation.Keep

@Keep
enum class ContainerDisplayStates {
    STOP {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates = when(newState) {
            SHOW -> PAUSE
            RESUME -> HIDE
            else -> this
        }
    },
    HIDE {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates = when(newState) {
            PAUSE -> STOP
            SHOW -> DISPLAYING
            else -> this
        }
    },
    PAUSE {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates = when(newState) {
            RESUME -> DISPLAYING
            HIDE -> STOP
            else -> this
        }
    },
    // Transient states, i.e. states that cannot exist and are used just to trigger the correct transitions.
    SHOW {
        // Used only as a request, so calling next() on it throws IllegalStateException.
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            throw IllegalStateException() // NEVER_HAPPENS
        }
    },
    RESUME {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            throw IllegalStateException() // NEVER_HAPPENS
        }
    },
    DISPLAYING {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates = when(newState) {
            // PAUSE and HIDE each undo one of the two conditions that DISPLAYING needs.
            PAUSE -> PAUSE
            HIDE -> HIDE
            else -> this
        }
    };

    abstract fun next(newState: ContainerDisplayStates): ContainerDisplayStates
}
