package com.norleren.app.models.activation.pairing.confirmation

import org.jetbrains.compose.resources.StringResource

/** An account offered for sharing during pairing. */
data class ShareableAccount(
    val mediaSourceId: Long,
    val accountName: String,
    val typeTitle: StringResource
)
