/*
 * Runs a prebuilt raw query and turns each row into a VodEntityWithIndex, pairing an indexRow
 * number with a VodEntity read from the same row. The raw query supplies both the SQL text and a
 * binding function, which has to bind its arguments after prepare and before the first step.
 * Column positions are found by name once, and then each row is read with the same null handling
 * as the page reader in this package. The statement is closed in finally. If there are no rows,
 * the result is an empty list.
 */
package com.norleren.app.room.vod

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

internal suspend fun pagingSourceSearchAccountWide11(
    connection: SQLiteConnection,
    converterQuery: RoomRawQuery,
): List<VodEntityWithIndex> {
    val stmt = connection.prepare(converterQuery.sql)
    try {
        // Binding is left entirely to the raw query, so the placeholder count and order are set by
        // whoever built it and are not checked here.
        converterQuery.getBindingFunction().invoke(stmt)
        // indexRow must be a column of the result even though VodEntity has no such field. As with
        // every other name here, a missing column makes the lookup throw before any row is read.
        val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(stmt, "indexRow")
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
        val _result = mutableListOf<VodEntityWithIndex>()
        while (stmt.step()) {
            val _item: VodEntityWithIndex
            val _tmpIndexRow: Int
            // The row index is read as a Long and narrowed with toInt, so values beyond the Int
            // range wrap.
            _tmpIndexRow = stmt.getLong(_columnIndexOfIndexRow).toInt()
            val _tmpVod: VodEntity
            val _tmpId: Long
            _tmpId = stmt.getLong(_columnIndexOfId)
            val _tmpMediaSourceId: Long
            _tmpMediaSourceId = stmt.getLong(_columnIndexOfMediaSourceId)
            val _tmpNum: Int
            _tmpNum = stmt.getLong(_columnIndexOfNum).toInt()
            val _tmpName: String
            _tmpName = stmt.getText(_columnIndexOfName)
            val _tmpStreamType: String
            _tmpStreamType = stmt.getText(_columnIndexOfStreamType)
            val _tmpStreamId: Int
            _tmpStreamId = stmt.getLong(_columnIndexOfStreamId).toInt()
            // Nullable columns are checked with isNull first, so a SQL NULL becomes null instead
            // of a text or numeric default.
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
            // container_extension is read with getText without a null check, matching its non-null
            // String type in VodEntity.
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
            // Any non-zero integer in isfavorite maps to true: 1 gives true, and 0 gives false.
            _tmpIsfavorite = stmt.getLong(_columnIndexOfIsfavorite).toInt() != 0
            val _tmpFeedOrder: Double
            _tmpFeedOrder = stmt.getDouble(_columnIndexOfFeedOrder)
            // The entity is built from the current row before it is wrapped, so indexRow and vod
            // always describe one result row.
            _tmpVod = VodEntity(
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
            _item = VodEntityWithIndex(
                indexRow = _tmpIndexRow,
                vod = _tmpVod,
            )
            // Items are appended in step order, so the list matches the order the raw query
            // returns; no sorting happens here.
            _result.add(_item)
        }
        return _result
    } finally {
        stmt.close()
    }
}
