package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of api/babyName/dutemingzi: the rare names for an initial letter.
 */
public class QueryBabyAllMingziBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
