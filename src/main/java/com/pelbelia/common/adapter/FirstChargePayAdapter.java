/*
 * Single-choice list of payment methods. Each row is a CheckedTextView tagged with its
 * CoinPayBean, and the adapter itself is the click listener, moving the checked flag to the
 * clicked bean. getCheckedBean reads the choice back.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.CoinPayBean;

import java.util.List;

public class FirstChargePayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<CoinPayBean> mList;

    public FirstChargePayAdapter(Context context, List<CoinPayBean> list) {
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_charge_pay, parent, false);
        // One listener serves every row; the bean that was clicked comes from the tag set in
        // onBindViewHolder.
        v.setOnClickListener(this);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        CoinPayBean bean = mList.get(position);
        CheckedTextView v = (CheckedTextView) vh.itemView;
        // The tag is reset on every bind, so a recycled row reports its current bean.
        v.setTag(bean);
        v.setText(bean.name);
        v.setChecked(bean.checked);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        for (CoinPayBean bean : mList) {
            // Compared by identity, so only the tagged bean is checked and every other is cleared:
            // clicking row 0 and then row 1 leaves only row 1 checked.
            bean.checked = bean == v.getTag();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked bean, or null when nothing has been clicked yet and no bean
     * arrived checked.
     */
    public CoinPayBean getCheckedBean() {
        for (CoinPayBean bean : mList) {
            if (bean.checked) {
                return bean;
            }
        }
        return null;
    }
}
