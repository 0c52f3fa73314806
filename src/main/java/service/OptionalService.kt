package service

import components.Component

/** A part that a build may leave out: with no implementation, asking for it gives null. */
interface OptionalService : Component
