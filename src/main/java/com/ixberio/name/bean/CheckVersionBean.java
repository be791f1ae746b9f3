package com.ixberio.name.bean;


/**
 * Answer of common/checkVersion: the latest version, its download and its notes.
 */
public class CheckVersionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version;
        private String downUrl;
        private String remark;

        public int getVersion() {
            return version;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getRemark() {
            return remark;
        }
    }
}
