/*
 * Wraps three backend calls for KTV song data and report lists as RxJava Observables. Each call
 * resolves a dotted method name through resolveApiPath, builds a parameter map, passes a Gson
 * TypeToken so the reply is parsed into the declared type, and turns caching off in its request
 * options.
 */
package com.obtara.module.ktv.api

import com.tortavio.models.Song
import com.google.gson.reflect.TypeToken
import com.obtara.module.core.api.base.BaseApi
import com.obtara.module.ktv.bean.KtvReportBean

class KtvApi : BaseApi() {
    /**
     * The anonymous HashMap subclass fills the parameters in its init block, and type is fixed to
     * ktv for every song lookup.
     */
    fun getKtvSongById(songId: String): rx.Observable<Song> = fetchSingle<Song>(resolveApiPath("song.song.getSong"), object : HashMap<String, Any>() {
        init {
            put("songid", songId)
            put("type", "ktv")
        }
    }, object : TypeToken<Song?>() {}.type, RequestOptions2.Builder().run {
        setCacheMaxAge(0)
        setUseCache(false)
        build()
    })

    /**
     * 解密服务端加密的歌曲信息
     */
    fun decryptMelpFromServer(encryptData: String, keyIndex: Int): rx.Observable<String> {
        return fetchSingle(resolveApiPath("room.robpkroom.decryptsonginfo"), object : HashMap<String, Any>() {
            init {
                put("encrypt_data", encryptData)
                put("key_index", keyIndex)
            }
        }, object : TypeToken<String?>() {}.type, RequestOptions2.Builder().run {
            setCacheMaxAge(0)
            setUseCache(false)
            build()
        })
    }

    fun getKtvReportList(type: String): rx.Observable<List<KtvReportBean>> {
        return fetchSingle(resolveApiPath("report.report.getReportList"), object : HashMap<String, Any>() {
            init {
                put("type", type)
            }
        }, object : TypeToken<List<KtvReportBean?>?>() {}.type, RequestOptions2.Builder().run {
            setCacheMaxAge(0)
            setUseCache(false)
            build()
        })
    }

    companion object {
        /**
         * JvmStatic lets Java callers use KtvApi.resolveApiPath directly instead of going through
         * Companion.
         */
        @JvmStatic
        fun resolveApiPath(apiPath: String): String {
            return buildApiUrl(apiPath)
        }
    }
}
