package com.norleren.app.models.detailOtt

import com.norleren.app.data.detail.GenericDetailData

/**
 * UI-Modell der Generic-Detail-Ansicht.
 */
sealed class GenericDetailViewState {
    /** Ruhezustand. */
    data object Idle : GenericDetailViewState()

    /** Ladezustand. */
    data object Loading : GenericDetailViewState()

    /** Detail-Fetch erfolgreich. */
    data class Success(val data: GenericDetailData) : GenericDetailViewState()

    /**
     * Detail-Fetch fehlgeschlagen. [reason] klassifiziert den Fehler,
     * [providerDetail] ist ein optionaler Detail-Text.
     */
    data class Error(
        val reason: DetailFetchError,
        val providerDetail: String?,
    ) : GenericDetailViewState()
}
