/*
 * Reads one page of VodEntity rows. A query supplied by the caller gets a media source id, an
 * afterId value and a row limit bound by position, and each returned row is mapped field by field
 * into a VodEntity. Column positions are found by name once, before the first step, so the select
 * list may be in any order but must contain every named column. The statement is closed in
 * finally, also when a lookup or a read throws. If there are no rows, the result is an empty list.
 */
package com.norleren.app.room.vod

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

internal suspend fun getProviderRowsPage2(
    connection: SQLiteConnection,
    sql: String,
    mediaSourceId: Long,
    afterId: Long,
    limit: Int,
): List<VodEntity> {
    val stmt = connection.prepare(sql)
    try {
        var _argIndex = 1
        stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        stmt.bindLong(_argIndex, afterId)
        _argIndex = 3
        // The limit is bound as a Long. The SQL must use its three placeholders in the order
        // mediaSourceId, afterId, limit, because indices 1 to 3 are fixed here.
        stmt.bindLong(_argIndex, limit.toLong())
        // Each lookup throws if the result set lacks the named column, so a renamed or dropped
        // column fails here before any row is read, not partway through the list.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(stmt, "id")
        val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(stmt, "mediaSourceId")
        val _columnIndexOfNum: Int = getColumnIndexOrThrow(stmt, "num")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(stmt, "name")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(stmt, "stream_type")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(stmt, "stream_id")
        val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(stmt, "stream_icon")
        val _columnIndexOfMyRating: Int = getColumnIndexOrThrow(stmt, "my_rating")
        val _columnIndexOfAdded: Int = getColumnIndexOrThrow(stmt, "added")
        val _columnIndexOfIsAdult: Int = getColumnIndexOrThrow(stmt, "is_adult")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(stmt, "category_id")
        val _columnIndexOfContainerExtension: Int = getColumnIndexOrThrow(stmt, "container_extension")
        val _columnIndexOfCustomSid: Int = getColumnIndexOrThrow(stmt, "custom_sid")
        val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(stmt, "direct_source")
        val _columnIndexOfIsfavorite: Int = getColumnIndexOrThrow(stmt, "isfavorite")
        val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(stmt, "feedOrder")
        val _result = mutableListOf<VodEntity>()
        while (stmt.step()) {
            val _item: VodEntity
            val _tmpId: Long
            _tmpId = stmt.getLong(_columnIndexOfId)
            val _tmpMediaSourceId: Long
            _tmpMediaSourceId = stmt.getLong(_columnIndexOfMediaSourceId)
            val _tmpNum: Int
            // The integer column is read as a Long and narrowed with toInt, so values outside the
            // Int range wrap rather than fail.
            _tmpNum = stmt.getLong(_columnIndexOfNum).toInt()
            val _tmpName: String
            // Columns with non-null types, such as name, stream type, added and container
            // extension, are read with getText without a null check. Nullable columns are first
            // tested with isNull, so a SQL NULL becomes a Kotlin null.
            _tmpName = stmt.getText(_columnIndexOfName)
            val _tmpStreamType: String
            _tmpStreamType = stmt.getText(_columnIndexOfStreamType)
            val _tmpStreamId: Int
            _tmpStreamId = stmt.getLong(_columnIndexOfStreamId).toInt()
            val _tmpStreamIcon: String?
            if (stmt.isNull(_columnIndexOfStreamIcon)) {
                _tmpStreamIcon = null
            } else {
                _tmpStreamIcon = stmt.getText(_columnIndexOfStreamIcon)
            }
            val _tmpMyRating: Double?
            if (stmt.isNull(_columnIndexOfMyRating)) {
                _tmpMyRating = null
            } else {
                _tmpMyRating = stmt.getDouble(_columnIndexOfMyRating)
            }
            val _tmpAdded: String
            _tmpAdded = stmt.getText(_columnIndexOfAdded)
            val _tmpIsAdult: String?
            if (stmt.isNull(_columnIndexOfIsAdult)) {
                _tmpIsAdult = null
            } else {
                _tmpIsAdult = stmt.getText(_columnIndexOfIsAdult)
            }
            val _tmpCategoryId: Long?
            if (stmt.isNull(_columnIndexOfCategoryId)) {
                _tmpCategoryId = null
            } else {
                _tmpCategoryId = stmt.getLong(_columnIndexOfCategoryId)
            }
            val _tmpContainerExtension: String
            _tmpContainerExtension = stmt.getText(_columnIndexOfContainerExtension)
            val _tmpCustomSid: String?
            if (stmt.isNull(_columnIndexOfCustomSid)) {
                _tmpCustomSid = null
            } else {
                _tmpCustomSid = stmt.getText(_columnIndexOfCustomSid)
            }
            val _tmpDirectSource: String?
            if (stmt.isNull(_columnIndexOfDirectSource)) {
                _tmpDirectSource = null
            } else {
                _tmpDirectSource = stmt.getText(_columnIndexOfDirectSource)
            }
            val _tmpIsfavorite: Boolean
            // The flag is stored as an integer and any non-zero value counts as true: 1 or 2 give
            // true, and 0 gives false.
            _tmpIsfavorite = stmt.getLong(_columnIndexOfIsfavorite).toInt() != 0
            val _tmpFeedOrder: Double
            // feedOrder is read as a Double, so an integer stored in that column comes back as its
            // floating-point value; for example, 3 becomes 3.0.
            _tmpFeedOrder = stmt.getDouble(_columnIndexOfFeedOrder)
            _item = VodEntity(
                id = _tmpId,
                mediaSourceId = _tmpMediaSourceId,
                num = _tmpNum,
                name = _tmpName,
                stream_type = _tmpStreamType,
                stream_id = _tmpStreamId,
                stream_icon = _tmpStreamIcon,
                my_rating = _tmpMyRating,
                added = _tmpAdded,
                is_adult = _tmpIsAdult,
                category_id = _tmpCategoryId,
                container_extension = _tmpContainerExtension,
                custom_sid = _tmpCustomSid,
                direct_source = _tmpDirectSource,
                isfavorite = _tmpIsfavorite,
                feedOrder = _tmpFeedOrder,
            )
            _result.add(_item)
        }
        // The list follows the statement's row order. Nothing here sorts or trims it, so the
        // ordering and the page size come only from the SQL.
        return _result
    } finally {
        stmt.close()
    }
}
