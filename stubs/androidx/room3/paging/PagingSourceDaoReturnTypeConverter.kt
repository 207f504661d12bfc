/*
 * Stand-in for androidx.room3:room3-paging (androidx.room3.paging.PagingSourceDaoReturnTypeConverter),
 * which no Maven repository serves. It holds only what the DAO implementations call: convert() turns a
 * bound RoomRawQuery into a PagingSource that pages it with LIMIT/OFFSET and invalidates itself when
 * one of the watched tables changes (through the database's InvalidationTracker).
 */
package androidx.room3.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room3.RoomDatabase
import androidx.room3.RoomRawQuery
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PagingSourceDaoReturnTypeConverter {
    fun <T : Any> convert(
        db: RoomDatabase,
        tableNames: Array<String>,
        roomRawQuery: RoomRawQuery,
        executeAndConvert: suspend (RoomRawQuery) -> List<T>,
    ): PagingSource<Int, T> = LimitOffsetPagingSource(db, tableNames, roomRawQuery, executeAndConvert)
}

private class LimitOffsetPagingSource<T : Any>(
    private val db: RoomDatabase,
    tableNames: Array<String>,
    private val sourceQuery: RoomRawQuery,
    private val executeAndConvert: suspend (RoomRawQuery) -> List<T>,
) : PagingSource<Int, T>() {
    /** Completes once the observer is registered: a load waits for it, so no later write goes unseen. */
    private val observing = CompletableDeferred<Unit>()

    // The first emission only tells that the observer is registered; every later one is a change.
    private val observer: Job = db.getCoroutineScope().launch {
        try {
            db.invalidationTracker.createFlow(*tableNames, emitInitialState = true).collect {
                if (observing.isCompleted) invalidate() else observing.complete(Unit)
            }
        } catch (e: Exception) {
            // An unknown table name (or a closed database) fails the loads instead of hanging them.
            observing.completeExceptionally(e)
            throw e
        }
    }

    init {
        registerInvalidatedCallback { observer.cancel() }
    }

    override val jumpingSupported: Boolean get() = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        observing.await()
        val total = performSuspending(db, true, false) { connection ->
            val stmt = connection.prepare("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )")
            try {
                sourceQuery.getBindingFunction().invoke(stmt)
                if (stmt.step()) stmt.getLong(0).toInt() else 0
            } finally {
                stmt.close()
            }
        }
        val key = params.key ?: 0
        val offset: Int
        val limit: Int
        when (params) {
            is LoadParams.Prepend -> {
                limit = minOf(key, params.loadSize)
                offset = key - limit
            }
            is LoadParams.Append -> {
                limit = params.loadSize
                offset = key
            }
            is LoadParams.Refresh -> {
                limit = params.loadSize
                offset = if (key >= total) maxOf(0, total - params.loadSize) else key
            }
        }
        val rows = executeAndConvert(pageQuery(limit, offset))
        if (invalid) return LoadResult.Invalid()
        val end = offset + rows.size
        return LoadResult.Page(
            data = rows,
            prevKey = if (offset <= 0 || rows.isEmpty()) null else offset,
            nextKey = if (rows.isEmpty() || end >= total) null else end,
            itemsBefore = offset,
            itemsAfter = maxOf(0, total - end),
        )
    }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        val anchor = state.anchorPosition ?: return null
        return maxOf(0, anchor - state.config.initialLoadSize / 2)
    }

    /** The source query wrapped in LIMIT/OFFSET; the two values bind right after the source's own arguments. */
    private fun pageQuery(limit: Int, offset: Int): RoomRawQuery =
        RoomRawQuery("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?") { stmt ->
            val recorder = BindIndexRecorder(stmt)
            sourceQuery.getBindingFunction().invoke(recorder)
            stmt.bindLong(recorder.lastIndex + 1, limit.toLong())
            stmt.bindLong(recorder.lastIndex + 2, offset.toLong())
        }
}

/** Passes bindings through and remembers the highest argument index the source query bound. */
private class BindIndexRecorder(private val stmt: SQLiteStatement) : SQLiteStatement by stmt {
    var lastIndex = 0
        private set

    private fun seen(index: Int) {
        if (index > lastIndex) lastIndex = index
    }

    override fun bindBlob(index: Int, value: ByteArray) { seen(index); stmt.bindBlob(index, value) }
    override fun bindDouble(index: Int, value: Double) { seen(index); stmt.bindDouble(index, value) }
    override fun bindFloat(index: Int, value: Float) { seen(index); stmt.bindFloat(index, value) }
    override fun bindLong(index: Int, value: Long) { seen(index); stmt.bindLong(index, value) }
    override fun bindInt(index: Int, value: Int) { seen(index); stmt.bindInt(index, value) }
    override fun bindBoolean(index: Int, value: Boolean) { seen(index); stmt.bindBoolean(index, value) }
    override fun bindText(index: Int, value: String) { seen(index); stmt.bindText(index, value) }
    override fun bindNull(index: Int) { seen(index); stmt.bindNull(index) }
}
