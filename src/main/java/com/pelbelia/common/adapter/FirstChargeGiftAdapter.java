/*
 * RecyclerView adapter that shows each gift of a first-charge offer as one text row. No view
 * holder fields are kept: the inflated item itself is cast to TextView at bind time, so the item
 * layout's root must be a TextView.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.FirstChargeGiftBean;

import java.util.List;

public class FirstChargeGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FirstChargeGiftBean> mList;

    /**
     * The context is not kept, and the list is held by reference, so later changes to it show only
     * after a notify call.
     */
    public FirstChargeGiftAdapter(Context context, List<FirstChargeGiftBean> list) {
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_charge_gift, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The row text is name, then "×", then num, so a gift named "g" with num "5" reads "g×5".
        FirstChargeGiftBean bean = mList.get(position);
        ((TextView) vh.itemView).setText(bean.name + "×" + bean.num);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
