/*
 * Produces a per-device identifier hash, computed once on the first deviceHash() call and then
 * reused. It picks an OS-specific machine id: the Windows registry MachineGuid, the macOS
 * IOPlatformUUID, or a Linux machine-id file. If none is found, it falls back to a random UUID
 * hex, so on such machines the result differs on every run. The chosen string is passed through
 * sha256Hex. The command-based helpers return null on any failure, which leads to the same random
 * fallback.
 */
package com.norleren.app.utils.deviceProvider

import com.norleren.app.utils.crypto.sha256Hex
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.nio.file.Paths
import java.util.Locale
import kotlin.io.path.exists
import kotlin.io.path.readText
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@OptIn(ExperimentalUuidApi::class)
object DeviceIdProvider {

    internal fun deviceHash(): String = hash

    // Platform machine id when available, otherwise a random one; always hashed.
    private val hash: String by lazy {
        val osName = System
            .getProperty("os.name")
            ?.lowercase(Locale.ROOT)

        // A null os.name skips every lookup, so the random fallback is used.
        val id = osName?.let { os ->
            when {
                "win" in os -> {
                    windowsMachineGuid()
                }
                "mac" in os || "darwin" in os -> {
                    macOsPlatformUuid()
                }
                else -> {
                    // /etc/machine-id wins whenever the file exists, even if it is blank; the dbus
                    // copy is tried only when that file is absent.
                    val macId = Paths.get("/etc/machine-id")
                    if (macId.exists()) {
                        macId.readText().trim().ifBlank { null }
                    } else {
                        val dbusPath = Paths.get("/var/lib/dbus/machine-id")
                        if (dbusPath.exists()) dbusPath.readText().trim().ifBlank { null } else null
                    }
                }
            }
        }?.takeIf { it.isNotBlank() } ?: Uuid.random().toHexString()

        id.sha256Hex()
    }

    /**
     * Takes the first output line mentioning MachineGuid and keeps the text after REG_SZ, e.g.
     * "MachineGuid REG_SZ x" gives "x"; a missing REG_SZ, no matching line or a failed command
     * yields null.
     */
    private fun windowsMachineGuid(): String? =
        runCatching {
            val process = ProcessBuilder(
                "reg", "query",
                "HKLM\\SOFTWARE\\Microsoft\\Cryptography",
                "/v", "MachineGuid",
            )
                .redirectErrorStream(true)
                .start()

            process.inputStream.use { input ->
                BufferedReader(InputStreamReader(input, Charset.defaultCharset())).use { reader ->
                    reader.readLines()
                        .firstOrNull { it.contains("MachineGuid", ignoreCase = true) }
                        ?.substringAfter("REG_SZ", "")
                        ?.trim()
                        ?.ifBlank { null }
                }
            }
        }.getOrNull()

    /**
     * Reads ioreg output until a line mentions IOPlatformUUID; "IOPlatformUUID" = "x" becomes x
     * after splitting at "=" and dropping quotes.
     */
    private fun macOsPlatformUuid(): String? =
        runCatching {
            val process = ProcessBuilder("ioreg", "-rd1", "-c", "IOPlatformExpertDevice")
                .redirectErrorStream(true)
                .start()

            process.inputStream.use { input ->
                BufferedReader(InputStreamReader(input, Charset.defaultCharset())).use { reader ->
                    reader.lineSequence()
                        .firstOrNull { it.contains("IOPlatformUUID", ignoreCase = true) }
                        ?.substringAfter("=")
                        ?.replace("\"", "")
                        ?.trim()
                        ?.ifBlank { null }
                }
            }
        }.getOrNull()
}
