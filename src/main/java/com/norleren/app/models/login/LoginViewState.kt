/*
 * Login screen states as a sealed hierarchy, each with a fixed serial name so the current state
 * can be encoded and restored polymorphically. Finish carries an Xtream credential, and Error
 * carries a message resource.
 */
package com.norleren.app.models.login

import com.norleren.app.data.credential.CredentialType
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.StringResource

@Serializable
sealed class LoginViewState {

    // Serialized under the name "Fetching".
    @Serializable
    @SerialName("Fetching")
    data object Loading : LoginViewState()

    @Serializable
    @SerialName("EditUser")
    data object EditUser : LoginViewState()

    @Serializable
    @SerialName("CreateUser")
    data object CreateUser : LoginViewState()

    /**
     * The type allows only Xtream credentials here.
     */
    @Serializable
    @SerialName("Finish")
    data class Finish(
        private val credentialType: CredentialType.Xtream
    ) : LoginViewState()

    @Serializable
    @SerialName("Error")
    data class Error(
        @Contextual private val messageError: StringResource
    ) : LoginViewState()
}
