package com.norleren.app.models.license.cloudflare.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Mensagem de boas-vindas (welcome) do WebSocket.
 *
 * Contém o código (`code`), o identificador do dispositivo (`deviceId`), dados opcionais do
 * dispositivo, o tempo de vida do registro (`ttlMs`, `expiresAt`) e o timestamp (`ts`).
 *
 * O campo `type` tem por padrão o valor `WsType.WELCOME`.
 *
 * @property type Tipo do payload (ex.: [WsType.WELCOME]).
 * @property code Código informado pelo servidor.
 * @property deviceId Identificador do dispositivo.
 * @property deviceName Nome legível do dispositivo (se disponível).
 * @property devicePlatform Plataforma do dispositivo (se disponível).
 * @property ttlMs Tempo de vida (em ms) do registro.
 * @property expiresAt Timestamp em que o registro expira.
 * @property ts Timestamp da mensagem.
 */
@Serializable
@SerialName("welcome")
class WsWelcomeMessage(
    private val type: WsType = WsType.WELCOME,
    val code: String,
    private val deviceId: String,
    private val deviceName: String? = null,
    private val devicePlatform: String? = null,
    val ttlMs: Long,
    val expiresAt: Long,
    private val ts: Long,
) : WsMessage() {
    /**
     * Prints private fields too, including code and deviceId.
     */
    override fun toString(): String = "WsWelcomeMessage(type=$type, code=$code, deviceId=$deviceId, deviceName=$deviceName, devicePlatform=$devicePlatform, ttlMs=$ttlMs, expiresAt=$expiresAt, ts=$ts)"

    /**
     * Uses the same fields as equals so that equal messages hash alike. Keep both in sync when
     * adding a property. Int overflow from the 31 multiplier wraps silently.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + deviceId.hashCode()
        // A null deviceName or devicePlatform adds 0.
        result = 31 * result + (deviceName?.hashCode() ?: 0)
        result = 31 * result + (devicePlatform?.hashCode() ?: 0)
        result = 31 * result + ttlMs.hashCode()
        result = 31 * result + expiresAt.hashCode()
        result = 31 * result + ts.hashCode()
        return result
    }

    /**
     * Equality covers all eight properties, ts included, so two welcomes that differ only in
     * timestamp are not equal. The class is final, so the `is` check matches only this exact type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WsWelcomeMessage) return false
        if (type != other.type) return false
        if (code != other.code) return false
        if (deviceId != other.deviceId) return false
        if (deviceName != other.deviceName) return false
        if (devicePlatform != other.devicePlatform) return false
        if (ttlMs != other.ttlMs) return false
        if (expiresAt != other.expiresAt) return false
        if (ts != other.ts) return false
        return true
    }
}
