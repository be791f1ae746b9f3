/*
 * Holds the recent orders from one answer as a list of DataBean entries. Each entry is just a
 * mobile and a name string, passed through exactly as received.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of greatMaster/queryNewOrderList: recent orders for the ticker.
 */
public class GetMasterNewOrderListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String mobile;
        private String name;

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }
    }
}
