/*
 * Serializable navigation keys for a user detail view, one variant per credential type, each
 * holding focus targets, a picture-in-picture flag and its credential.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface UserDetailKey : NavKey {

    /**
     * The explicit serial name is the type discriminator for this variant, so encoded keys keep
     * decoding if the class is renamed or moved.
     */
    @Serializable
    @SerialName("UserDetailKey.Xtream")
    data class Xtream(
        override val focusElement: NewFocusElement = NewFocusElement.BackButton,
        override val focusElementOnBack: NewFocusElement = NewFocusElement.FlowGrid,
        override val pipIsAllowed: Boolean = true,
        val credentialType: CredentialType.Xtream,
    ) : UserDetailKey

    /**
     * Defaults match Xtream: focus starts on the back button, goes to the flow grid on back, and
     * picture-in-picture is allowed.
     */
    @Serializable
    @SerialName("UserDetailKey.M3U")
    data class M3U(
        override val focusElement: NewFocusElement = NewFocusElement.BackButton,
        override val focusElementOnBack: NewFocusElement = NewFocusElement.FlowGrid,
        override val pipIsAllowed: Boolean = true,
        val myM3USource: CredentialType.M3U,
    ) : UserDetailKey
}
