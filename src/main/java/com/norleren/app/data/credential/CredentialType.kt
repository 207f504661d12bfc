package com.norleren.app.data.credential

import com.norleren.app.models.category.enumdir.ContentType

/**
 * This when has no else branch, so a new CredentialType subtype will not compile until it is given
 * a default content type here.
 */
val CredentialType.defaultContentType: ContentType
    get() = when (this) {
        is CredentialType.M3U -> ContentType.CHOICE_PLAYLIST
        is CredentialType.Xtream -> ContentType.CHOICE_CHANNEL
    }

/**
 * Identité logique du fournisseur, construite à partir de son url
 * (et du nom d'utilisateur pour Xtream).
 */
val CredentialType.providerIdentity: String
    get() = when (this) {
        is CredentialType.Xtream -> "xtream|${serverInfo.url.trim()}|${userInfo.username.trim()}"
        is CredentialType.M3U -> "m3u|${url.trim()}"
    }
