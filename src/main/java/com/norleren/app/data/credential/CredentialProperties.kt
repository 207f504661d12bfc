package com.norleren.app.data.credential

import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceInterface
import com.norleren.app.models.category.enumdir.ContentType

interface CredentialProperties : MenuChoiceInterface {
    val mediaSourceId: Long
    /** The row key in the source's own table (xtream_source or m3u_source). */
    val sourceId: Long
    val accountName: String
    val seedColor: ULong
    /**
     * Null when no creation time is recorded, so readers must handle the missing value.
     */
    val dateCreation: Long?
    val isDefault: Boolean
    val listContentType: List<ContentType>
    val refreshIntervalHours: Int
}
