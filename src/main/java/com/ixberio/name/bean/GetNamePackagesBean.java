/*
 * Holds the packages from one answer, each DataBean describing one package by id, price, several
 * naming text fields and two counts. Strings and ints are stored as received, and nothing here
 * validates or converts them.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of api/package/queryList: the packages of one kind (amt in fen).
 */
public class GetNamePackagesBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * amt is an int, so a price of 1990 stays 1990, and any scaling for display is left to the
         * reader. An absent amount reads as 0, which cannot be told apart from a real zero.
         */
        private int amt;
        private String name;
        private String nameExtension;
        private String nameScope;
        private String nameType;
        /**
         * namesNum and nameDays are ints as well, so each reads as 0 when the answer leaves it
         * out.
         */
        private int namesNum;
        private int nameDays;
        private String namePerson;

        public String getId() {
            return id;
        }

        public int getAmt() {
            return amt;
        }

        public String getName() {
            return name;
        }

        public String getNameExtension() {
            return nameExtension;
        }

        public String getNameScope() {
            return nameScope;
        }

        public String getNameType() {
            return nameType;
        }

        public int getNamesNum() {
            return namesNum;
        }

        public int getNameDays() {
            return nameDays;
        }

        public String getNamePerson() {
            return namePerson;
        }
    }
}
