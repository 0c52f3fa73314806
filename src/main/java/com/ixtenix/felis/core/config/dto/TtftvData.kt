package com.ixtenix.felis.core.config.dto

/** The ttftv settings of config7 ("ttftv") of the remote config; no file reads its fields yet, so none are named. */
class TtftvData
