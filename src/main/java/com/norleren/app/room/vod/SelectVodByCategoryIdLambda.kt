/*
 * Reads the VodEntity rows that match one media source id and one category id, as a suspend block
 * run on an SQLiteConnection. invoke builds a fresh instance through create, which stores the
 * connection, and then calls invokeSuspend at once. invokeSuspend makes no suspending calls, so it
 * returns the finished list directly. In the body, the statement is prepared, both ids are bound,
 * column indexes are looked up by name, and each stepped row becomes one entity before the
 * statement is closed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.norleren.app.room.vod

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// Runs the prepared query on the given connection and maps every row to a VodEntity.
@Suppress("UNCHECKED_CAST")
internal class SelectVodByCategoryIdLambda(
    private val sql: String,
    private val mediaSourceId: Long,
    private val categoryId: Long,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<SQLiteConnection, Continuation<List<VodEntity>>, Any?> {
    /**
     * This stays null until create sets it, and invokeSuspend casts it to SQLiteConnection, so
     * only instances made by create can run.
     */
    private var connection: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val _stmt = (connection as SQLiteConnection).prepare(sql)
        return try {
            // Parameters are 1-based and are bound as media source first, then category, which
            // must match the placeholder order in sql.
            _stmt.bindLong(1, mediaSourceId)
            _stmt.bindLong(2, categoryId)
            val id = getColumnIndexOrThrow(_stmt, "id")
            // This local column index shadows the mediaSourceId field, which is why the field is
            // bound above before this line.
            val mediaSourceId = getColumnIndexOrThrow(_stmt, "mediaSourceId")
            val num = getColumnIndexOrThrow(_stmt, "num")
            val name = getColumnIndexOrThrow(_stmt, "name")
            val stream_type = getColumnIndexOrThrow(_stmt, "stream_type")
            val stream_id = getColumnIndexOrThrow(_stmt, "stream_id")
            val stream_icon = getColumnIndexOrThrow(_stmt, "stream_icon")
            val my_rating = getColumnIndexOrThrow(_stmt, "my_rating")
            val added = getColumnIndexOrThrow(_stmt, "added")
            val is_adult = getColumnIndexOrThrow(_stmt, "is_adult")
            val category_id = getColumnIndexOrThrow(_stmt, "category_id")
            val container_extension = getColumnIndexOrThrow(_stmt, "container_extension")
            val custom_sid = getColumnIndexOrThrow(_stmt, "custom_sid")
            val direct_source = getColumnIndexOrThrow(_stmt, "direct_source")
            val isfavorite = getColumnIndexOrThrow(_stmt, "isfavorite")
            val feedOrder = getColumnIndexOrThrow(_stmt, "feedOrder")
            // If no row matches, this yields an empty list.
            buildList {
                while (_stmt.step()) {
                    // num and stream_id are narrowed from Long to Int, and isfavorite maps any
                    // nonzero value to true, for example 2 gives true and 0 gives false.
                    add(
                        VodEntity(
                        _stmt.getLong(id),
                        _stmt.getLong(mediaSourceId),
                        _stmt.getLong(num).toInt(),
                        _stmt.getText(name),
                        _stmt.getText(stream_type),
                        _stmt.getLong(stream_id).toInt(),
                        if (_stmt.isNull(stream_icon)) null else _stmt.getText(stream_icon),
                        if (_stmt.isNull(my_rating)) null else _stmt.getDouble(my_rating),
                        _stmt.getText(added),
                        if (_stmt.isNull(is_adult)) null else _stmt.getText(is_adult),
                        if (_stmt.isNull(category_id)) null else _stmt.getLong(category_id),
                        _stmt.getText(container_extension),
                        if (_stmt.isNull(custom_sid)) null else _stmt.getText(custom_sid),
                        if (_stmt.isNull(direct_source)) null else _stmt.getText(direct_source),
                        _stmt.getLong(isfavorite).toInt() != 0,
                        _stmt.getDouble(feedOrder),
                    )
                    )
                }
            }
        } finally {
            // Closing in finally releases the statement even when a column lookup or a row read
            // throws.
            _stmt.close()
        }
    }

    /**
     * The captured sql and ids are copied into a new instance, so each run has its own connection
     * slot.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val instance = SelectVodByCategoryIdLambda(sql, mediaSourceId, categoryId, completion as Continuation<Any?>)
        instance.connection = value
        return instance
    }

    /**
     * The Result passed here is never read by invokeSuspend.
     */
    override fun invoke(p1: SQLiteConnection, p2: Continuation<List<VodEntity>>): Any? =
        (create(p1, p2) as SelectVodByCategoryIdLambda).invokeSuspend(Result.success(Unit))
}
