/*
 * Groups a media source id, sync trigger and account name into one value.
 */
package com.norleren.app.sync

data class ActiveSync(
    val mediaSourceId: Long,
    val trigger: SyncTrigger,
    val accountName: String,
)
