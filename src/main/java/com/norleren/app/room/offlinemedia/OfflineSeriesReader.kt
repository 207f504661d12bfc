/*
 * Runs a raw query on the caller's connection and maps each result row into an OfflineSerieRow: it
 * prepares and binds the statement, steps through every row, and closes the statement in finally
 * even when reading fails. Unlike the recordings reader, it looks up no column by name and needs
 * no dao converters.
 */
package com.norleren.app.room.offlinemedia

import androidx.room3.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal class OfflineSeriesReader(
    private val converterQuery: RoomRawQuery,
) {
  public suspend operator fun invoke(connection: SQLiteConnection): List<OfflineSerieRow> {
    val sql = converterQuery.sql
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
      converterQuery.getBindingFunction()(_stmt)
      val _result: MutableList<OfflineSerieRow> = mutableListOf()
      // Columns are read by position, in the query's select order.
      while (_stmt.step()) {
        val _item: OfflineSerieRow
        val _tmpIndexRow: Int
        // Position 0 must be the index column, and so on up to position 6. A query that reorders
        // its columns still runs but fills the wrong fields.
        _tmpIndexRow = _stmt.getLong(0).toInt()
        val _tmpMediaSourceId: Long
        _tmpMediaSourceId = _stmt.getLong(1)
        val _tmpSerieStreamId: Int
        _tmpSerieStreamId = _stmt.getLong(2).toInt()
        val _tmpSerieTitle: String
        _tmpSerieTitle = _stmt.getText(3)
        val _tmpSerieCover: String?
        if (_stmt.isNull(4)) {
          _tmpSerieCover = null
        } else {
          _tmpSerieCover = _stmt.getText(4)
        }
        val _tmpEpisodeCount: Int
        // Both counts arrive as Long and are narrowed with toInt. Only the cover at position 4 is
        // treated as nullable.
        _tmpEpisodeCount = _stmt.getLong(5).toInt()
        val _tmpDoneCount: Int
        _tmpDoneCount = _stmt.getLong(6).toInt()
        _item = OfflineSerieRow(_tmpIndexRow,_tmpMediaSourceId,_tmpSerieStreamId,_tmpSerieTitle,_tmpSerieCover,_tmpEpisodeCount,_tmpDoneCount)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
}
