package com.norleren.app.commonClass.plateform

/** Platform a device runs on; [PlatformInfo.platform] is this one's. */
enum class Platform { DESKTOP, UNKNOWN }
