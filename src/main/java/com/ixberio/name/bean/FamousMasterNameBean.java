/*
 * Holds the single "data" object returned after submitting an order: surname, gender, birth place
 * and date, date type, personality tag and subsId. A missing dateType stays 0, and missing text
 * fields stay null.
 */
package com.ixberio.name.bean;


/**
 * Answer of submitName: the master order as the backend took it.
 */
public class FamousMasterNameBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String surname;
        private String gender;
        private String birthAddress;
        private String birthDate;
        /**
         * An int, so it reads 0 when the key is absent.
         */
        private int dateType;
        private String personalityTag;
        private String subsId;

        public String getSurname() {
            return surname;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthAddress() {
            return birthAddress;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public int getDateType() {
            return dateType;
        }

        public String getPersonalityTag() {
            return personalityTag;
        }

        public String getSubsId() {
            return subsId;
        }
    }
}
