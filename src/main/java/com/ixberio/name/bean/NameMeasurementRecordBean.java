/*
 * Holds the user's name test records as a list of DataBean entries. Each entry has the tested
 * name, gender, birth data, ztys, subsId and a creation time, all strings except dateType.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of getDetectNameRecords: the user's paid name tests.
 */
public class NameMeasurementRecordBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String testName;
        private String gender;
        private String birthDate;
        /**
         * dateType is an int that reads as 0 when absent, the same type as in GetNameRecordBean.
         */
        private int dateType;
        private String birthAddress;
        private String ztys;
        private String subsId;
        /**
         * createTime is kept as a raw string, so sorting and display format are up to the reader.
         * String order matches time order only if every value uses one fixed-width format.
         */
        private String createTime;

        public String getTestName() {
            return testName;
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

        public String getCreateTime() {
            return createTime;
        }
    }
}
