/*
 * Holds one process-wide search keyword, null until something assigns it.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

/**
 * 文件描述：搜索结果常量类
 */
public class SearchResultConstants {

    public static String keywordCache = null;//保存搜索关键词

}
