package com.ixberio.name.bean;


/**
 * Answer of common/getFreeFlag: "1" when the app runs free.
 */
public class GetFreeFlagBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String freeCloseFlag;

        public String getFreeCloseFlag() {
            return freeCloseFlag;
        }
    }
}
