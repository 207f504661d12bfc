package com.norleren.app.repository

import androidx.room3.TransactionScope

/**
 * Body of the writer transaction: runs [block] inside the transaction and returns its result.
 * The transaction scope itself is not passed on.
 */
private class InWriterTransactionLambda(
    private val block: suspend () -> Any?,
) {
    /**
     * Returns whatever block returns, null included; exceptions from block propagate unchanged.
     */
    suspend operator fun invoke(scope: TransactionScope<*>): Any? = block()
}
