/*
 * Fills item_analysis rows from a list of MenstruationTime records. Each row shows the start
 * month, the cycle value as days lasted, the menCount value as days to the next period, and the
 * start and end dates. Dates come from the record's start-time string parsed with Joda LocalDate,
 * and the end date is derived through HomeFragment.getDateStr. Rows reuse a ViewHolder kept in the
 * view's tag.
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
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class AnalysisAdapter extends BaseAdapter {


    private Context mContext;
    private List<MenstruationTime> analyList;

    public AnalysisAdapter(List<MenstruationTime> analyList, Context context) {
        this.mContext = context;
        this.analyList = analyList;
    }

    /**
     * Gives callers an empty list when none was supplied; that list is new on each call and is not
     * stored, so adding to it does not change the adapter.
     */
    public List<MenstruationTime> getAnalyList() {
        return null == analyList ? new ArrayList<MenstruationTime>() : analyList;
    }

    @Override
    public int getCount() {
        // Reads analyList directly, so the list passed to the constructor must be non-null for the
        // adapter to be shown.
        return analyList.size();
    }

    @Override
    public Object getItem(int position) {
        return analyList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_analysis, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenstruationTime menstruationTime = analyList.get(position);

        // The start-time string must be in a form LocalDate's string constructor accepts, such as
        // yyyy-MM-dd, or this throws.
        LocalDate startTime = new LocalDate(menstruationTime.getStartTime());

        holder.tv_analy_month.setText(startTime.getMonthOfYear() + "月");
        holder.tv_analy_cycle.setText("本次月经持续天数" + menstruationTime.getCycle() + "天");
        holder.tv_analy_count.setText("距离下次月经周期" + menstruationTime.getMenCount() + "天");
        // Passes cycle − 1 as the offset, so a cycle of 5 passes 4; the returned string must also
        // parse as a LocalDate on the next line.
        String stopTimeStr = HomeFragment.getDateStr(menstruationTime.getStartTime(), menstruationTime.getCycle() - 1, true);
        LocalDate stopTime = new LocalDate(stopTimeStr);
        holder.tv_analy_startTime.setText("开始时间 " + startTime.getMonthOfYear() + "月" + startTime.getDayOfMonth() + "日");
        holder.tv_analy_endTime.setText("结束时间 " + stopTime.getMonthOfYear() + "月" + stopTime.getDayOfMonth() + "日");
        return convertView;
    }


    /**
     * Holds the five text views of one row so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private TextView tv_analy_startTime;
        private TextView tv_analy_endTime;
        private TextView tv_analy_count;
        private TextView tv_analy_cycle;
        private TextView tv_analy_month;

        public ViewHolder(View view) {
            tv_analy_startTime = view.findViewById(R.id.tv_analy_startTime);
            tv_analy_endTime = view.findViewById(R.id.tv_analy_endTime);
            tv_analy_count = view.findViewById(R.id.tv_analy_count);
            tv_analy_cycle = view.findViewById(R.id.tv_analy_cycle);
            tv_analy_month = view.findViewById(R.id.tv_analy_month);
        }
    }
}
