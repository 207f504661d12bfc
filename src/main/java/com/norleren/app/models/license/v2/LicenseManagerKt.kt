@file:JvmName("LicenseManagerKt")

package com.norleren.app.models.license.v2

/** True when the error message reports a device key mismatch. */
fun Throwable.isDeviceKeyMismatch(): Boolean =
    message?.contains("device_key_mismatch") == true

/** Whether [access] grants Pro; the call form of [Access.isUserPro]. */
fun isUserPro(access: Access): Boolean = access.isUserPro()
