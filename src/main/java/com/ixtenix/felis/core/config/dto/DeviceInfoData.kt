package com.ixtenix.felis.core.config.dto

/** The device settings ("dI") of the remote config; no file reads its fields yet, so none are named. */
class DeviceInfoData
