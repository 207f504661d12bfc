package com.norleren.app.models.activation.pairing.confirmation

/** UI state of activation pairing confirmation. */
sealed class ActivationPairingConfirmationUiState {

    /** Scanning the activation code. */
    data object ScanningCode : ActivationPairingConfirmationUiState()

    /** User is choosing which accounts to share, then consenting. */
    data class ConsentToShare(
        val code: String,
        val subKey: String,
        val claimerPublicKey: String,
        val accounts: List<ShareableAccount>
    ) : ActivationPairingConfirmationUiState()

    /** Handshake in progress. */
    data object Handshaking : ActivationPairingConfirmationUiState()

    /**
     * Awaiting the SAS entry. [attemptsLeft] is the number of attempts left;
     * [isError] flags an error to show.
     */
    data class AwaitingSasEntry(val attemptsLeft: Int, val isError: Boolean) :
        ActivationPairingConfirmationUiState()

    /** Finalizing the pairing. */
    data object Finalizing : ActivationPairingConfirmationUiState()

    /** Pairing confirmed. */
    data object Paired : ActivationPairingConfirmationUiState()

    /** Sync done. */
    data object Synced : ActivationPairingConfirmationUiState()

    /** The pairing was aborted. */
    data object Aborted : ActivationPairingConfirmationUiState()

    /** Expired code. */
    data class Expired(val code: String) : ActivationPairingConfirmationUiState()

    /** Error with a message to display. */
    data class Error(val message: String) : ActivationPairingConfirmationUiState()
}
