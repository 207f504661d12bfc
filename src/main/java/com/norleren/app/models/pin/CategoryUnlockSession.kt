package com.norleren.app.models.pin

/**
 * Session-scoped record of protected categories the user unlocked with the
 * PIN. The unlock is not persisted.
 *
 * Lives in memory only — cleared by [clear] and naturally lost
 * when the process dies.
 */
object CategoryUnlockSession {
    /**
     * Adding a key twice keeps one entry. Relocking or checking an unknown key just does nothing
     * or returns false.
     */
    private val unlocked = mutableSetOf<String>()

    @JvmStatic
    fun isUnlocked(key: String): Boolean = key in unlocked

    @JvmStatic
    fun unlock(key: String) {
        unlocked += key
    }

    @JvmStatic
    fun relock(key: String) {
        unlocked -= key
    }

    @JvmStatic
    fun clear() {
        unlocked.clear()
    }
}
