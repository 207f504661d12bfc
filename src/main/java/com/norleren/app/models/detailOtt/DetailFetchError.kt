package com.norleren.app.models.detailOtt

/** Why a details page could not be fetched, as classifyDetailFetchError sorts the failure. */
enum class DetailFetchError { ProviderUnavailable, Timeout, Network, Unknown }
