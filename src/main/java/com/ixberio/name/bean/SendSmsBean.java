package com.ixberio.name.bean;


/**
 * Answer of the SMS code calls: code and message only.
 */
public class SendSmsBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
