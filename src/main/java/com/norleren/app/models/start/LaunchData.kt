/*
 * Immutable record of one app launch: its navigation key, launch behavior, and an optional
 * credential and item to play.
 */
package com.norleren.app.models.start

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.testStart.LaunchBehavior

data class LaunchData(
    val key: NavKey,
    val launchBehavior: LaunchBehavior,
    val credential: CredentialType?,
    val itemToPlay: MyGenericDataItemGrid?,
    val restoreStack: List<NavKey>? = null,
    val cas: Int = 0
)
