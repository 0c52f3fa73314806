package com.ixtenix.felis.core.config.dto

/** The user's data ("uD") of the remote config; no file reads its fields yet, so none are named. */
class UserData
