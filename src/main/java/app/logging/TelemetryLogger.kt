package app.logging

import app.tree.Logger2

/** The telemetry module's logger: this logger, with the next message tagged "telemetry". */
fun Logger2.telemetryLogger(): Logger2 = tag("telemetry")
