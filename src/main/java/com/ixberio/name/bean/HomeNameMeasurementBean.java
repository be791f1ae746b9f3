/*
 * Holds the preview of one name test: a DataBean with the test's subs_id, its total score, and one
 * nested object each for the name and the surname.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of detectName: the free preview of a name test.
 */
public class HomeNameMeasurementBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String subs_id;
        /**
         * total_score is a String here but an int in GetNameListBean and HomeGetNameBean, so it
         * must be parsed before it is compared or summed.
         */
        private String total_score;
        private NameBean name;
        private SurnameBean surname;

        public String getSubs_id() {
            return subs_id;
        }

        public String getTotal_score() {
            return total_score;
        }

        public NameBean getName() {
            return name;
        }

        public SurnameBean getSurname() {
            return surname;
        }

        public static class NameBean {
            /**
             * list is null until supplied, and getList returns the same list object on every call.
             */
            private List<String> list;

            public List<String> getList() {
                return list;
            }
        }

        public static class SurnameBean {
            /**
             * word is the only field of SurnameBean, so the preview offers the surname as a single
             * string.
             */
            private String word;

            public String getWord() {
                return word;
            }
        }
    }
}
