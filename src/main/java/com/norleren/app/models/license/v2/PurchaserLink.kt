package com.norleren.app.models.license.v2

/** Outcome of linking the store purchaser to this device's licence before a store purchase. */
enum class PurchaserLink { NOT_NEEDED, LINKED, BOUND_ELSEWHERE, OWN_PURCHASE_ELSEWHERE, UNAVAILABLE, FAILED }
