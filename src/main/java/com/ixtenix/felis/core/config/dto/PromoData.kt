package com.ixtenix.felis.core.config.dto

/** The promotion settings ("pc") of the remote config; no file reads its fields yet, so none are named. */
class PromoData
