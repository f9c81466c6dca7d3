/*
 * Runs a payment on a worker thread. It first fetches an order from the app server, then either
 * signs an Alipay order string and passes it to PayTask, or maps the order onto a WeChat PayReq.
 * The setters must all be called before pay, since the worker reads the fields as it runs. Alipay
 * results and any failure return through PayCallback on the UI thread. release clears the
 * callback, so a result arriving afterwards is dropped.
 */
package com.pelbelia.common.pay;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class PayPresenter {

    private AbsActivity mActivity;
    private PayCallback mPayCallback;
    private String mServiceNameAli;
    private String mServiceNameWx;
    private String mAliCallbackUrl;
    private String mAliPartner;
    private String mAliSellerId;
    private String mAliPrivateKey;
    private String mWxAppID;

    public PayPresenter(AbsActivity activity) {
        mActivity = activity;
    }

    public void setServiceNameAli(String serviceNameAli) {
        mServiceNameAli = serviceNameAli;
    }

    public void setServiceNameWx(String serviceNameWx) {
        mServiceNameWx = serviceNameWx;
    }

    public void setAliCallbackUrl(String aliCallbackUrl) {
        mAliCallbackUrl = aliCallbackUrl;
    }

    public void setAliPartner(String aliPartner) {
        mAliPartner = aliPartner;
    }

    public void setAliSellerId(String aliSellerId) {
        mAliSellerId = aliSellerId;
    }

    public void setAliPrivateKey(String aliPrivateKey) {
        mAliPrivateKey = aliPrivateKey;
    }

    public void setWxAppID(String wxAppID) {
        mWxAppID = wxAppID;
    }

    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }

    /**
     * payType "ali" takes the Alipay path; any other value takes the WeChat path.
     */
    public void pay(final String payType, final String money, final String goodsName, final String orderParams) {
        // Captured here so that a release() during the request does not null the activity used by
        // runOnUiThread; the callback, by contrast, is read only when the result arrives.
        final AbsActivity activity = mActivity;
        new Thread() {
            @Override
            public void run() {
                boolean paid = false;
                try {
                    // The service name is chosen by payType, and orderParams is appended as it is,
                    // so it must bring its own separators and encoding. Any exception from the
                    // network, the JSON or the signing lands in the empty catch and is reported as
                    // onFailed.
                    JSONObject order = JSON.parseObject(new URL(CommonAppConfig.HOST + "/appapi/?service=" + ("ali".equals(payType) ? mServiceNameAli : mServiceNameWx) + orderParams).openStream(), JSONObject.class);
                    if ("ali".equals(payType)) {
                        paid = aliPay(money, goodsName, order);
                    } else {
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, mWxAppID);
                        api.registerApp(mWxAppID);
                        // The order's JSON fields are mapped onto PayReq by name. If sendReq
                        // accepts the request, the worker returns with no PayCallback call; if it
                        // refuses, the code falls through with paid still false.
                        if (api.sendReq(order.toJavaObject(PayReq.class))) {
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                // Copied to a final local so that the UI runnable can read it.
                final boolean success = paid;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the UI thread, so a release() before the result arrives
                        // silences it.
                        if (mPayCallback == null) {
                            return;
                        }
                        if (success) {
                            mPayCallback.onSuccess();
                        } else {
                            mPayCallback.onFailed();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Builds the quoted key="value" order string, with out_trade_no taken from the server's
     * orderid. It signs that string with SHA1withRSA using the Base64 PKCS#8 private key. payV2
     * blocks this worker thread. Only a resultStatus of exactly "9000" counts as paid; any other
     * value, or a missing key, gives false.
     */
    private boolean aliPay(String money, String goodsName, JSONObject order) throws Exception {
        String orderInfo = "partner=\"" + mAliPartner + "\"&seller_id=\"" + mAliSellerId
                + "\"&out_trade_no=\"" + order.getString("orderid") + "\"&subject=\"" + goodsName
                + "\"&total_fee=\"" + money + "\"&notify_url=\"" + mAliCallbackUrl + "\"";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(mAliPrivateKey, Base64.DEFAULT))));
        signature.update(orderInfo.getBytes());
        // NO_WRAP keeps the signature on one line, and it is then URL-encoded because it is
        // embedded in the order string.
        String sign = URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        return "9000".equals(new PayTask(mActivity).payV2(orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"", true).get("resultStatus"));
    }

    /**
     * The worker already holds its own activity reference, so only the delivery of the callback is
     * stopped.
     */
    public void release() {
        mActivity = null;
        mPayCallback = null;
    }
}
