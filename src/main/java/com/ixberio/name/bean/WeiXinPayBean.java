/*
 * Holds the pay request fields that the server fills under data, plus its own code and orderId.
 * The seven fields from appid to sign are the same ones, in the same order, that PayUtils splits
 * out of its "!@#$&*"-separated info string.
 */
package com.ixberio.name.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of api/pay/sendPay for WECHAT: the fields of WeChat's pay request.
 */
public class WeiXinPayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field takes another name and the annotation maps the
         * JSON key onto it.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String orderId;

        public String getCode() {
            return code;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
