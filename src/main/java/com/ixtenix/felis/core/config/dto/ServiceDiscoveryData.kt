package com.ixtenix.felis.core.config.dto

/** The service discovery ("sDL") of the remote config; no file reads its fields yet, so none are named. */
class ServiceDiscoveryData
