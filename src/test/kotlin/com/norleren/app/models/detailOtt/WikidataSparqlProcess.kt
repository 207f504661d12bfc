package com.norleren.app.models.detailOtt

import java.io.File

/** Starts the stand-in Wikidata endpoint (stubs/wikidata_sparql.py) on a free loopback port, answering from [data]. */
class WikidataSparqlProcess(data: File) : AutoCloseable {
    private val process: Process = ProcessBuilder(
        "python3", "stubs/wikidata_sparql.py", "--data", data.path, "--port", "0"
    ).redirectErrorStream(true).start()

    val endpoint: String = process.inputStream.bufferedReader().readLine()
        ?.substringAfterLast(':')?.toIntOrNull()?.let { "http://127.0.0.1:$it/sparql" }
        ?: error("stand-in Wikidata endpoint did not start")

    override fun close() {
        process.destroy()
    }
}
