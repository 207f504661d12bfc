package com.norleren.app.room.credential.m3u

import com.norleren.app.data.credential.CredentialType

/** The global id becomes the credential's mediaSourceId, the local row key its sourceId. */
fun M3USourceWithGlobalId.toCredentialType(): CredentialType.M3U = CredentialType.M3U(
    mediaSourceId = globalId,
    sourceId = source.id,
    accountName = source.accountName,
    isDefault = source.isDefault,
    seedColor = source.seedColor.toULong(),
    lastRefresh = source.lastRefresh,
    dateCreation = source.dateCreation,
    listContentType = source.listContentType,
    url = source.url,
    epgUrl = source.epgUrl,
    refreshIntervalHours = source.refreshIntervalHours,
)
