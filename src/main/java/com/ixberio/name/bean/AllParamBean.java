/*
 * Holds the list of key/value pairs of the app's parameters, as Gson fills it from the JSON "data"
 * array.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of common/getAllParam: the app's parameters as key/value pairs.
 */
public class AllParamBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One parameter: Gson fills paramKey and paramValue from the JSON keys of the same names.
     */
    public static class DataBean {
        private String paramKey;
        private String paramValue;

        public String getParamKey() {
            return paramKey;
        }

        public String getParamValue() {
            return paramValue;
        }
    }
}
