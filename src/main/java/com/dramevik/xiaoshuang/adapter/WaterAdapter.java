/*
 * Lists water-intake entries, one row per drink showing its millilitres. Each row has a delete
 * control that reports the row position to the caller's listener. The adapter removes nothing
 * itself: the caller edits the list or passes a new one to notityChangeList, and the rows redraw.
 */
package com.dramevik.xiaoshuang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.bean.WaterML;

import java.util.List;

/**
 * 饮水记录Adapter，每次喝水一格。列表按引用保存，调用方删改后 notifyDataSetChanged 即可。
 */
public class WaterAdapter extends BaseAdapter {

    /**
     * Callback for the delete control. It receives the adapter position, which equals the index in
     * the list the caller supplied.
     */
    public interface IDelOnclickLister {
        void delClick(int position);
    }

    private final Context context;
    private List<WaterML> list;
    private final IDelOnclickLister delOnclickLister;

    public WaterAdapter(Context context, List<WaterML> list, IDelOnclickLister delOnclickLister) {
        this.context = context;
        this.list = list;
        this.delOnclickLister = delOnclickLister;
    }

    /**
     * Replaces the list and redraws at once, for callers that build a fresh list instead of
     * editing the old one.
     */
    public void notityChangeList(List<WaterML> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is handed in, and both the text and
        // the listener are rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_water, parent, false);
        }
        TextView tvMl = convertView.findViewById(R.id.tv_tip_ml);
        tvMl.setText(list.get(position).getMl() + "ml");
        // The listener is replaced on every bind so a recycled row reports its current position,
        // not the one it was first built for.
        convertView.findViewById(R.id.tv_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delOnclickLister.delClick(position);
            }
        });
        return convertView;
    }
}
