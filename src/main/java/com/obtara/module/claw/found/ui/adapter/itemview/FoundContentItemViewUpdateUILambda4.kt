/*
 * A HashMap keyed by nullable String in which every overridden view, lookup and remove member
 * tries Robust's PatchProxy.proxy up to two times. The first try types the parameters as Object
 * and the second as String. The first try whose result is marked isSupported provides the return
 * value. When neither try is supported, the inherited HashMap behaviour provides it. All tries
 * pass the companion's changeQuickRedirect, one value shared across instances. Because put, putAll
 * and clear are not overridden, entries are added and cleared by HashMap alone.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

// Every member first lets a loaded Robust patch supply the result before falling back to HashMap.
class FoundContentItemViewUpdateUILambda4 : HashMap<String?, Any?>() {
    override val entries: MutableSet<MutableMap.MutableEntry<String?, Any?>>
        get() {
            // Inside also, each proxy result is stored before its isSupported flag is read, so
            // result!! refers to the call that passed the check.
            var result: PatchProxyResult?
            return if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12821, arrayOfNulls<Class<*>>(0), Set::class.java).also { result = it }).isSupported) result!!.result as MutableSet<MutableMap.MutableEntry<String?, Any?>> else if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12820, arrayOfNulls<Class<*>>(0), Set::class.java).also { result = it }).isSupported) result!!.result as MutableSet<MutableMap.MutableEntry<String?, Any?>> else super.entries
        }

    /**
     * Only the set type is checked at runtime, since element types are erased; a patch returning a
     * set with keys of another type fails later, when a key is read.
     */
    override val keys: MutableSet<String?>
        get() {
            var result: PatchProxyResult?
            return if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12823, arrayOfNulls<Class<*>>(0), Set::class.java).also { result = it }).isSupported) result!!.result as MutableSet<String?> else if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12822, arrayOfNulls<Class<*>>(0), Set::class.java).also { result = it }).isSupported) result!!.result as MutableSet<String?> else super.keys
        }

    /**
     * A supported patch must produce an Int. If it produces null or any other type, the cast
     * throws rather than returning the HashMap size.
     */
    override val size: Int
        get() {
            var result: PatchProxyResult?
            return if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12827, arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType).also { result = it }).isSupported) result!!.result as Int else if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12826, arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType).also { result = it }).isSupported) result!!.result as Int else super.size
        }

    override val values: MutableCollection<Any?>
        get() {
            var result: PatchProxyResult?
            return if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12825, arrayOfNulls<Class<*>>(0), MutableCollection::class.java).also { result = it }).isSupported) result!!.result as MutableCollection<Any?> else if ((PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12824, arrayOfNulls<Class<*>>(0), MutableCollection::class.java).also { result = it }).isSupported) result!!.result as MutableCollection<Any?> else super.values
        }

    /**
     * When neither try is supported, super.containsKey answers, and it treats null as a normal
     * key: after put(null, 1), containsKey(null) gives true.
     */
    override fun containsKey(key: String?): Boolean {
        var result: PatchProxyResult?
        return if ((PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 12813, arrayOf(Any::class.java), Boolean::class.javaPrimitiveType).also {
            result = it
        }).isSupported) result!!.result as Boolean else if ((PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 12812, arrayOf(String::class.java), Boolean::class.javaPrimitiveType).also {
            result = it
        }).isSupported) result!!.result as Boolean else super.containsKey(key)
    }

    /**
     * A null result leaves it open whether the key is missing or mapped to null, with or without a
     * patch; containsKey settles which one.
     */
    override operator fun get(key: String?): Any? {
        var result: PatchProxyResult?
        return if ((PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 12815, arrayOf(Any::class.java), Object::class.java).also {
            result = it
        }).isSupported) result!!.result else if ((PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 12814, arrayOf(String::class.java), Object::class.java).also {
            result = it
        }).isSupported) result!!.result else super.get(key)
    }

    /**
     * The fallback uses the default only when the key is not present: with {"a" to null},
     * getOrDefault("a", 5) is null and getOrDefault("b", 5) is 5.
     */
    override fun getOrDefault(key: String?, defaultValue: Any?): Any? {
        var result: PatchProxyResult?
        return if ((PatchProxy.proxy(
                arrayOf(key, defaultValue),
                this,
                changeQuickRedirect,
                false,
                12811,
                arrayOf(Any::class.java, Any::class.java),
                Object::class.java
            ).also { result = it }).isSupported
        ) result!!.result else if ((PatchProxy.proxy(
                arrayOf(key, defaultValue),
                this,
                changeQuickRedirect,
                false,
                12810,
                arrayOf(String::class.java, Any::class.java),
                Object::class.java
            ).also { result = it }).isSupported
        ) result!!.result else super.getOrDefault(key, defaultValue)
    }

    /**
     * If a patch supplies the result, super.remove never runs, so this call leaves the map's
     * contents as they were.
     */
    override fun remove(key: String?): Any? {
        var result: PatchProxyResult?
        return if ((PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 12817, arrayOf(Any::class.java), Object::class.java).also {
            result = it
        }).isSupported) result!!.result else if ((PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 12816, arrayOf(String::class.java), Object::class.java).also {
            result = it
        }).isSupported) result!!.result else super.remove(key)
    }

    /**
     * The HashMap fallback removes the entry only while the key maps to an equal value: with {"a"
     * to 1}, remove("a", 2) is false and leaves the entry, and remove("a", 1) is true.
     */
    override fun remove(key: String?, value: Any?): Boolean {
        var result: PatchProxyResult?
        return if ((PatchProxy.proxy(
                arrayOf(key, value),
                this,
                changeQuickRedirect,
                false,
                12819,
                arrayOf(Any::class.java, Any::class.java),
                Boolean::class.javaPrimitiveType
            ).also { result = it }).isSupported
        ) result!!.result as Boolean else if ((PatchProxy.proxy(
                arrayOf(key, value),
                this,
                changeQuickRedirect,
                false,
                12818,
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
