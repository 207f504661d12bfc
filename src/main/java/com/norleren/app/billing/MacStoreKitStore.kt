package com.norleren.app.billing

import co.touchlab.kermit.Logger
import com.sun.jna.Native
import com.sun.jna.Pointer
import java.io.File
import kotlin.concurrent.thread

/**
 * [AppleStore] via la **dylib StoreKit** appelée en **JNA**.
 *
 * Chaque appel bloque (la lib est synchrone) : il s'exécute hors EDT Compose
 * (thread `storekit`), pour ne pas figer l'UI. Si la dylib est absente ou ne se
 * charge pas, [loadLibrary] renvoie null.
 */
internal class MacStoreKitStore(private val lib: NorlerenStoreKitLib) : AppleStore {

    override fun configure(apiKey: String, appUserId: String) = lib.norleren_sk_configure(apiKey, appUserId)

    override fun isConfigured(): Boolean = lib.norleren_sk_is_configured() != 0

    /**
     * onResult runs on the storekit thread, not the UI thread. A null or unparseable reply gives
     * onResult(null).
     */
    override fun offers(onResult: (List<AppleOffer>?) -> Unit) = inBackground({ onResult(null) }) {
        onResult(parseStoreOffers(lib.norleren_sk_offers().take()))
    }

    override fun purchase(offerId: String, onResult: (String, String?) -> Unit) = inBackground({ onResult("failed", null) }) {
        val (status, id) = parseStoreReply(lib.norleren_sk_purchase(offerId).take(), "failed")
        onResult(status, id)
    }

    /**
     * A failed restore reports "unavailable", while a failed purchase reports "failed".
     */
    override fun restore(onResult: (String, String?) -> Unit) = inBackground({ onResult("unavailable", null) }) {
        val (status, id) = parseStoreReply(lib.norleren_sk_restore().take(), "unavailable")
        onResult(status, id)
    }

    /**
     * Only the status is passed on; any id in the reply is dropped.
     */
    override fun showManageSubscriptions(onResult: (String) -> Unit) = inBackground({ onResult("failed") }) {
        onResult(parseStoreReply(lib.norleren_sk_manage().take(), "failed").first)
    }

    /** Convertit le `Pointer` retourné en `String` puis le libère via la lib. */
    private fun Pointer?.take(): String? = this?.let {
        try {
            // The text is copied into a Kotlin String before the free in finally, which runs even
            // if decoding throws; the pointer must not be read after it.
            it.getString(0, "UTF-8")
        } finally {
            lib.norleren_sk_free(it)
        }
    }

    companion object {
        private val log = Logger.withTag("MacStoreKitStore")

        /** Exécute [block] hors EDT (la lib StoreKit bloque) ; en cas d'exception, journalise puis appelle [onError]. */
        private fun inBackground(onError: () -> Unit, block: () -> Unit) {
            // A daemon thread does not keep the JVM alive at exit. Each call gets its own thread,
            // so calls are not serialized.
            thread(isDaemon = true, name = "storekit") {
                try {
                    block()
                } catch (t: Throwable) {
                    log.e(t) { "appel StoreKit en échec" }
                    onError()
                }
            }
        }

        // On préfère la propriété `norleren.storekit.dylib` (chemin absolu),
        // sinon le répertoire de ressources de l'app.
        private fun libraryFile(): File? =
            System.getProperty("norleren.storekit.dylib")?.takeIf { it.isNotBlank() }?.let(::File)
                ?: System.getProperty("compose.application.resources.dir")?.takeIf { it.isNotBlank() }?.let {
                    File(it, "natives/libNorlerenStoreKit.dylib")
                }

        /** Le store natif sur la dylib StoreKit ; null si elle manque. */
        fun loadOrNull(): MacStoreKitStore? = loadLibrary()?.let(::MacStoreKitStore)

        /** Charge la dylib StoreKit par son chemin absolu ; null si absente ou non chargeable (aucun achat possible). */
        fun loadLibrary(): NorlerenStoreKitLib? {
            // A set but missing property path yields null here; the resources-dir fallback is used
            // only when the property is unset or blank.
            val file = libraryFile()?.takeIf { it.isFile } ?: run {
                log.e { "dylib StoreKit absente (${libraryFile()}) : aucun achat possible" }
                return null
            }
            return try {
                Native.load(file.absolutePath, NorlerenStoreKitLib::class.java) as NorlerenStoreKitLib
            } catch (e: UnsatisfiedLinkError) {
                log.e(e) { "dylib StoreKit non chargée : ${file.absolutePath}" }
                null
            }
        }
    }
}
