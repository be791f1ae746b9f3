package com.ixberio.name.bean;

import java.util.List;

/**
 * Answer of getCharacterTagsList: the personality labels.
 */
public class CharacterLabelBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
