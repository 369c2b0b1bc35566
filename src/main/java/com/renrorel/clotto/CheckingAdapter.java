package com.renrorel.clotto;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One row per prize list of the shown draw: the prize's name, its amount and its numbers. Row i
 * takes entry i of the two arrays, which run parallel to the lists.
 */
class CheckingAdapter extends RecyclerView.Adapter<CheckingAdapter.CheckingViewHolder> {

    private List<List<String>> mAllData;
    private String[] mSectionNames;
    private String[] mPrizes;
    private final Context mContext;
    private CheckingActivity mMainClassObj;

    public static class CheckingViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleTxtView;
        public final TextView prizeTxtView;
        public final TextView numbersTxtView;

        public CheckingViewHolder(View itemView) {
            super(itemView);
            titleTxtView = itemView.findViewById(R.id.checking_cell_title);
            prizeTxtView = itemView.findViewById(R.id.checking_cell_prize);
            numbersTxtView = itemView.findViewById(R.id.checking_cell_numbers);
        }
    }

    /**
     * Holds the caller's list by reference, so a refilled list shows after a notify call.
     */
    public CheckingAdapter(List<List<String>> allData, String[] sectionNames, String[] prizes, Context context, CheckingActivity mainClassObj) {
        mAllData = allData;
        mSectionNames = sectionNames;
        mPrizes = prizes;
        mContext = context;
        mMainClassObj = mainClassObj;
    }

    @Override
    public CheckingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.checking_cell_layout, parent, false);
        return new CheckingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CheckingViewHolder holder, int position) {
        holder.titleTxtView.setText(mSectionNames[position]);
        holder.prizeTxtView.setText("รางวัลละ " + mPrizes[position] + " บาท");
        holder.numbersTxtView.setText(TextUtils.join("  ", mAllData.get(position)));
    }

    @Override
    public int getItemCount() {
        return mAllData.size();
    }
}
