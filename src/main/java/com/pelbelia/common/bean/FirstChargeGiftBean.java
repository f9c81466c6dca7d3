/*
 * One gift of an offer; num is text and is joined as is into the row label.
 */
package com.pelbelia.common.bean;

public class FirstChargeGiftBean {

    public String name;
    public String num;
}
