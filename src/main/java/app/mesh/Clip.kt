package app.mesh

import app.orbit.Channel

/** A 360° video's projection mesh, as read from its projection box: its parts. */
class Clip(val channels: Array<Channel?>)
