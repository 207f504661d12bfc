package com.norleren.app.data.credential

import com.norleren.app.models.category.enumdir.ContentType

/**
 * The content type Home opens on for [credential]: the first playable type the source offers,
 * else live channels (the playlist for an M3U source).
 */
fun getDefaultContentType(credential: CredentialType): ContentType =
    credential.listContentType.firstOrNull { it in ContentType.listContentToPlay && it != ContentType.CHOICE_EPG }
        ?: if (credential is CredentialType.M3U) ContentType.CHOICE_PLAYLIST else ContentType.CHOICE_CHANNEL
