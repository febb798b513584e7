// Stand-in for the Baidu map SDK class com.baidu.mapapi.search.geocode.GeoCodeResult.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Forward geocoding is never asked for, so the stand-in never makes one. */
public class GeoCodeResult extends SearchResult {
}
