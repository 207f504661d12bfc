package com.norleren.app.utils

/**
 * Heap of this process, in bytes: [maxBytes] it may grow to, [usedBytes] in use now.
 */
data class MemoryInfo(val maxBytes: Long, val usedBytes: Long) {
    val availableBytes: Long get() = maxBytes - usedBytes

    /** Too little heap left to download and parse several catalogue lists at once. */
    fun isLowMemory(): Boolean = availableBytes < LOW_MEMORY_BYTES

    private companion object {
        const val LOW_MEMORY_BYTES = 256L * 1024 * 1024
    }
}

fun getMemoryInfo(): MemoryInfo = Runtime.getRuntime().let {
    MemoryInfo(maxBytes = it.maxMemory(), usedBytes = it.totalMemory() - it.freeMemory())
}
