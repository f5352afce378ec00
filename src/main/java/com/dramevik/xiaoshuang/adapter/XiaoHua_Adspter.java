/*
 * Shows a list of maps as single-text rows of xiaohua_item, reading each map's "title" value into
 * the text_local view. Rows are recycled through a Zujian holder stored as the view's tag.
 */
package com.dramevik.xiaoshuang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;

import java.util.List;
import java.util.Map;

public class XiaoHua_Adspter extends BaseAdapter {
    private List<Map<String, Object>> data;
    private LayoutInflater layoutInflater;

    public XiaoHua_Adspter(Context context, List<Map<String, Object>> data) {
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
        Zujian zujian = null;
        if (convertView == null) {
            zujian = new Zujian();
            // Inflated with no parent; the holder is created and tagged only for new rows.
            convertView = layoutInflater.inflate(R.layout.xiaohua_item, null);
            zujian.text = convertView.findViewById(R.id.text_local);
            convertView.setTag(zujian);

        } else {
            zujian = (Zujian) convertView.getTag();
        }
        // The "title" value is cast to String, so another type throws ClassCastException; a
        // missing key gives null, which the TextView shows as empty.
        zujian.text.setText((String) data.get(position).get("title"));


        return convertView;
    }

    /**
     * Holds the row's single text view so recycled rows skip findViewById.
     */
    public final class Zujian {
        public TextView text;
    }

}
