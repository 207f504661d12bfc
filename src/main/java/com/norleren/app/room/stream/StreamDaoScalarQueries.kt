package com.norleren.app.room.stream

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** Binds the arguments in order and reads the first column of the first row; NULL or no row gives null. */
private fun nullableIntOf(_connection: SQLiteConnection, _sql: String, vararg args: Long): Int? {
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    args.forEachIndexed { index, value -> _stmt.bindLong(index + 1, value) }
    return if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0).toInt() else null
  } finally {
    _stmt.close()
  }
}

internal fun MaxArchiveRetentionDaysRecentlyPlayedQuery(_connection: SQLiteConnection, _sql: String, mediaSourceId: Long): Int? =
    nullableIntOf(_connection, _sql, mediaSourceId)

internal fun MaxArchiveRetentionDaysQuery(_connection: SQLiteConnection, _sql: String, mediaSourceId: Long, categoryId: Long): Int? =
    nullableIntOf(_connection, _sql, mediaSourceId, categoryId)

internal fun MaxArchiveRetentionDaysAccountWideQuery(_connection: SQLiteConnection, _sql: String, mediaSourceId: Long): Int? =
    nullableIntOf(_connection, _sql, mediaSourceId)

/** A channel that is not in the category has no index: that is an error, as for any non-null single-row result. */
internal fun ChannelIndexInCategoryQuery(
  _connection: SQLiteConnection,
  _sql: String,
  mediaSourceId: Long,
  categoryId: Long,
  streamId: Int,
): Int = nullableIntOf(_connection, _sql, mediaSourceId, categoryId, streamId.toLong())
    ?: error("The query result was empty, but expected a single row to return a NON-NULL object of type <kotlin.Int>.")
