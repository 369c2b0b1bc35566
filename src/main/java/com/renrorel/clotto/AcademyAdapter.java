/*
 * Binds the flat content list built by AcademyActivity into RecyclerView rows, each showing one
 * record's label and text, and AcademySectionAdapter wraps it to add section headers.
 */
package com.renrorel.clotto;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renrorel.clotto.Mobel.AcademyModel;

import java.util.List;

class AcademyAdapter extends RecyclerView.Adapter<AcademyAdapter.SimpleViewHolder> {


    private List<AcademyModel.AcademyRecord.ContentRecord> mListAcademy;
    private final Context mContext;
    private AcademyActivity mMainClassObj;

    /**
     * Looks up both text views once for each inflated row, so binding doesn't search the view tree
     * again.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title, subTitle;
        public SimpleViewHolder(View view) {
            super(view);
            title = (TextView)view.findViewById(R.id.academy_title);
            subTitle = (TextView)view.findViewById(R.id.academy_subtitle);
        }
    }

    public AcademyAdapter(List<AcademyModel.AcademyRecord.ContentRecord> list_academy, Context context, AcademyActivity mainClassObj) {
        mListAcademy = list_academy;
        mContext = context;
        mMainClassObj = mainClassObj;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.academy_cell_layout, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {

        holder.title.setText(mListAcademy.get(position).getLabel());
        holder.subTitle.setText(mListAcademy.get(position).getText());
        // A new listener is set on every bind. It captures the position passed to that bind, and
        // the toast shows that number.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, "Position =" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list held by reference from the constructor.
        return mListAcademy.size();
    }

}
