/*
 * Carries the outcome of a first charge; the test expects it to serialize as {"success":true}.
 */
package com.pelbelia.common.event;

public class FisrtChargeEvent {

    public boolean success;

    public FisrtChargeEvent(boolean success) {
        this.success = success;
    }
}
