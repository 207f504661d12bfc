/*
 * Turns a provider response into a list of items, choosing a decoder from the first meaningful
 * byte after an optional UTF-8 byte order mark. Arrays are streamed; if streaming fails, a second
 * pass keeps the decodable elements and tolerates a small share of bad ones. An object root is
 * either an authentication body, which gives an error or an empty list, or a map whose values are
 * decoded one by one. Any other root is empty or raised as a provider error. The open function
 * runs once per pass, so it must return a fresh source each time.
 */
package unnamed

import co.touchlab.kermit.Logger

import com.norleren.app.ktor.LocalizedThrowable
import com.norleren.app.ktor.MyKtorConfig
import com.norleren.app.ktor.XtreamProviderException
import com.norleren.app.ktor.accountFailure
import com.norleren.app.ktor.parseXtreamAuthBody
import com.norleren.app.ktor.providerErrorDetail

import kotlinx.io.Source
import kotlinx.io.readString
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.DecodeSequenceMode
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.io.decodeSourceToSequence

/**
 * Trimmed response heads that mean an empty list rather than an error.
 */
private val EMPTY_ROOTS = setOf("", "null", "false", "\"\"")

fun <T> parseProviderList(
    serializer: KSerializer<T>,
    open: () -> Source,
): List<T> {
    // Only the first byte is sniffed here; the source is closed and reopened for the real
    // decoding.
    val first = open().use { source -> skipBom(source); source.firstNonWhitespaceByte() }

    return when (first) {
        '{'.code -> decodeObjectRoot(
            serializer,
            open().use { source -> skipBom(source); source.readString() },
        )

        '['.code -> decodeArray(serializer, open)

        else -> {
            val head = open().use { source ->
                skipBom(source)
                // At most 512 bytes are read, both for the empty check and for the error detail.
                val buf = ByteArray(512)
                val n = source.readAtMostTo(buf)
                if (n <= 0) "" else buf.decodeToString(0, n)
            }.trim()
            if (head in EMPTY_ROOTS) emptyList()
            else throw XtreamProviderException(providerErrorDetail(head))
        }
    }
}

private fun Source.firstNonWhitespaceByte(): Int {
    while (!exhausted()) {
        val b = readByte().toInt() and 0xFF
        if (b != 0x20 && b != 0x09 && b != 0x0A && b != 0x0D) return b
    }
    // An empty or all-whitespace body gives -1, which falls into the else branch.
    return -1
}

private fun <T> decodeArray(serializer: KSerializer<T>, open: () -> Source): List<T> {
    val out = ArrayList<T>(1024)
    return try {
        open().use { source ->
            skipBom(source)
            MyKtorConfig.defaultJsonFormat.decodeSourceToSequence(
                source,
                serializer,
                DecodeSequenceMode.ARRAY_WRAPPED,
            ).forEach(out::add)
        }
        out
    } catch (e: SerializationException) {
        // Partial results are discarded because the item-by-item pass restarts from a new source.
        out.clear()
        decodeArrayItemByItem(serializer, open, e)
    }
}

// Fallback : décode chaque élément séparément pour sauter ceux au format
// invalide plutôt qu'abandonner.
private fun <T> decodeArrayItemByItem(
    serializer: KSerializer<T>,
    open: () -> Source,
    cause: SerializationException,
): List<T> {
    val out = ArrayList<T>(1024)
    var skipped = 0
    open().use { source ->
        skipBom(source)
        MyKtorConfig.defaultJsonFormat.decodeSourceToSequence(
            source,
            JsonElement.serializer(),
            DecodeSequenceMode.ARRAY_WRAPPED,
        ).forEach { item ->
            runCatching { MyKtorConfig.defaultJsonFormat.decodeFromJsonElement(serializer, item) }
                .onSuccess(out::add)
                .onFailure { skipped++ }
        }
    }
    val total = out.size + skipped
    // Au-delà de 1 % d'éléments illisibles (et au moins 10), l'erreur
    // d'origine est relancée.
    if (skipped > maxOf(10, total / 100)) throw cause
    Logger.withTag("ProviderList").w { "$skipped élément(s) illisible(s) écarté(s) sur $total" }
    return out
}

private fun <T> decodeObjectRoot(serializer: KSerializer<T>, text: String): List<T> {
    parseXtreamAuthBody(text)?.let { owner ->
        val failure = owner.accountFailure()
        if (failure != null) {
            throw LocalizedThrowable(
                failure.message,
                "Réponse d'authentification à la place de la liste : $failure",
            )
        }
        return emptyList()
    }
    // Keys are ignored, and values that fail to decode are dropped silently.
    val root = MyKtorConfig.defaultJsonFormat.parseToJsonElement(text) as JsonObject
    return root.values.mapNotNull {
        runCatching { MyKtorConfig.defaultJsonFormat.decodeFromJsonElement(serializer, it) }.getOrNull()
    }
}

private fun skipBom(source: Source) {
    // Sources shorter than three bytes are left as they are; peek reads ahead without consuming.
    if (!source.request(3)) return
    val b = source.peek()
    if (b.readByte() == 0xEF.toByte() && b.readByte() == 0xBB.toByte() && b.readByte() == 0xBF.toByte()) {
        source.skip(3)
    }
}
