package com.ixberio.name.util;

import java.math.BigDecimal;

/**
 * Money comes from the backend as whole fen; the screens show yuan with two decimals.
 */
public class StaticFunctions {

    public static String fen2yuan(int fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }
}
