/*
 * Navigation key for an offline series detail screen, carrying the media source, series stream,
 * title and cover, plus the NavKeyWithSource fields for credential, focus, picture-in-picture and
 * an optional grid item.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * Serializable so the key can be stored as plain data; by default, focus goes to the episode list
 * on entry and to the grid on back.
 */
@Serializable
data class OfflineSerieDetailKey(
    val mediaSourceId: Long,
    val serieStreamId: Int,
    val serieTitle: String,
    val serieCover: String,

    override val credentialType: CredentialType,
    override val focusElement: NewFocusElement = NewFocusElement.EpisodeList,
    override val focusElementOnBack: NewFocusElement = NewFocusElement.Grid,
    override val pipIsAllowed: Boolean = true,
    override val myGenericDataItemGrid: MyGenericDataItemGrid? = null,

    val focusedEpisodeId: Long = 0L
) : NavKeyWithSource
