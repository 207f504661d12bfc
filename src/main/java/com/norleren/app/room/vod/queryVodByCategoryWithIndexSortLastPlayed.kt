/*
 * Executes a raw query supplied by the caller and maps every returned row to a VodEntityWithIndex,
 * which joins a VodEntity to the row's indexRow number. The flow is to prepare the statement, run
 * the query's binding function, resolve each column name to an index a single time, then step
 * through rows and append one item per row. The mapping never reorders anything; the list follows
 * the row order of the SQL it was given. The prepared statement is closed by use on both normal
 * return and exception.
 */
package com.norleren.app.room.vod

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/**
 * Callers provide both the SQL text and its bound arguments through converterQuery, and the
 * arguments are applied once, before any row is fetched.
 */
internal suspend fun queryVodByCategoryWithIndexSortLastPlayed(
    _connection: SQLiteConnection,
    converterQuery: RoomRawQuery,
): List<VodEntityWithIndex> = _connection.prepare(converterQuery.sql).use { _stmt ->
    converterQuery.getBindingFunction().invoke(_stmt)
    // Index lookup happens once, outside the loop, so every row reuses the same positions; an
    // absent column name fails immediately with an exception.
    val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
    val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
    val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
    val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
    val _columnIndexOfMyRating: Int = getColumnIndexOrThrow(_stmt, "my_rating")
    val _columnIndexOfAdded: Int = getColumnIndexOrThrow(_stmt, "added")
    val _columnIndexOfIsAdult: Int = getColumnIndexOrThrow(_stmt, "is_adult")
    val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
    val _columnIndexOfContainerExtension: Int = getColumnIndexOrThrow(_stmt, "container_extension")
    val _columnIndexOfCustomSid: Int = getColumnIndexOrThrow(_stmt, "custom_sid")
    val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
    val _columnIndexOfIsfavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
    val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
    val _result: MutableList<VodEntityWithIndex> = mutableListOf()
    // The loop ends when step reports no further row; with zero matching rows the loop body never
    // runs and the result stays empty.
    while (_stmt.step()) {
        val _item: VodEntityWithIndex
        val _tmpIndexRow: Int
        // Narrowing Long to Int with toInt drops the high bits, so for example 2147483648 becomes
        // -2147483648.
        _tmpIndexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt()
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpMediaSourceId: Long
        _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
        val _tmpNum: Int
        _tmpNum = _stmt.getLong(_columnIndexOfNum).toInt()
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpStreamType: String
        _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
        val _tmpStreamId: Int
        _tmpStreamId = _stmt.getLong(_columnIndexOfStreamId).toInt()
        // Only fields declared nullable are guarded by isNull; for the rest, the column value is
        // read as its type without a NULL test.
        val _tmpStreamIcon: String?
        if (_stmt.isNull(_columnIndexOfStreamIcon)) {
            _tmpStreamIcon = null
        } else {
            _tmpStreamIcon = _stmt.getText(_columnIndexOfStreamIcon)
        }
        val _tmpMyRating: Double?
        if (_stmt.isNull(_columnIndexOfMyRating)) {
            _tmpMyRating = null
        } else {
            _tmpMyRating = _stmt.getDouble(_columnIndexOfMyRating)
        }
        val _tmpAdded: String
        _tmpAdded = _stmt.getText(_columnIndexOfAdded)
        val _tmpIsAdult: String?
        if (_stmt.isNull(_columnIndexOfIsAdult)) {
            _tmpIsAdult = null
        } else {
            _tmpIsAdult = _stmt.getText(_columnIndexOfIsAdult)
        }
        val _tmpCategoryId: Long?
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
        } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
        }
        val _tmpContainerExtension: String
        _tmpContainerExtension = _stmt.getText(_columnIndexOfContainerExtension)
        val _tmpCustomSid: String?
        if (_stmt.isNull(_columnIndexOfCustomSid)) {
            _tmpCustomSid = null
        } else {
            _tmpCustomSid = _stmt.getText(_columnIndexOfCustomSid)
        }
        val _tmpDirectSource: String?
        if (_stmt.isNull(_columnIndexOfDirectSource)) {
            _tmpDirectSource = null
        } else {
            _tmpDirectSource = _stmt.getText(_columnIndexOfDirectSource)
        }
        val _tmpIsfavorite: Boolean
        // The integer column becomes a Boolean by comparing against zero, so 0 maps to false and
        // every other value, 1 included, maps to true.
        _tmpIsfavorite = _stmt.getLong(_columnIndexOfIsfavorite).toInt() != 0
        val _tmpFeedOrder: Double
        _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
        // VodEntity is built from positional arguments whose order must match its constructor; a
        // mismatch between two same-typed values would not be caught at compile time.
        val _tmp: VodEntity =
            VodEntity(`_tmpId`,
                `_tmpMediaSourceId`,
                `_tmpNum`,
                `_tmpName`,
                `_tmpStreamType`,
                `_tmpStreamId`,
                `_tmpStreamIcon`,
                `_tmpMyRating`,
                `_tmpAdded`,
                `_tmpIsAdult`,
                `_tmpCategoryId`,
                `_tmpContainerExtension`,
                `_tmpCustomSid`,
                `_tmpDirectSource`,
                `_tmpIsfavorite`,
                `_tmpFeedOrder`)
        // The row's indexRow value and the entity are combined here; indexRow is read from the
        // query, not counted by this loop.
        _item = VodEntityWithIndex(`_tmpIndexRow`, `_tmp`)
        _result.add(_item)
    }
    // The accumulated list is the value of the use block and is returned directly to the caller.
    _result
}
