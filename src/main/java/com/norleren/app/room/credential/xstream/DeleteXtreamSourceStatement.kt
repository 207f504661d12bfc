package com.norleren.app.room.credential.xstream

import android.annotation.SuppressLint
import androidx.sqlite.SQLiteConnection

/** Runs the delete statement [sql] for the source with the given [mediaSourceId]. */
@SuppressLint("RestrictedApi")
internal suspend fun deleteXtreamSourceStatement(connection: SQLiteConnection, sql: String, mediaSourceId: Int) {
  val _stmt = connection.prepare(sql)
  try {
    var _argIndex = 1
    // SQLite parameter indexes start at 1.
    _stmt.bindLong(_argIndex, mediaSourceId.toLong())
    _stmt.step()
  } finally {
    // Closing in finally releases the prepared statement even when binding or stepping throws.
    _stmt.close()
  }
}
