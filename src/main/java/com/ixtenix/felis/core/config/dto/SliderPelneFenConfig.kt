package com.ixtenix.felis.core.config.dto

/** The slider age gate of config7 ("sac") of the remote config; no file reads its fields yet, so none are named. */
class SliderPelneFenConfig
