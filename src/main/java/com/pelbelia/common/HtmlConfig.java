/*
 * Holds the Alipay notify URL, made by appending a path to CommonAppConfig.HOST.
 */
package com.pelbelia.common;

public class HtmlConfig {

    public static final String ALI_PAY_COIN_URL = CommonAppConfig.HOST + "/appapi/pay/notify_ali";
}
