/*
 * Holds one page of names. data is that page's entries, and hasNext is the only sign that a later
 * page exists.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of getNameDetailList: one page of the paid names.
 */
public class GetNameListBean {
    /**
     * A boolean defaults to false, so an answer that omits hasNext reads as the last page.
     */
    private boolean hasNext;
    private List<DataBean> data;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * name and phonetic_spell are two separate lists, and nothing here ties their lengths
         * together.
         */
        private List<String> name;
        private List<String> phonetic_spell;
        private String tk;
        private String name_id;
        /**
         * total_score is an int here, so a missing score reads as 0.
         */
        private int total_score;

        public List<String> getName() {
            return name;
        }

        public List<String> getPhonetic_spell() {
            return phonetic_spell;
        }

        public String getTk() {
            return tk;
        }

        public String getName_id() {
            return name_id;
        }

        public int getTotal_score() {
            return total_score;
        }
    }
}
