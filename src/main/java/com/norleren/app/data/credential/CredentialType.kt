/*
 * Models a saved media-source credential as a serializable sealed class with two variants, an M3U
 * playlist and an Xtream account. Both variants implement CredentialProperties, so they also
 * supply a menu title, subtitle and icon from generated resources. Two extension properties branch
 * on the variant: one picks a default content type, the other builds a provider identity string
 * from trimmed fields. Each variant's companion holds a CHOICE instance with -1 ids and blank
 * fields, which has the same title, subtitle and icon as real entries of that variant.
 */
package com.norleren.app.data.credential

import com.norleren.app.models.category.enumdir.ContentType
import kotlinx.serialization.Serializable
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_m3u
import ixlatia.composeapp.generated.resources.ic_xtream
import ixlatia.composeapp.generated.resources.m3u_description
import ixlatia.composeapp.generated.resources.m3u_label
import ixlatia.composeapp.generated.resources.xtream_description
import ixlatia.composeapp.generated.resources.xtream_label
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * The when has no else branch because the sealed hierarchy makes it exhaustive, so adding a
 * variant fails to compile here until it gets a default content type.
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

@Serializable
sealed class CredentialType : CredentialProperties {

    /**
     * Only this variant identifies its provider by url alone; for example, url " abc " gives the
     * identity "m3u|abc" after trimming.
     */
    @Serializable
    data class M3U(
        override val mediaSourceId: Long,
        override val sourceId: Long,
        override val accountName: String,
        override val isDefault: Boolean = false,
        override val seedColor: ULong,
        val lastRefresh: Long?,
        override val dateCreation: Long?,
        override val listContentType: List<ContentType> = emptyList(),
        val url: String,
        val epgUrl: String? = null,
        override val refreshIntervalHours: Int = 24
    ) : CredentialType() {
        /**
         * These getters return resource references without storing them, so they are not
         * constructor properties and take no part in equals, hashCode or serialization.
         */
        override val title: StringResource get()  = Res.string.m3u_label
        override val subtitle: StringResource get() = Res.string.m3u_description
        override val icon: DrawableResource get() = Res.drawable.ic_m3u
        companion object {
            /**
             * Omitted arguments take their defaults: isDefault false, an empty listContentType and
             * refreshIntervalHours 24.
             */
            val CHOICE = M3U(
                mediaSourceId = -1,
                sourceId = -1,
                accountName = "",
                url = "",
                seedColor = 0uL,
                lastRefresh = null,
                dateCreation = null
            )
        }

        // The playlist and EPG URLs are masked in the string form.
        override fun toString(): String = "M3U(mediaSourceId=$mediaSourceId, " +
                "sourceId=$sourceId, " +
                "accountName=$accountName, " +
                "url=[redacted], " +
                "epgUrl=${epgUrl?.let { "[redacted]" }}, " +
                "listContentType=$listContentType, " +
                "refreshIntervalHours=$refreshIntervalHours)"

    }

    /**
     * Unlike M3U, this variant keeps the generated toString, and its identity combines the trimmed
     * server url with the trimmed username.
     */
    @Serializable
    data class Xtream(
        override val mediaSourceId: Long,
        override val sourceId: Long,
        override val accountName: String,
        override val isDefault: Boolean = false,
        override val seedColor: ULong,
        val lastRefresh: Long?,
        override val listContentType: List<ContentType> = emptyList(),
        override val dateCreation: Long?,
        override val refreshIntervalHours: Int = 24,
        val userInfo: UserInfo,
        val serverInfo: ServerInfo,
    ) : CredentialType() {

        override val title: StringResource get()  = Res.string.xtream_label
        override val subtitle: StringResource get() = Res.string.xtream_description
        override val icon: DrawableResource get() = Res.drawable.ic_xtream

        companion object {
            /**
             * The UserInfo and ServerInfo arguments are positional, so reordering either class's
             * constructor parameters would shift these values or stop this from compiling.
             */
            val CHOICE = Xtream(
                mediaSourceId = -1,
                sourceId = -1,
                accountName = "",
                userInfo = UserInfo("", "", null, null, null, null, null, null, null, null, emptyList()),
                serverInfo = ServerInfo("", null, "", null, null, null, null, null, null),
                seedColor = 0uL,
                lastRefresh = null,
                dateCreation = null
            )
        }
    }
}
