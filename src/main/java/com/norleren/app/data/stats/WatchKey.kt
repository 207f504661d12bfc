/*
 * Keys a watched item by source, content type id and item.
 */
package com.norleren.app.data.stats

data class WatchKey(private val mediaSourceId: Long, private val contentTypeId: Int, private val itemId: Int)
