// Stand-in for the vendor search SDK's POI list result (one page, nearest first).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Lacks the real class's total and page counts.
 */
public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;

    /** An empty page gives RESULT_NOT_FOUND and a null list. */
    PoiResult(List<PoiInfo> pois) {
        this.pois = pois.isEmpty() ? null : pois;
        if (pois.isEmpty()) error = ERRORNO.RESULT_NOT_FOUND;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
