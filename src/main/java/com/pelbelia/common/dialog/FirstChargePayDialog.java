/*
 * Shows a bottom sheet where the user picks a payment method for a first-charge offer. setData
 * supplies the money, coin count, pay-list JSON and a listener; onActivityCreated reads them, so
 * setData must be called first. The pay button asks the adapter for its checked CoinPayBean. If
 * one exists, the dialog reports its id with the stored money and coin to the listener and
 * dismisses. The payment itself is left entirely to the listener.
 */
package com.pelbelia.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.adapter.FirstChargePayAdapter;
import com.pelbelia.common.bean.CoinPayBean;

import java.util.List;

/**
 * 首充支付
 */

public class FirstChargePayDialog extends AbsDialogFragment implements View.OnClickListener {
    private ActionListener mActionListener;
    private String mMoney;
    private String mCoin;
    private String mPayListString;
    private FirstChargePayAdapter mAdapter;

    /**
     * Only stores the values; the pay list string is parsed later, in onActivityCreated.
     */
    public void setData(String money, String coin, String payList, ActionListener actionListener) {
        mMoney = money;
        mCoin = coin;
        mPayListString = payList;
        mActionListener = actionListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_first_charge_pay;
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
        // The sheet is full width and as tall as its content, pinned to the bottom, and slides in
        // with the bottom-to-top animation.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        TextView money = (TextView) findViewById(R.id.money);
        TextView coin = (TextView) findViewById(R.id.coin);
        // The money gets a yuan sign in front, so "6" shows as "￥6". The coin count gets the app's
        // configured coin name after it.
        money.setText("￥" + mMoney);
        coin.setText(mCoin + CommonAppConfig.getInstance().getCoinName());
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The pay list is a JSON array string parsed into CoinPayBean items; the adapter keeps
        // track of which one is checked.
        List<CoinPayBean> list = JSON.parseArray(mPayListString, CoinPayBean.class);
        mAdapter = new FirstChargePayAdapter(mContext, list);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_pay) {
            // If no method is checked or no listener is set, the tap is ignored and the dialog
            // stays open.
            if (mAdapter != null) {
                CoinPayBean payBean = mAdapter.getCheckedBean();
                if (payBean != null && mActionListener != null) {
                    mActionListener.onPayClick(payBean.getId(), mMoney, mCoin);
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the listener releases the caller's anonymous callback and, through it, the
        // calling dialog.
        mActionListener = null;
        mContext = null;
        super.onDestroy();
    }

    /**
     * Reports the chosen pay method: id is the checked CoinPayBean's id, and money and coin are
     * the values given to setData.
     */
    public interface ActionListener {
        void onPayClick(String id, String money, String coin);
    }
}
