/*
 * Runs a raw query whose SQL and argument binding both come from the supplied RoomRawQuery, and
 * turns every result row into a SerieEntityWithIndex. Each result pairs the row's indexRow value
 * with a SerieEntity built from the other nineteen columns. The invoke method prepares the
 * statement on the caller's connection and binds the arguments. It then resolves each column
 * position by name once and steps through the rows, so the query must return columns with exactly
 * these names. The statement is closed however the call ends.
 */
package com.norleren.app.room.serie

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress("ClassName")
internal class PagingSourceSeriesRecentlyPlayedQuery(
  private val converterQuery: RoomRawQuery,
) {
  /**
   * Each call prepares its own statement, so one instance can be invoked repeatedly on any open
   * connection; a query that yields no rows returns an empty list.
   */
  internal suspend operator fun invoke(_connection: SQLiteConnection): List<SerieEntityWithIndex> {
    val _stmt: SQLiteStatement = _connection.prepare(converterQuery.sql)
    try {
      // Arguments must be bound before the first step; the binding function decides which
      // placeholders receive values, so this method never needs to know how many there are.
      converterQuery.getBindingFunction()(_stmt)
      // Positions are looked up by column name rather than assumed, so the SELECT may list these
      // columns in any order or add extras; a name absent from the result makes the lookup fail
      // before any row is read.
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
      // step returns true while a row is available and false once the results are exhausted, so
      // each row is read exactly once, in query order.
      while (_stmt.step()) {
        val _item: SerieEntityWithIndex
        val _tmpIndexRow: Int
        // Integer columns are read as 64-bit values and narrowed with toInt, which keeps only the
        // low 32 bits: a stored 4294967301 (2^32 + 5) becomes 5.
        _tmpIndexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt()
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpMediaSourceId: Long
        _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
        val _tmpNum: Int
        _tmpNum = _stmt.getLong(_columnIndexOfNum).toInt()
        val _tmpName: String
        // Unlike the columns below, name is read as text with no isNull check first.
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpSeries_id: Int
        _tmpSeries_id = _stmt.getLong(_columnIndexOfSeriesId).toInt()
        // Each nullable column is tested with isNull before its typed getter, so SQL NULL becomes
        // Kotlin null instead of the getter's default such as an empty string or 0.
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
          // Read as a double, so a rating stored as the integer 4 arrives as 4.0.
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
        val _tmp: Int
        // isfavorite is an integer flag: 0 becomes false, and any other value, for example 1 or 2,
        // becomes true.
        _tmp = _stmt.getLong(_columnIndexOfIsfavorite).toInt()
        _tmpIsfavorite = _tmp != 0
        val _tmpFeedOrder: Double
        // feedOrder has no isNull check and is always read as a double.
        _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
        // Values are passed by position, so their order must match SerieEntity's constructor
        // parameters exactly; indexRow stays outside the entity, in the wrapper.
        _item = SerieEntityWithIndex(_tmpIndexRow,SerieEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpSeries_id,_tmpCover,_tmpPlot,_tmpCast,_tmpDirector,_tmpGenre,_tmpReleaseDate,_tmpLast_modified,_tmpMy_rating,_tmpBackdrop_path,_tmpYoutube_trailer,_tmpEpisode_run_time,_tmpCategory_id,_tmpIsfavorite,_tmpFeedOrder))
        _result.add(_item)
      }
      return _result
    } finally {
      // Closing in finally releases the prepared statement even when binding, a column lookup or a
      // row read throws.
      _stmt.close()
    }
  }
}
