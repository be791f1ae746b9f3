package com.ixberio.name.bean;


/**
 * Answer of api/pay/sendPay for ALIPAY: the order string for the Alipay app.
 */
public class AliPayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String orderInfo;
        private String orderId;

        public String getCode() {
            return code;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
