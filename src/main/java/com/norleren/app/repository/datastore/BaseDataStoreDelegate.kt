package com.norleren.app.repository.datastore

import co.touchlab.kermit.Logger

import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.utils.GenericSerializerSealedClass
import com.norleren.app.utils.datastore.MyPreferencesDataStoreManagerImpl

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.KSerializer

abstract class BaseDataStoreDelegate<T : Any>(
    serializer: KSerializer<T>,
    open val key: CacheKey,
    protected open val fallbackValue: T,
    tag: String,
) {
    protected val log: Logger = Logger(Logger.config, tag)

    /** Serializer used to encode and decode the stored value. */
    protected val codec: GenericSerializerSealedClass<T> = GenericSerializerSealedClass(serializer)

    /** Serializes change detection and writes so concurrent saves can't race. */
    private val writeMutex: Mutex = Mutex()

    /** The last serialized value read or written; used to skip redundant writes. */
    @Volatile
    private var lastSerialized: String? = null

    /** Shared scope provided by [DataStoreRegistry]. */
    protected val delegateScope: CoroutineScope = DataStoreRegistry.scope

    init {
        // Make this delegate known to the registry.
        DataStoreRegistry.register(this)
    }

    /**
     * Reads the current value, applying the decode-on-fail fallback pattern logged
     * with [log]. Returns [fallbackValue] on missing key or corrupt payload.
     */
    protected suspend fun readOrDefaultInternal(): T {
        val raw = writeMutex.withLock {
            val current = MyPreferencesDataStoreManagerImpl.getStringOrNull(key).firstOrNull() ?: return fallbackValue
            // Recorded before decoding, so it is set even when decoding falls back.
            lastSerialized = current
            current
        }
        return codec.deserialize(raw, fallbackValue, ::decodeOrFallback)
            ?: fallbackValue
    }

    /**
     * Writes [serialized] only if it differs from the last written value, then runs
     * [afterSave]. Logs and swallows write failures; rethrows [CancellationException].
     */
    protected suspend fun saveIfChanged(
        serialized: String,
        afterSave: (() -> Unit)? = null,
    ) {
        if (serialized == lastSerialized) return
        writeMutex.withLock {
            // Checked again under the lock because another save of the same string may have
            // finished while this call waited; the check above only skips taking the lock.
            if (serialized == lastSerialized) return
            try {
                MyPreferencesDataStoreManagerImpl.putString(key, serialized)
            } catch (e: CancellationException) {
                // Rethrown before the general catch so cancellation still reaches the caller.
                throw e
            } catch (e: Exception) {
                log.e { "Write failed for ${key.name}: ${e::class.simpleName}" }
                // Returning here leaves lastSerialized unchanged, so a later save of the same
                // string retries the write, and afterSave does not run.
                return
            }
            lastSerialized = serialized
        }
        // Runs outside the lock, and only after a completed write; unchanged values return earlier
        // and skip it.
        afterSave?.invoke()
    }

    /**
     * Rewrites the persisted value to [fallbackValue] without change detection.
     * [lastSerialized] is only updated after a successful write.
     */
    open suspend fun resetToFallback() {
        val serialized = codec.serialize(fallbackValue)
        writeMutex.withLock {
            // Not caught here, so write failures reach the caller.
            MyPreferencesDataStoreManagerImpl.putString(key, serialized)
            lastSerialized = serialized
        }
    }

    private fun decodeOrFallback(
        cause: Exception,
        raw: String?,
    ) {
        // Logs only the payload length, never its content.
        log.e {
            "Deserialize failed for ${key.name}: " +
                "${cause::class.simpleName} (${raw?.length ?: 0} chars)"
        }
    }
}
