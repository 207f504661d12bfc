/*
 * Runs the supplied SQL with a media source id and a category id bound as its two arguments, and
 * maps every result row to a SerieEntity. The invoke method prepares the statement on the caller's
 * connection and binds both values. It then resolves each column position by name once and steps
 * through the rows. The statement is closed afterwards even if something throws, and a query with
 * no matching rows gives an empty list.
 */
package com.norleren.app.room.serie

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress("ClassName")
internal class SelectSerieByCategoryQuery(
  private val sql: String,
  private val mediaSourceId: Long,
  private val categoryId: Long,
) {
  /**
   * A fresh statement is prepared on every call, so the instance keeps no state between calls
   * beyond its three constructor values.
   */
  internal suspend operator fun invoke(_connection: SQLiteConnection): List<SerieEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      // The SQL needs two 1-based placeholders, the first for mediaSourceId and the second for
      // categoryId; reversing them in the SQL would bind each value to the other slot.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, categoryId)
      // Lookup by name lets the SELECT order columns freely, but every name listed here must be
      // present or the lookup fails before any row is read.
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
      val _result: MutableList<SerieEntity> = mutableListOf()
      // The loop runs once per row until step reports no more results; zero rows leaves the list
      // empty.
      while (_stmt.step()) {
        val _item: SerieEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpMediaSourceId: Long
        _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
        val _tmpNum: Int
        // Read as 64-bit and narrowed with toInt, which keeps the low 32 bits: a stored 4294967297
        // (2^32 + 1) becomes 1.
        _tmpNum = _stmt.getLong(_columnIndexOfNum).toInt()
        val _tmpName: String
        // name is read as text without an isNull check.
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpSeries_id: Int
        _tmpSeries_id = _stmt.getLong(_columnIndexOfSeriesId).toInt()
        // Each nullable column is checked with isNull first, so SQL NULL maps to Kotlin null
        // rather than the typed getter's default value.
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
          // getDouble also accepts an integer-stored value, turning 7 into 7.0.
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
        // The integer flag maps 0 to false and every other value, such as 1 or 2, to true.
        _tmp = _stmt.getLong(_columnIndexOfIsfavorite).toInt()
        _tmpIsfavorite = _tmp != 0
        val _tmpFeedOrder: Double
        // feedOrder is read as a double with no isNull check.
        _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
        // Constructor arguments are positional, so this order must track SerieEntity's parameter
        // list whenever that list changes.
        _item = SerieEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpSeries_id,_tmpCover,_tmpPlot,_tmpCast,_tmpDirector,_tmpGenre,_tmpReleaseDate,_tmpLast_modified,_tmpMy_rating,_tmpBackdrop_path,_tmpYoutube_trailer,_tmpEpisode_run_time,_tmpCategory_id,_tmpIsfavorite,_tmpFeedOrder)
        _result.add(_item)
      }
      return _result
    } finally {
      // The finally block releases the statement on both normal return and any exception from
      // binding, lookups or row reads.
      _stmt.close()
    }
  }
}
