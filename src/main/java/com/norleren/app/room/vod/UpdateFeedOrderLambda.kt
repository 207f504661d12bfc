/*
 * Writes a new feed order for one row, as a suspend block on an SQLiteConnection. invoke makes an
 * instance holding the connection through create and runs invokeSuspend directly, which prepares
 * the statement, binds the double and then the id, steps once and closes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.norleren.app.room.vod

import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// Binds the new feed order and the row id, then executes the prepared update.
@Suppress("UNCHECKED_CAST")
internal class UpdateFeedOrderLambda(
    private val sql: String,
    private val feedOrder: Double,
    private val rowId: Long,
    completion: Continuation<Any?>,
) : SuspendLambda(2, completion), Function2<SQLiteConnection, Continuation<Unit>, Any?> {
    private var connection: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val _stmt = (connection as SQLiteConnection).prepare(sql)
        try {
            _stmt.bindDouble(1, feedOrder)
            _stmt.bindLong(2, rowId)
            // A single step runs the update, and its boolean result is ignored.
            _stmt.step()
        } finally {
            _stmt.close()
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val instance = UpdateFeedOrderLambda(sql, feedOrder, rowId, completion as Continuation<Any?>)
        instance.connection = value
        return instance
    }

    override fun invoke(p1: SQLiteConnection, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as UpdateFeedOrderLambda).invokeSuspend(Result.success(Unit))
}
