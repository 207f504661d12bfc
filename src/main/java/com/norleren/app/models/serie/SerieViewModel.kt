/*
 * Keeps two serie-detail slots, each a flow-backed delegate under its own cache key, and routes
 * writes and lookups between them by parent id. markSerieAsPlaying puts a serie in slot A and
 * clears slot B. saveSerie refreshes whichever slot already holds that id. getSerieFlowByParentId
 * follows whichever slot matches.
 */
package com.norleren.app.models.serie

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.detail.getParentId
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.repository.datastore.DataStorePropertyDelegateForFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class SerieViewModel: ViewModel() {

    private val slotA = DataStorePropertyDelegateForFlow(SerieDetailData.serializer(), CacheKey.SERIE_DETAIL, SerieDetailData())
    private val slotB = DataStorePropertyDelegateForFlow(SerieDetailData.serializer(), CacheKey.SERIE_DETAIL_BIS, SerieDetailData())

    val flowA: StateFlow<SerieDetailData> get() = slotA.flow
    val flowB: StateFlow<SerieDetailData> get() = slotB.flow

    // Slot A is only overwritten when it already holds this serie; everything else goes to slot B.
    fun saveSerie(data: SerieDetailData) {
        // Data without a parent id is dropped without being saved.
        val id = data.getParentId() ?: return
        val aId = slotA.flow.value.getParentId()
        val bId = slotB.flow.value.getParentId()

        when {
            aId == id -> slotA.update(data)
            bId == id -> slotB.update(data)
            bId == null || bId == 0 -> slotB.update(data)
            else -> slotB.update(data)
        }
    }

    fun markSerieAsPlaying(data: SerieDetailData) {
        // Slot B is reset to the empty default, so only the playing serie stays cached.
        slotA.update(data)
        slotB.update(SerieDetailData())
    }

    /**
     * Returns a fresh flow that starts empty and is fed by a collector living in viewModelScope.
     * When both slots hold the id, slot A wins. For example, parentId 7 with A holding 7 yields A.
     */
    fun getSerieFlowByParentId(parentId: Int): StateFlow<SerieDetailData> {
        val result = MutableStateFlow(SerieDetailData())
        viewModelScope.launch {
            combine(flowA, flowB) { a, b ->
                when {
                    a.getParentId() == parentId -> a
                    b.getParentId() == parentId -> b
                    else -> SerieDetailData()
                }
            }.collect { result.value = it }
        }
        return result
    }
}
