package com.norleren.app.models.license.v2

/** A way out offered to a user without a live entitlement. */
enum class LicenseExit { RESTORE, USE_KEY, SUBSCRIBE }
