package com.norleren.app.models.creditentials

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.ServerInfo
import com.norleren.app.data.credential.UserInfo

/** Empty Xtream source with placeholder ids and blank user and server info. */
fun newEmptyXtreamSource(): CredentialType.Xtream = CredentialType.Xtream(
    mediaSourceId = -1L,
    sourceUsageCount = -1L,
    name = "",
    defaultCredential = false,
    creationDate = 0L,
    serverURL = null,
    username = null,
    userInfo = UserInfo("", "", null, null, null, null, null, null, null, null, emptyList()),
    serverInfo = ServerInfo(
        xuiPanelEnabled = "",
        proxyURL = null,
        defaultLanguage = "",
        languageServer = null,
        acceptedLanguage = null,
        availableLanguage = null,
        adminServerUrl = null,
        pingVersion = null,
        timeZone = null,
    ),
)
