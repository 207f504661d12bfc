/*
 * Single-method suspend scroll contract that receives both the target index and its item.
 */
package com.norleren.app.models.global.focus

fun interface ScrollInterface<T> {
    suspend fun scrollToIndex(index: Int, item: T)
}
