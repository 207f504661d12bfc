package com.norleren.app.models.creditentials

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.ServerInfo
import com.norleren.app.data.credential.UserInfo

/** Empty Xtream source with placeholder ids and blank user and server info. */
fun newEmptyXtreamSource(): CredentialType.Xtream = CredentialType.Xtream(
    mediaSourceId = -1L,
    sourceId = -1L,
    accountName = "",
    isDefault = false,
    seedColor = 0uL,
    lastRefresh = null,
    dateCreation = 0L,
    userInfo = UserInfo("", "", null, null, null, null, null, null, null, null, emptyList()),
    serverInfo = ServerInfo("", null, "", null, null, null, null, null, null),
)
