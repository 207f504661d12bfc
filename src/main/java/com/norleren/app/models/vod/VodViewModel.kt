/*
 * View model that holds VOD detail data in a DataStore-backed delegate and exposes it as a
 * StateFlow.
 */
package com.norleren.app.models.vod

import androidx.lifecycle.ViewModel

import com.norleren.app.data.detail.VodDetailData
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.repository.datastore.DataStorePropertyDelegateForFlow

import kotlinx.coroutines.flow.StateFlow

class VodViewModel : ViewModel() {
    /**
     * Built from the serializer, the cache key, and an empty VodDetailData used as its default.
     */
    private val vodDetailProperty = DataStorePropertyDelegateForFlow(
        VodDetailData.serializer(),
        CacheKey.VOD_DETAIL,
        VodDetailData()
    )

    /**
     * Reads the delegate's flow on each access, so no separate copy is kept here.
     */
    val vodDetailFlow: StateFlow<VodDetailData>
        get() = vodDetailProperty.flow

    fun saveVod(data: VodDetailData) {
        vodDetailProperty.update(data)
    }

}
