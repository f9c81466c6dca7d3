/*
 * Shows a centered first-charge offer dialog built from the JSON object passed to setObj. That
 * object supplies the gift grid, the title text and the payment settings used to configure a
 * PayPresenter. The charge button opens FirstChargePayDialog with the offer's money, coin and pay
 * list. When the user picks a pay type there, the listener builds the order extras and calls the
 * presenter to pay. A successful payment posts FisrtChargeEvent(true) and closes this dialog.
 * Everything is read in onActivityCreated, so setObj must come before the dialog is created;
 * without it the grid and title stay empty and no presenter exists.
 */
package com.pelbelia.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.FirstChargeGiftAdapter;
import com.pelbelia.common.bean.FirstChargeGiftBean;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.event.FisrtChargeEvent;
import com.pelbelia.common.pay.PayCallback;
import com.pelbelia.common.pay.PayPresenter;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首充
 */

public class FirstChargeDialog extends AbsDialogFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mMoney;
    /**
     * Holds the raw offer data. It is read in onActivityCreated for display and presenter setup,
     * and again in openPayDialog and its listener for money, coin, paylist, name and id.
     */
    private JSONObject mObj;
    /**
     * Created only when mObj is non-null. The pay listener checks it for null before paying, and
     * onDestroy releases and clears it.
     */
    private PayPresenter mPayPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_first_charge;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is 320dp wide and as tall as its content, and is centered then lifted; a
        // negative y on a centered window moves it 30dp up.
        params.width = DpUtil.dp2px(320);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.y = -DpUtil.dp2px(30);
        window.setAttributes(params);
    }

    /**
     * Only stores the reference and parses nothing, so it takes effect only if called before
     * onActivityCreated runs.
     */
    public void setObj(JSONObject obj) {
        mObj = obj;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_charge).setOnClickListener(this);
        mMoney = (TextView) findViewById(R.id.money);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Lays the gifts out in three vertical columns; the decoration adds item offsets but draws
        // nothing.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        ItemDecoration decoration = new ItemDecoration(mContext, 0, 7, 0);
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        mRecyclerView.addItemDecoration(decoration);
        if (mObj != null) {
            // "gift_list" is a JSON array string, parsed into FirstChargeGiftBean items for the
            // grid adapter.
            List<FirstChargeGiftBean> list = JSON.parseArray(mObj.getString("gift_list"), FirstChargeGiftBean.class);
            FirstChargeGiftAdapter adapter = new FirstChargeGiftAdapter(mContext, list);
            mRecyclerView.setAdapter(adapter);
            mMoney.setText(mObj.getString("name"));

            // Requires the host to be an AbsActivity because mContext is cast here and again when
            // showing the pay dialog. The "ali" and "wx" service names both point at the same
            // order endpoint.
            mPayPresenter = new PayPresenter((AbsActivity) mContext);
            mPayPresenter.setServiceNameAli("Charge.GetOrder");
            mPayPresenter.setServiceNameWx("Charge.GetOrder");
            mPayPresenter.setAliCallbackUrl(HtmlConfig.ALI_PAY_COIN_URL);
            mPayPresenter.setPayCallback(new PayCallback() {
                @Override
                public void onSuccess() {
                    // A successful payment shows the coin-charge toast, tells subscribers the
                    // first charge is done and then closes this dialog.
                    ToastUtil.show(R.string.coin_charge_success);
                    EventBus.getDefault().post(new FisrtChargeEvent(true));
                    dismiss();
                }

                @Override
                public void onFailed() {

                }
            });
            // Copies partner, seller_id and key from the "ali" sub-object, and wx_appid from "wx",
            // into the presenter.
            JSONObject aliObj = mObj.getJSONObject("ali");
            mPayPresenter.setAliPartner(aliObj.getString("partner"));
            mPayPresenter.setAliSellerId(aliObj.getString("seller_id"));
            mPayPresenter.setAliPrivateKey(aliObj.getString("key"));

            JSONObject wxObj = mObj.getJSONObject("wx");
            mPayPresenter.setWxAppID(wxObj.getString("wx_appid"));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_charge) {
            openPayDialog();
        }

    }

    /**
     * The pay dialog gets only strings from mObj. Its listener returns the chosen pay type with
     * the same money and coin it was given.
     */
    private void openPayDialog() {
        FirstChargePayDialog dialog = new FirstChargePayDialog();
        dialog.setData(mObj.getString("money"), mObj.getString("coin"), mObj.getString("paylist"), new FirstChargePayDialog.ActionListener() {
            @Override
            public void onPayClick(String payType, String money, String coin) {
                if (mPayPresenter != null) {
                    String productName = mObj.getString("name");
                    // The arguments alternate names and values in the order uid, token, money,
                    // changeid, coin, type. The offer's "id" goes out under the name changeid, and
                    // the chosen pay type id under type.
                    String extraString = StringUtil.contact("&uid=", CommonAppConfig.getInstance().getUid(),
                            "&token=", CommonAppConfig.getInstance().getToken(), "&money=", money,
                            "&changeid=", mObj.getString("id"), "&coin=", coin, "&type=", payType);
                    mPayPresenter.pay(payType, money, productName, extraString);
                }
            }
        });
        // Shown through the hosting activity's support fragment manager, tagged
        // "FirstChargePayDialog".
        dialog.show(((AbsActivity) mContext).getSupportFragmentManager(), "FirstChargePayDialog");
    }

    @Override
    public void onDestroy() {
        // Clears the context and releases the presenter before super.onDestroy, so neither keeps
        // the activity referenced once the dialog is gone.
        mContext = null;
        if (mPayPresenter != null) {
            mPayPresenter.release();
            mPayPresenter = null;
        }
        super.onDestroy();
    }
}
