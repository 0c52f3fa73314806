package com.ixtenix.felis.core.config.dto

/** The icons of config7 ("icons") of the remote config; no file reads its fields yet, so none are named. */
class IconsData
