package com.norleren.app.ktor

import java.io.File

/**
 * Starts the stand-in Xtream panel (stubs/xtream_panel.py) on a free loopback port for a test,
 * serving [catalogue] (the example catalogue by default).
 */
class XtreamPanelProcess(catalogue: File = File("stubs/xtream_catalogue")) : AutoCloseable {
    private val process: Process = ProcessBuilder(
        "python3", "stubs/xtream_panel.py", "--catalogue", catalogue.path, "--port", "0"
    ).redirectErrorStream(true).start()

    val port: Int = process.inputStream.bufferedReader().readLine()
        ?.substringAfterLast(':')?.toIntOrNull()
        ?: error("stand-in Xtream panel did not start")

    val url = "http://127.0.0.1"

    override fun close() {
        process.destroy()
    }
}
