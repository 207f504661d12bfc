/*
 * Stores and reads UTF-8 string secrets as generic-password items in the macOS keychain, calling
 * the Security framework through JNA. Both read and write go through withQuery, which builds the
 * base query (class, service, account plus extra pairs) and hands it to dictionary, which creates
 * a Core Foundation dictionary, runs a callback on it and releases it. Every Core Foundation
 * object created here is released in a finally block, so native references live only for the
 * duration of the callback. The native libraries load lazily on first use.
 */
package com.norleren.app.models.license.v2

import com.sun.jna.Library
import com.sun.jna.Memory
import com.sun.jna.Native
import com.sun.jna.NativeLibrary
import com.sun.jna.platform.mac.CoreFoundation
import com.sun.jna.platform.mac.CoreFoundation.CFDataRef
import com.sun.jna.platform.mac.CoreFoundation.CFIndex
import com.sun.jna.platform.mac.CoreFoundation.CFStringRef
import com.sun.jna.platform.mac.CoreFoundation.CFTypeRef
import com.sun.jna.ptr.PointerByReference

/**
 * Trousseau macOS minimal.
 *
 * Les constantes `kSec*` sont des symboles de données : on les lit en
 * mémoire depuis le framework Security via JNA.
 */
object MacKeychain {

    /**
     * Each function returns an OSStatus, where 0 means success and negative values are errors.
     */
    private interface Security : Library {
        fun SecItemAdd(attrs: CFTypeRef, result: PointerByReference?): Int
        fun SecItemCopyMatching(query: CFTypeRef, result: PointerByReference): Int
        fun SecItemUpdate(query: CFTypeRef, attrs: CFTypeRef): Int
        fun SecItemDelete(query: CFTypeRef): Int
    }

    private val security: Security by lazy { Native.load("Security", Security::class.java) }
    private val securityLib by lazy { NativeLibrary.getInstance("Security") }
    private val cfLib by lazy { NativeLibrary.getInstance("CoreFoundation") }

    /** Lit la valeur d'un symbole global du framework, pas son adresse. */
    private fun constant(lib: NativeLibrary, name: String): CFTypeRef =
        CFTypeRef(lib.getGlobalVariableAddress(name).getPointer(0))

    /**
     * Resolves a kSec* name to the object stored at that Security symbol. It is used for both
     * dictionary keys and values, so a misspelled name fails at symbol lookup.
     */
    private fun sec(name: String): CFTypeRef = constant(securityLib, name)

    /** Relit un secret ; null s'il n'existe pas. */
    fun read(service: String, account: String): String? {
        // On success this receives a CFData owned by the caller, which is why it is released
        // below.
        val result = PointerByReference()
        val status = withQuery(
            service, account,
            "kSecReturnData" to constant(cfLib, "kCFBooleanTrue"),
        ) { query -> security.SecItemCopyMatching(query, result) }
        return when (status) {
            // errSecItemNotFound
            -25300 -> null
            // errSecSuccess
            0 -> {
                val data = CFDataRef(result.value)
                try {
                    val len = data.getLength()
                    // The length bounds the copy, and the bytes are decoded as UTF-8, mirroring
                    // encodeToByteArray in write.
                    data.getBytePtr().getByteArray(0, len).decodeToString()
                } finally {
                    data.release()
                }
            }
            // Toute autre erreur rend le trousseau illisible : on échoue.
            else -> error("trousseau illisible : OSStatus $status")
        }
    }

    /** Écrit (ou remplace) un secret. */
    fun write(service: String, account: String, value: String) {
        val bytes = value.encodeToByteArray()
        // The bytes are first copied into native Memory because CFDataCreate takes a pointer.
        // CFDataCreate copies them again into the CFData.
        val data = CoreFoundation.INSTANCE
            .CFDataCreate(null, Memory(bytes.size.toLong()).also { it.write(0, bytes, 0, bytes.size) }, CFIndex(bytes.size.toLong()))
        try {
            // A first write for a service/account pair adds the item with its accessibility class.
            // A second write gets -25299 and falls through to the update.
            val add = withQuery(
                service, account,
                "kSecValueData" to data,
                "kSecAttrAccessible" to sec("kSecAttrAccessibleAfterFirstUnlockThisDeviceOnly"),
            ) { query -> security.SecItemAdd(query, null) }
            // errSecDuplicateItem : l'item existe déjà, on le met à jour.
            val status = if (add == -25299) {
                // The update changes only kSecValueData, so the accessibility set on the first add
                // stays in place.
                withQuery(service, account) { query ->
                    dictionary("kSecValueData" to data) { upd -> security.SecItemUpdate(query, upd) }
                }
            } else add
            // Any non-zero status, from either the add or the update, throws
            // IllegalStateException.
            check(status == 0) { "trousseau : écriture refusée, OSStatus $status" }
        } finally {
            data.release()
        }
    }

    /** Construit le dictionnaire de requête de base, enrichi de [extra]. */
    private fun <T> withQuery(
        service: String,
        account: String,
        vararg extra: Pair<String, CFTypeRef>,
        block: (CFTypeRef) -> T,
    ): T {
        // These strings are released after the callback; the dictionary keeps its own references.
        val svc = CFStringRef.createCFString(service)
        val acct = CFStringRef.createCFString(account)
        try {
            return dictionary(
                "kSecClass" to sec("kSecClassGenericPassword"),
                "kSecAttrService" to svc,
                "kSecAttrAccount" to acct,
                *extra,
                block = block,
            )
        } finally {
            svc.release()
            acct.release()
        }
    }

    /** Assemble un dictionnaire Core Foundation à partir de paires symboliques. */
    private fun <T> dictionary(vararg pairs: Pair<String, CFTypeRef>, block: (CFTypeRef) -> T): T {
        // The kCFType callbacks make the dictionary retain its keys and values, so callers can
        // release their own references afterwards. A capacity of 0 means no fixed limit.
        val dict = CoreFoundation.INSTANCE.CFDictionaryCreateMutable(
            null,
            CFIndex(0),
            cfLib.getGlobalVariableAddress("kCFTypeDictionaryKeyCallBacks"),
            cfLib.getGlobalVariableAddress("kCFTypeDictionaryValueCallBacks"),
        )
        try {
            // A repeated key overwrites the earlier value, so later pairs win.
            pairs.forEach { (key, value) -> dict.setValue(sec(key), value) }
            return block(dict)
        } finally {
            dict.release()
        }
    }
}
