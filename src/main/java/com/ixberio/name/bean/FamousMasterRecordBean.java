/*
 * Holds the "data" list of the user's master orders. Each entry carries the submitted details
 * (surname, gender, birth date and place, date type, personality tag), together with the order's
 * id, amount, creation time, mobile, name, payment channel, attach and signStr fields. Gson fills
 * each one from the JSON key of the same name. Missing ints stay 0 and missing strings stay null.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of getGreatNameList: the user's paid master orders.
 */
public class FamousMasterRecordBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String attach;
        /**
         * amt and dateType are the only int fields here; every other field is a String.
         */
        private int amt;
        private String surname;
        private String gender;
        private int dateType;
        private String birthDate;
        private String birthAddress;
        private String createTime;
        private String orderId;
        private String signStr;
        private String personalityTag;
        private String mobile;
        private String name;
        private String payChannel;

        public String getAttach() {
            return attach;
        }

        public int getAmt() {
            return amt;
        }

        public String getSurname() {
            return surname;
        }

        public String getGender() {
            return gender;
        }

        public int getDateType() {
            return dateType;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getBirthAddress() {
            return birthAddress;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSignStr() {
            return signStr;
        }

        public String getPersonalityTag() {
            return personalityTag;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getPayChannel() {
            return payChannel;
        }
    }
}
