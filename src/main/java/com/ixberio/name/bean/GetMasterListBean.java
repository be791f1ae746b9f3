/*
 * Holds the masters from one answer as a list of DataBean entries, each with an id, a name, a
 * short intro and a photo URL. All four are strings kept exactly as received.
 */
package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of greatMaster/getGreatMasterList: the masters.
 */
public class GetMasterListBean {
    /**
     * Null until the answer fills it. getData returns this same list object, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String introShort;
        private String photoUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIntroShort() {
            return introShort;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
