/*
 * Describes the account side of a login reply: a message, an auth flag, status, expiry and
 * creation times as numbers, trial and connection counts kept as strings, and the allowed output
 * formats. Every field but the format list is nullable, and the list defaults to empty rather than
 * null. Equality, hashing and toString cover all nine fields.
 */
package com.norleren.app.response.creditentials

class UserInfo(
    val message: String? = null,
    val auth: Boolean? = null,
    val status: String? = null,
    val exp_date: Long? = null,
    val is_trial: String? = null,
    val active_cons: String? = null,
    val created_at: Long? = null,
    val max_connections: String? = null,
    val allowed_output_formats: List<String> = listOf()
) {
    override fun toString(): String {
        return "UserInfo(message=$message, auth=$auth, status=$status, exp_date=$exp_date, is_trial=$is_trial, active_cons=$active_cons, created_at=$created_at, max_connections=$max_connections, allowed_output_formats=$allowed_output_formats)"
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + auth.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + exp_date.hashCode()
        result = 31 * result + is_trial.hashCode()
        result = 31 * result + active_cons.hashCode()
        result = 31 * result + created_at.hashCode()
        result = 31 * result + max_connections.hashCode()
        // List hashing depends on element order, so the same formats in a different order give a
        // different hash.
        result = 31 * result + allowed_output_formats.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfo) return false

        if (message != other.message) return false
        if (auth != other.auth) return false
        if (status != other.status) return false
        if (exp_date != other.exp_date) return false
        if (is_trial != other.is_trial) return false
        if (active_cons != other.active_cons) return false
        if (created_at != other.created_at) return false
        if (max_connections != other.max_connections) return false
        // Lists compare element by element in order, and two empty lists are equal.
        if (allowed_output_formats != other.allowed_output_formats) return false

        return true
    }
}
