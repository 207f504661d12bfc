/*
 * Runs a block in an IMMEDIATE transaction, reserving the write lock upfront.
 */
package com.norleren.app.repository

import androidx.room3.Transactor

internal suspend inline fun <R> Transactor.inWriterTransaction(
    crossinline block: suspend () -> R,
): R = withTransaction(Transactor.SQLiteTransactionType.IMMEDIATE) { block() }
