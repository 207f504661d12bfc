/*
 * Sealed NavKey subtype whose implementations must each supply a non-null credential type.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.credential.CredentialType
import kotlinx.serialization.Serializable

@Serializable
sealed interface NavKeyWithSource : NavKey {
    val credentialType: CredentialType
}
