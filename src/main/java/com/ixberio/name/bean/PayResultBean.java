/*
 * Holds the state of one payment order: orderState as an int, with orderId, createTime and
 * payChannel as strings.
 */
package com.ixberio.name.bean;


/**
 * Answer of api/pay/query: an order's state (9 = paid).
 */
public class PayResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An absent orderState reads as 0, so a missing value looks the same as a real state 0 and
         * never reads as 9.
         */
        private int orderState;
        private String orderId;
        private String createTime;
        private String payChannel;

        public int getOrderState() {
            return orderState;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPayChannel() {
            return payChannel;
        }
    }
}
