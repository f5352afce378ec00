/*
 * Shows one month of records: weight, temperature and daily water intake as line charts, plus
 * tables of mood entries and AiAi records. nian and yue hold the year and month as strings;
 * initView seeds them from today, and the month dialog rewrites them and cal before calling
 * setData again. setData posts a task that walks every day of that month, queries each record type
 * by date through LitePal, builds the chart units and refills xqList and aaList. Those two lists
 * back the two adapters, and each adapter puts a header row at position 0.
 */
package com.dramevik.xiaoshuang.activty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.base.BaseActivity;
import com.dramevik.xiaoshuang.bean.AiaiModel;
import com.dramevik.xiaoshuang.bean.WaterML;
import com.dramevik.xiaoshuang.jizhang.PickerView;
import com.dramevik.xiaoshuang.tool.AiAi;
import com.dramevik.xiaoshuang.tool.TiWen;
import com.dramevik.xiaoshuang.tool.TiZhong;
import com.dramevik.xiaoshuang.tool.XinQing;
import com.dramevik.xiaoshuang.view.MaxListView;
import com.dramevik.xiaoshuang.view.chatview.SuitLines;
import com.dramevik.xiaoshuang.view.chatview.TwSuitLines;
import com.dramevik.xiaoshuang.view.chatview.Unit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class StatisticalChatActivity extends BaseActivity {

    private SuitLines tzSuitLines;//体重
    private SuitLines hsSuitLines;//喝水量

    //心情
    private int[] imags = {
            R.drawable.biaoqing_kx_c,
            R.drawable.biaoqing_ng_c,
            R.drawable.biaoqing_fn_c,
            R.drawable.biaoqing_pd_c,
    };

    private XqAdapter xqAdapter;
    /**
     * At most one mood per day, filled by setData and read by XqAdapter.
     */
    private List<XinQing> xqList = new ArrayList<>();
    private AaAdapter aaAdapter;
    /**
     * All AiaiModel entries of the month, flattened from each AiAi record's JSON.
     */
    private List<AiaiModel> aaList = new ArrayList<>();
    /**
     * The month currently on display; alertInit seeds the pickers from it.
     */
    private Calendar cal;
    /**
     * Produces the same text as SQLite's strftime('%Y-%m-%d', ...) in the queries, so the string
     * comparison matches a whole day.
     */
    private SimpleDateFormat allFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Chart axis label per day, for example "03-07".
     */
    private SimpleDateFormat partFormat = new SimpleDateFormat("MM-dd");
    private TwSuitLines twSuitLines;
    private MaxListView maxGirdView;
    private MaxListView maxAaGirdView;
    private TextView main_time_tv;
    private AlertDialog alertAddclass;
    /**
     * nian and yue are parsed with Integer.parseInt in setData; yue is 1-based, for example "3"
     * for March, hence the minus one when it is put into a Calendar.
     */
    public String nian;
    public String yue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_layout);
        initView();

        //给折线图赋值
        setData();
    }

    private void initView() {
        // cal and nian/yue both start from the current date, so the first load shows this month.
        cal = Calendar.getInstance();
        nian = Calendar.getInstance().get(Calendar.YEAR) + "";//获取系统年
        yue = Calendar.getInstance().get(Calendar.MONTH) + 1 + "";//获取系统月

        tzSuitLines = findViewById(R.id.suitlines);
        twSuitLines = findViewById(R.id.suitlines_tw);
        hsSuitLines = findViewById(R.id.suitlines_hs);
        maxGirdView = findViewById(R.id.maxGirdView);
        main_time_tv = findViewById(R.id.main_time_tv);
        main_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertInit();
            }
        });

        main_time_tv.setText(new SimpleDateFormat("yyyy年MM月").format(cal.getTime()));
        xqAdapter = new XqAdapter();
        maxGirdView.setAdapter(xqAdapter);

        maxAaGirdView = findViewById(R.id.maxAaGirdView);
        aaAdapter = new AaAdapter();
        maxAaGirdView.setAdapter(aaAdapter);
    }

    @SuppressLint("SimpleDateFormat")
    synchronized private void setData() {
        // The work is posted with a 200 ms delay onto the view's queue, so it runs on the main
        // thread; synchronized only guards the posting, not the queries in the task.
        tzSuitLines.postDelayed(new Runnable() {
            @Override
            public void run() {
                //体重折线图数据
                List<Unit> tzUnits = new ArrayList<Unit>();
                List<Unit> twUnits = new ArrayList<Unit>();
                List<Unit> hsUnits = new ArrayList<Unit>();

                // Cleared first, so picking another month replaces the table rows instead of
                // adding to them.
                xqList.clear();
                aaList.clear();

                Calendar instance = Calendar.getInstance();
                // The day is set to 1 before year and month so the current day cannot spill over;
                // for example, the 31st switched to February would otherwise roll into March.
                instance.set(Calendar.DAY_OF_MONTH, 1);
                instance.set(Calendar.YEAR, Integer.parseInt(nian));
                instance.set(Calendar.MONTH, Integer.parseInt(yue) - 1);

                // The number of days in the chosen month, for example 28 or 29 for February, so
                // each chart gets one unit per day.
                int maxDay = instance.getActualMaximum(Calendar.DATE);
                // Each of these holds the 1-based last day that had data, and stays -1 if no day
                // had any.
                int index = -1;
                int indexWen = -1;
                int indexWs = -1;
                for (int i = 1; i <= maxDay; i++) {
                    instance.set(Calendar.DAY_OF_MONTH, i);

                    // 体重
                    TiZhong tiZhong = DataSupport.where("strftime('%Y-%m-%d', time) = ?", allFormat.format(instance.getTime())).findFirst(TiZhong.class);
                    if (tiZhong != null) {
                        tzUnits.add(new Unit(Float.parseFloat(tiZhong.getWeight()), partFormat.format(instance.getTime())));
                        index = i;
                    } else {
                        // Days without a record get a zero unit so list position i - 1 always
                        // equals day i.
                        tzUnits.add(new Unit(0, partFormat.format(instance.getTime())));
                    }

                    // 体温
                    TiWen tiwen = DataSupport.where("strftime('%Y-%m-%d', time) = ?", allFormat.format(instance.getTime())).findFirst(TiWen.class);
                    if (tiwen != null) {
                        twUnits.add(new Unit(Float.parseFloat(tiwen.getValue()), partFormat.format(instance.getTime())));
                        indexWen = i;
                    } else {
                        twUnits.add(new Unit(0, partFormat.format(instance.getTime())));
                    }

                    // 喝水
                    List<WaterML> mlList = DataSupport.where("strftime('%Y-%m-%d', picktime) = ?", allFormat.format(instance.getTime())).find(WaterML.class);
                    if (!mlList.isEmpty()) {
                        float ml = 0;
                        for (WaterML waterML : mlList) {
                            ml += waterML.getMl();
                        }
                        hsUnits.add(new Unit(ml, partFormat.format(instance.getTime())));
                        indexWs = i;
                    } else {
                        hsUnits.add(new Unit(0, partFormat.format(instance.getTime())));
                    }

                    // 心情
                    XinQing xinqing = DataSupport.where("strftime('%Y-%m-%d', time) = ?", allFormat.format(instance.getTime())).findFirst(XinQing.class);
                    if (xinqing != null) {
                        xqList.add(xinqing);
                    }

                    // 爱爱
                    List<AiAi> aiList = DataSupport.where("strftime('%Y-%m-%d', time) = ?", allFormat.format(instance.getTime())).find(AiAi.class);
                    for (AiAi aiai : aiList) {
                        if (aiai != null && !TextUtils.isEmpty(aiai.getContent())) {
                            List<AiaiModel> list = new Gson().fromJson(aiai.getContent(), new TypeToken<List<AiaiModel>>() {
                            }.getType());
                            for (AiaiModel model : list) {
                                model.setTime(aiai.getTime() + " " + model.getTime());
                                aaList.add(model);
                            }
                        }
                    }
                }

                // The 1-based day is turned into a zero-based unit position: a last weight on day
                // 15 passes 14, and a month with no weight passes -2.
                tzSuitLines.feedWithAnim(tzUnits, index - 1);
                twSuitLines.feedWithAnim(twUnits, indexWen - 1);
                hsSuitLines.feedWithAnim(hsUnits, indexWs - 1);
                // Called after both lists are refilled, so the tables redraw with the new month.
                xqAdapter.notifyDataSetChanged();
                aaAdapter.notifyDataSetChanged();
            }
        }, 200);
    }

    public void alertInit() {
        // Reset from cal, so picks left over from a dialog that was closed without confirming are
        // dropped.
        nian = cal.get(Calendar.YEAR) + "";//当前显示的年
        yue = cal.get(Calendar.MONTH) + 1 + "";//当前显示的月

        alertAddclass = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.datedialogview, null);
        //滑动年的PickerView
        final PickerView timepickerview = view.findViewById(R.id.dialog_nian);
        final PickerView timepickerview1 = view.findViewById(R.id.dialog_yue);
        View dialog_btn_enter = view.findViewById(R.id.dialog_btn_enter);
        // Confirming applies the picked year and month to cal, updates the label and reloads all
        // charts and tables.
        dialog_btn_enter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Day 1 first, for the same roll-over reason as in setData.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.YEAR, Integer.parseInt(nian));
                cal.set(Calendar.MONTH, Integer.parseInt(yue) - 1);
                main_time_tv.setText(new SimpleDateFormat("yyyy年MM月").format(cal.getTime()));
                alertAddclass.dismiss();

                setData();
            }
        });

        //默认选中当前显示的年月
        //年份
        List<String> nianList = new ArrayList<String>();
        //月份
        List<String> yueList = new ArrayList<String>();
        //添加年份范围
        for (int i = 2000; i < 2100; i++) {
            // Offers years 2000 through 2099.
            nianList.add(i + "");
        }
        timepickerview.setData(nianList);
        timepickerview.setSelected(String.valueOf(cal.get(Calendar.YEAR)));
        //获取滑动年的监听事件
        timepickerview.setOnSelectListener(new PickerView.onSelectListener() {
            public void onSelect(String text) {
                // Picks only update the fields; nothing reloads until the enter button is pressed.
                StatisticalChatActivity.this.nian = text;
            }
        });


        //添加月份范围
        for (int i = 0; i < 12; i++) {
            // Months are "1" to "12" with no leading zero, the same format that setSelected gets
            // below, so the shown month can be selected.
            yueList.add((i + 1) + "");
        }
        timepickerview1.setData(yueList);
        timepickerview1.setSelected((cal.get(Calendar.MONTH) + 1) + "");
        //获取滑动月的监听事件
        timepickerview1.setOnSelectListener(new PickerView.onSelectListener() {
            public void onSelect(String text) {
                StatisticalChatActivity.this.yue = text;
            }
        });

        alertAddclass.setView(view);
        alertAddclass.show();
    }

    private class XqAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the header at position 0.
            return xqList.size() + 1;
        }

        @Override
        public XinQing getItem(int position) {
            return xqList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(StatisticalChatActivity.this).inflate(R.layout.item_xinqing_chat, null);
            }
            TextView time = convertView.findViewById(R.id.time);
            TextView title = convertView.findViewById(R.id.title);

            //第一行
            if (position == 0) {
                time.setText("时间");
                title.setText("心情状态");
                // The background is cleared because a recycled row may still carry a mood image.
                title.setBackgroundResource(0);
            } else {
                // Rows after the header are shifted by one, so row 1 shows xqList[0].
                XinQing xinQing = getItem(position - 1);
                time.setText(xinQing.getTime());
                title.setText(null);

                try {
                    // The mood index is 1-based, so "1" selects imags[0]. A non-numeric or
                    // out-of-range index is swallowed and the row shows no mood.
                    title.setBackgroundResource(imags[Integer.parseInt(xinQing.getIndex()) - 1]);
                } catch (Exception e) {
                    title.setBackgroundResource(0);

                }
            }

            return convertView;
        }
    }

    private class AaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the header at position 0; later rows read aaList[position - 1].
            return aaList.size() + 1;
        }

        @Override
        public AiaiModel getItem(int position) {
            return aaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(StatisticalChatActivity.this).inflate(R.layout.item_aiai_chat, null);
            }
            TextView time = convertView.findViewById(R.id.time);
            TextView title = convertView.findViewById(R.id.title);
            TextView remark = convertView.findViewById(R.id.beifen_title);

            //第一行
            if (position == 0) {
                time.setText("时间");
                title.setText("措施");
                remark.setText("备份");
                title.setBackgroundResource(0);
            } else {
                AiaiModel aiaiModel = getItem(position - 1);
                time.setText(aiaiModel.getTime());
                title.setText(aiaiModel.getCuoshi());
                remark.setText(aiaiModel.getRemark());
            }

            return convertView;
        }
    }

    /**
     * Closes the screen; it takes a View so it can serve as a click handler.
     */
    public void backHome(View v) {
        finish();
    }
}
