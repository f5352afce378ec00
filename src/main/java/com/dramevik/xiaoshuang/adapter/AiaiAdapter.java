/*
 * Binds a list of AiaiModel records to item_aiai rows, showing each record's cuoshi, time and
 * remark texts. Tapping a row's edit button hands that row's model to an OnAiaiListen callback.
 * Row views are recycled through a ViewHolder stored as the view's tag, so findViewById runs only
 * when a row is first inflated.
 */
package com.dramevik.xiaoshuang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.bean.AiaiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱爱Adapter
 */
public class AiaiAdapter extends BaseAdapter {


    /**
     * Receives the tapped row's model; may be null, in which case edit taps do nothing.
     */
    private final OnAiaiListen onAiaiListen;

    public AiaiAdapter(Context context, List<AiaiModel> datas, OnAiaiListen onAiaiListen) {
        this.context = context;
        this.datas = datas;
        this.onAiaiListen = onAiaiListen;
        // A null list is replaced by an empty one so getCount returns 0 instead of failing; this
        // is why datas is not final.
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
    }

    private final Context context;
    private List<AiaiModel> datas;

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout root's params are not applied; the holder is
            // tagged on the view for later reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_aiai, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled row: its holder was stored by the branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        final AiaiModel model = datas.get(position);
        holder.tv_cuoshi.setText(model.getCuoshi());
        holder.tv_time.setText(model.getTime());
        holder.tv_remark.setText(model.getRemark());
        // A new listener is set on every bind, replacing the one from the row's previous position,
        // so a tap always reports the model now shown.
        holder.ib_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAiaiListen != null) {
                    onAiaiListen.upData(model);
                }
            }
        });
        return convertView;
    }

    public interface OnAiaiListen {
        void upData(AiaiModel model);
    }

    /**
     * Caches the four child views of one row.
     */
    public class ViewHolder {
        private final TextView tv_time;
        private final TextView tv_cuoshi;
        private final TextView tv_remark;
        private final ImageButton ib_edit;

        public ViewHolder(View view) {
            tv_time = view.findViewById(R.id.tv_time);
            tv_cuoshi = view.findViewById(R.id.tv_cuoshi);
            tv_remark = view.findViewById(R.id.tv_remark);
            ib_edit = view.findViewById(R.id.ib_edit);
        }
    }
}
