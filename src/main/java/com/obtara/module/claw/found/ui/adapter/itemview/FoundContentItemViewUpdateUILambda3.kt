/*
 * A HashMap keyed by nullable String whose overridden members call Robust's PatchProxy.proxy up to
 * twice before any inherited behaviour runs. The first call declares its parameter types as Object
 * and the second as String. If either call reports isSupported, its result is returned and the
 * remaining work is skipped. Only when neither is supported does the HashMap implementation
 * answer. Every call passes the companion's changeQuickRedirect, a single value shared by all
 * instances. put, putAll and clear keep plain HashMap behaviour because they are not overridden.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

// Every member first lets a loaded Robust patch supply the result before falling back to HashMap.
class FoundContentItemViewUpdateUILambda3 : HashMap<String?, Any?>() {
    override val entries: MutableSet<MutableMap.MutableEntry<String?, Any?>>
        get() {
            // Because also assigns result before isSupported is tested, the !! that follows reads
            // the result of the call that was just checked.
            var result: PatchProxyResult?
            return if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12803, arrayOfNulls<Class<*>>(0), Set::class.java).also { result = it }).isSupported) result!!.result as MutableSet<MutableMap.MutableEntry<String?, Any?>> else if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12802, arrayOfNulls<Class<*>>(0), Set::class.java).also { result = it }).isSupported) result!!.result as MutableSet<MutableMap.MutableEntry<String?, Any?>> else super.entries
        }

    /**
     * Generic erasure means the cast checks only the set type, so a patch set with keys of the
     * wrong type fails only when those keys are accessed.
     */
    override val keys: MutableSet<String?>
        get() {
            var result: PatchProxyResult?
            return if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12805, arrayOfNulls<Class<*>>(0), Set::class.java).also { result = it }).isSupported) result!!.result as MutableSet<String?> else if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12804, arrayOfNulls<Class<*>>(0), Set::class.java).also { result = it }).isSupported) result!!.result as MutableSet<String?> else super.keys
        }

    /**
     * The return type is passed as the primitive int class. A supported result that is null or not
     * an Int makes the cast throw instead of reaching super.size.
     */
    override val size: Int
        get() {
            var result: PatchProxyResult?
            return if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12809, arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType).also { result = it }).isSupported) result!!.result as Int else if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12808, arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType).also { result = it }).isSupported) result!!.result as Int else super.size
        }

    override val values: MutableCollection<Any?>
        get() {
            var result: PatchProxyResult?
            return if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12807, arrayOfNulls<Class<*>>(0), MutableCollection::class.java).also { result = it }).isSupported) result!!.result as MutableCollection<Any?> else if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12806, arrayOfNulls<Class<*>>(0), MutableCollection::class.java).also { result = it }).isSupported) result!!.result as MutableCollection<Any?> else super.values
        }

    /**
     * HashMap is asked only after both proxy calls decline, and it accepts null as a key: after
     * put(null, 1), containsKey(null) returns true.
     */
    override fun containsKey(key: String?): Boolean {
        var result: PatchProxyResult?
        return if ((PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 12795, arrayOf(Any::class.java), Boolean::class.javaPrimitiveType).also {
            result = it
        }).isSupported) result!!.result as Boolean else if ((PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 12794, arrayOf(String::class.java), Boolean::class.javaPrimitiveType).also {
            result = it
        }).isSupported) result!!.result as Boolean else super.containsKey(key)
    }

    /**
     * Both a patch and HashMap can return null, and null here can stand for a missing key or a key
     * mapped to null; check containsKey to distinguish them.
     */
    override operator fun get(key: String?): Any? {
        var result: PatchProxyResult?
        return if ((PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 12797, arrayOf(Any::class.java), Object::class.java).also {
            result = it
        }).isSupported) result!!.result else if ((PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 12796, arrayOf(String::class.java), Object::class.java).also {
            result = it
        }).isSupported) result!!.result else super.get(key)
    }

    /**
     * The patch receives both the key and the default. The HashMap fallback substitutes the
     * default only for an unmapped key, so with {"a" to null}, getOrDefault("a", 5) returns null
     * and getOrDefault("b", 5) returns 5.
     */
    override fun getOrDefault(key: String?, defaultValue: Any?): Any? {
        var result: PatchProxyResult?
        return if ((PatchProxy.proxy(
                arrayOf(key, defaultValue),
                this,
                changeQuickRedirect,
                false,
                12793,
                arrayOf(Any::class.java, Any::class.java),
                Object::class.java
            ).also { result = it }).isSupported
        ) result!!.result else if ((PatchProxy.proxy(
                arrayOf(key, defaultValue),
                this,
                changeQuickRedirect,
                false,
                12792,
                arrayOf(String::class.java, Any::class.java),
                Object::class.java
            ).also { result = it }).isSupported
        ) result!!.result else super.getOrDefault(key, defaultValue)
    }

    /**
     * On a supported patch result, super.remove is skipped, so the entry stays in this map unless
     * something else removes it.
     */
    override fun remove(key: String?): Any? {
        var result: PatchProxyResult?
        return if ((PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 12799, arrayOf(Any::class.java), Object::class.java).also {
            result = it
        }).isSupported) result!!.result else if ((PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 12798, arrayOf(String::class.java), Object::class.java).also {
            result = it
        }).isSupported) result!!.result else super.remove(key)
    }

    /**
     * HashMap removes the entry only when the current value equals the value given: with {"a" to
     * 1}, remove("a", 2) returns false and keeps the entry, and remove("a", 1) returns true.
     */
    override fun remove(key: String?, value: Any?): Boolean {
        var result: PatchProxyResult?
        return if ((PatchProxy.proxy(
                arrayOf(key, value),
                this,
                changeQuickRedirect,
                false,
                12801,
                arrayOf(Any::class.java, Any::class.java),
                Boolean::class.javaPrimitiveType
            ).also { result = it }).isSupported
        ) result!!.result as Boolean else if ((PatchProxy.proxy(
                arrayOf(key, value),
                this,
                changeQuickRedirect,
                false,
                12800,
                arrayOf(String::class.java, Any::class.java),
                Boolean::class.javaPrimitiveType
            ).also { result = it }).isSupported
        ) result!!.result as Boolean else super.remove(key, value)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
