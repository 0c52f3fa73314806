package com.ixtenix.felis.core.config.dto

/** The anti-addiction settings ("aAGC") of the remote config; no file reads its fields yet, so none are named. */
class AntiAddictionData
