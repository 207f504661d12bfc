/*
 * Declares one suspending delete keyed by a media source id.
 */
package com.norleren.app.room.generic

interface MyDao {
    suspend fun deleteAllByCredentialId(mediaSourceId: Long)
}
