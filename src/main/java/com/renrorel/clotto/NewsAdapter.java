/*
 * Turns each NewsModel in a list shared with NewsActivity into a row showing the title, a
 * reformatted date, the view count and an image loaded by Picasso. The list is held by reference,
 * so getItemCount and binding reflect its current contents. Callers must call notifyDataSetChanged
 * after changing that list.
 */
package com.renrorel.clotto;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorel.clotto.Mobel.NewsModel;
import com.squareup.picasso.Picasso;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private List<NewsModel> mAllData;
    private final Context mContext;
    private NewsActivity mMainClassObj;

    /**
     * Looks up each row's views once, when the row is created, so rebinding reuses them.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleTxtView;
        public final TextView dateTxtView;
        public final TextView viewsTxtView;
        public final ImageView imageView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleTxtView = itemView.findViewById(R.id.news_cell_title);
            dateTxtView = itemView.findViewById(R.id.news_cell_date);
            viewsTxtView = itemView.findViewById(R.id.news_cell_views);
            imageView = itemView.findViewById(R.id.news_cell_image);
        }
    }

    public NewsAdapter(List<NewsModel> lData, Context context, NewsActivity mainActivityObj) {
        mAllData = lData;
        mContext = context;
        mMainClassObj = mainActivityObj;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.news_cell_layout, parent, false);
        return new NewsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        NewsModel news = mAllData.get(position);
        holder.titleTxtView.setText(news.newsTitle);
        holder.dateTxtView.setText(convertDate(news.newsDate));
        // Appends a fixed suffix after the count and a space.
        holder.viewsTxtView.setText(news.newsViews + " คน");
        // Picasso loads the image in the background and sets it on the ImageView when it is ready.
        Picasso.with(mContext).load(news.newsImageURL).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mAllData.size();
    }

    /**
     * Parses a dd/MM/yy string and rewrites it with the month abbreviated in Thai; for example,
     * 05/03/18 gives day 05 followed by the Thai short name for March and the year. A string that
     * fails to parse returns empty text.
     */
    private String convertDate(String date) {
        SimpleDateFormat sdfInput = new SimpleDateFormat("dd/MM/yy");
        Date d;
        try {
            d = sdfInput.parse(date);
            System.out.println(d);
            Format formatter = new SimpleDateFormat("dd MMM yy", new Locale("th", "TH"));
            System.out.println(formatter.format(d));
            return formatter.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
