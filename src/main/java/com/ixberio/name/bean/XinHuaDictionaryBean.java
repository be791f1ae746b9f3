/*
 * Holds one character's dictionary entry under data as strings, plus a list of explanation lines
 * and an int code.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of common/QueryDictionary: one character's entry (showapi_fee_code 0 = found).
 */
public class XinHuaDictionaryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so a data object that lacks this key also reads 0 and looks like a found entry;
         * only a missing data object shows up as null.
         */
        private int showapi_fee_code;
        private String hanzi;
        private String pinyin;
        private String bihua;
        private String bushou;
        private String wubi;
        /**
         * Null, not empty, when the answer has no explanations.
         */
        private List<String> detail_explain;
        private String remark;

        public int getShowapi_fee_code() {
            return showapi_fee_code;
        }

        public String getHanzi() {
            return hanzi;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getBihua() {
            return bihua;
        }

        public String getBushou() {
            return bushou;
        }

        public String getWubi() {
            return wubi;
        }

        public List<String> getDetail_explain() {
            return detail_explain;
        }

        public String getRemark() {
            return remark;
        }
    }
}
