/*
 * Declares the suspend operations the app runs against a provider, each taking the same four
 * connection values: username, password, port and url. Fetch methods return nullable results, so
 * callers must handle null. Authentication returns an AuthResult, the programme guide comes back
 * as a file Path, and the EPG probe returns a plain Boolean.
 */
package com.norleren.app.ktor

import com.norleren.app.data.auth.AuthResult
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.response.epg.ShortEpgResponse
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.response.seriestream.detail.SerieDetailResponse
import com.norleren.app.response.vodstream.detail.VodDetailResponse
import okio.Path

interface XstreamApiInterface {

    suspend fun authenticate(
        username: String,
        password: String,
        port: String,
        url: String
    ): AuthResult


    /**
     * Covers a single content type per call, so categories for different content types need
     * separate calls.
     */
    suspend fun downloadCategories(
        username: String,
        password: String,
        port: String,
        url: String,
        contentType: ContentType
    ): List<GenericDataResponse>?


    suspend fun downloadItems(
        username: String,
        password: String,
        port: String,
        url: String,
        contentType: ContentType
    ): List<GenericDataResponse>?


    suspend fun getVodInfoFromApi(
        username: String,
        password: String,
        port: String,
        url: String,
        vodId: Int
    ): VodDetailResponse?

    suspend fun getSeriesInfoFromApi(
        username: String,
        password: String,
        port: String,
        url: String,
        seriesId: Int
    ): SerieDetailResponse?


    suspend fun getShortEpgFromApi(
        username: String,
        password: String,
        port: String,
        url: String,
        streamId: Int,
        limit: Int
    ): ShortEpgResponse?

    suspend fun getProgrammesFromApi(
        username: String,
        password: String,
        port: String,
        url: String
    ): Path?

    /** Probes whether the EPG is available from the provider. */
    suspend fun probeEpgAvailable(
        username: String,
        password: String,
        port: String,
        url: String
    ): Boolean
}
