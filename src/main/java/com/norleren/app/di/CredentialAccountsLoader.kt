package com.norleren.app.di

import com.norleren.app.models.activation.pairing.confirmation.ShareableAccount
import com.norleren.app.repository.CredentialRepository

/**
 * Charge tous les comptes enregistrés et les convertit en [ShareableAccount]
 * pour le sélecteur de partage.
 */
class CredentialAccountsLoader(
    private val credentialRepository: CredentialRepository,
) {
    /**
     * Maps one-to-one, keeping the order and count of getAllCredentials(); no credentials gives an
     * empty list. Only the id, account name and type title are copied.
     */
    suspend operator fun invoke(): List<ShareableAccount> =
        credentialRepository.getAllCredentials().map { account ->
            ShareableAccount(
                mediaSourceId = account.mediaSourceId,
                accountName = account.accountName,
                typeTitle = account.title,
            )
        }
}
