package com.elvelin.sirius.a11.telemetry.payload

/** Why a failure event was sent; the config server answering 400 is the one the SDK reports. */
enum class FailReason { BAD_REQUEST }
