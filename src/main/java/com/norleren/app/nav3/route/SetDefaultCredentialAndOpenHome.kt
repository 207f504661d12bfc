/*
 * Makes the given M3U source the default credential, then navigates to the home screen with that
 * source and its default content type.
 */
package com.norleren.app.nav3.route

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.getDefaultContentType
import com.norleren.app.models.creditentials.CredentialViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.HomeKey
import com.norleren.app.utils.NewFocusElement

suspend fun setDefaultCredentialAndOpenHome(
    credentialViewModel: CredentialViewModel,
    myM3USource: CredentialType.M3U,
) {
    credentialViewModel.changeDefaultCredential(myM3USource)
    // The content type is derived from the same M3U source, so the home key matches the credential
    // just set.
    val contentType = getDefaultContentType(myM3USource)
    Nav3.replaceAll(
        HomeKey(
            focusElement = NewFocusElement.NavRail,
            credentialType = myM3USource,
            contentType = contentType,
        ),
    )
}
