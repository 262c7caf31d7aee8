// Stand-in for the vendor search SDK's result base: the outcome code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Only two outcomes; the real enum has more, such as NETWORK_ERROR.
     */
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
