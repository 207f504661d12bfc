/*
 * Supplies an insert adapter for SerieEntity that uses INSERT OR REPLACE. When a row breaks a
 * uniqueness constraint, SQLite deletes the conflicting row and inserts the new one instead of
 * failing. Apart from that conflict rule, the column list, the 19 placeholders and the binding
 * order match the plain insert adapter. createQuery and bind must stay aligned index for index.
 */
package com.norleren.app.room.serie

import androidx.room3.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class SerieInsertOrReplaceAdapter : EntityInsertAdapter<SerieEntity>() {

    protected override fun createQuery(): String {
        // nullif(?, 0) turns an id of 0 into NULL and leaves any other id as given. For example,
        // id 0 is stored as NULL and id 5 as 5, which may replace an existing row 5.
        return "INSERT OR REPLACE INTO `Serie` (`id`,`mediaSourceId`,`num`,`name`,`series_id`,`cover`,`plot`,`cast`,`director`,`genre`,`releaseDate`,`last_modified`,`my_rating`,`backdrop_path`,`youtube_trailer`,`episode_run_time`,`category_id`,`isfavorite`,`feedOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: SerieEntity) {
        // A nonzero id here can collide with a stored row, and that collision is what triggers the
        // replace.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.mediaSourceId)
        // Both num and series_id are Int properties, converted to Long for binding.
        statement.bindLong(3, entity.num.toLong())
        statement.bindText(4, entity.name)
        statement.bindLong(5, entity.series_id.toLong())
        // Optional properties through index 17 bind NULL when absent, so the index order never
        // shifts.
        val _tmpCover = entity.cover
        if (_tmpCover == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpCover)
        }
        val _tmpPlot = entity.plot
        if (_tmpPlot == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpPlot)
        }
        val _tmpCast = entity.cast
        if (_tmpCast == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpCast)
        }
        val _tmpDirector = entity.director
        if (_tmpDirector == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpDirector)
        }
        val _tmpGenre = entity.genre
        if (_tmpGenre == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpGenre)
        }
        val _tmpReleaseDate = entity.releaseDate
        if (_tmpReleaseDate == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpReleaseDate)
        }
        val _tmpLast_modified = entity.last_modified
        if (_tmpLast_modified == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, _tmpLast_modified)
        }
        // my_rating is bound as a double when present.
        val _tmpMy_rating = entity.my_rating
        if (_tmpMy_rating == null) {
            statement.bindNull(13)
        } else {
            statement.bindDouble(13, _tmpMy_rating)
        }
        val _tmpBackdrop_path = entity.backdrop_path
        if (_tmpBackdrop_path == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, _tmpBackdrop_path)
        }
        val _tmpYoutube_trailer = entity.youtube_trailer
        if (_tmpYoutube_trailer == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, _tmpYoutube_trailer)
        }
        val _tmpEpisode_run_time = entity.episode_run_time
        if (_tmpEpisode_run_time == null) {
            statement.bindNull(16)
        } else {
            statement.bindText(16, _tmpEpisode_run_time)
        }
        val _tmpCategory_id = entity.category_id
        if (_tmpCategory_id == null) {
            statement.bindNull(17)
        } else {
            statement.bindLong(17, _tmpCategory_id)
        }
        // The favorite flag is stored as the integer 1 for true and 0 for false.
        val _tmp = if (entity.isfavorite) 1L else 0L
        statement.bindLong(18, _tmp)
        // feedOrder is non-nullable and is bound as a double.
        statement.bindDouble(19, entity.feedOrder)
    }
}
