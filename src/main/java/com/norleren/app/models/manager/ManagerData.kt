/*
 * Bundles an observable manager-state stream with the content type it concerns.
 */
package com.norleren.app.models.manager

import com.norleren.app.models.category.enumdir.ContentType

import kotlinx.coroutines.flow.StateFlow

data class ManagerData(
    val managerState : StateFlow<ManagerState>,
    val contentType: ContentType
)
