/*
 * Chooses the DAO paging query for guide channels based on category ID, sending one fixed ID to
 * its own query.
 */
@file:JvmName("EpgChannelRepositoryKt")

package com.norleren.app.repository

import androidx.paging.PagingSource
import com.norleren.app.room.stream.StreamDao
import com.norleren.app.room.stream.StreamEntityWithIndex

fun StreamDao.pagingGuideStreams(mediaSourceId: Long, categoryId: Long, excludeAdult: Boolean): PagingSource<Int, StreamEntityWithIndex> =
    when (categoryId) {
        -424242L -> {
            // Recently Played
            this.pagingStreamsOnlyRecentlyPlayed(mediaSourceId, excludeAdult)
        }
        else -> {
            // On this branch the excludeAdult flag is not passed to the query.
            this.pagingStreamsOnly(mediaSourceId, categoryId)
        }
    }
