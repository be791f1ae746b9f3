/*
 * Holds the "data" list of packages for one master, each with a name, extension text, type, scope,
 * name count, days and amount. Numeric fields that are missing from the JSON stay 0.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of api/package/queryList for one master package id.
 */
public class FamousMasterDetailsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String nameExtension;
        private String nameType;
        private String nameScope;
        /**
         * Gson fills these three as ints, so a missing key reads as 0.
         */
        private int namesNum;
        private int nameDays;
        private int amt;

        public String getName() {
            return name;
        }

        public String getNameExtension() {
            return nameExtension;
        }

        public String getNameType() {
            return nameType;
        }

        public String getNameScope() {
            return nameScope;
        }

        public int getNamesNum() {
            return namesNum;
        }

        public int getNameDays() {
            return nameDays;
        }

        public int getAmt() {
            return amt;
        }
    }
}
