/*
 * Shows a yearly analysis of recorded menstrual periods and an ovulation estimate. onCreate wires
 * the year label and the ovulation button, then calls initData. initData loads every record,
 * builds the next-period text, drops records that fail a date check against today and builds YEAR
 * before calling initAdapterData. initAdapterData fills a header with the most frequent cycle and
 * period lengths for the year at currentIndex and binds the list; the year picker changes
 * currentIndex and calls it again. calculateOviposit uses the filtered listMen and DAO counts to
 * build an ovulation window shown in a dialog.
 */
package com.dramevik.xiaoshuang.activty;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.adapter.AnalysisAdapter;
import com.dramevik.xiaoshuang.base.BaseActivity;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.db.MenstrDao;
import com.dramevik.xiaoshuang.fragment.HomeFragment;
import com.dramevik.xiaoshuang.tool.WheelView;
import com.dramevik.xiaoshuang.tool.YueJingSetting;
import com.dramevik.xiaoshuang.view.ShowDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;
import org.litepal.crud.DataSupport;

public class AnalysisActivity extends BaseActivity {
    /**
     * Year strings offered by the picker, in the order initData met them; initData adds the
     * current year when no record is kept, so a completed run leaves at least one entry.
     */
    private String[] YEAR;
    private View view_top;
    private ListView lv_analysis;
    private TextView tv_selectYear, tv_pailuan;
    private AnalysisAdapter adapter;
    private RelativeLayout rl_top;
    private ShowDialog dialog;
    private MenstrDao menstrDao;
    /**
     * Index into YEAR of the year on show; 0 is the first year initData added, taken from the last
     * kept record.
     */
    private int currentIndex = 0;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String nextStartTime, nextEndTime;
    /**
     * Next-period date as month and day text, set by initData only when records exist and shown in
     * the header.
     */
    private String lastTime;
    private Handler handler = new Handler();
    private LocalDate nowLd ;
    /**
     * Picker position in the wheel's numbering, which with offset 1 is one more than the matching
     * YEAR index.
     */
    private int cacheIndex;
    /**
     * Filtered in place by initData, so calculateOviposit sees only the records kept there.
     */
    List<MenstruationTime> listMen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);
        dialog = new ShowDialog(this, handler);
        rl_top = findViewById(R.id.rl_top);
        lv_analysis = findViewById(R.id.lv_analysis);
        tv_selectYear = findViewById(R.id.tv_selectYear);
        tv_pailuan = findViewById(R.id.tv_pailuan);
        tv_pailuan.setOnClickListener(new View.OnClickListener() {//排卵分析
            @Override
            public void onClick(View view) {
                calculateOviposit(view);
            }
        });
        findViewById(R.id.tv_selectYear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopTime(view);
            }
        });
        // initData ends by calling initAdapterData, which needs lv_analysis and tv_selectYear
        // found above.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        nowLd = new LocalDate();
        List<String> yearList = new ArrayList<>();
        menstrDao = MenstrDao.getInstance(this);
        listMen = menstrDao.getAllMenstrInfoList();
        YueJingSetting yueJingSetting = DataSupport.findFirst(YueJingSetting.class);
        int cycle;
        if (yueJingSetting == null) {
            // Default cycle length in days when no setting row is stored; a stored value is parsed
            // from getRe, and non-numeric text throws NumberFormatException.
            cycle = 28;
        } else {
            cycle = Integer.parseInt(yueJingSetting.getRe());
        }
        try {
            if(listMen.size()>0){
                MenstruationTime mt = listMen.get(listMen.size() - 1);
                // A null last record ends initData here, before lastTime and YEAR are set.
                if(mt == null) return;
                long tim = sdf.parse(mt.getStartTime()).getTime();
                nextStartTime = sdf.format(tim);
                // Adds cycle days in milliseconds; the long literal keeps the product out of int
                // range limits, since 28 days is 2,419,200,000 ms, above Integer.MAX_VALUE.
                nextEndTime = sdf.format(tim + (cycle * 24L * 60 * 60 * 1000));
            }
        } catch (ParseException e) {}
        //下次月经

        if(listMen.size() > 0){
            MenstruationTime menstr;
            menstr = listMen.get(listMen.size() - 1);
            String nextMenseDate = HomeFragment.getDateStr(menstr.getStartTime(), menstr.getMenCount(),true);
            int countPeriod = HomeFragment.compareDate(nextMenseDate, nowLd);
            if (countPeriod > 0) {
                // A positive countPeriod moves the date forward by the smallest multiple of cycle
                // that exceeds it: with cycle 28 and countPeriod 40, days = 28 * (40 / 28 + 1) =
                // 56.
                int days = cycle * (countPeriod / cycle + 1);
                nextMenseDate = HomeFragment.getDateStr(nextMenseDate, days,true);
                LocalDate ld = new LocalDate(nextMenseDate);
                lastTime = ld.getMonthOfYear() + "月" + ld.getDayOfMonth() + "日";
            } else {
                LocalDate ld = new LocalDate(nextMenseDate);
                lastTime = ld.getMonthOfYear() + "月" + ld.getDayOfMonth() + "日";
            }
        }

        String year = "";
        // Walks backwards so removing index i never shifts records still to be visited. A year is
        // added only when it differs from the last year added, so duplicates are avoided only when
        // records of one year are adjacent.
        for (int i = listMen.size() - 1; i >= 0; i--) {
            String dateStr = HomeFragment.getDateStr(listMen.get(i).getStartTime(), listMen.get(i).getCycle(),true);
            int dayLength = HomeFragment.compareDate(nowLd,dateStr);

            if(dayLength > 0){
                listMen.remove(i);
            }else{
                MenstruationTime menstruationTime = listMen.get(i);
                LocalDate localDate = new LocalDate(menstruationTime.getStartTime());

                if (!year.equals(localDate.toString("yyyy"))) {
                    year = localDate.toString("yyyy");
                    yearList.add(year);
                }
            }

        }

        if (yearList.size() <= 0) {
            yearList.add(nowLd.toString("yyyy"));
        }
        YEAR = yearList.toArray(new String[yearList.size()]);

        initAdapterData();

    }


    /**
     * 初始化适配器
     */
    public void initAdapterData() {
        // Removes the header from the previous call so changing the year does not stack headers.
        if (lv_analysis.getHeaderViewsCount() > 0) {
            lv_analysis.removeHeaderView(view_top);
        }
        // These records come fresh from the DAO rather than from listMen, so the initData filter
        // does not apply to them.
        List<MenstruationTime> yearMenstrInfoList = menstrDao.getYearMenstrInfoList(YEAR[currentIndex]);
        // Backward removal, as in initData, but filtered by the period length instead of the
        // cycle.
        for(int i = yearMenstrInfoList.size() - 1;i >= 0;i--){
            String dateStr = HomeFragment.getDateStr(yearMenstrInfoList.get(i).getStartTime(), yearMenstrInfoList.get(i).getMenCount(),true);
            int dayLength = HomeFragment.compareDate(nowLd,dateStr);
            if(dayLength > 0){
                yearMenstrInfoList.remove(i);
            }
        }
        nowLd.toString("yyyy-MM-dd");
        if(yearMenstrInfoList.size()>0){
            MenstruationTime mt = yearMenstrInfoList.get(yearMenstrInfoList.size() - 1);
            if(HomeFragment.compareDate(nowLd,HomeFragment.getDateStr(mt.getStartTime(), mt.getMenCount(),true)) <= 1){
                HomeFragment.getDateStr(mt.getStartTime(), mt.getMenCount(),true);
            }else {
                mt.getStartTime();
            }
        }
        // A new header is inflated on each call; view_top keeps it so the next call can remove it.
        view_top = View.inflate(this, R.layout.item_analysis_top, null);
        TextView tv_next_anslysis = view_top.findViewById(R.id.tv_next_anslysis),
                tv_max_cycle = view_top.findViewById(R.id.tv_max_cycle),
                tv_max_count = view_top.findViewById(R.id.tv_max_count);
        ArrayList<String> cycleList = new ArrayList<>();
        ArrayList<String> countList = new ArrayList<>();
        for(MenstruationTime mt : yearMenstrInfoList){
            cycleList.add(String.valueOf(mt.getCycle()));
            countList.add(String.valueOf(mt.getMenCount()));
        }

        // Both loops find a mode: a value replaces the current one only when its count is strictly
        // higher, so on a tie the earliest value wins; cycles 30, 28, 30, 28 give 30 with count 2.
        // For an empty year both results stay 0.
        int maxCycle = 0,c_maxCount = 0,maxCount = 0,c_maxCycle = 0;
        for (String cycle : cycleList){
            if(Collections.frequency(cycleList,cycle)>c_maxCycle){//遍历相同天数出现的次数（周期）
                c_maxCycle = Collections.frequency(cycleList,cycle);
                maxCycle = Integer.parseInt(cycle);
            }
        }

        for (String count : countList){
            if(Collections.frequency(countList,count)>c_maxCount){//遍历相同天数出现的次数（经期持续时间）
                c_maxCount = Collections.frequency(countList,count);
                maxCount = Integer.parseInt(count);
            }
        }

        // With no records for the year the header keeps its layout text, so lastTime is not shown.
        if(yearMenstrInfoList.size()>0){
            tv_next_anslysis.setText(lastTime);
            tv_max_cycle.setText(maxCycle + "天");
            tv_max_count.setText(maxCount + "天");

        }
        lv_analysis.addHeaderView(view_top);
        tv_selectYear.setText(YEAR[currentIndex]);
        // A new adapter replaces the old one on each year change.
        adapter = new AnalysisAdapter(yearMenstrInfoList,this);
        lv_analysis.setAdapter(adapter);


    }


    /**
     * 年份筛选
     * @param view
     */
    public void showPopTime(View view) {
        showPopWindow(rl_top, R.layout.pop_calendar);
    }

    /**
     * 返回
     * @param view
     */
    public void backHome(View view) {
        finish();
    }

    /**
     *排卵期预测
     */
    public void calculateOviposit(View view){

        String oviposit = "";
        // Counts only the records left after filtering in initData, not every stored record.
        if(listMen.size() < 3){
            oviposit = "您记录的周期不足3周期，等3个周期在来查看";
        }else {
            int cycleCount = listMen.size() > 8 ? 8 : listMen.size();//提示中最多显示8个周期
            MenstruationTime mt = listMen.get(listMen.size() - 1);
            // When compareDate from today to the last record's start shifted by its period length
            // is at most 1, that shifted date is the base; otherwise the plain start date is.
            String ovulationTime = HomeFragment.compareDate(nowLd,HomeFragment.getDateStr(mt.getStartTime(), mt.getMenCount(),true)) <= 1 ?
                    HomeFragment.getDateStr(mt.getStartTime(),mt.getMenCount(),true):mt.getStartTime();

            // The counts for false and true set the window ends: base shifted by painuanCount - 18
            // up to base shifted by painuanCount1 - 11, both through getDateStr.
            int painuanCount = menstrDao.getPainuanMenstrInfo(false,ovulationTime);
            int painuanCount1 =  menstrDao.getPainuanMenstrInfo(true,ovulationTime);
            Log.e("jjjj",ovulationTime+"__"+painuanCount1 +" - " + painuanCount);

            oviposit = "(分一般下次月经期的前14-16天为排卵日（疾病，药物，环境，情绪等因素可能会影响排卵时间）\n" +
                    "分析计算是独立的计算方法，适合月经周期不正常的人预测，数据可以和日历上一起参考，要确定你分析页面和你真实周期一样，否则会有偏差 (如数据偏差离谱可以以首页日历为准)\n" +
                    "根据之前"+cycleCount+"周期预测你的本次排卵期预计是"
                    +HomeFragment.getDateStr(ovulationTime,painuanCount - 18,true)
                    +"～"+HomeFragment.getDateStr(ovulationTime,painuanCount1 - 11,true);
        }
        // The short-history notice and the prediction both go through the same dialog.
        showDialogProm(oviposit);
    }

    /**
     * 排卵提示对话框
     * @param message
     */
    public void showDialogProm(String message){
        View view = View.inflate(this, R.layout.dialog_ovulation, null);
        TextView tv_content = view.findViewById(R.id.tv_message);
        tv_content.setText(message);
        // Only the confirm button id is passed to ShowDialog as a flagged view.
        int[] flags = {R.id.queding_Text};
        dialog.createDialog(view, flags, 3);
    }

    private void showPopWindow(View view, int layout) {
        final View popLayout = LayoutInflater.from(this).inflate(layout, null);
        // A styled Dialog serves as the pop-up and is rebuilt on every open.
        final Dialog popupWindow = new Dialog(this,R.style.my_dialog_style);
        popupWindow.setContentView(popLayout);
        View determine = popLayout.findViewById(R.id.bt_determine);
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wheel index is shifted by the offset of 1 set below, so one is subtracted to
                // get a YEAR index, clamped at 0. cacheIndex starts each pop-up at the shown year,
                // so confirming without scrolling keeps it.
                currentIndex = (cacheIndex - 1 < 0) ? 0 : cacheIndex - 1;
                initAdapterData();
                popupWindow.dismiss();
            }
        });



        WheelView yuear_wheel = popLayout.findViewById(R.id.yuear_wheel);
        yuear_wheel.setOffset(1);
        yuear_wheel.setItems(Arrays.asList(YEAR));
        yuear_wheel.setSeletion(currentIndex);
        cacheIndex = currentIndex + 1;
        yuear_wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
               // Only records the position; currentIndex and the list change when the confirm
               // button is pressed.
               cacheIndex = selectedIndex;
            }
        });

        popupWindow.show();
    }
}
