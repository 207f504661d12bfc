package com.norleren.app.repository

import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.response.generic.GenericDataResponse
import kotlin.time.Duration
import kotlin.time.TimeSource

/**
 * Delta-based persistence for provider sync. Instead of rewriting every row of a media source,
 * only new items are written and items whose order changed are repositioned, while unchanged
 * rows are left untouched.
 */
interface ProviderSyncRepository {
    /**
     * Computes the delta between the incoming provider items and the rows persisted for this source:
     * the rows to write and the order repositions. Rows already present with the same order are
     * reported as unchanged.
     */
    suspend fun diffProviderItems(
        mediaSourceId: Long,
        items: List<GenericDataResponse>,
    ): ProviderDelta

    /**
     * Writes one chunk of provider items for the source. Returns the keys of the written items.
     */
    suspend fun addProviderItemsChunk(
        mediaSourceId: Long,
        items: List<ProviderWrite>,
    ): Set<ProviderKey>

    /** Updates retained rows whose `feed_order` changed. */
    suspend fun repositionProviderItems(chunk: List<ProviderReposition>)

    /**
     * Terminal step for one source and content type. Removes items that were not delivered under
     * their exact `(itemId, categoryId)` pair in [freshKeys].
     */
    suspend fun finalizeProviderSync(
        mediaSourceId: Long,
        contentType: ContentType,
        freshKeys: Set<ProviderKey>,
    )
}

/**
 * Assigns a feed order to every item of a batch.
 *
 * Among the [matched] items, the longest strictly-increasing subsequence of [storedOrders], taken
 * in batch order, keeps its stored values. Every other item is numbered between its nearest kept
 * neighbors at equal intervals. A run with a kept neighbor on one side only counts away from it
 * in steps of 1, and a batch with no kept item at all gets ranks 1, 2, 3, .... If the spacing
 * between two kept neighbors would be 1e-9 or less, the whole batch falls back to ranks 1..N, and
 * only matched items whose stored order already equals their rank stay marked as kept.
 */
@PublishedApi
internal fun assignFeedOrders(
    matched: BooleanArray,
    storedOrders: DoubleArray,
): FeedOrderAssignment {
    val n = matched.size
    val orders = DoubleArray(n)
    val keep = BooleanArray(n)
    if (n == 0) return FeedOrderAssignment(orders, keep)
    // Longest strictly-increasing subsequence of the matched items' stored orders, in batch
    // order; the items on it keep their stored values.
    val matchedIndices = (0 until n).filter { matched[it] }
    val tails = IntArray(matchedIndices.size)
    val prev = IntArray(matchedIndices.size) { -1 }
    var len = 0
    matchedIndices.forEachIndexed { m, i ->
        val value = storedOrders[i]
        var lo = 0
        var hi = len
        while (lo < hi) {
            val mid = (lo + hi) ushr 1
            // Strict less-than means an equal stored order replaces a tail instead of extending
            // it, so two equal values never both stay kept.
            if (storedOrders[matchedIndices[tails[mid]]] < value) {
                lo = mid + 1
            } else {
                hi = mid
            }
        }
        // tails[k] is the matched position that ends the lowest-valued increasing run of length
        // k+1, and prev links let one longest run be rebuilt.
        tails[lo] = m
        prev[m] = if (lo > 0) tails[lo - 1] else -1
        if (lo == len) len++
    }
    // Walks back from the end of the longest run and marks each item on it as kept.
    var node = if (len > 0) tails[len - 1] else -1
    while (node >= 0) {
        keep[matchedIndices[node]] = true
        node = prev[node]
    }
    // Next pass: fill the gaps. Each maximal run of non-kept items gets numbered between its
    // nearest kept neighbors, or plain ranks when it has no neighbor on a side.
    var lastPreserved: Double? = null
    var i = 0
    while (i < n) {
        if (keep[i]) {
            orders[i] = storedOrders[i]
            lastPreserved = storedOrders[i]
            i++
        } else {
            val runStart = i
            while (i < n && !keep[i]) i++
            val runEnd = i // exclusive
            val nextPreserved = if (i < n) storedOrders[i] else null
            val runLen = runEnd - runStart
            val capacityOk = when {
                lastPreserved == null && nextPreserved == null -> {
                    for (j in 0 until runLen) orders[runStart + j] = (j + 1).toDouble()
                    true
                }
                lastPreserved == null -> {
                    for (j in 0 until runLen) {
                        // For example, a next kept order of 5.0 and a run of three give 2.0, 3.0
                        // and 4.0.
                        orders[runStart + j] = nextPreserved!! - (runLen - j)
                    }
                    true
                }
                nextPreserved == null -> {
                    for (j in 0 until runLen) orders[runStart + j] = lastPreserved + (j + 1)
                    true
                }
                else -> {
                    // For example, neighbors 1.0 and 2.0 with three items between give step 0.25
                    // and orders 1.25, 1.5 and 1.75.
                    val step = (nextPreserved - lastPreserved) / (runLen + 1)
                    if (step <= 1e-9) {
                        // No room left between these two kept neighbors.
                        false
                    } else {
                        for (j in 0 until runLen) {
                            orders[runStart + j] = lastPreserved + step * (j + 1)
                        }
                        true
                    }
                }
            }
            // Renumbers the whole batch, overwriting runs already filled. The break ends the scan
            // because every order is now set.
            if (!capacityOk) {
                for (k in 0 until n) {
                    orders[k] = (k + 1).toDouble()
                    keep[k] = matched[k] && storedOrders[k] == orders[k]
                }
                break
            }
        }
    }
    return FeedOrderAssignment(orders, keep)
}

/**
 * Inserts [items] through [insertChunk], each commit run by [runCommitted], and returns the keys
 * collected from [insertChunk] together with the commit count and hold-time statistics.
 *
 * With a null [holdBudget], every chunk of [chunkSize] items is its own commit. Otherwise items
 * are inserted in chunks of [microBatch], and a commit ends once [holdBudget] has elapsed since
 * it began or it has written at least [maxRowsPerCommit] rows.
 */
suspend fun <I> insertItemsBounded(
    items: List<I>,
    chunkSize: Int = 2000,
    holdBudget: Duration?,
    microBatch: Int,
    maxRowsPerCommit: Int,
    timeSource: TimeSource = TimeSource.Monotonic,
    runCommitted: suspend (commitBlock: suspend () -> Unit) -> Unit,
    insertChunk: suspend (List<I>) -> Set<ProviderKey>,
): BoundedInsertStats {
    val freshKeys = HashSet<ProviderKey>()
    var commits = 0
    var holdTotal = Duration.ZERO
    var holdMax = Duration.ZERO
    fun recordSpan(span: Duration) {
        commits++
        holdTotal += span
        if (span > holdMax) holdMax = span
    }
    if (holdBudget == null) {
        // chunked throws for a non-positive size, so chunkSize and microBatch must each be at
        // least 1.
        for (chunk in items.chunked(chunkSize)) {
            val span = timeSource.markNow()
            runCommitted { freshKeys += insertChunk(chunk) }
            recordSpan(span.elapsedNow())
        }
    } else {
        // Each commit keeps inserting micro-batches until either the hold budget has elapsed or
        // the row cap is reached, so it overshoots either limit by at most one micro-batch.
        val chunks = items.chunked(microBatch).iterator()
        while (chunks.hasNext()) {
            // This is measured outside runCommitted, so the recorded hold includes commit
            // overhead, while the budget check uses the inner mark.
            val tenure = timeSource.markNow()
            runCommitted {
                val txn = timeSource.markNow()
                var rowsThisTxn = 0
                while (chunks.hasNext()) {
                    val chunk = chunks.next()
                    freshKeys += insertChunk(chunk)
                    rowsThisTxn += chunk.size
                    // This is checked after inserting, so each commit writes at least one
                    // micro-batch and the loop always advances. The iterator is shared, so the
                    // next commit resumes where this one stopped.
                    if (txn.elapsedNow() >= holdBudget || rowsThisTxn >= maxRowsPerCommit) break
                }
            }
            recordSpan(tenure.elapsedNow())
        }
    }
    return BoundedInsertStats(freshKeys, commits, holdTotal, holdMax)
}
