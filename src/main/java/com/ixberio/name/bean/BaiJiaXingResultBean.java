/*
 * Holds one "data" object with a surname in xing and its origin text in intro.
 */
package com.ixberio.name.bean;


/**
 * Answer of common/QueryNameOrigin: a surname and its origin.
 */
public class BaiJiaXingResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String xing;
        private String intro;

        public String getXing() {
            return xing;
        }

        public String getIntro() {
            return intro;
        }
    }
}
