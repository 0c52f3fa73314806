package com.ixtenix.felis.core.config.dto

/** The extensions ("ext") of the remote config; no file reads its fields yet, so none are named. */
class Ext
