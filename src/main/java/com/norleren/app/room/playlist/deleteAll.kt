/*
 * Runs a caller-supplied statement once with no arguments, closing it in finally even if stepping
 * throws.
 */
package com.norleren.app.room.playlist

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

private suspend fun deleteAll(connection: SQLiteConnection, sql: String) {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
