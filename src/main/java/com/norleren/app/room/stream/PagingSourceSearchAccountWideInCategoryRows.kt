/*
 * Runs a prepared raw SQL query on the supplied connection and turns every result row into a
 * StreamWithCurrentProgramme. Column 0 is the row index, columns 1 to 17 fill a StreamEntity in
 * constructor order, and columns 18 to 26 fill an optional ProgrammeEntity, so the query's SELECT
 * list must keep exactly these positions.
 */
package com.norleren.app.room.stream

import androidx.room3.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.norleren.app.room.programme.ProgrammeEntity
import com.norleren.app.room.streamWithCurrentProgramme.StreamWithCurrentProgramme

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal suspend fun StreamDao_Impl.pagingSourceSearchAccountWideInCategoryRows_RawQuery(converterQuery: RoomRawQuery, connection: SQLiteConnection): List<StreamWithCurrentProgramme> {
  val _stmt: SQLiteStatement = connection.prepare(converterQuery.sql)
  try {
    // Placeholders are bound after prepare and before the first step, using the binding function
    // carried by the query.
    converterQuery.getBindingFunction().invoke(_stmt)
    val _result: MutableList<StreamWithCurrentProgramme> = mutableListOf()
    while (_stmt.step()) {
      val _tmpRowIndex: Int
      _tmpRowIndex = _stmt.getLong(0).toInt()
      val _tmpStream: StreamEntity
      // Columns 10, 13 and 16 hold booleans as integers, so any nonzero value reads as true, for
      // example 2 gives true; only column 10 may be null.
      _tmpStream = StreamEntity(_stmt.getLong(1),_stmt.getLong(2),if (_stmt.isNull(3)) null else _stmt.getLong(3).toInt(),if (_stmt.isNull(4)) null else _stmt.getText(4),if (_stmt.isNull(5)) null else _stmt.getText(5),_stmt.getLong(6).toInt(),if (_stmt.isNull(7)) null else _stmt.getText(7),if (_stmt.isNull(8)) null else _stmt.getText(8),if (_stmt.isNull(9)) null else _stmt.getText(9),if (_stmt.isNull(10)) null else _stmt.getLong(10).toInt() != 0,if (_stmt.isNull(11)) null else _stmt.getLong(11),if (_stmt.isNull(12)) null else _stmt.getText(12),_stmt.getLong(13).toInt() != 0,if (_stmt.isNull(14)) null else _stmt.getText(14),if (_stmt.isNull(15)) null else _stmt.getLong(15).toInt(),_stmt.getLong(16).toInt() != 0,_stmt.getDouble(17))
      val _tmpCurrentProgramme: ProgrammeEntity?
      // All programme columns null means the row has no current programme.
      if (_stmt.isNull(18) && _stmt.isNull(19) && _stmt.isNull(20) && _stmt.isNull(21) && _stmt.isNull(22) && _stmt.isNull(23) && _stmt.isNull(24) && _stmt.isNull(25) && _stmt.isNull(26)) {
        _tmpCurrentProgramme = null
      } else {
        // Columns 18 to 22 are read without null checks, so whenever any programme column is set
        // they must all hold values.
        _tmpCurrentProgramme = ProgrammeEntity(_stmt.getLong(18),_stmt.getLong(19),_stmt.getLong(20),_stmt.getLong(21),_stmt.getText(22),if (_stmt.isNull(23)) null else _stmt.getText(23),if (_stmt.isNull(24)) null else _stmt.getText(24),if (_stmt.isNull(25)) null else _stmt.getText(25),if (_stmt.isNull(26)) null else _stmt.getText(26))
      }
      val _item: StreamWithCurrentProgramme = StreamWithCurrentProgramme(_tmpRowIndex,_tmpStream,_tmpCurrentProgramme)
      _result.add(_item)
    }
    return _result
  } finally {
    // Closing in finally releases the statement even if binding or row mapping throws.
    _stmt.close()
  }
}
