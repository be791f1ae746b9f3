/*
 * Holds the user's orders as a list of DataBean entries. Each entry pairs the birth data used for
 * an order with orderState, the only int field.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of the orders list: the user's orders and their states.
 */
public class MyOrdersBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String attach;
        private String usedScenes;
        private String surname;
        /**
         * dateType is a String here, while GetNameRecordBean and NameMeasurementRecordBean store a
         * field of the same name as an int.
         */
        private String dateType;
        private String birthDate;
        private String birthAddress;
        /**
         * orderState reads as 0 when absent. PayResultBean carries a field of the same name, also
         * as an int.
         */
        private int orderState;

        public String getAttach() {
            return attach;
        }

        public String getUsedScenes() {
            return usedScenes;
        }

        public String getSurname() {
            return surname;
        }

        public String getDateType() {
            return dateType;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getBirthAddress() {
            return birthAddress;
        }

        public int getOrderState() {
            return orderState;
        }
    }
}
