/*
 * A payment method entry; checked is selection state that FirstChargePayAdapter changes.
 */
package com.pelbelia.common.bean;

public class CoinPayBean {

    public String id;
    public String name;
    public boolean checked;

    public String getId() {
        return id;
    }
}
