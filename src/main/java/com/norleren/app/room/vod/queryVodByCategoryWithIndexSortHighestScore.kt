/*
 * Runs a caller-supplied raw SQL query on the given connection and turns each result row into a
 * VodEntityWithIndex, which pairs a VodEntity with that row's indexRow value. The statement is
 * prepared, its arguments are bound, and column positions are looked up by name once; rows are
 * then stepped one at a time into a list. Row order is whatever the supplied SQL produces, because
 * nothing here sorts. use closes the statement when the block ends, even if a read throws.
 */
package com.norleren.app.room.vod

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/**
 * The bound values come only from converterQuery's binding function, and that function runs before
 * the first step, so every step sees those values.
 */
internal suspend fun queryVodByCategoryWithIndexSortHighestScore(
    _connection: SQLiteConnection,
    converterQuery: RoomRawQuery,
): List<VodEntityWithIndex> = _connection.prepare(converterQuery.sql).use { _stmt ->
    converterQuery.getBindingFunction().invoke(_stmt)
    // Columns are found by name, not position, so the SQL may select them in any order; a missing
    // name throws before any row is read.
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
    // step returns false after the last row, so a query that matches nothing gives an empty list,
    // not null.
    while (_stmt.step()) {
        val _item: VodEntityWithIndex
        val _tmpIndexRow: Int
        // toInt keeps only the low 32 bits of the stored integer, so a value such as 4294967297
        // arrives as 1.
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
        // Nullable fields check isNull first and map SQL NULL to Kotlin null; the non-null fields
        // around them are read directly, with no such check.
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
        // SQLite has no boolean type, so any nonzero integer counts as true: 1 or 2 give true, and
        // only 0 gives false.
        _tmpIsfavorite = _stmt.getLong(_columnIndexOfIsfavorite).toInt() != 0
        val _tmpFeedOrder: Double
        _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
        // Arguments are positional and must follow VodEntity's parameter order; swapping two
        // values of one type, such as two nullable strings, would still compile but put data in
        // the wrong field.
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
        // indexRow is kept beside the entity rather than inside it, so VodEntity itself carries no
        // row index.
        _item = VodEntityWithIndex(`_tmpIndexRow`, `_tmp`)
        _result.add(_item)
    }
    // As the last expression of the use block, the filled list becomes the function's return
    // value.
    _result
}
