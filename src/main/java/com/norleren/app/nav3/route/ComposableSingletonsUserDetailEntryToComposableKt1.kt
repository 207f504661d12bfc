/*
 * Makes an Xtream credential the default. It then replaces navigation with a home key that focuses
 * the nav rail and filters by that credential's default content type.
 */
package com.norleren.app.nav3.route

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.getDefaultContentType
import com.norleren.app.models.creditentials.CredentialViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.HomeKey
import com.norleren.app.utils.NewFocusElement

suspend fun openHomeAfterDefaultCredential(
    credentialViewModel: CredentialViewModel,
    myXtreamSource: CredentialType.Xtream
) {
    // This runs before navigation. If it throws, the home screen is never opened.
    credentialViewModel.changeDefaultCredential(myXtreamSource)

    val homeFirstSection = NewFocusElement.NavRail
    val initialFilter = getDefaultContentType(myXtreamSource)

    Nav3.replaceAll(
        HomeKey(
            focusElement = homeFirstSection,
            credentialType = myXtreamSource,
            contentType = initialFilter
        )
    )
}
