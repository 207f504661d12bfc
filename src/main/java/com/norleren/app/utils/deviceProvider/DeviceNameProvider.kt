/*
 * Builds a display name "host - os", taking the host from COMPUTERNAME, then HOSTNAME, then
 * /etc/hostname; with no host, only the OS name remains.
 */
package com.norleren.app.utils.deviceProvider

import java.io.File

object DeviceNameProvider {

    fun deviceName(): String {
        val host = System.getenv("COMPUTERNAME")
            ?: System.getenv("HOSTNAME")
            ?: File("/etc/hostname").runCatching { readText().trim() }.getOrNull()
                ?.takeIf { it.isNotEmpty() }

        val os = System.getProperty("os.name") ?: "Desktop"
        return listOfNotNull(host, os).joinToString(" - ")
    }
}
