/*
 * Prepares the caller's SQL, steps it once with no bound arguments, and closes the statement even
 * when stepping fails.
 */
package com.norleren.app.room.vod

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun SQLiteConnection.deleteAllStatement(_sql: String): Unit {
  val _stmt: SQLiteStatement = prepare(_sql)
  try {
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
