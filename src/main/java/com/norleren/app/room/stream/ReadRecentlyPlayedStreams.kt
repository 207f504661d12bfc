/*
 * Runs the raw query on the given connection and turns each result row into a
 * StreamWithCurrentProgramme, keeping the rows in the order the query returns them. Columns are
 * read by position: column 0 is the row index, columns 1 to 17 fill a StreamEntity, and columns 18
 * to 26 fill an optional ProgrammeEntity. The query's SQL therefore has to select its columns in
 * exactly this order. The prepared statement belongs to this function and is closed before it
 * returns.
 */
package com.norleren.app.room.stream

import androidx.room3.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import com.norleren.app.room.programme.ProgrammeEntity
import com.norleren.app.room.streamWithCurrentProgramme.StreamWithCurrentProgramme

suspend fun readRecentlyPlayedStreams(connection: SQLiteConnection, converterQuery: RoomRawQuery): List<StreamWithCurrentProgramme> {
val _stmt = connection.prepare(converterQuery.sql)
try {
// The arguments have to be bound before the first step, since stepping runs the statement with
// whatever values are bound at that moment.
converterQuery.getBindingFunction()(_stmt)
val _result = mutableListOf<StreamWithCurrentProgramme>()
while (_stmt.step()) {
val _item: StreamWithCurrentProgramme
val _tmpIndexRow: Int
// Converting with toInt keeps only the low 32 bits, so a stored 4294967297 becomes 1.
_tmpIndexRow = _stmt.getLong(0).toInt()
val _tmpStream: StreamEntity
val _tmpId: Long
_tmpId = _stmt.getLong(1)
val _tmpMediaSourceId: Long
_tmpMediaSourceId = _stmt.getLong(2)
val _tmpStreamNum: Int?
if (_stmt.isNull(3)) {
_tmpStreamNum = null
} else {
_tmpStreamNum = _stmt.getLong(3).toInt()
}
val _tmpName: String?
if (_stmt.isNull(4)) {
_tmpName = null
} else {
_tmpName = _stmt.getText(4)
}
val _tmpStreamType: String?
if (_stmt.isNull(5)) {
_tmpStreamType = null
} else {
_tmpStreamType = _stmt.getText(5)
}
val _tmpRemoteStreamId: Int
_tmpRemoteStreamId = _stmt.getLong(6).toInt()
val _tmpStreamIcon: String?
if (_stmt.isNull(7)) {
_tmpStreamIcon = null
} else {
_tmpStreamIcon = _stmt.getText(7)
}
val _tmpEpgChannelId: String?
if (_stmt.isNull(8)) {
_tmpEpgChannelId = null
} else {
_tmpEpgChannelId = _stmt.getText(8)
}
val _tmpAdded: String?
if (_stmt.isNull(9)) {
_tmpAdded = null
} else {
_tmpAdded = _stmt.getText(9)
}
val _tmpIsAdult: Boolean?
val _tmp: Int?
if (_stmt.isNull(10)) {
_tmp = null
} else {
_tmp = _stmt.getLong(10).toInt()
}
// A NULL column stays null, while any stored integer is read as a flag: 0 gives false and 2 gives
// true.
_tmpIsAdult = _tmp?.let { it != 0 }
val _tmpCategoryId: Long?
if (_stmt.isNull(11)) {
_tmpCategoryId = null
} else {
_tmpCategoryId = _stmt.getLong(11)
}
val _tmpCustomSid: String?
if (_stmt.isNull(12)) {
_tmpCustomSid = null
} else {
_tmpCustomSid = _stmt.getText(12)
}
val _tmpTvArchive: Boolean
// There is no null check here, so a zero value gives false and any nonzero value gives true.
_tmpTvArchive = _stmt.getLong(13).toInt() != 0
val _tmpDirectSource: String?
if (_stmt.isNull(14)) {
_tmpDirectSource = null
} else {
_tmpDirectSource = _stmt.getText(14)
}
val _tmpTvArchiveDuration: Int?
if (_stmt.isNull(15)) {
_tmpTvArchiveDuration = null
} else {
_tmpTvArchiveDuration = _stmt.getLong(15).toInt()
}
val _tmpIsFavorite: Boolean
_tmpIsFavorite = _stmt.getLong(16).toInt() != 0
val _tmpFeedOrder: Double
_tmpFeedOrder = _stmt.getDouble(17)
// The arguments are positional, so their order has to match StreamEntity's constructor parameters.
_tmpStream = StreamEntity(_tmpId,_tmpMediaSourceId,_tmpStreamNum,_tmpName,_tmpStreamType,_tmpRemoteStreamId,_tmpStreamIcon,_tmpEpgChannelId,_tmpAdded,_tmpIsAdult,_tmpCategoryId,_tmpCustomSid,_tmpTvArchive,_tmpDirectSource,_tmpTvArchiveDuration,_tmpIsFavorite,_tmpFeedOrder)
val _tmpCurrentProgramme: ProgrammeEntity?
val _tmpId_1: Long
// No joined programme when every programme column is null
if (_stmt.isNull(18) && _stmt.isNull(19) && _stmt.isNull(20) && _stmt.isNull(21) && _stmt.isNull(22) && _stmt.isNull(23) && _stmt.isNull(24) && _stmt.isNull(25) && _stmt.isNull(26)) {
_tmpCurrentProgramme = null
} else {
// This branch runs as soon as any one of columns 18 to 26 holds a value.
_tmpId_1 = _stmt.getLong(18)
val _tmpMediaSourceId_1: Long
_tmpMediaSourceId_1 = _stmt.getLong(19)
val _tmpStart: Long
_tmpStart = _stmt.getLong(20)
val _tmpStop: Long
_tmpStop = _stmt.getLong(21)
val _tmpEpgChannelId_1: String
_tmpEpgChannelId_1 = _stmt.getText(22)
val _tmpTitle: String?
if (_stmt.isNull(23)) {
_tmpTitle = null
} else {
_tmpTitle = _stmt.getText(23)
}
val _tmpDescription: String?
if (_stmt.isNull(24)) {
_tmpDescription = null
} else {
_tmpDescription = _stmt.getText(24)
}
val _tmpCategories: String?
if (_stmt.isNull(25)) {
_tmpCategories = null
} else {
_tmpCategories = _stmt.getText(25)
}
val _tmpEpisodeNums: String?
if (_stmt.isNull(26)) {
_tmpEpisodeNums = null
} else {
_tmpEpisodeNums = _stmt.getText(26)
}
_tmpCurrentProgramme = ProgrammeEntity(_tmpId_1,_tmpMediaSourceId_1,_tmpStart,_tmpStop,_tmpEpgChannelId_1,_tmpTitle,_tmpDescription,_tmpCategories,_tmpEpisodeNums)
}
// Each step adds one item, so the list has exactly one entry per returned row.
_item = StreamWithCurrentProgramme(_tmpIndexRow,_tmpStream,_tmpCurrentProgramme)
_result.add(_item)
}
// If the query returns no rows, the result is an empty list.
return _result
} finally {
// The statement is closed in the finally block, so it is released even when binding or reading a
// column throws.
_stmt.close()
}
}
