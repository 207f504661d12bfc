package com.norleren.app.models.license.v2

import com.sun.jna.platform.win32.Crypt32Util
import com.norleren.app.room.userDataDirectory
import java.io.File

/**
 * Desktop device key store.
 *
 * Uses the macOS Keychain on Mac; elsewhere a file in the user data directory,
 * protected with DPAPI on Windows.
 */
fun platformDeviceKey(): DeviceKey = desktopDeviceKey

/**
 * A missing os.name becomes empty, matching neither "mac" nor "windows", so the unprotected file
 * store is used.
 */
private val osName: String =
    System
        .getProperty("os.name")
        .orEmpty()
        .lowercase()

/**
 * Lazy, so the store is chosen on first use and reused afterwards.
 */
private val desktopDeviceKey: DeviceKey by lazy {
    if (osName.startsWith("mac")) {
        // The keychain service name can be overridden via NORLEREN_DEVICE_KEY_SERVICE.
        val service = System.getenv("NORLEREN_DEVICE_KEY_SERVICE").orEmpty().ifBlank { "com.norleren.device-key" }
        SoftwareDeviceKey(
            { MacKeychain.read(service, "device") },
            { MacKeychain.write(service, "device", it) },
        )
    } else {
        val file = File(userDataDirectory(), "device-key")
        val protect = osName.startsWith("windows")

        SoftwareDeviceKey(
            load = {
                if (!file.isFile) {
                    // A missing file reads as null, the same as unreadable content.
                    null
                } else {
                    val bytes = file.readBytes()
                    runCatching {
                        // Content that can't be decrypted or decoded yields null.
                        val plain = if (protect) Crypt32Util.cryptUnprotectData(bytes) else bytes
                        plain.decodeToString()
                    }.getOrNull()
                }
            },
            save = {
                file.parentFile?.mkdirs()
                // On Windows the stored value is encrypted with DPAPI.
                val plain = it.encodeToByteArray()
                val stored = if (protect) Crypt32Util.cryptProtectData(plain) else plain
                file.writeBytes(stored)
                // Without DPAPI, restrict the file to its owner.
                if (!protect) {
                    // Clearing access for everyone before granting it to the owner leaves the file
                    // owner-only.
                    file.setReadable(false, false)
                    file.setReadable(true, true)
                    file.setWritable(false, false)
                    file.setWritable(true, true)
                }
            },
        )
    }
}
