// Stand-in for the Baidu map SDK class com.baidu.mapapi.search.core.SearchResult.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {NO_ERROR}
}
