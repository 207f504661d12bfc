/*
 * Executes a raw query from the caller against a supplied SQLite connection and maps each row to a
 * SerieEntityWithIndex: a row index plus a SerieEntity. Its body matches
 * PagingSourceSearchAccountWideInCategoryQuery column for column, so any change to the column set
 * or to SerieEntity has to be made in both classes. Each call prepares a statement, binds
 * parameters, resolves column indexes, collects all rows into a list, and closes the statement in
 * a finally block. Which rows come back depends entirely on the SQL and bindings carried by the
 * RoomRawQuery.
 */
package com.norleren.app.room.serie

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName"])
public class PagingSourceSearchAccountWideQuery(
  private val _converterQuery: RoomRawQuery,
) {
  /**
   * Returns a fully materialised list rather than a cursor. Memory use therefore grows with the
   * number of rows the query selects, and an empty result gives an empty list.
   */
  public operator fun invoke(_connection: SQLiteConnection): List<SerieEntityWithIndex> {
    val _sql: String = _converterQuery.sql
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Parameters are bound once, before stepping. Leaving this out makes any placeholder behave
      // as NULL in SQLite.
      _converterQuery.getBindingFunction().invoke(_stmt)
      // getColumnIndexOrThrow fails when a name is absent from the result. The query must
      // therefore alias an "indexRow" column alongside all the SerieEntity columns.
      val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
      val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfSeriesId: Int = getColumnIndexOrThrow(_stmt, "series_id")
      val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
      val _columnIndexOfPlot: Int = getColumnIndexOrThrow(_stmt, "plot")
      val _columnIndexOfCast: Int = getColumnIndexOrThrow(_stmt, "cast")
      val _columnIndexOfDirector: Int = getColumnIndexOrThrow(_stmt, "director")
      val _columnIndexOfGenre: Int = getColumnIndexOrThrow(_stmt, "genre")
      val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
      val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "last_modified")
      val _columnIndexOfMyRating: Int = getColumnIndexOrThrow(_stmt, "my_rating")
      val _columnIndexOfBackdropPath: Int = getColumnIndexOrThrow(_stmt, "backdrop_path")
      val _columnIndexOfYoutubeTrailer: Int = getColumnIndexOrThrow(_stmt, "youtube_trailer")
      val _columnIndexOfEpisodeRunTime: Int = getColumnIndexOrThrow(_stmt, "episode_run_time")
      val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
      val _columnIndexOfIsfavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
      val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
      val _result: MutableList<SerieEntityWithIndex> = mutableListOf()
      while (_stmt.step()) {
        val _tmpIndexRow: Int
        // Narrowing from Long to Int wraps values outside the Int range. For example, 4294967297
        // becomes 1.
        _tmpIndexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt()
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpMediaSourceId: Long
        _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
        val _tmpNum: Int
        _tmpNum = _stmt.getLong(_columnIndexOfNum).toInt()
        val _tmpName: String
        // name is read directly with getText, with no NULL handling.
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpSeries_id: Int
        _tmpSeries_id = _stmt.getLong(_columnIndexOfSeriesId).toInt()
        val _tmpCover: String?
        if (_stmt.isNull(_columnIndexOfCover)) {
          _tmpCover = null
        } else {
          _tmpCover = _stmt.getText(_columnIndexOfCover)
        }
        val _tmpPlot: String?
        if (_stmt.isNull(_columnIndexOfPlot)) {
          _tmpPlot = null
        } else {
          _tmpPlot = _stmt.getText(_columnIndexOfPlot)
        }
        val _tmpCast: String?
        if (_stmt.isNull(_columnIndexOfCast)) {
          _tmpCast = null
        } else {
          _tmpCast = _stmt.getText(_columnIndexOfCast)
        }
        val _tmpDirector: String?
        if (_stmt.isNull(_columnIndexOfDirector)) {
          _tmpDirector = null
        } else {
          _tmpDirector = _stmt.getText(_columnIndexOfDirector)
        }
        val _tmpGenre: String?
        if (_stmt.isNull(_columnIndexOfGenre)) {
          _tmpGenre = null
        } else {
          _tmpGenre = _stmt.getText(_columnIndexOfGenre)
        }
        val _tmpReleaseDate: String?
        if (_stmt.isNull(_columnIndexOfReleaseDate)) {
          _tmpReleaseDate = null
        } else {
          _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
        }
        val _tmpLast_modified: String?
        if (_stmt.isNull(_columnIndexOfLastModified)) {
          _tmpLast_modified = null
        } else {
          _tmpLast_modified = _stmt.getText(_columnIndexOfLastModified)
        }
        val _tmpMy_rating: Double?
        if (_stmt.isNull(_columnIndexOfMyRating)) {
          _tmpMy_rating = null
        } else {
          // The rating is read with getDouble. A stored integer such as 3 comes back as 3.0.
          _tmpMy_rating = _stmt.getDouble(_columnIndexOfMyRating)
        }
        val _tmpBackdrop_path: String?
        if (_stmt.isNull(_columnIndexOfBackdropPath)) {
          _tmpBackdrop_path = null
        } else {
          _tmpBackdrop_path = _stmt.getText(_columnIndexOfBackdropPath)
        }
        val _tmpYoutube_trailer: String?
        if (_stmt.isNull(_columnIndexOfYoutubeTrailer)) {
          _tmpYoutube_trailer = null
        } else {
          _tmpYoutube_trailer = _stmt.getText(_columnIndexOfYoutubeTrailer)
        }
        val _tmpEpisode_run_time: String?
        if (_stmt.isNull(_columnIndexOfEpisodeRunTime)) {
          _tmpEpisode_run_time = null
        } else {
          _tmpEpisode_run_time = _stmt.getText(_columnIndexOfEpisodeRunTime)
        }
        val _tmpCategory_id: Long?
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
          _tmpCategory_id = null
        } else {
          _tmpCategory_id = _stmt.getLong(_columnIndexOfCategoryId)
        }
        val _tmpIsfavorite: Boolean
        // The integer flag is converted to a Boolean by comparing it with zero: 0 gives false, and
        // any other narrowed value gives true.
        _tmpIsfavorite = _stmt.getLong(_columnIndexOfIsfavorite).toInt() != 0
        val _tmpFeedOrder: Double
        // feedOrder is read with no null check and becomes a non-null Double.
        _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
        val _tmpSerie: SerieEntity
        // The constructor call is positional, so its argument order has to track SerieEntity's
        // parameter order exactly. Adjacent String? parameters would accept swapped values without
        // a compile error.
        _tmpSerie = SerieEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpSeries_id,_tmpCover,_tmpPlot,_tmpCast,_tmpDirector,_tmpGenre,_tmpReleaseDate,_tmpLast_modified,_tmpMy_rating,_tmpBackdrop_path,_tmpYoutube_trailer,_tmpEpisode_run_time,_tmpCategory_id,_tmpIsfavorite,_tmpFeedOrder)
        val _item: SerieEntityWithIndex
        _item = SerieEntityWithIndex(_tmpIndexRow,_tmpSerie)
        _result.add(_item)
      }
      return _result
    } finally {
      // The finally block closes the statement on every exit path, including exceptions raised
      // during binding or row mapping.
      _stmt.close()
    }
  }
}
