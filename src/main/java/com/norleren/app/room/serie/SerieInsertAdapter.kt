/*
 * Supplies the insert adapter for SerieEntity rows in the `Serie` table. createQuery gives the
 * INSERT text with 19 placeholders, and bind fills them from one entity. The column list in the
 * SQL and the indices in bind must match one for one, so adding or reordering a column means
 * changing both. Nullable properties bind SQL NULL when absent, and the Boolean favorite flag is
 * stored as 0 or 1.
 */
package com.norleren.app.room.serie

import androidx.room3.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class SerieInsertAdapter : EntityInsertAdapter<SerieEntity>() {
    /**
     * nullif(?, 0) writes NULL into `id` when the bound id is 0 and passes any other value
     * through. For example, id 0 becomes NULL while id 42 stays 42.
     */
    protected override fun createQuery(): String = "INSERT INTO `Serie` (`id`,`mediaSourceId`,`num`,`name`,`series_id`,`cover`,`plot`,`cast`,`director`,`genre`,`releaseDate`,`last_modified`,`my_rating`,`backdrop_path`,`youtube_trailer`,`episode_run_time`,`category_id`,`isfavorite`,`feedOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: SerieEntity) {
        // Index 1 feeds the nullif wrapper, so a zero id reaches the table as NULL rather than 0.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.mediaSourceId)
        // num and series_id are Ints, widened to Long for bindLong.
        statement.bindLong(3, entity.num.toLong())
        statement.bindText(4, entity.name)
        statement.bindLong(5, entity.series_id.toLong())
        // Each optional column from here through index 17 binds NULL when its property is null and
        // its text or number otherwise. Every column keeps its fixed index either way.
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpCover)
        }
        val _tmpPlot: String? = entity.plot
        if (_tmpPlot == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpPlot)
        }
        val _tmpCast: String? = entity.cast
        if (_tmpCast == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpCast)
        }
        val _tmpDirector: String? = entity.director
        if (_tmpDirector == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpDirector)
        }
        val _tmpGenre: String? = entity.genre
        if (_tmpGenre == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpGenre)
        }
        val _tmpReleaseDate: String? = entity.releaseDate
        if (_tmpReleaseDate == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpReleaseDate)
        }
        val _tmpLast_modified: String? = entity.last_modified
        if (_tmpLast_modified == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, _tmpLast_modified)
        }
        // my_rating is the only nullable column bound as a REAL rather than text.
        val _tmpMy_rating: Double? = entity.my_rating
        if (_tmpMy_rating == null) {
            statement.bindNull(13)
        } else {
            statement.bindDouble(13, _tmpMy_rating)
        }
        val _tmpBackdrop_path: String? = entity.backdrop_path
        if (_tmpBackdrop_path == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, _tmpBackdrop_path)
        }
        val _tmpYoutube_trailer: String? = entity.youtube_trailer
        if (_tmpYoutube_trailer == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, _tmpYoutube_trailer)
        }
        val _tmpEpisode_run_time: String? = entity.episode_run_time
        if (_tmpEpisode_run_time == null) {
            statement.bindNull(16)
        } else {
            statement.bindText(16, _tmpEpisode_run_time)
        }
        // category_id is a nullable Long, so an uncategorised entity stores NULL rather than 0.
        val _tmpCategory_id: Long? = entity.category_id
        if (_tmpCategory_id == null) {
            statement.bindNull(17)
        } else {
            statement.bindLong(17, _tmpCategory_id)
        }
        // SQLite has no Boolean type, so true binds 1 and false binds 0.
        val _tmp: Long = if (entity.isfavorite) 1L else 0L
        statement.bindLong(18, _tmp)
        // feedOrder is non-null and always bound as a REAL at the last index.
        statement.bindDouble(19, entity.feedOrder)
    }
}
