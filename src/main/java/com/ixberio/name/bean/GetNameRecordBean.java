/*
 * Holds the user's naming records, each DataBean storing the birth data of one naming with its
 * subsId. Every field is a string except dateType.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of getNameRecordsByGroup: the user's namings.
 */
public class GetNameRecordBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String surname;
        private String gender;
        private String birthDate;
        /**
         * dateType is an int and reads as 0 when absent. What each value means is not defined in
         * this code.
         */
        private int dateType;
        private String birthAddress;
        private String ztys;
        /**
         * Named subsId here, while HomeGetNameBean and HomeNameMeasurementBean name their own
         * field subs_id.
         */
        private String subsId;

        public String getSurname() {
            return surname;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public int getDateType() {
            return dateType;
        }

        public String getBirthAddress() {
            return birthAddress;
        }

        public String getZtys() {
            return ztys;
        }

        public String getSubsId() {
            return subsId;
        }
    }
}
