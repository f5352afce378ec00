/*
 * Runs a cycle-tracking calendar screen: a month grid of day cells, a status line for the chosen
 * day, start and end markers, per-day records and remote web content. The cycle records in listStr
 * are the shared state: initInsetData seeds them and extends them to today, getState and setState
 * classify days against them, and handleMessage rewrites them when a marker is confirmed, then
 * setData rebuilds. Every per-day panel reads and writes LitePal rows keyed by pickTime's
 * yyyy-MM-dd text, and most of them end by rebuilding the grid through initDatas. initInsetData
 * must run before initView, which already rebuilds the grid.
 */
package com.dramevik.xiaoshuang.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.activty.AnalysisActivity;
import com.dramevik.xiaoshuang.activty.App;
import com.dramevik.xiaoshuang.activty.BeautyActivity;
import com.dramevik.xiaoshuang.activty.StatisticalChatActivity;
import com.dramevik.xiaoshuang.activty.WebActivity;
import com.dramevik.xiaoshuang.activty.YiMaSettingActivity;
import com.dramevik.xiaoshuang.adapter.AiaiAdapter;
import com.dramevik.xiaoshuang.adapter.HomeGridAdapter;
import com.dramevik.xiaoshuang.adapter.WaterAdapter;
import com.dramevik.xiaoshuang.base.BaseFragment;
import com.dramevik.xiaoshuang.bean.AiaiModel;
import com.dramevik.xiaoshuang.bean.DateOGrid;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.bean.MessageInfoDataBean;
import com.dramevik.xiaoshuang.bean.WaterML;
import com.dramevik.xiaoshuang.db.MenstrDao;
import com.dramevik.xiaoshuang.db.WaterDao;
import com.dramevik.xiaoshuang.tool.AiAi;
import com.dramevik.xiaoshuang.tool.DownloadUtils;
import com.dramevik.xiaoshuang.tool.GreenAndRedHeartTime;
import com.dramevik.xiaoshuang.tool.LiuLiang;
import com.dramevik.xiaoshuang.tool.TengTong;
import com.dramevik.xiaoshuang.tool.TiWen;
import com.dramevik.xiaoshuang.tool.TiZhong;
import com.dramevik.xiaoshuang.tool.WheelView;
import com.dramevik.xiaoshuang.tool.XinQing;
import com.dramevik.xiaoshuang.tool.YanSe;
import com.dramevik.xiaoshuang.tool.YueJingSetting;
import com.dramevik.xiaoshuang.tool.Zhengzhuang;
import com.dramevik.xiaoshuang.util.SPHelper;
import com.dramevik.xiaoshuang.util.Utils;
import com.dramevik.xiaoshuang.view.CustomListview;
import com.dramevik.xiaoshuang.view.EditAiaiDialog;
import com.dramevik.xiaoshuang.view.EditTiwenDialog;
import com.dramevik.xiaoshuang.view.EditTizhongDialog;
import com.dramevik.xiaoshuang.view.MyGridView;
import com.dramevik.xiaoshuang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.joda.time.DateTimeConstants;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class HomeFragment extends BaseFragment implements View.OnClickListener, WaterAdapter.IDelOnclickLister {

    /**
     * Cycle records, each with a start date, a menCount holding the cycle length in days and a
     * cycle holding the period length. The code treats the list as ordered by start date, with the
     * last entry as the latest, and several methods index it directly. It must therefore hold at
     * least one record once initInsetData has run.
     */
    List<MenstruationTime> listStr;
    /**
     * Grid index of the chosen day cell. Per-day edits pass it to setSeclection after initDatas
     * has built a new adapter, so the highlight survives the rebuild.
     */
    int selectedPosition;
    /**
     * Shared Intent reused by onClick for the settings and chart screens; setClass rewrites its
     * target each time. showMessageDialog replaces the field with a new Intent.
     */
    Intent intent = new Intent();
    /**
     * The chosen day. All per-day queries and saves use pickTime.toString("yyyy-MM-dd") as their
     * key, and initDatas builds the month that contains it.
     */
    private LocalDate pickTime;
    /**
     * Passed to MenstruationTime.setCycle when records are created, while re goes to setMenCount.
     * Both fall back to 7 and 28 when no YueJingSetting row exists.
     */
    private int num;// 经期持续时间
    private int re;// 周期
    private boolean NZND;
    static boolean isConnectionFail = true;
    private ImageView left_set, right_set;
    private List<DateOGrid> listdata;
    private ImageView iv_up, iv_next;
    private TextView tv_time;
    private TextView state1, state2, state3, state4;
    private HomeGridAdapter hgAdapter;
    /**
     * Cell index last picked through onClickItem. It is reset to -1 on a month change, so
     * initDatas highlights nothing until a cell is picked again.
     */
    private int currentPostIndex = -1;
    private MyGridView mgridview;
    private ImageView image_ystart, image_ystop;
    private MenstrDao menstrDao;
    /**
     * Set from getActivity at the start of onViewCreated. Every view, dialog and toast built here
     * uses it, so nothing that builds them may run before that assignment.
     */
    private android.content.Context context;
    private DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
    private boolean show_bt;
    private String url_string = "";
    /**
     * Default-zone parser shared by addlistdatas and setYuCiState. It turns yyyy-MM-dd start dates
     * into epoch milliseconds at local midnight.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


    //初始化重复数据
    private List<String> reList;
    private CustomListview lv_aiai;
    String title[] = { "排卵期几种计算方法大全 ", "测一测下半年招桃花还是财运？" };
    String time[] = { "2小时前", "6小时前" };
    String yuedu[] = { "阅读\t89633", "阅读\t5633" };
    String str = "";
    int i = 0;
    /**
     * parseJsonArray appends to this list and returns it; nothing here clears it.
     */
    List<String> list = new ArrayList<String>();

    /**
     * Checkbox of the water dialog, assigned each time alertInit inflates that dialog. The enter
     * button reads it to choose typed input over the wheel.
     */
    CheckBox cb;
    List<Zhengzhuang> zhengzhuangList;

    private LinearLayout newlinear;

    private TextView tv_edit_tiwen, tv_edit_tizhong;

    private LinearLayout ll_shouye_s1;
    private ImageView iv_xinqing_kx, iv_xinqing_ng, iv_xinqing_fn, iv_xinqing_pd;
    private ImageView iv_tengtong_ng, iv_tengtong_fn, iv_tengtong_pd;
    private ImageView iv_liuliang_ng, iv_liuliang_fn, iv_liuliang_pd;
    private ImageView iv_yanse_ng, iv_yanse_fn, iv_yanse_pd;

    private WebView bookWebview;
    private WebView middleWebview;

    /**
     * Day strings of two kinds of AiAi entries, loaded from the single GreenAndRedHeartTime row as
     * JSON arrays and handed to every HomeGridAdapter. getcudayAiaiData appends to them and
     * deleteCudayAiaiData prunes them, and each writes the JSON back.
     */
    private List<String> greent;
    private List<String> redt;
    private LinearLayout ll_ym_state;

    private ImageView iv_chat_fenxi;
    private ImageView iv_yuce_tip;

    /**
     * Start date from YueJingSetting, or pickTime's date when no setting exists. It seeds an empty
     * cycle table and, in onClickItem, limits how far back the start/stop panel appears.
     */
    private String firstSettingTime;

    public  static final String REDSET = "REDSET";
    public  static final String GREENSET = "GREENSET";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * The order below matters. context comes first, then waterDao before showMLwater, and the
     * green and red lists before any adapter is built. pickTime is set before initInsetData so a
     * default start date exists, and initInsetData runs before initView because initView already
     * rebuilds the grid from listStr.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context=getActivity();
        waterDao = WaterDao.getInstance(context);
        // The row holds two JSON arrays of day strings, and Gson with List.class yields a plain
        // list. A null column parses to null, which is replaced by an empty list so later size
        // checks and adds work.
        GreenAndRedHeartTime greenRedtime = DataSupport.findFirst(GreenAndRedHeartTime.class);
        if(greenRedtime == null) {
            greent = new ArrayList<>();
            redt = new ArrayList<>();
        } else {
            greent = new Gson().fromJson(greenRedtime.getGreenTimeContent(), List.class);
            redt = new Gson().fromJson(greenRedtime.getRedTimeContent(), List.class);
            if(greent == null) {
                greent =  new ArrayList<>();
            }
            if(redt == null) {
                redt =  new ArrayList<>();
            }
        }
        // Today becomes the chosen day; initInsetData uses it as the seed start when no setting
        // row exists.
        pickTime = new LocalDate();

        initInsetData();
        initView();
        initDatas();
        // addlistdatas flags only the cell whose date equals today, so this selects that cell and
        // loads its panels.
        for (int i = 0; i < listdata.size(); i++) {
            if (listdata.get(i).isToday()) {
                onClickItem(i);
                hgAdapter.notifyDataSetChanged();
            }
        }
        initRe();
        initClicks();
        showMLwater();
        hgAdapter.notifyDataSetChanged();
        requestBookUrl();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public String getDateDatas() {
        return null;
    }

    @Override
    public void onFragmentVisibleChange(boolean b) {

    }

    /**
     * Reloads the cycle settings, tops up the cycle table, rebuilds the grid and then refetches
     * the remote content. handleMessage calls it after most confirmed marker changes, so the grid
     * and status follow the rewritten records.
     */
    public void setData() {
        YueJingSetting settingDatas = DataSupport.findFirst(YueJingSetting.class);
        if(settingDatas == null) {
            num = 7;
            re = 28;
        } else {
            num = Integer.parseInt(settingDatas.getNum());
            re = Integer.parseInt(settingDatas.getRe());
        }

        initInsetData();
        initDatas();

        requestBookUrl();
    }

    /**
     * Builds listStr from the database and makes sure it reaches today. When the table is empty it
     * stores one record starting at firstSettingTime. Then, when today is on or after the end of
     * the last record, it appends records of length re, back to back from that end, until one
     * covers today. Records created here always take the current num and re.
     */
    public void initInsetData() {
        YueJingSetting settingDatas = DataSupport.findFirst(YueJingSetting.class);
        menstrDao = MenstrDao.getInstance(getContext());
        LocalDate currTime = new LocalDate();
        if(settingDatas == null) {
            //尚未设置时使用默认周期
            firstSettingTime = pickTime == null ? "" : pickTime.toString("yyyy-MM-dd");
            num = 7;
            re = 28;
        } else {
            firstSettingTime = settingDatas.getStartTime();
            num = Integer.parseInt(settingDatas.getNum());
            re = Integer.parseInt(settingDatas.getRe());
        }

        //查询db中是否有相关周期数据
        listStr = menstrDao.getAllMenstrInfoList();
        // A brand-new record seeded from the settings. It is both saved and appended, so listStr
        // matches the table without a reload.
        MenstruationTime lastMens = new MenstruationTime();
        if(listStr.size() <= 0) {
            lastMens.setStartTime(firstSettingTime);
            lastMens.setMenCount(re);
            lastMens.setCycle(num);
            menstrDao.addMenstrInfo(lastMens);
            listStr.add(lastMens);
        } else {
            lastMens = listStr.get(listStr.size() - 1);
        }

        //最后一次周期结束日期与今天相差的天数
        String time = getDateStr(lastMens.getStartTime(), lastMens.getMenCount(),true);
        int daysPastEnd = compareDate(time, currTime);
        if(daysPastEnd >= 0) {
            //需要根据时间补充db数据
            int monthCount = daysPastEnd / re;
            int needAddCountReMen = monthCount + 1;
            for(int i=0; i<needAddCountReMen;i++) {
                MenstruationTime reMen = new MenstruationTime();
                reMen.setStartTime(time);
                reMen.setCycle(num);
                reMen.setMenCount(re);
                menstrDao.addMenstrInfo(reMen);
                listStr.add(reMen);
                time = getDateStr(time, re,true);//新起时间
            }
        }
    }

    //计算两个日期相差的天数
    public static int compareDate(LocalDate date1, LocalDate date2) {
        return Days.daysBetween(date1, date2).getDays();
    }

    public static int compareDate(String date1, LocalDate date2) {
        return Days.daysBetween(LocalDate.parse(date1), date2).getDays();
    }

    public static int compareDate(MenstruationTime date1, LocalDate date2) {
        return Days.daysBetween(LocalDate.parse(date1.getStartTime()), date2).getDays();
    }

    /**
     * The only overload that swallows a parse failure. An unreadable start gives 0, the same as
     * equal dates, so callers that test for 0 treat it as a match.
     */
    public static int compareDate(LocalDate date1, MenstruationTime date2) {
        try {
            return Days.daysBetween(date1, LocalDate.parse(date2.getStartTime())).getDays();
        } catch (Exception e) {

        }
        return 0;
    }

    public static int compareDate(LocalDate date1, String date2) {
        return Days.daysBetween(date1, LocalDate.parse(date2)).getDays();
    }

    /**
     * Moves a yyyy-MM-dd date by the given number of days: later when isAfter is true, earlier
     * otherwise. Text that fails to parse is taken as the current date. days is a long, so
     * the product stays in long; getDateStr(d, 28, true) is 28 days after d.
     */
    public static String getDateStr(String oldDate, long  days, boolean isAfter){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date datetime = null;
        try {
            datetime = sdf.parse(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
            datetime = new Date();
        }
        // 按天数向后或向前推算日期
        Date afterDate = null;
        try{
            if(isAfter){
                afterDate = new Date(datetime.getTime() + days * 24 * 60 * 60 * 1000);
            }else{
                afterDate = new Date(datetime.getTime() - days * 24 * 60 * 60 * 1000);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        SimpleDateFormat sdfier = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdfier.format(afterDate);

    }

    /**
     * Loads the "&"-joined Zhengzhuang text stored for pickTime into reList and redraws the chip
     * rows in newlinear. With no row or empty content, reList stays empty and the area is just
     * cleared.
     */
    private void initRe() {
        reList = new ArrayList<>();
        zhengzhuangList = DataSupport.where("dateString = ?", pickTime.toString("yyyy-MM-dd")).find(Zhengzhuang.class);
        if (zhengzhuangList.contains("")) {
            zhengzhuangList.remove("");
        }
        if (zhengzhuangList.size() == 0 || zhengzhuangList.get(0).getContent() == null || zhengzhuangList.get(0).getContent().equals("")) {
        } else {
            String dbString = zhengzhuangList.get(0).getContent();
            try {
                reList = new ArrayList<>();
                // array2string writes "a&b&", and split drops the trailing empty string, so this
                // gives ["a", "b"].
                String[] dbSymptomArray = dbString.split("&");
                reList.addAll(Arrays.asList(dbSymptomArray));
            } catch (Exception e) {
                reList = new ArrayList<>();
                e.printStackTrace();
            }
        }
        newlinear.removeAllViews();
        if (reList == null || reList.size() == 0) {
        } else {
            for (int i = 0;i < reList.size();i++) {
                LinearLayout l1 = new LinearLayout(context);
                LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pa.setMargins(dp2px(context,  5), dp2px(context,  0), dp2px(context,  5), dp2px(context,  0));
                l1.setOrientation(LinearLayout.HORIZONTAL);
                l1.setLayoutParams(pa);

                // The inner loop runs once, so each row holds exactly one chip; with j fixed at 0
                // the bounds check never fires.
                for (int j = 0; j < 1; j++) {
                    if (i+j >= reList.size()) {
                        break;
                    }
                    View view = LinearLayout.inflate(context, R.layout.activity_itme1, null);
                    LinearLayout.LayoutParams pa1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    pa1.setMargins(dp2px(context, 5), 0, 0, 0);
                    final TextView tv_title1 = view.findViewById(R.id.tv_title);
                    final LinearLayout tieshiText = view.findViewById(R.id.tieshiText);
                    tv_title1.setText(reList.get(i + j));
                    l1.addView(view, pa1);
                    // A long press removes the chip, drops its label from reList and saves the
                    // shortened list under pickTime. The row wrapper l1 stays in newlinear, now
                    // empty.
                    tieshiText.setOnLongClickListener(new android.view.View.OnLongClickListener() {// 长按删除
                        @Override
                        public boolean onLongClick(android.view.View v) {
                            l1.removeView(view);
                            reList.remove(tv_title1.getText().toString());

                            saveOrupdate2database(pickTime.toString("yyyy-MM-dd"));
                            // Once the last label is gone, the Zhengzhuang row for the day is
                            // deleted instead of being kept with empty content, and the grid gets
                            // a fresh adapter.
                            if (reList.size() == 0) {
                                List<Zhengzhuang> zhengzhuangList = DataSupport.where("dateString = ?", pickTime.toString("yyyy-MM-dd")).find(Zhengzhuang.class);
                                Zhengzhuang zhengzhuang = zhengzhuangList.get(0);
                                zhengzhuang.delete();
                                hgAdapter = new HomeGridAdapter(context, listdata, greent, redt, listStr);
                                mgridview.setAdapter(hgAdapter);
                            }
                            hgAdapter.notifyDataSetChanged();

                            Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    });
                    // Tapping a chip opens BeautyActivity with the chip's label as an extra.
                    tieshiText.setOnClickListener(new android.view.View.OnClickListener() {// 点击查看症状详情

                        @Override
                        public void onClick(android.view.View v) {
                            String title = tv_title1.getText().toString();
                            Intent intent = new Intent();
                            intent.putExtra("FuckTitle", title);
                            intent.setClass(context, BeautyActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                newlinear.addView(l1);
            }
        }
        hgAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up every view, wires the per-day panels and loads their values for pickTime. It must
     * run after initInsetData, because getTiwenData("", true) below calls initDatas. initDatas
     * reads listStr and needs mgridview, image_ystart and the state labels, which this method
     * finds earlier.
     */
    private void initView() {


        ll_rili_top = findViewById(R.id.ll_rili_top);

        rl_message = findViewById(R.id.rl_message);
        rl_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog();
            }
        });
        iv_chat_fenxi = findViewById(R.id.iv_chat_fenxi);
        iv_chat_fenxi.setOnClickListener(this);
        iv_chat_fenxi.setVisibility(View.GONE);

        iv_yuce_tip = findViewById(R.id.iv_yuce_tip);

        tvSumWater = findViewById(R.id.tv_sum_water);
        gvWater = findViewById(R.id.gv_water);

        ll_mt_come = findViewById(R.id.ll_mt_come);
        newlinear = findViewById(R.id.newlinear);
        TextView symptoms = findViewById(R.id.add_symptoms);// 添加症状
        symptoms.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                showPopwindow();
            }
        });
        today = findViewById(R.id.iv_today);
        // The today button resets pickTime, rebuilds the current month and selects today's cell.
        // It then restores the panels that onClickItem hides for future days.
        today.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                pickTime = new LocalDate();
                initDatas();
                for (int i = 0; i < listdata.size(); i++) {
                    if (listdata.get(i).isToday()) {
                        onClickItem(i);
                        hgAdapter.notifyDataSetChanged();
                    }
                }
                today.setVisibility(android.view.View.INVISIBLE);
                iv_home_risk.setVisibility(android.view.View.GONE);
                ll_shouye_s1.setVisibility(android.view.View.VISIBLE);
                ll_mt_come.setVisibility(android.view.View.VISIBLE);
            }
        });

        iv_home_risk = this.findViewById(R.id.iv_home_risk);
        ll_shouye_s1 = findViewById(R.id.ll_shouye_s1);
        ll_ym_state = findViewById(R.id.ll_ym_state);
        iv_home_risk.setOnClickListener(this);

        left_set = this.findViewById(R.id.left_set);
        right_set = this.findViewById(R.id.right_set);

        iv_up = this.findViewById(R.id.up_local);
        iv_next = this.findViewById(R.id.next);

        tv_time = this.findViewById(R.id.time_local);

        state1 = this.findViewById(R.id.tv_state1);
        state2 = this.findViewById(R.id.tv_state2);
        state3 = this.findViewById(R.id.tv_state3);
        state4 = this.findViewById(R.id.tv_state4);

        mgridview = this.findViewById(R.id.mgridview);
        image_ystart = findViewById(R.id.image_ystart);
        image_ystop = this.findViewById(R.id.image_ystop);

        lv_aiai = findViewById(R.id.lv_aiai);
        // Draws the AiAi list for pickTime; with an empty time and null data, nothing is edited or
        // saved.
        getcudayAiaiData("", null);
        findViewById(R.id.tv_edit_aiai).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new entry: the dialog hands back its time and model. getcudayAiaiData replaces
                // any stored entry with that time before appending.
                EditAiaiDialog.getInstance(context, null, new EditAiaiDialog.Click() {

                    @Override
                    public void ok(String time, AiaiModel data) {
                        getcudayAiaiData(time, data);
                    }

                    @Override
                    public void delete(String time) {
                        deleteCudayAiaiData(time);
                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
            }
        });
        findViewById(R.id.rl_tiwen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether a value exists is read off the label: anything other than the "未记录"
                // placeholder counts as set, and the dialog gets that flag.
                boolean hasSeted = !tv_edit_tiwen.getText().toString().equals("未记录");
                EditTiwenDialog.getInstance(context, hasSeted, new EditTiwenDialog.Click() {
                    @Override
                    public void ok(String tiwen) {
                        getTiwenData(tiwen, true);
                    }

                    @Override
                    public void delete() {
                        // Deletes the row for pickTime, resets the label to the placeholder and
                        // rebuilds the grid. When no row exists, nothing changes.
                        TiWen tiwenDatas = DataSupport.where("time = ?", pickTime.toString("yyyy-MM-dd")).findFirst(TiWen.class);
                        if(tiwenDatas != null) {
                            tiwenDatas.delete();
                            tv_edit_tiwen.setTextColor(getResources().getColor(R.color.tiwen_blue));
                            tv_edit_tiwen.setText("未记录");
                            initDatas();
                            hgAdapter.setSeclection(selectedPosition);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
            }
        });
        // Same flow as the TiWen row above, for TiZhong rows.
        findViewById(R.id.rl_tizhong).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasSeted = !tv_edit_tizhong.getText().toString().equals("未记录");
                EditTizhongDialog.getInstance(context, hasSeted, new EditTizhongDialog.Click() {
                    @Override
                    public void ok(String tizhong) {
                        getTizhongData(tizhong, true);
                    }

                    @Override
                    public void delete() {
                        TiZhong tizhongDatas = DataSupport.where("time = ?", pickTime.toString("yyyy-MM-dd")).findFirst(TiZhong.class);
                        if(tizhongDatas != null) {
                            tizhongDatas.delete();
                            tv_edit_tizhong.setTextColor(getResources().getColor(R.color.tiwen_blue));
                            tv_edit_tizhong.setText("未记录");
                            initDatas();
                            hgAdapter.setSeclection(selectedPosition);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
            }
        });
        // Opens the water dialog built by alertInit.
        findViewById(R.id.rl_water).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertInit();
            }
        });

        tv_edit_tiwen = findViewById(R.id.tv_edit_tiwen);
        tv_edit_tizhong = findViewById(R.id.tv_edit_tizhong);
        // Both calls fill their labels from stored rows. With needRefresh true, the first one also
        // builds the grid and hgAdapter, so the adapter exists before the showChoose calls below
        // refresh it.
        getTiwenData("", true);
        getTizhongData("", true);

        iv_xinqing_kx = findViewById(R.id.iv_xinqing_kx);
        // Each icon passes its fixed index, and the showChoose methods toggle that index for
        // pickTime. This row uses indexes 1 to 4; the other three rows use 1 to 3.
        iv_xinqing_kx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseXinqing(1, true);
            }
        });
        iv_xinqing_ng = findViewById(R.id.iv_xinqing_ng);
        iv_xinqing_ng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseXinqing(2, true);
            }
        });
        iv_xinqing_fn = findViewById(R.id.iv_xinqing_fn);
        iv_xinqing_fn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseXinqing(3, true);
            }
        });
        iv_xinqing_pd = findViewById(R.id.iv_xinqing_pd);
        iv_xinqing_pd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseXinqing(4, true);
            }
        });
        iv_tengtong_ng = findViewById(R.id.iv_tengtong_ng);
        iv_tengtong_ng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseTengtong(1, true);
            }
        });
        iv_tengtong_fn = findViewById(R.id.iv_tengtong_fn);
        iv_tengtong_fn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseTengtong(2, true);
            }
        });
        iv_tengtong_pd = findViewById(R.id.iv_tengtong_pd);
        iv_tengtong_pd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseTengtong(3, true);
            }
        });
        iv_liuliang_ng = findViewById(R.id.iv_liuliang_ng);
        iv_liuliang_ng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseLiuliang(1, true);
            }
        });
        iv_liuliang_fn = findViewById(R.id.iv_liuliang_fn);
        iv_liuliang_fn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseLiuliang(2, true);
            }
        });
        iv_liuliang_pd = findViewById(R.id.iv_liuliang_pd);
        iv_liuliang_pd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseLiuliang(3, true);
            }
        });
        iv_yanse_ng = findViewById(R.id.iv_yanse_ng);
        iv_yanse_ng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseYanse(1, true);
            }
        });
        iv_yanse_fn = findViewById(R.id.iv_yanse_fn);
        iv_yanse_fn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseYanse(2, true);
            }
        });
        iv_yanse_pd = findViewById(R.id.iv_yanse_pd);
        iv_yanse_pd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseYanse(3, true);
            }
        });

        // Index -1 only paints the stored choice for pickTime and saves nothing.
        showChooseTengtong(-1, true);
        showChooseLiuliang(-1, true);
        showChooseYanse(-1, true);
        showChooseXinqing(-1, true);

        bookWebview = findViewById(R.id.book_webview);
        middleWebview = findViewById(R.id.middle_webview);
    }


    /**
     * A hide that tolerates null, used when a fetched address is rejected or a request fails.
     */
    public void hideBookView(WebView book_webview){
        if(book_webview != null) {
            book_webview.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the view, enables JavaScript and loads firstUrl, then routes link taps. A download
     * package on the app host goes to DownloadUtils, a custom-scheme link goes to the system as
     * ACTION_VIEW, the page's own first address loads inline, and any other link opens in
     * WebActivity.
     */
    public void loadBookView(final WebView book_webview, final String firstUrl){

        book_webview.setVisibility(View.VISIBLE);
        WebSettings settings = book_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        book_webview.loadUrl(firstUrl);

        book_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // isAppHostUrl checks the scheme and host first, so the path match only counts on
                // the app host. Each download gets a new id from downloadId.
                if (isAppHostUrl(url) && url.contains("m.app-host.example/xiazai.apk")) {
                    downloadId++;
                    DownloadUtils.getInstance(getActivity()).download(url,downloadId);
                    return true;
                } else if (url.contains("mqqopensdkapi://bizAgent/qm/qr")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri data = Uri.parse(url);
                        intent.setData(data);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    // Returning false lets the web view load its own first address; every other
                    // link returns true and opens in WebActivity instead.
                    if(TextUtils.equals(firstUrl, url)){
                        return false;
                    }
                    try {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }catch (Exception e){}
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                book_webview.setVisibility(View.VISIBLE);
            }

            // After a page under one specific external prefix finishes loading, the view goes back
            // when the matching package is installed and history exists. The embedded view thus
            // returns to the earlier page.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(url.contains("https://uland.taobao.com")){
                    if(Utils.isAppInstalled(getActivity(), "com.taobao.taobao") && view.canGoBack()){
                        view.goBack();
                    }
                }
            }
        });
    }

    /**
     * Incremented before each download, so every call to DownloadUtils gets its own id, starting
     * at 1.
     */
    int downloadId = 0;

    /**
     * Accepts only http or https addresses whose lowercased host is the app host or one of its
     * subdomains. Empty text, a missing scheme or host, or any other scheme gives false. For
     * example, a host that ends in the same letters but has no dot before them fails.
     */
    private static boolean isAppHostUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("app-host.example") || host.endsWith(".app-host.example");
    }

    /**
     * Reports whether the top web view has history to step back into. It returns false before
     * initView has found the view.
     */
    public boolean isBack(){
        if(bookWebview == null){
            return false;
        }
        return bookWebview.canGoBack();
    }
    /**
     * Steps the top web view back one page on the back key. Other keys, and an empty history, do
     * nothing.
     */
    public void onKeyDown(int keyCode) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(bookWebview != null) {
                if (bookWebview.canGoBack()) {
                    bookWebview.goBack();
                }
            }
        }
    }



    /*饮水******************************************************************************************************/
    AlertDialog alertAddclass;
    WheelView wheelML;
    EditText edtML;
    /**
     * Wheel choices. alertInit selects index 1, which matches the "200ml" default in strML.
     */
    String NUM[] = {"150ml", "200ml", "250ml"};
    String strML;

    /**
     * Running total for pickTime, shown in tvSumWater. It is recomputed from waterList after each
     * add or delete.
     */
    int sumML = 0;
    List<WaterML> waterList = null;
    WaterAdapter waterAdapter;
    WaterDao waterDao;

    RelativeLayout viewEdt;

    /**
     * Loads the water entries for pickTime, totals their ml and shows the summary only when at
     * least one entry exists. It then puts a new adapter on the grid.
     */
    public void showMLwater() {
        sumML = 0;
        waterList = waterDao.getAllWaterInfoList(pickTime.toString("yyyy-MM-dd"));
        if (waterList != null && waterList.size() > 0) {
            findViewById(R.id.view_water_ml).setVisibility(View.VISIBLE);
            for (WaterML water : waterList) {
                sumML += water.getMl();
            }
            tvSumWater.setText("今日已喝水：" + sumML + "ml");
        } else {
            findViewById(R.id.view_water_ml).setVisibility(View.GONE);
        }

        waterAdapter = new WaterAdapter(getActivity(), waterList, this);
        gvWater.setAdapter(waterAdapter);
    }


    /**
     * Saves one entry for pickTime and reloads waterList from the table, so the adapter and the
     * total include it.
     */
    private void addWater(int ml, String createTime) {
        WaterML water = new WaterML();
        water.setPickTime(pickTime.toString("yyyy-MM-dd"));
        water.setMl(ml);
        water.setCreateTime(createTime);
        waterDao.addWaterInfo(water);
        waterList = waterDao.getAllWaterInfoList(water.getPickTime());
    }

    /**
     * Builds the water dialog. The wheel offers fixed amounts, the checkbox swaps the wheel for a
     * text field, and enter saves one entry stamped with the current HH:mm.
     */
    public void alertInit() {
        strML = "200ml";//默认值
        alertAddclass = new AlertDialog.Builder(context).create();
        View viewDialog = getActivity().getLayoutInflater().inflate(R.layout.water_picker_view, null);

        viewEdt = viewDialog.findViewById(R.id.view_edt);
        edtML = viewDialog.findViewById(R.id.edt_ml);
        wheelML = viewDialog.findViewById(R.id.ml_wheel);
        wheelML.setOffset(1);
        wheelML.setItems(Arrays.asList(NUM));
        wheelML.setSeletion(1);
        wheelML.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                strML = item;
            }
        });

        viewDialog.findViewById(R.id.iv_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertAddclass.dismiss();
            }
        });
        // The dialog closes first. The amount comes from the text field when the box is checked,
        // and from the wheel's label otherwise.
        viewDialog.findViewById(R.id.dialog_btn_enter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertAddclass.dismiss();
                String value;
                if (cb.isChecked()) {
                    value = edtML.getText().toString();
                } else {
                    // "250ml" has its first "m" at index 3, so substring(0, 3) gives "250".
                    int unitIndex = strML.indexOf("m");
                    value = strML.substring(0, unitIndex);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
                String createTime = sdf.format(new Date());
                // Empty or non-numeric typed text makes parseInt throw, and an entry of 0 ml is
                // saved instead.
                try {
                    addWater(Integer.parseInt(value), createTime);
                } catch (Exception e) {
                    addWater(0, createTime);
                }
                // The total is rebuilt from the reloaded list rather than by adding the new
                // amount, so it matches the table.
                waterAdapter.notityChangeList(waterList);
                sumML = 0;
                for (WaterML water : waterList) {
                    sumML += water.getMl();
                }
                tvSumWater.setText("今日已喝水：" + sumML + "ml");
                findViewById(R.id.view_water_ml).setVisibility(View.VISIBLE);
                hgAdapter.notifyDataSetChanged();
            }
        });
        cb = viewDialog.findViewById(R.id.checkbox_local);
        cb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb.isChecked()) {
                    wheelML.setVisibility(View.GONE);
                    viewEdt.setVisibility(View.VISIBLE);
                } else {
                    wheelML.setVisibility(View.VISIBLE);
                    viewEdt.setVisibility(View.GONE);

                }
            }
        });
        // The dialog is shown before setContentView, so the custom view replaces the default
        // AlertDialog content.
        alertAddclass.show();
        alertAddclass.setContentView(viewDialog);
        // AlertDialog windows can carry these flags when they hold no focusable content of their
        // own. Clearing them lets edtML take focus and raise the soft keyboard.
        alertAddclass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertAddclass.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = alertAddclass.getWindow().getAttributes();  //获取对话框当前的参数值
        // Example: a display 1080 pixels wide gives a dialog 810 pixels wide.
        p.width = (int) (d.getWidth() * 0.75);    //宽度设置为屏幕的0.75
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;   //高度自适应
        alertAddclass.getWindow().setAttributes(p);     //设置生效

    }

    @Override
    public void delClick(final int position) {
        ShowDialog showDialog = new ShowDialog(context, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case R.id.tv_yes:
                        WaterML water = waterList.get(position);
                        sumML = 0;
                        for (WaterML w : waterList) {
                            sumML += w.getMl();
                        }
                        sumML -= water.getMl();
                        waterDao.deleteWaterInfo(water);
                        waterList.remove(water);
                        tvSumWater.setText("今日已喝水：" + sumML + "ml");
                        waterAdapter.notifyDataSetChanged();
                        hgAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        View view = View.inflate(context, R.layout.dialog_yima_sol, null);
        TextView tv_message = view.findViewById(R.id.tv_message);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("操作提示");
        tv_message.setText("              确定删除本次喝水记录吗？           ");
        showDialog.createDialog(view, new int[]{R.id.tv_yes, R.id.tv_no}, 3);
    }




    /**
     * Shows and edits the single XinQing choice stored for pickTime. All four icons are reset to
     * plain first. With index -1 the stored choice is highlighted and nothing is saved. Any other
     * index toggles: if it is the stored choice it is cleared to -1, otherwise it is highlighted
     * and stored. The choice is kept as text, so it round-trips through Integer.parseInt.
     */
    public void showChooseXinqing(int index, boolean needRefresh) {
        iv_xinqing_kx.setImageResource(R.drawable.biaoqing_kx);
        iv_xinqing_ng.setImageResource(R.drawable.biaoqing_ng);
        iv_xinqing_fn.setImageResource(R.drawable.biaoqing_fn);
        iv_xinqing_pd.setImageResource(R.drawable.biaoqing_pd);


        XinQing xinqingDatas = DataSupport.where("time = ?", pickTime.toString("yyyy-MM-dd")).findFirst(XinQing.class);
        String xinqingIndex = xinqingDatas == null ? null : xinqingDatas.getIndex();
        // A missing row counts as -1. A stored "-1" from an earlier clear also parses to -1, so no
        // icon lights.
        int oldCheck = xinqingIndex != null ? Integer.parseInt(xinqingIndex) : -1;
        // 再次点击已选中项时取消选中
        int newCheck = -1;

        if(index == -1) {
            switch (oldCheck) {
                case 1:
                    iv_xinqing_kx.setImageResource(R.drawable.biaoqing_kx_c);
                    break;
                case 2:
                    iv_xinqing_ng.setImageResource(R.drawable.biaoqing_ng_c);
                    break;
                case 3:
                    iv_xinqing_fn.setImageResource(R.drawable.biaoqing_fn_c);
                    break;
                case 4:
                    iv_xinqing_pd.setImageResource(R.drawable.biaoqing_pd_c);
                    break;
            }
        } else {
            switch (index) {
                case 1:
                    if(index == oldCheck) {
                        iv_xinqing_kx.setImageResource(R.drawable.biaoqing_kx);
                    }else {
                        iv_xinqing_kx.setImageResource(R.drawable.biaoqing_kx_c);
                        newCheck = index;
                    }
                    break;
                case 2:
                    if(index == oldCheck) {
                        iv_xinqing_ng.setImageResource(R.drawable.biaoqing_ng);
                    }else {
                        iv_xinqing_ng.setImageResource(R.drawable.biaoqing_ng_c);
                        newCheck = index;
                    }
                    break;
                case 3:
                    if(index == oldCheck) {
                        iv_xinqing_fn.setImageResource(R.drawable.biaoqing_fn);
                    }else {
                        iv_xinqing_fn.setImageResource(R.drawable.biaoqing_fn_c);
                        newCheck = index;
                    }
                    break;
                case 4:
                    if(index == oldCheck) {
                        iv_xinqing_pd.setImageResource(R.drawable.biaoqing_pd);
                    }else {
                        iv_xinqing_pd.setImageResource(R.drawable.biaoqing_pd_c);
                        newCheck = index;
                    }
                    break;
                // Indexes outside 1 to 4 are stored as given, with no icon lit.
                default:
                    newCheck = index;
                    break;
            }
            // A new row is saved for a day without one. An existing row is updated through
            // updateAll keyed by the date, which covers every row for that day.
            if(xinqingDatas == null) {
                xinqingDatas = new XinQing();
                xinqingDatas.setTime(pickTime.toString("yyyy-MM-dd"));
                xinqingDatas.setIndex(newCheck+"");
                xinqingDatas.save();
            } else {
                xinqingDatas.setIndex(newCheck + "");
                xinqingDatas.updateAll("time = ?", pickTime.toString("yyyy-MM-dd"));
            }
        }
        // onClickItem passes needRefresh false and refreshes the grid once at its end. hgAdapter
        // is null only before the first initDatas.
        if(needRefresh && hgAdapter != null) {
            hgAdapter.setSeclection(selectedPosition);
            hgAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Same toggle-and-store flow as showChooseXinqing, for a three-icon TengTong row. -1 paints
     * the stored choice, 1 to 3 toggles it, and the choice is saved as text keyed by pickTime.
     */
    public void showChooseTengtong(int index, boolean needRefresh) {
        iv_tengtong_ng.setImageResource(R.drawable.tengtong_1_xhdpi);
        iv_tengtong_fn.setImageResource(R.drawable.tengtong_2_xhdpi);
        iv_tengtong_pd.setImageResource(R.drawable.tengtong_3_xhdpi);


        TengTong tengtongDatas = DataSupport.where("time = ?", pickTime.toString("yyyy-MM-dd")).findFirst(TengTong.class);
        String tengtongIndex = tengtongDatas == null ? null : tengtongDatas.getIndex();
        int oldCheck = tengtongIndex != null ? Integer.parseInt(tengtongIndex) : -1;
        int newCheck = -1;

        if(index == -1) {
            switch (oldCheck) {
                case 1:
                    iv_tengtong_ng.setImageResource(R.drawable.tengtong_1_c_xhdpi);
                    break;
                case 2:
                    iv_tengtong_fn.setImageResource(R.drawable.tengtong_2_c_xhdpi);
                    break;
                case 3:
                    iv_tengtong_pd.setImageResource(R.drawable.tengtong_3_c_xhdpi);
                    break;
            }
        } else {
            switch (index) {
                case 1:
                    if(index == oldCheck) {
                        iv_tengtong_ng.setImageResource(R.drawable.tengtong_1_xhdpi);
                    }else {
                        iv_tengtong_ng.setImageResource(R.drawable.tengtong_1_c_xhdpi);
                        newCheck = index;
                    }
                    break;
                case 2:
                    if(index == oldCheck) {
                        iv_tengtong_fn.setImageResource(R.drawable.tengtong_2_xhdpi);
                    }else {
                        iv_tengtong_fn.setImageResource(R.drawable.tengtong_2_c_xhdpi);
                        newCheck = index;
                    }
                    break;
                case 3:
                    if(index == oldCheck) {
                        iv_tengtong_pd.setImageResource(R.drawable.tengtong_3_xhdpi);
                    }else {
                        iv_tengtong_pd.setImageResource(R.drawable.tengtong_3_c_xhdpi);
                        newCheck = index;
                    }
                    break;
                default:
                    newCheck = index;
                    break;
            }
            if(tengtongDatas == null) {
                tengtongDatas = new TengTong();
                tengtongDatas.setTime(pickTime.toString("yyyy-MM-dd"));
                tengtongDatas.setIndex(newCheck+"");
                tengtongDatas.save();
            } else {
                tengtongDatas.setIndex(newCheck + "");
                tengtongDatas.updateAll("time = ?", pickTime.toString("yyyy-MM-dd"));
            }
        }
        if(needRefresh && hgAdapter != null) {
            hgAdapter.setSeclection(selectedPosition);
            hgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for LiuLiang rows with three icons.
     */
    public void showChooseLiuliang(int index, boolean needRefresh) {
        iv_liuliang_ng.setImageResource(R.drawable.liuliang_1_xhdpi);
        iv_liuliang_fn.setImageResource(R.drawable.liuliang_2_xhdpi);
        iv_liuliang_pd.setImageResource(R.drawable.liuliang_3_xhdpi);


        LiuLiang liuLiangDatas = DataSupport.where("time = ?", pickTime.toString("yyyy-MM-dd")).findFirst(LiuLiang.class);
        String liuliangIndex = liuLiangDatas == null ? null : liuLiangDatas.getIndex();
        int oldCheck = liuliangIndex != null ? Integer.parseInt(liuliangIndex) : -1;
        int newCheck = -1;

        if(index == -1) {
            switch (oldCheck) {
                case 1:
                    iv_liuliang_ng.setImageResource(R.drawable.liuliang_1_c_xhdpi);
                    break;
                case 2:
                    iv_liuliang_fn.setImageResource(R.drawable.liuliang_2_c_xhdpi);
                    break;
                case 3:
                    iv_liuliang_pd.setImageResource(R.drawable.liuliang_3_c_xhdpi);
                    break;
            }
        } else {
            switch (index) {
                case 1:
                    if(index == oldCheck) {
                        iv_liuliang_ng.setImageResource(R.drawable.liuliang_1_xhdpi);
                    }else {
                        iv_liuliang_ng.setImageResource(R.drawable.liuliang_1_c_xhdpi);
                        newCheck = index;
                    }
                    break;
                case 2:
                    if(index == oldCheck) {
                        iv_liuliang_fn.setImageResource(R.drawable.liuliang_2_xhdpi);
                    }else {
                        iv_liuliang_fn.setImageResource(R.drawable.liuliang_2_c_xhdpi);
                        newCheck = index;
                    }
                    break;
                case 3:
                    if(index == oldCheck) {
                        iv_liuliang_pd.setImageResource(R.drawable.liuliang_3_xhdpi);
                    }else {
                        iv_liuliang_pd.setImageResource(R.drawable.liuliang_3_c_xhdpi);
                        newCheck = index;
                    }
                    break;
                default:
                    newCheck = index;
                    break;
            }
            if(liuLiangDatas == null) {
                liuLiangDatas = new LiuLiang();
                liuLiangDatas.setTime(pickTime.toString("yyyy-MM-dd"));
                liuLiangDatas.setIndex(newCheck+"");
                liuLiangDatas.save();
            } else {
                liuLiangDatas.setIndex(newCheck + "");
                liuLiangDatas.updateAll("time = ?", pickTime.toString("yyyy-MM-dd"));
            }
        }
        if(needRefresh && hgAdapter != null) {
            hgAdapter.setSeclection(selectedPosition);
            hgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for YanSe rows with three icons.
     */
    public void showChooseYanse(int index, boolean needRefresh) {
        iv_yanse_ng.setImageResource(R.drawable.yanse_1_xhdpi);
        iv_yanse_fn.setImageResource(R.drawable.yanse_2_xhdpi);
        iv_yanse_pd.setImageResource(R.drawable.yanse_3_xhdpi);


        YanSe yanSeDatas = DataSupport.where("time = ?", pickTime.toString("yyyy-MM-dd")).findFirst(YanSe.class);
        String yanseIndex = yanSeDatas == null ? null : yanSeDatas.getIndex();
        int oldCheck = yanseIndex != null ? Integer.parseInt(yanseIndex) : -1;
        int newCheck = -1;

        if(index == -1) {
            switch (oldCheck) {
                case 1:
                    iv_yanse_ng.setImageResource(R.drawable.yanse_1_c_xhdpi);
                    break;
                case 2:
                    iv_yanse_fn.setImageResource(R.drawable.yanse_2_c_xhdpi);
                    break;
                case 3:
                    iv_yanse_pd.setImageResource(R.drawable.yanse_3_c_xhdpi);
                    break;
            }
        } else {
            switch (index) {
                case 1:
                    if(index == oldCheck) {
                        iv_yanse_ng.setImageResource(R.drawable.yanse_1_xhdpi);
                    }else {
                        iv_yanse_ng.setImageResource(R.drawable.yanse_1_c_xhdpi);
                        newCheck = index;
                    }
                    break;
                case 2:
                    if(index == oldCheck) {
                        iv_yanse_fn.setImageResource(R.drawable.yanse_2_xhdpi);
                    }else {
                        iv_yanse_fn.setImageResource(R.drawable.yanse_2_c_xhdpi);
                        newCheck = index;
                    }
                    break;
                case 3:
                    if(index == oldCheck) {
                        iv_yanse_pd.setImageResource(R.drawable.yanse_3_xhdpi);
                    }else {
                        iv_yanse_pd.setImageResource(R.drawable.yanse_3_c_xhdpi);
                        newCheck = index;
                    }
                    break;
                default:
                    newCheck = index;
                    break;
            }
            if(yanSeDatas == null) {
                yanSeDatas = new YanSe();
                yanSeDatas.setTime(pickTime.toString("yyyy-MM-dd"));
                yanSeDatas.setIndex(newCheck+"");
                yanSeDatas.save();
            } else {
                yanSeDatas.setIndex(newCheck + "");
                yanSeDatas.updateAll("time = ?", pickTime.toString("yyyy-MM-dd"));
            }
        }
        if(needRefresh && hgAdapter != null) {
            hgAdapter.setSeclection(selectedPosition);
            hgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the AiAi JSON list for pickTime and drops the first entry whose time equals time. When
     * data is given, it appends data and saves, so passing an existing time with new data replaces
     * that entry. An empty time with null data only redraws the list. After a save, the green and
     * red day lists are updated from the new entry and the grid is rebuilt. Any failure is printed
     * and leaves the list view as it was.
     */
    public void getcudayAiaiData(final String time, AiaiModel data) {
        try {
            AiAi aiAi = DataSupport.where("time = ?", pickTime.toString("yyyy-MM-dd")).findFirst(AiAi.class);
            String aiaiContent = aiAi == null ? null : aiAi.getContent();
            Gson gson = new Gson();
            List<AiaiModel> list = new ArrayList<>();
            if (aiaiContent != null) {
                list = gson.fromJson(aiaiContent, new TypeToken<List<AiaiModel>>() {}.getType());
            }
            // Only the first entry with that time is removed.
            for(int i=0; i < list.size(); i++) {
                if (list.get(i).getTime().equals(time)) {
                    list.remove(i);
                    break;
                }
            }
            if (data != null) {
                GreenAndRedHeartTime greenRedtime = DataSupport.findFirst(GreenAndRedHeartTime.class);
                list.add(data);
                String content = gson.toJson(list, new TypeToken<List<AiaiModel>>() {
                }.getType());
                if (aiAi == null) {
                    aiAi = new AiAi();
                    aiAi.setTime(pickTime.toString("yyyy-MM-dd"));
                    aiAi.setContent(content);
                    aiAi.save();
                } else {
                    aiAi.setTime(pickTime.toString("yyyy-MM-dd"));
                    aiAi.setContent(content);
                    aiAi.updateAll("time = ?", pickTime.toString("yyyy-MM-dd"));
                }
                String dateString = pickTime.toString("yyyy-MM-dd");
                // If the newest green or red day is pickTime, it is removed first, so re-saving an
                // entry does not add the day twice. Only the last element is checked.
                if(greent.size() > 0 && greent.get(greent.size() - 1).equals(dateString)) {
                    greent.remove(greent.size() - 1);
                    if(greenRedtime == null) {
                        GreenAndRedHeartTime newTime = new GreenAndRedHeartTime();
                        newTime.setGreenTimeContent(new Gson().toJson(greent));
                        newTime.save();
                    } else {
                        greenRedtime.setGreenTimeContent(new Gson().toJson(greent));
                        greenRedtime.updateAll();
                    }
                }
                if(redt.size() > 0 && redt.get(redt.size() - 1).equals(dateString)) {
                    redt.remove(redt.size()-1);
                    if(greenRedtime == null) {
                        GreenAndRedHeartTime newTime = new GreenAndRedHeartTime();
                        newTime.setRedTimeContent(new Gson().toJson(redt));
                        newTime.save();
                    } else {
                        greenRedtime.setRedTimeContent(new Gson().toJson(redt));
                        greenRedtime.updateAll();
                    }
                }
                // The day goes into greent when the entry's getCuoshi text contains either of the
                // first two keywords, and into redt when it contains the third. Text with both
                // kinds of keyword lands in both lists, and text with neither lands in neither.
                if (data.getCuoshi().contains("安全套") || data.getCuoshi().contains("避孕")) {//采取了避孕措施
                    greent.add(pickTime.toString("yyyy-MM-dd"));
                    if(greenRedtime == null) {
                        GreenAndRedHeartTime newTime = new GreenAndRedHeartTime();
                        newTime.setGreenTimeContent(new Gson().toJson(greent));
                        newTime.save();
                    } else {
                        greenRedtime.setGreenTimeContent(new Gson().toJson(greent));
                        greenRedtime.updateAll();
                    }
                }if (data.getCuoshi().contains("无安全")) {//有性生活但是没有采取避孕措施
                    redt.add(pickTime.toString("yyyy-MM-dd"));
                    if(greenRedtime == null) {
                        GreenAndRedHeartTime newTime = new GreenAndRedHeartTime();
                        newTime.setRedTimeContent(new Gson().toJson(redt));
                        newTime.save();
                    } else {
                        greenRedtime.setRedTimeContent(new Gson().toJson(redt));
                        greenRedtime.updateAll();
                    }
                }
                // The new day markers reach the grid only through the fresh adapter that initDatas
                // builds; selectedPosition keeps the highlight.
                initDatas();
                hgAdapter.setSeclection(selectedPosition);

            }
            // The edit dialog opened from a row reuses the same two methods, so edits replace by
            // time and deletes go through deleteCudayAiaiData.
            AiaiAdapter mAdapter = new AiaiAdapter(context, list, new AiaiAdapter.OnAiaiListen() {

                @Override
                public void upData(AiaiModel data) {
                    EditAiaiDialog.getInstance(context, data, new EditAiaiDialog.Click() {

                        @Override
                        public void ok(String time, AiaiModel data) {
                            getcudayAiaiData(time, data);
                        }

                        @Override
                        public void delete(String time) {
                            deleteCudayAiaiData(time);
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show();


                }
            });
            lv_aiai.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first entry with the given time from pickTime's AiAi list and saves the rest,
     * creating the row if none existed. Only when the day has no entries left is the date dropped
     * from both greent and redt, persisted and the grid rebuilt. Otherwise the markers stay.
     */
    public void deleteCudayAiaiData(final String time) {
        try {
            AiAi aiAi = DataSupport.where("time = ?", pickTime.toString("yyyy-MM-dd")).findFirst(AiAi.class);
            String aiaiContent = aiAi == null ? null : aiAi.getContent();
            Gson gson = new Gson();
            List<AiaiModel> list = new ArrayList<>();
            if (aiaiContent != null) {
                list = gson.fromJson(aiaiContent, new TypeToken<List<AiaiModel>>() {}.getType());
            }
            for(int i=0; i < list.size(); i++) {
                if (list.get(i).getTime().equals(time)) {
                    list.remove(i);
                    break;
                }
            }
            String content = gson.toJson(list, new TypeToken<List<AiaiModel>>() {
            }.getType());
            if (aiAi == null) {
                aiAi = new AiAi();
                aiAi.setTime(pickTime.toString("yyyy-MM-dd"));
                aiAi.setContent(content);
                aiAi.save();
            } else {
                aiAi.setTime(pickTime.toString("yyyy-MM-dd"));
                aiAi.setContent(content);
                aiAi.updateAll("time = ?", pickTime.toString("yyyy-MM-dd"));
            }

            String dateString = pickTime.toString("yyyy-MM-dd");
            if(list.size() == 0) {
                GreenAndRedHeartTime greenRedtime = DataSupport.findFirst(GreenAndRedHeartTime.class);
                if (greent.contains(dateString)) {
                    // The index steps back after each removal, so adjacent copies of the date are
                    // all removed.
                    for(int i=0; i<greent.size(); i++) {
                        if(greent.get(i).equals(dateString)) {
                            greent.remove(i);
                            i--;
                        }
                    }
                    if(greenRedtime == null) {
                        GreenAndRedHeartTime newTime = new GreenAndRedHeartTime();
                        newTime.setGreenTimeContent(new Gson().toJson(greent));
                        newTime.save();
                    } else {
                        greenRedtime.setGreenTimeContent(new Gson().toJson(greent));
                        greenRedtime.updateAll();
                    }
                }
                if (redt.contains(dateString)) {
                    // remove(Object) takes out the first copy, and the loop below removes any
                    // others.
                    redt.remove(dateString);
                    for(int i=0; i<redt.size(); i++){
                        if(redt.get(i).equals(dateString)) {
                            redt.remove(i);
                            i--;
                        }
                    }
                    if(greenRedtime == null) {
                        GreenAndRedHeartTime newTime = new GreenAndRedHeartTime();
                        newTime.setRedTimeContent(new Gson().toJson(redt));
                        newTime.save();
                    } else {
                        greenRedtime.setRedTimeContent(new Gson().toJson(redt));
                        greenRedtime.updateAll();
                    }
                }
                initDatas();
                hgAdapter.setSeclection(selectedPosition);
            }

            AiaiAdapter mAdapter = new AiaiAdapter(context, list, new AiaiAdapter.OnAiaiListen() {

                @Override
                public void upData(AiaiModel data) {
                    EditAiaiDialog.getInstance(context, data, new EditAiaiDialog.Click() {

                        @Override
                        public void ok(String time, AiaiModel data) {
                            getcudayAiaiData(time, data);
                        }

                        @Override
                        public void delete(String time) {
                            deleteCudayAiaiData(time);
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show();


                }
            });
            lv_aiai.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a reading for pickTime and saves it. An empty item means the stored value is used, so
     * item "" both redraws and re-saves the stored reading. With no stored value, the "未记录"
     * placeholder is shown. Text that Double.parseDouble rejects throws before anything is saved,
     * and the label stays as it was.
     */
    public void getTiwenData(String item, boolean needRefresh) {
        try {
            TiWen tiwenDatas = DataSupport.where("time = ?", pickTime.toString("yyyy-MM-dd")).findFirst(TiWen.class);
            String tiwenContent = tiwenDatas == null ? null : tiwenDatas.getValue();
            if(item == null || item.equals("")) {
                item = tiwenContent;
            }
            if (item != null) {
                double d = Double.parseDouble(item);
                // The bands are: below 36 blue, 36 up to 37.3 green, 37.3 up to 38 orange, and 38
                // and above red. For example, "37.5" is shown in orange with its band suffix after
                // ℃.
                if (d < 36) {
                    tv_edit_tiwen.setTextColor(getResources().getColor(R.color.tiwen_blue));
                    tv_edit_tiwen.setText(item + "℃(低温)");
                } else if (d >= 36 && d < 37.3) {
                    tv_edit_tiwen.setTextColor(getResources().getColor(R.color.tiwen_green));
                    tv_edit_tiwen.setText(item + "℃(正常)");
                } else if (d >= 37.3 && d < 38) {
                    tv_edit_tiwen.setTextColor(getResources().getColor(R.color.tiwen_orange));
                    tv_edit_tiwen.setText(item + "℃(低烧)");
                } else if (d >= 38) {
                    tv_edit_tiwen.setTextColor(getResources().getColor(R.color.tiwen_red));
                    tv_edit_tiwen.setText(item + "℃(高烧)");
                }
                // The row is written even when item came from the row itself; updateAll keys on
                // the date text.
                if(tiwenDatas == null) {
                    tiwenDatas = new TiWen();
                    tiwenDatas.setTime(pickTime.toString("yyyy-MM-dd"));
                    tiwenDatas.setValue(item);
                    tiwenDatas.save();

                } else {
                    tiwenDatas.setTime(pickTime.toString("yyyy-MM-dd"));
                    tiwenDatas.setValue(item);
                    tiwenDatas.updateAll("time = ?", pickTime.toString("yyyy-MM-dd"));
                }

            } else {
                tv_edit_tiwen.setTextColor(getResources().getColor(R.color.tiwen_blue));
                tv_edit_tiwen.setText("未记录");
            }

            // With needRefresh, the grid is rebuilt so the cell reflects the record. onClickItem
            // passes false and refreshes once itself.
            if(needRefresh) {
                initDatas();
                hgAdapter.setSeclection(selectedPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getTiwenData, for TiZhong, but the text is not parsed: any non-empty item is
     * shown with a "kg" suffix and saved as given.
     */
    public void getTizhongData(String item, boolean needRefresh) {
        try {
            TiZhong tizhongDatas = DataSupport.where("time = ?", pickTime.toString("yyyy-MM-dd")).findFirst(TiZhong.class);
            String tizhongContent = tizhongDatas == null ? null : tizhongDatas.getWeight();
            if(item == null || item.equals("")) {
                item = tizhongContent;
            }
            if (item != null) {
                tv_edit_tizhong.setTextColor(getResources().getColor(R.color.tiwen_blue));
                tv_edit_tizhong.setText(item + "kg");

                if(tizhongDatas == null) {
                    tizhongDatas = new TiZhong();
                    tizhongDatas.setTime(pickTime.toString("yyyy-MM-dd"));
                    tizhongDatas.setWeight(item);
                    tizhongDatas.save();
                } else {
                    tizhongDatas.setTime(pickTime.toString("yyyy-MM-dd"));
                    tizhongDatas.setWeight(item);
                    tizhongDatas.updateAll("time = ?", pickTime.toString("yyyy-MM-dd"));
                }


            } else {
                tv_edit_tizhong.setTextColor(getResources().getColor(R.color.tiwen_blue));
                tv_edit_tizhong.setText("未记录");
            }
            if(needRefresh) {
                initDatas();
                hgAdapter.setSeclection(selectedPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //添加症状弹窗
    private PopupWindow menuWindow;
    private List<TextView> listtextview = new ArrayList<>();

    /**
     * Opens a bottom popup of fixed label chips. Chips whose text is already in reList start
     * highlighted, and tapping a chip toggles its text in reList directly. Confirm saves reList
     * for pickTime and redraws the rows; cancel reloads from the table.
     */
    private void showPopwindow() {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_add, null);
        menuWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView iv_determine = view.findViewById(R.id.iv_determine);
        ImageView iv_cancel = view.findViewById(R.id.iv_cancel);

        TextView t1 = view.findViewById(R.id.t1);
        TextView t2 = view.findViewById(R.id.t2);
        TextView t3 = view.findViewById(R.id.t3);
        TextView t4 = view.findViewById(R.id.t4);
        listtextview.add(t1);
        listtextview.add(t2);
        listtextview.add(t3);
        listtextview.add(t4);
        TextView s1 = view.findViewById(R.id.s1);
        TextView s2 = view.findViewById(R.id.s2);
        TextView s3 = view.findViewById(R.id.s3);
        TextView s4 = view.findViewById(R.id.s4);
        TextView s5 = view.findViewById(R.id.s5);
        listtextview.add(s1);
        listtextview.add(s2);
        listtextview.add(s3);
        listtextview.add(s4);
        listtextview.add(s5);
        TextView sc1 = view.findViewById(R.id.sc1);
        TextView sc2 = view.findViewById(R.id.sc2);
        TextView sc3 = view.findViewById(R.id.sc3);
        listtextview.add(sc1);
        listtextview.add(sc2);
        listtextview.add(sc3);

        TextView h1 = view.findViewById(R.id.bai1);
        TextView h2 = view.findViewById(R.id.bai2);
        TextView h3 = view.findViewById(R.id.bai3);
        TextView h4 = view.findViewById(R.id.bai4);
        TextView h5 = view.findViewById(R.id.bai5);
        TextView h6 = view.findViewById(R.id.bai6);
        TextView h7 = view.findViewById(R.id.bai7);
        TextView h8 = view.findViewById(R.id.bai8);
        listtextview.add(h1);
        listtextview.add(h2);
        listtextview.add(h3);
        listtextview.add(h4);
        listtextview.add(h5);
        listtextview.add(h6);
        listtextview.add(h7);
        listtextview.add(h8);
        TextView w1 = view.findViewById(R.id.w1);
        TextView w2 = view.findViewById(R.id.w2);
        TextView w3 = view.findViewById(R.id.w3);
        TextView w4 = view.findViewById(R.id.w4);
        TextView w5 = view.findViewById(R.id.w5);
        TextView w6 = view.findViewById(R.id.w6);
        TextView w7 = view.findViewById(R.id.w7);
        listtextview.add(w1);
        listtextview.add(w2);
        listtextview.add(w3);
        listtextview.add(w5);
        listtextview.add(w6);
        listtextview.add(w7);
        listtextview.add(w4);
        TextView x1 = view.findViewById(R.id.x1);
        TextView x2 = view.findViewById(R.id.x2);
        TextView x3 = view.findViewById(R.id.x3);
        listtextview.add(x1);
        listtextview.add(x2);
        listtextview.add(x3);
        if (reList == null) {
            reList = new ArrayList<>();
        }
        // Matching uses each chip's visible text, so a stored label must equal it exactly to show
        // as chosen.
        for (int h = 0;h < listtextview.size(); h++) {
            if (reList.contains(listtextview.get(h).getText().toString())) {
                listtextview.get(h).setTextColor(context.getResources().getColor(R.color.view));
                listtextview.get(h).setBackgroundResource(R.drawable.share_c2);
            }
        }

        for (int u = 0;u < listtextview.size();u++) {
            final int j = u;
            // j is a final copy of u, so each listener keeps its own index.
            listtextview.get(u).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    if (!reList.contains(listtextview.get(j).getText().toString())) {
                        listtextview.get(j).setBackgroundResource(R.drawable.share_c2);
                        listtextview.get(j).setTextColor(context.getResources().getColor(R.color.view));
                        reList.add(listtextview.get(j).getText().toString());
                    } else {
                        listtextview.get(j).setBackgroundResource(R.drawable.share_c);
                        listtextview.get(j).setTextColor(context.getResources().getColor(R.color.textview));
                        reList.remove(listtextview.get(j).getText().toString());
                    }
                }
            });
        }
        iv_determine.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                initRe2();
                menuWindow.dismiss();
            }

            // Saves reList first, then redraws newlinear from it. An empty list only swaps in a
            // fresh grid adapter with the selection restored. In that case the saved row holds
            // empty content instead of being deleted as in initRe.
            private void initRe2() {
                newlinear.removeAllViews();

                saveOrupdate2database(pickTime.toString("yyyy-MM-dd"));
                if (reList == null) {

                } else {
                    if (reList.contains("")) {
                        reList.remove("");
                    }
                    if (reList.size() == 0) {
                        hgAdapter = new HomeGridAdapter(context, listdata, greent, redt, listStr);
                        hgAdapter.setSeclection(selectedPosition);
                        mgridview.setAdapter(hgAdapter);
                    } else {
                        for (int i = 0;i < reList.size();i++) {
                            LinearLayout l1 = new LinearLayout(context);
                            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            pa.setMargins(dp2px(context, 5), dp2px(context, 0), dp2px(context, 5), dp2px(context, 0));
                            l1.setOrientation(LinearLayout.HORIZONTAL);
                            l1.setLayoutParams(pa);

                            for (int j = 0; j < 1; j++) {
                                if (i+j >= reList.size()) {
                                    break;
                                }
                                View view = LinearLayout.inflate(context, R.layout.activity_itme1, null);
                                LinearLayout.LayoutParams pa1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                pa1.setMargins(dp2px(context, 5), 0, 0, 0);
                                final TextView tv_title1 = view.findViewById(R.id.tv_title);
                                tv_title1.setText(reList.get(i + j));
                                l1.addView(view, pa1);
                                // Here the listeners sit on the row l1 rather than on the chip's
                                // inner layout as in initRe. A long press removes the label and
                                // saves; a click opens BeautyActivity.
                                l1.setOnLongClickListener(new android.view.View.OnLongClickListener() {// 长按删除
                                    @Override
                                    public boolean onLongClick(android.view.View v) {
                                        l1.removeView(view);
                                        reList.remove(tv_title1.getText().toString());

                                        saveOrupdate2database(pickTime.toString("yyyy-MM-dd"));
                                        if (reList.size() == 0) {
                                            hgAdapter = new HomeGridAdapter(context, listdata, greent, redt, listStr);
                                            mgridview.setAdapter(hgAdapter);
                                        }
                                        hgAdapter.notifyDataSetChanged();
                                        return true;
                                    }
                                });
                                l1.setOnClickListener(new android.view.View.OnClickListener() {// 点击查看症状详情

                                    @Override
                                    public void onClick(android.view.View v) {
                                        String title = tv_title1.getText().toString();
                                        Intent intent = new Intent();
                                        intent.putExtra("FuckTitle", title);
                                        intent.setClass(context, BeautyActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                            newlinear.addView(l1);
                        }
                    }
                }
                hgAdapter.notifyDataSetChanged();
            }
        });

        iv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initRe(); // drops the chips toggled since the popup opened
                menuWindow.dismiss();
            }
        });

        // Making the popup focusable and giving it a background drawable lets a touch outside it,
        // or the back key, dismiss it.
        menuWindow.setFocusable(true);

        menuWindow.setBackgroundDrawable(new BitmapDrawable());

        menuWindow.showAtLocation(view,   Gravity.BOTTOM, 0, 0);
    }


    /**
     * 保存或更新当天的症状记录
     */

    private void saveOrupdate2database(String dateString) {
        // Writes reList as "&"-joined text under dateString. It inserts a row when none exists,
        // and otherwise updates every row matching the key with the new content.
        Zhengzhuang  zhengzhuang = DataSupport.where("dateString = ?", dateString).findFirst(Zhengzhuang.class);
        if (zhengzhuang == null) {
            zhengzhuang = new Zhengzhuang();
            zhengzhuang.setDateString(dateString);
            zhengzhuang.setContent(array2string(reList));
            Log.e("this is save ",array2string(reList)+"");
            zhengzhuang.save();
        } else {
            Zhengzhuang newZhengzhuang = new Zhengzhuang();
            newZhengzhuang.setContent(array2string(reList));
            // The key is the stored row's date text, or the argument when that text is empty.
            newZhengzhuang.updateAll("dateString = ?", !TextUtils.isEmpty(zhengzhuang.getDateString()) ? zhengzhuang.getDateString() : dateString);
            Log.e("this is updateAll ",array2string(reList)+"");
        }
    }

    /**
     * Joins labels with a "&" after each one: ["a", "b"] gives "a&b&", and null or empty gives "".
     */
    private String array2string(List<String> reList2) {
        StringBuffer sbf = new StringBuffer();
        if (reList2 == null || reList2.size()==0) {
            return sbf.toString();
        }
        for (int i = 0;i < reList2.size();i++) {
            sbf.append(reList2.get(i)+"&");
        }
        return sbf.toString();
    }







    /**
     * Rebuilds the grid for pickTime's month: new cells, new adapter and new height, then the
     * status line and the start/stop markers for pickTime. The adapter gets currentPostIndex here,
     * so callers that want selectedPosition highlighted call setSeclection afterwards.
     */
    private void initDatas() {
        addlistdatas();
        hgAdapter = new HomeGridAdapter(context, listdata, greent, redt, listStr);
        // Before initView finds the grid view, only listdata and the adapter are built; the rest
        // needs views.
        if(mgridview == null) {
            return;
        }
        mgridview.setAdapter(hgAdapter);
        setListViewHeightBasedOnChildren(mgridview);
        hgAdapter.setSeclection(currentPostIndex);
        hgAdapter.notifyDataSetChanged();
        setState(pickTime);
        isYmstart = false;
        isYmstop = false;
        image_ystart.setImageResource(R.drawable.d4);
        image_ystop.setImageResource(R.drawable.d4);

        // The start marker lights when pickTime is a record's start date, and scanning then stops.
        // The stop marker lights when pickTime is the start plus getCycle minus 1, the last day of
        // that period. Example: a start on day 0 with getCycle 5 lights the stop marker on day 4.
        for(int i=0; i<listStr.size(); i++) {
            MenstruationTime menstruationTime = listStr.get(i);
            if(compareDate(menstruationTime, pickTime) == 0) {
                image_ystart.setImageResource(R.drawable.d3);
                isYmstart = true;
                break;
            } else if(compareDate(menstruationTime, pickTime) - (menstruationTime.getCycle()-1) == 0) {
                image_ystop.setImageResource(R.drawable.d3);
                isYmstop = true;
            }
        }
        setYuCiState();
    }

    private LinearLayout ll_mt_come;
    private boolean isYmstart = false;
    private boolean isYmstop = false;
    private void initClicks() {
        left_set.setOnClickListener(this);
        right_set.setOnClickListener(this);
        iv_up.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        image_ystart.setOnClickListener(this);
        image_ystop.setOnClickListener(this);
        mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onClickItem(position);
            }
        });
    }


    // 定义Handler对象
    private MyHandler handlerY = new MyHandler(this);
    /**
     * Holds the fragment weakly, so a queued message or posted runnable does not keep it alive;
     * messages reach handleMessage only while the fragment still exists. Since it is created
     * together with the fragment, it runs its work on that thread's Looper, which is where the
     * network callbacks send their view updates.
     */
    private static class MyHandler extends android.os.Handler {
        private final WeakReference<HomeFragment> mFragment;
        public MyHandler(HomeFragment fragment) {
            mFragment =new WeakReference<HomeFragment>(fragment);
        }
        @Override
        public void handleMessage(android.os.Message msg) {
            HomeFragment fragment =  mFragment.get();
            if(fragment!=null){
                fragment.handleMessage(msg);
            }
        }
    }

    /**
     * Epoch milliseconds from which the tip image shows. Only addlistdatas sets it, when the month
     * shown contains today; before that it is 0.
     */
    private long startYuciTime = 0;
    /**
     * Shows iv_yuce_tip for days on or after startYuciTime. The one exception is today itself when
     * today's cell is a period day (state 0). Earlier days hide the tip.
     */
    private void setYuCiState() {
        Calendar instance = Calendar.getInstance();
        instance.set(pickTime.getYear(), pickTime.getMonthOfYear() - 1, pickTime.getDayOfMonth(),0,0, 0);
        // Calendar.set keeps the current millisecond field, so both sides are cut to whole seconds
        // before comparing. pickTime is taken at local midnight.
        if((instance.getTimeInMillis() / 1000) >= (startYuciTime / 1000)) {
            DateOGrid todaybean = getTodayBean();
            if(todaybean != null && todaybean.getState() == 0) {
                // True only when pickTime is today, since the formatted midnight is compared with
                // today's cell date.
                if(TextUtils.equals(sdf.format((instance.getTimeInMillis() / 1000 * 1000)), todaybean.getLocalDate().toString("yyyy-MM-dd"))) {
                    iv_yuce_tip.setVisibility(View.INVISIBLE);
                    return;
                }
            }
            iv_yuce_tip.setVisibility(View.VISIBLE);
        } else {
            iv_yuce_tip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Makes the cell at postions the chosen day. It moves pickTime, reloads every per-day panel
     * for it, updates the status line, today button, tip and markers, and highlights the cell.
     * Blank leading cells are skipped.
     */
    private void onClickItem(int postions) {
        if(listdata.get(postions).getTitle().trim() == "") {
            return;
        }
        currentPostIndex = postions;
        pickTime = listdata.get(postions).getLocalDate();
        showMLwater();
        getcudayAiaiData("", null);
        // needRefresh false keeps each loader from rebuilding the grid; the highlight is refreshed
        // once at the end.
        getTiwenData("", false);
        getTizhongData("", false);
        showChooseTengtong(-1, false);
        showChooseLiuliang(-1, false);
        showChooseYanse(-1, false);
        showChooseXinqing(-1, false);
        initRe();
        selectedPosition = postions;
        setState(pickTime);
        // The start/stop panel shows only for days up to today that are at most re minus num days
        // before firstSettingTime. With re 28 and num 7, a day 21 days before the setting start
        // still shows it, and a day 22 days before hides it.
        if(compareDate(new LocalDate(), pickTime) <= 0 && compareDate(firstSettingTime, pickTime) >= -(re-num)) {
            ll_mt_come.setVisibility(View.VISIBLE);
        } else {
            ll_mt_come.setVisibility(View.GONE);
        }
        if(Days.daysBetween(new LocalDate(), pickTime).getDays() == 0) {
            today.setVisibility(android.view.View.INVISIBLE);
        } else {
            today.setVisibility(android.view.View.VISIBLE);
        }

        setYuCiState();

        // Days up to today show the edit panels and recompute both markers. Future days hide those
        // panels and show iv_home_risk, whose click returns to today.
        if(Days.daysBetween(new LocalDate(), pickTime).getDays() <= 0) {
            iv_home_risk.setVisibility(android.view.View.GONE);
            ll_shouye_s1.setVisibility(android.view.View.VISIBLE);
            isYmstart = false;
            isYmstop = false;
            image_ystart.setImageResource(R.drawable.d4);
            image_ystop.setImageResource(R.drawable.d4);
            // Unlike the loop in initDatas, this loop also stops at the first stop-marker match.
            for(int i=0; i<listStr.size(); i++) {
                MenstruationTime menstruationTime = listStr.get(i);
                if(compareDate(menstruationTime, pickTime) == 0) {
                    image_ystart.setImageResource(R.drawable.d3);
                    isYmstart = true;
                    break;
                } else if(compareDate(menstruationTime, pickTime) - (menstruationTime.getCycle()-1) == 0) {
                    image_ystop.setImageResource(R.drawable.d3);
                    isYmstop = true;
                    break;
                }
            }
        } else {
            Log.e("ceshi123", pickTime.toString("yyyy-MM-dd"));
            ll_shouye_s1.setVisibility(android.view.View.GONE);
            ll_ym_state.setVisibility(android.view.View.GONE);
            iv_home_risk.setVisibility(android.view.View.VISIBLE);
        }
        hgAdapter.setSeclection(currentPostIndex);
        hgAdapter.notifyDataSetChanged();
    }

    /**
     * Any value other than 1, including the initial 0, sends a confirmed answer down the
     * end-marker branch of handleMessage.
     */
    int askingMarker = 0;
    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.image_ystart:
                // askingMarker tells handleMessage which marker opened the shared dialog: 1 for start,
                // 2 for stop.
                askingMarker = 1;
                String title = " 你确定今天月经没来吗？";
                String dialogPromExti = "如上次月经来的时间不对可以根据月经开始和月经结束修改\n";
                // The question depends on whether pickTime is already a start. handleMessage reads
                // the same isYmstart flag to decide whether to undo a start or set one.
                if(!isYmstart) {
                    title = "你确定今天是月经期第一天吗？";
                }
                showDialogProm(title,dialogPromExti);
                break;
            case R.id.image_ystop:
                askingMarker = 2;
                String title1 = "你确定今天月经没走吗？";
                String dialogPromExti1 = "如上次月经来的时间不对可以根据月经开始和月经结束修改\n";
                if(!isYmstop) {
                    title1 = "你确定今天月经走了吗（如没走也可以等本次月经结束在开启）";
                }
                showDialogProm(title1,dialogPromExti1);
                break;
            case R.id.iv_chat_fenxi:
                startActivity(intent.setClass(context, StatisticalChatActivity.class));
                break;
            // Returns to today by replaying the today button's click.
            case R.id.iv_home_risk:
                today.performClick();
                break;
            case R.id.left_set:
                App.listActy.add(getActivity());
                startActivity(intent.setClass(context, YiMaSettingActivity.class));
                break;
            case R.id.up_local:
                // Moves one month back, keeping the day of month; Joda clamps it to the month's
                // last day when needed. It then rebuilds the grid and picks the cell whose date
                // has that day.
                currentPostIndex = -1;
                pickTime = pickTime.minusMonths(1);
                initDatas();
                for (int i = 0; i < listdata.size(); i++) {
                    if(pickTime.getDayOfMonth() == listdata.get(i).getLocalDate().getDayOfMonth()) {
                        onClickItem(i);
                    }
                }
                break;
            case R.id.next:
                currentPostIndex = -1;
                pickTime = pickTime.plusMonths(1);
                initDatas();
                for (int i = 0; i < listdata.size(); i++) {
                    if(pickTime.getDayOfMonth() == listdata.get(i).getLocalDate().getDayOfMonth()) {
                        onClickItem(i);
                    }
                }
                break;
            case R.id.right_set:
                startActivity(new Intent(context, AnalysisActivity.class));
                break;
        }
    }


    /**
     * Shows the shared yes/no/close dialog. Its answer arrives in handleMessage through handlerY,
     * with msg.what set to the tapped id.
     */
    public void showDialogProm(String title, String titleExti) {
        ShowDialog showDialog = new ShowDialog(context, handlerY);
        View view = View.inflate(context, R.layout.dialog_yima_sol, null);
        TextView tv_message = view.findViewById(R.id.tv_message);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(titleExti);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("提示");
        tv_message.setText(title);
        showDialog.createDialog(view, new int[] { R.id.tv_yes, R.id.tv_no, R.id.iv_del}, 3);
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default zone and returns the epoch milliseconds as text;
     * other formats throw ParseException.
     */
    public String dateToStamp(String date) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateObj = simpleDateFormat.parse(date);
        return String.valueOf(dateObj.getTime());
    }

    /**
     * Answers from showDialogProm arrive here through handlerY; msg.what is the id of the tapped
     * button. askingMarker says whether the start or the stop marker asked.
     */
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case R.id.tv_no:
                break;
            // A confirmed answer edits listStr and the table, then falls through to setData to
            // rebuild everything. The exceptions are the paths where a second dialog opens or a
            // toast ends the method early.
            case R.id.tv_yes:
                int llIndex = -1;
                int leIndex = -1;
                int currIndex = -1;
                if(askingMarker == 1) {//确定月经期第一天
                    // llIndex is the first record starting on or after pickTime. currIndex is the
                    // record before it, which contains pickTime, and leIndex is the one before
                    // that. With starts on days 0, 28 and 56 and pickTime on day 40, llIndex is 2,
                    // currIndex 1 and leIndex 0. A value of -1 means every start is earlier.
                    for(int i=0; i<listStr.size(); i++) {
                        int res = compareDate(listStr.get(i), pickTime);
                        if(res <= 0) {
                            llIndex = i;
                            currIndex = llIndex -1;
                            leIndex = llIndex-2;
                            break;
                        }
                    }
                    // pickTime is already a start, so that start is undone: the previous record
                    // grows by one day, and this record and every later one start one day later.
                    // Example: with starts 0 and 28 and menCount 28, pickTime 28 gives the first
                    // record 29 and moves the second start to day 29.
                    if(isYmstart) {//如果在月经期内
                        // Stops with a toast when the previous record would reach 100 days or
                        // more.
                        if(llIndex > 0 && listStr.get(llIndex-1).getMenCount()+1>=100){
                            Toast.makeText(getContext(),"周期暂不能设置超过100天您否记错了",Toast.LENGTH_LONG).show();
                            return;
                        }

                        for (int i=0; i<listStr.size(); i++) {
                            MenstruationTime menstruationTime = listStr.get(i);
                            if(llIndex != 0 && i == llIndex-1) {//上一个月经期
                                menstruationTime.setMenCount(menstruationTime.getMenCount() + 1);
                                menstrDao.updateMenstrInfo(menstruationTime.getStartTime(), menstruationTime);
                            }
                            if(i >= llIndex) {//从当前月经期往后
                                String oldStartTime = menstruationTime.getStartTime();
                                menstruationTime.setStartTime(getDateStr(oldStartTime, 1,true));
                                menstrDao.updateMenstrInfo(oldStartTime, menstruationTime);
                            }
                        }
                        image_ystart.setImageResource(R.drawable.d4);
                    } else {//如果是新起月经期
                        // pickTime is after every start. When it is further from the last start
                        // than that record's period length, a new record begins at pickTime;
                        // otherwise the last record's start moves to pickTime.
                        if(llIndex == -1 && listStr.size()>0) {//计算上次月经周期已经走到头了
                            MenstruationTime menstrationLast = listStr.get(listStr.size() - 1);
                            if(compareDate(menstrationLast, pickTime) > menstrationLast.getCycle()) {//已过安全线直接起新的
                                // With a gap under 18 days and at least two records, the user
                                // chooses which earlier start was right, in a second dialog whose
                                // buttons show those dates.
                                if(compareDate(menstrationLast, pickTime) < 18 && listStr.size() >= 2) {
                                    FragmentActivity activity = getActivity();
                                    android.os.Handler handler = new android.os.Handler() {
                                        public void handleMessage(android.os.Message msg) {
                                            // The button labelled with the second-last start: that
                                            // record absorbs the gap, and the last record's start
                                            // moves to pickTime.
                                            if(msg.what == R.id.tv_no) {
                                                if(listStr.size()>0) {
                                                    MenstruationTime lastMens = listStr.get(listStr.size()-1);
                                                    if(listStr.size()>1) {
                                                        MenstruationTime prevMens = listStr.get(listStr.size()-2);
                                                        int lenend = compareDate(lastMens, pickTime);
                                                        prevMens.setMenCount(prevMens.getMenCount() + lenend);
                                                        menstrDao.updateMenstrInfo(prevMens.getStartTime(), prevMens);
                                                    }
                                                    String oldS = lastMens.getStartTime();
                                                    lastMens.setStartTime(pickTime.toString("yyyy-MM-dd"));
                                                    menstrDao.updateMenstrInfo(oldS, lastMens);
                                                }
                                                setData();
                                            }
                                            // The button labelled with the last start: that record
                                            // is closed with menCount equal to the gap, and a new
                                            // record with the current re and num starts at
                                            // pickTime.
                                            if(msg.what == R.id.tv_yes) {
                                                MenstruationTime newMens = new MenstruationTime();
                                                menstrationLast.setMenCount(compareDate(menstrationLast.getStartTime(), pickTime));

                                                newMens.setStartTime(pickTime.toString("yyyy-MM-dd"));
                                                newMens.setMenCount(re);
                                                newMens.setCycle(num);
                                                listStr.add(newMens);
                                                menstrDao.addMenstrInfo(newMens);
                                                menstrDao.updateMenstrInfo(menstrationLast.getStartTime(), menstrationLast);
                                                setData();
                                            }
                                        }
                                    };
                                    ShowDialog showDialog = new ShowDialog(activity, handler);
                                    View configView = View.inflate(getActivity(), R.layout.dialog_yima_sol, null);
                                    TextView tv_message = configView.findViewById(R.id.tv_message);
                                    TextView tv_title = configView.findViewById(R.id.tv_title);
                                    TextView tv_no = configView.findViewById(R.id.tv_no);
                                    TextView tv_yes = configView.findViewById(R.id.tv_yes);
                                    configView.findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
                                    // The button texts are the two start dates, so tapping one
                                    // tells the handler which record to keep.
                                    tv_yes.setText(listStr.get(listStr.size()-1).getStartTime());
                                    tv_no.setText(listStr.get(listStr.size()-2).getStartTime());
                                    tv_title.setText("提示");
                                    tv_message.setText("由于今天距离上次月经周期过短,请选择上次的月经期时间.\n(如果时间都不对,请到设置页面重新设置)");
                                    showDialog.createDialog(configView, new int[] { R.id.tv_yes, R.id.tv_no, R.id.iv_del}, 3);
                                    return;
                                } else {
                                    // No question is needed, either because the gap is 18 or more
                                    // or because there is only one record. The last record ends at
                                    // pickTime and a new one starts there. Example: last start on
                                    // day 0, period 5 and pickTime on day 25 give menCount 25 and
                                    // a new record from day 25.
                                    MenstruationTime newMens = new MenstruationTime();
                                    menstrationLast.setMenCount(compareDate(menstrationLast.getStartTime(), pickTime));

                                    newMens.setStartTime(pickTime.toString("yyyy-MM-dd"));
                                    newMens.setMenCount(re);
                                    newMens.setCycle(num);
                                    listStr.add(newMens);
                                    menstrDao.addMenstrInfo(newMens);
                                    menstrDao.updateMenstrInfo(menstrationLast.getStartTime(), menstrationLast);
                                }
                            } else {//没到安全线往后改
                                // pickTime is still inside the last period, so that start moves to
                                // pickTime and the record before it grows by the gap. Example:
                                // last start on day 0, period 5 and pickTime on day 3 move the
                                // start to day 3 and add 3 to the previous menCount.
                                if(listStr.size()>0) {
                                    MenstruationTime lastMens = listStr.get(listStr.size()-1);
                                    if(listStr.size()>1) {
                                        MenstruationTime prevMens = listStr.get(listStr.size()-2);
                                        int lenend = compareDate(lastMens, pickTime);
                                        prevMens.setMenCount(prevMens.getMenCount() + lenend);
                                        menstrDao.updateMenstrInfo(prevMens.getStartTime(), prevMens);
                                    }
                                    String oldS = lastMens.getStartTime();
                                    lastMens.setStartTime(pickTime.toString("yyyy-MM-dd"));
                                    menstrDao.updateMenstrInfo(oldS, lastMens);
                                }
                            }
                        } else if(currIndex < 0) { //发现当前时间比最早的都小,在往前加周期
                            int llen = compareDate(pickTime, listStr.get(llIndex));
                            for (int i=llIndex; i<listStr.size(); i++) {
                                MenstruationTime menstruationTime = listStr.get(i);
                                String oldS = menstruationTime.getStartTime();
                                if(i == llIndex) {
                                    menstruationTime.setStartTime(pickTime.toString("yyyy-MM-dd"));
                                } else {
                                    menstruationTime.setStartTime(getDateStr(menstruationTime.getStartTime(), llen,false));
                                }
                                menstrDao.updateMenstrInfo(oldS, menstruationTime);
                            }
                        } else if(leIndex < 0) {//当前对比第一个大,第二个小
                            int nextlen = compareDate(listStr.get(currIndex), pickTime);
                            int lenend = compareDate(pickTime, listStr.get(llIndex));

                            // If pickTime is past the period, the first record shrinks by lenend
                            // and later starts move lenend days earlier, so the second record
                            // starts at pickTime. Example: starts 0 and 28, period 5 and pickTime
                            // 20 give menCount 20 and a second start on day 20. If pickTime is
                            // within the period, the first start moves to pickTime and later
                            // starts move nextlen days later.
                            if(nextlen > listStr.get(currIndex).getCycle()) {
                                for (int i=currIndex; i<listStr.size(); i++) {
                                    MenstruationTime menstruationTime = listStr.get(i);
                                    String oldS = menstruationTime.getStartTime();
                                    if(i == currIndex) {
                                        menstruationTime.setMenCount(menstruationTime.getMenCount() - lenend);
                                    } else {
                                        menstruationTime.setStartTime(getDateStr(menstruationTime.getStartTime(), lenend,false));
                                    }
                                    menstrDao.updateMenstrInfo(oldS, menstruationTime);
                                }
                            } else {
                                for (int i=currIndex; i<listStr.size(); i++) {
                                    MenstruationTime menstruationTime = listStr.get(i);
                                    String oldS = menstruationTime.getStartTime();
                                    if(i == currIndex) {
                                        menstruationTime.setStartTime(pickTime.toString("yyyy-MM-dd"));
                                    } else {
                                        menstruationTime.setStartTime(getDateStr(menstruationTime.getStartTime(), nextlen, true));
                                    }
                                    menstrDao.updateMenstrInfo(oldS, menstruationTime);
                                }
                            }

                        } else {//当前在周期内
                            // pickTime lies inside a later record. lenend counts the days to the
                            // next start, and nextlen the days since currIndex's start.
                            int lenend = compareDate(pickTime, listStr.get(llIndex).getStartTime());
                            int nextlen = compareDate(listStr.get(currIndex), pickTime);

                            if(nextlen > listStr.get(currIndex).getCycle()) {//距上次月经超过经期且小于18天时,弹窗提示

                                // Past the period but under 18 days in: a second dialog labels its
                                // buttons with the leIndex and currIndex starts and lets the user
                                // choose.
                                if(nextlen < 18) {
                                    FragmentActivity activity = getActivity();
                                    final int finalLeIndex = leIndex;
                                    final int finalCurrIndex = currIndex;
                                    android.os.Handler handler = new android.os.Handler() {
                                        public void handleMessage(android.os.Message msg) {
                                            // Keeping the earlier record: leIndex grows by
                                            // nextlen, currIndex starts at pickTime, and later
                                            // starts move nextlen days later. This path calls
                                            // initDatas, not setData.
                                            if(msg.what == R.id.tv_no) {

                                                for (int i = finalLeIndex; i < listStr.size(); i++) {
                                                    MenstruationTime menstruationTime = listStr.get(i);
                                                    String oldS = menstruationTime.getStartTime();
                                                    if (i == finalLeIndex) {
                                                        menstruationTime.setMenCount(menstruationTime.getMenCount() + nextlen);
                                                    } else if(i == finalCurrIndex) {
                                                        menstruationTime.setStartTime(pickTime.toString("yyyy-MM-dd"));
                                                    } else {
                                                        menstruationTime.setStartTime(getDateStr(menstruationTime.getStartTime(), nextlen, true));
                                                    }
                                                    menstrDao.updateMenstrInfo(oldS, menstruationTime);
                                                }
                                                initDatas();
                                            }
                                            // Keeping the later record: currIndex shrinks by
                                            // lenend and later starts move lenend days earlier, so
                                            // the next record starts at pickTime. Example: starts
                                            // 0, 28 and 56 with pickTime 40 give menCount 12 and a
                                            // third start on day 40.
                                            if(msg.what == R.id.tv_yes) {
                                                //上一月经
                                                for (int i = finalCurrIndex; i < listStr.size(); i++) {
                                                    MenstruationTime menstruationTime = listStr.get(i);
                                                    String oldS = menstruationTime.getStartTime();
                                                    if (i == finalCurrIndex) {
                                                        menstruationTime.setMenCount(menstruationTime.getMenCount() -lenend);
                                                    } else {
                                                        menstruationTime.setStartTime(getDateStr(menstruationTime.getStartTime(), lenend, false));
                                                    }
                                                    menstrDao.updateMenstrInfo(oldS, menstruationTime);
                                                }
                                                setData();
                                            }
                                        }
                                    };
                                    ShowDialog showDialog = new ShowDialog(activity, handler);
                                    View configView = View.inflate(getActivity(), R.layout.dialog_yima_sol, null);
                                    TextView tv_message = configView.findViewById(R.id.tv_message);
                                    TextView tv_title = configView.findViewById(R.id.tv_title);
                                    TextView tv_no = configView.findViewById(R.id.tv_no);
                                    TextView tv_yes = configView.findViewById(R.id.tv_yes);
                                    configView.findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
                                    tv_no.setText(listStr.get(leIndex).getStartTime());
                                    tv_yes.setText(listStr.get(currIndex).getStartTime());
                                    tv_title.setText("提示");
                                    tv_message.setText("由于今天距离上次月经周期过短,请选择上次的月经期时间.\n(如果时间都不对,请到设置页面重新设置)");
                                    showDialog.createDialog(configView, new int[] { R.id.tv_yes, R.id.tv_no, R.id.iv_del}, 3);
                                    return;
                                }

                                // At 18 days or more in, the same edit as the "keep later record"
                                // button is made without asking.
                                for (int i = currIndex; i < listStr.size(); i++) {
                                    MenstruationTime menstruationTime = listStr.get(i);
                                    String oldS = menstruationTime.getStartTime();
                                    if(i == currIndex) {
                                        menstruationTime.setMenCount(menstruationTime.getMenCount() - lenend);
                                    } else {
                                        menstruationTime.setStartTime(getDateStr(menstruationTime.getStartTime(), lenend, false));
                                    }
                                    menstrDao.updateMenstrInfo(oldS, menstruationTime);
                                }
                            } else {
                                // Still inside the period: the record before absorbs the gap,
                                // currIndex starts at pickTime, and later starts move nextlen days
                                // later. Example: starts 0, 28 and 56 with pickTime 30 give a
                                // first menCount of 30, a second start on day 30 and a third on
                                // day 58.
                                int cnt = nextlen;
                                for (int i=leIndex; i<listStr.size(); i++) {
                                    MenstruationTime menstruationTime = listStr.get(i);
                                    String oldS = menstruationTime.getStartTime();
                                    if(i == leIndex) {
                                        menstruationTime.setMenCount(menstruationTime.getMenCount() + cnt);
                                    } else if(i == currIndex) {
                                        menstruationTime.setStartTime(pickTime.toString("yyyy-MM-dd"));
                                    } else {
                                        menstruationTime.setStartTime(getDateStr(menstruationTime.getStartTime(), cnt, true));
                                    }
                                    menstrDao.updateMenstrInfo(oldS, menstruationTime);
                                }
                            }
                        }
                    }
                } else {//确定月经期最后一天
                    // Scans from the end for the latest record starting on or before pickTime; -1
                    // means pickTime is before every record.
                    for(int i=listStr.size()-1; i>=0; i--) {
                        int res = compareDate(pickTime, listStr.get(i));
                        if(res <= 0) {
                            llIndex = i;
                            break;
                        }
                    }
                    if(llIndex == -1) {
                        Toast.makeText(context, "月经期不得低于2天以及大于15天", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        MenstruationTime menstruationTime = listStr.get(llIndex);
                        // pickTime becomes the last day of the period, so the period length is the
                        // days since the start plus 1. Example: start on day 0 and pickTime on day
                        // 4 give 5. Only gaps of 1 to 15 days are accepted, so lengths run from 2
                        // to 16.
                        if(!isYmstop) {
                            int llen = compareDate(menstruationTime.getStartTime(), pickTime);
                            if(llen >= 1 && llen <= 15) {
                                menstruationTime.setCycle(llen+1);
                                menstrDao.updateMenstrInfo(menstruationTime.getStartTime(), menstruationTime);
                            } else {
                                Toast.makeText(context, "月经期不得低于2天以及大于15天", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            // pickTime is already the last day of the period, so the period grows
                            // by one day, as long as it is at most 15 days before the change.
                            int llen = menstruationTime.getCycle();
                            if(llen <= 15) {
                                image_ystop.setImageResource(R.drawable.d4);
                                menstruationTime.setCycle(llen + 1);
                                menstrDao.updateMenstrInfo(menstruationTime.getStartTime(), menstruationTime);
                            } else {
                                Toast.makeText(context, "月经期不得低于2天以及大于15天", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                }
                // Rebuilds the settings, the cycle table, the grid and the remote content from the
                // edited records.
                setData();

                break;
        }
    }



    /**
     * Copies the list into a HashSet, which drops duplicates and order.
     */
    private Set<String> testList2Set(final List<String> list) {
        return new HashSet<>(list);
    }

    /**
     * Fills the status labels for current. It picks the record just before the first later start:
     * the first record when current is before all starts, and the last record when it is after all
     * of them. The day offset is then reduced into one cycle of that record's menCount, and the
     * labels are set from fixed offsets. setNewState, which every branch calls, then rewrites
     * state2, and state4 too when it finds the next period.
     */
    private void setState(LocalDate current) {
        MenstruationTime menstruationTime = null;
        for (int i = 0; i < listStr.size(); i++) {
            LocalDate startDate = LocalDate.parse(listStr.get(i).getStartTime(), DateTimeFormat.forPattern("yyyy-MM-dd"));
            int result = startDate.compareTo(current);
            if(result > 0) {
                if(i != 0) {
                    menstruationTime = listStr.get(i - 1);
                } else {
                    menstruationTime = listStr.get(0);
                }
                break;
            }
        }

        if(listStr != null && listStr.size() > 0 && menstruationTime == null) {
            menstruationTime = listStr.get(listStr.size() - 1);
        }

        // These local re and num shadow the fields and hold this record's own lengths.
        int re = menstruationTime.getMenCount();
        int num = menstruationTime.getCycle();
        int tag = compareDate(menstruationTime.getStartTime(), current);
        tv_time.setText(pickTime.getYear() + "-" + pickTime.getMonthOfYear());
        // Brings tag into the range 0 to re-1. For menCount 28, an offset of 30 becomes 2 and -3
        // becomes 25.
        while(tag < 0) {//小于
            tag += re;
        }
        while(tag >= re) {//大于等于
            tag -= re;
        }

        if(tag < num && tag >= 0) {//月经期
            state3.setText("月经期间不宜同房");
            state1.setText("月经期");
            state2.setText("第" + (tag+1) + "天");
            state4.setText("距离下次月经期还有"+ (re - tag) + "天");
            setNewState();
        } else {

            // With re 28: qiangli is 14, anquanli 9 and ynli 19. A tag below num is the period,
            // num to 8 is the first window, 9 to 18 the middle window, and 19 to 27 the last
            // window.
            int qiangli = re - 14;//排卵日
            int anquanli = qiangli - 5;//排卵期开始
            int ynli = qiangli + 5;//排卵期结束

            if(tag < anquanli  && tag >= num) {//安全期
                state3.setText("怀孕几率：低");
                state1.setText("安全期");
                state2.setText("第" + (tag+1-num) + "天");
                state4.setText("距离下次月经期还有"+ (re - tag) + "天");
                setNewState();
            } else if(tag < ynli && tag >= anquanli) {//排卵期
                state3.setText("怀孕几率：高");
                state1.setText("排卵期");
                state2.setText("第" + (tag+1-(qiangli - 4)) + "天");
                state4.setText("距离下次月经期还有"+ (re - tag) + "天");
                setNewState();
            } else if(tag < re && tag >= ynli) {//安全期
                state3.setText("怀孕几率：低");
                state1.setText("安全期");
                state2.setText("第" + (tag+1-ynli) + "天");
                state4.setText("距离下次月经期还有"+ (re - tag) + "天");
                setNewState();
            }
        }


    }

    /**
     * Rewrites the countdown and day number using getState. On a period day it skips past the rest
     * of the period and then looks for the next period day; otherwise it looks up to 2 re - 1 days
     * ahead. The day number counts back to the first day of the current run: period days, states 1
     * and 3 together, or state 2.
     */
    private void setNewState() {
        int state = getState(pickTime);
        if(state == 0) {
            // 先跳过当前经期剩余的天数
            int count = 0;
            // Example: with a period on days 0 to 4 and pickTime on day 2, count is 3, because day
            // 5 is the first non-period day. With re 28, the next start on day 28 gives "26".
            for (int i=1;i<re;i++) {
                if (getState(pickTime.plusDays(i)) != 0) {
                    count = i;
                    break;
                }
            }
            for (int i=1;i<re;i++) {
                int h = i+count;
                if (getState(pickTime.plusDays(h)) == 0) {
                    state4.setText("距离下次月经期还有" + h + "天");
                    break;
                }
            }
        } else {
            for (int i=1;i<re*2;i++) {
                if (getState(pickTime.plusDays(i)) == 0) {
                    state4.setText("距离下次月经期还有" + i + "天");
                    break;
                }
            }
        }

        // The period panel is hidden by default and shown only on a period day.
        ll_ym_state.setVisibility(android.view.View.GONE);
        if(getState(pickTime) == 0) {
            int tag = 0;
            // Example: with period days 0 to 4 and pickTime on day 2, days 1 and 0 are period days
            // and day -1 is not, so tag is 3 and the label reads day 3.
            for (int i = 1; i < re; i++) {
                if(getState(pickTime.minusDays(i)) != 0) {
                    tag = i;
                    break;
                }
            }
            ll_ym_state.setVisibility(android.view.View.VISIBLE);
            state2.setText("第" + (tag) + "天");
        } else if(getState(pickTime) == 1) {
            int tag = 0;
            for (int i = 1; i < re; i++) {
                if(getState(pickTime.minusDays(i)) == 1 || getState(pickTime.minusDays(i)) == 3) {
                } else {
                    tag = i;
                    break;
                }
            }
            state2.setText("第" + (tag) + "天");
        } else if(getState(pickTime) == 2) {
            int tag = 0;
            for (int i = 1; i < re; i++) {
                if(getState(pickTime.minusDays(i)) == 2) {
                } else {
                    tag = i;
                    break;
                }
            }
            state2.setText("第" + (tag) + "天");
        } else if(getState(pickTime) == 3) {
            int tag = 0;
            for (int i = 1; i < re; i++) {
                if(getState(pickTime.minusDays(i)) == 1 || getState(pickTime.minusDays(i)) == 3) {
                } else {
                    tag = i;
                    break;
                }
            }
            state2.setText("第" + (tag) + "天");
        }
    }




    /**
     * Classifies a day as 0 (period), 1, 2 or 3 from the cycle records. Days after the last record
     * or before the first use the field re and num instead of a record's own lengths, and days
     * after the last record are counted from its end. tag counts down to the next start: on a
     * start day it is re, and on the day after it is re-1.
     */
    private int getState(LocalDate current) {
        if(current == null) {
            return 0;
        }
        MenstruationTime menstruationTime = null;
        // Same record choice as setState: the record before the first one starting after current.
        for (int i = 0; i < listStr.size(); i++) {
            if(compareDate(current, listStr.get(i)) > 0) {
                if(i != 0) {
                    menstruationTime = listStr.get(i - 1);
                } else {
                    menstruationTime = listStr.get(0);
                }
                break;
            }
        }
        if(listStr != null && listStr.size() > 0 && menstruationTime == null) {
            menstruationTime = listStr.get(listStr.size() - 1);
        }
        int re = menstruationTime.getMenCount();
        int num = menstruationTime.getCycle();

        String start = menstruationTime.getStartTime();
        MenstruationTime last = listStr.get(listStr.size() - 1);
        String end = getDateStr(last.getStartTime(), last.getMenCount(),true);
        // current is on or after the end of the last record, so counting starts from that end and
        // uses the default lengths.
        if(compareDate(end, current) >= 0) {
            re = this.re;
            num = this.num;
            start = end;
        }
        if(compareDate(listStr.get(0), current) < 0) {
            re = this.re;
            num = this.num;
        }

        // compareDate(current, start) is start minus current, so days after the start give
        // negative values, which the loops below lift into 1..re.
        int tag = compareDate(current, LocalDate.parse(start, DateTimeFormat.forPattern("yyyy-MM-dd")));
        while(tag > re) {//大于
            tag = tag % re;
        }

        while(tag < 0) {//小于
            tag += re;
        }
        if(tag == 0) {
            tag = re;
        }
        // With re 28 and num 5, a day d days after a start gives tag 28-d. Days 0 to 4 give 0.
        // Days 5 to 8 (tag 20 to 23) give 2. Days 9 to 18 (tag 10 to 19) give 1, except day 14
        // (tag 14), which gives 3. Days 19 to 27 (tag 1 to 9) give 2. tag 14 is tested before the
        // ranges, whatever re is.
        if(tag < re+1 && tag > re - num) {//经期
            return 0;
        } else if(tag == 14) {
            return 3;
        } else if(tag < re-num+1 && tag > 19) {
            return 2;
        } else if(tag <20 && tag > 9) {
            return 1;
        } else if(tag < 10 && tag > 0) {
            return 2;
        }
        return 0;
    }

    /**
     * Sets the grid's height to 20 dp plus the height of the first cell in each row of 7; 35 cells
     * count as five rows.
     */
    public void setListViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        totalHeight = dp2px(context, 20);

        //item的个数
        int countNum = listAdapter.getCount();
        for (int i = 0; i < countNum; i+=7) {
            View listItem = listAdapter.getView(i, null, gridView);
            totalHeight += listItem.getMeasuredHeight(); // 统计每行子项的总高度
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
    private int dp2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds listdata for pickTime's month. Leading blanks put the first day under its weekday,
     * with weeks starting on Sunday, and then each day gets one cell carrying its getState class.
     * Today's cell is flagged and also sets startYuciTime. A null pickTime leaves the list empty.
     */
    private void addlistdatas() {
        listdata = new ArrayList<DateOGrid>();
        if(pickTime == null){
            return ;
        }
        LocalDate firstDate = new LocalDate(pickTime.getYear(), pickTime.getMonthOfYear(), 1);
        // Joda numbers Monday 1 through Sunday 7, so a month starting on Monday gets 1 blank, one
        // starting on Saturday gets 6, and one starting on Sunday gets none. Blank cells have an
        // empty title, state -1 and today's date.
        for (int i = 0; i < firstDate.getDayOfWeek(); i++) {
            if (firstDate.getDayOfWeek() == DateTimeConstants.SUNDAY) {
                break;
            }
            listdata.add(new DateOGrid("", -1, false, new LocalDate()));

        }

        // Runs to the last day of the month, found as the first day of the next month minus one
        // day.
        for (int i = 0; i < firstDate.plusMonths(1).minusDays(1).getDayOfMonth(); i++) {
            if(Days.daysBetween(new LocalDate(), new LocalDate(pickTime.getYear(), pickTime.getMonthOfYear(), i+1)).getDays() == 0) {
                DateOGrid todayDate = new DateOGrid(i+1+"", getState(new LocalDate()), true, new LocalDate(pickTime.getYear(), pickTime.getMonthOfYear(), i+1));

                // On a period day, the tip starts at today's midnight. Otherwise it starts after
                // the period of the record containing pickTime, or of the last record when no
                // earlier one contains it: that record's start plus getCycle days.
                if(todayDate.getState() == 0) {
                    Calendar instance = Calendar.getInstance();
                    instance.set(pickTime.getYear(), (pickTime.getMonthOfYear() - 1), i + 1,0, 0, 0);

                    startYuciTime = instance.getTimeInMillis();
                } else {

                    int size  = listStr.size();
                    for(int j=0; j<size; j++) {
                        try {
                            MenstruationTime current = listStr.get(j);
                            MenstruationTime next = null;
                            if (size > j + 1) {
                                next = listStr.get(j + 1);
                            }
                            if (next == null) {
                                startYuciTime = (sdf.parse(current.getStartTime()).getTime()) + current.getCycle() * 24 * 60 * 60 * 1000;
                                break;
                            } else {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(pickTime.getYear(), pickTime.getMonthOfYear() - 1, pickTime.getDayOfMonth(), 0, 0, 0);

                                if (sdf.parse(next.getStartTime()).getTime() > calendar.getTimeInMillis() && calendar.getTimeInMillis() > sdf.parse(current.getStartTime()).getTime()){
                                    startYuciTime = (sdf.parse(current.getStartTime()).getTime()) + current.getCycle() * 24 * 60 * 60 * 1000;
                                    break;
                                }
                            }
                        } catch (ParseException e) {
                        }
                    }



                }
                listdata.add(todayDate);
            } else {
                listdata.add(new DateOGrid(i + 1 + "", getState(new LocalDate(pickTime.getYear(), pickTime.getMonthOfYear(), i + 1)), false, new LocalDate(pickTime.getYear(), pickTime.getMonthOfYear(), i + 1)));
            }
        }

    }

    /**
     * Returns the cell flagged as today, or null when the month shown does not contain today.
     */
    private DateOGrid getTodayBean() {
        for(DateOGrid bean : listdata){
            if(bean.isToday()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Shows a dialog with no title and a transparent background; each of its three buttons just
     * dismisses it.
     */
    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.itme_share, null);
        final Dialog dialog1 = new Dialog(context);
        ImageView iv_qqfriends = view.findViewById(R.id.iv_qqfriends);
        ImageView iv_qqspace = view.findViewById(R.id.iv_qqspace);
        ImageView iv_cancel = view.findViewById(R.id.iv_cancel);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(view);
        dialog1.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog1.show();

        iv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });


        iv_qqfriends.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        iv_qqspace.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

    }

    /**
     * Calendar.MONTH counts from 0, so the month part is one less than the usual month number, and
     * no part is zero-padded.
     */
    public String timetransformation() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Appends key to a fixed custom-scheme link and starts an activity for it. It returns false
     * with a toast when startActivity throws because nothing can handle the link.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(context, "您未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Sums each row's measured height after measure(0, 0) and adds a divider between rows: three
     * rows of 100 px with a 2 px divider give 304.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int countNum = listAdapter.getCount();
        for (int i = 0; i < countNum; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // 重新设置 ListView 所占高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Reads the "data" array and appends each object's "content" to the field list, then returns
     * that list. A JSON error stops the reading at that point, and whatever was collected is
     * returned.
     */
    public List<String> parseJsonArray(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                String content = jsonObject2.getString("content");
                list.add(content);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fetches a text body that should be an address. The top web view loads it when isAppHostUrl
     * accepts it and is hidden otherwise; this view work is posted to handlerY. The next two
     * requests start right after, without waiting.
     */
    public void requestBookUrl() {
        OkHttpUtils
                .get()
                .url("https://m.app-host.example/shequ/shu4.html")
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        final String url = response.body().string();
                        // Posted to handlerY so the web view is touched on that handler's thread.
                        // On error the view is left as it was.
                        handlerY.post(new Runnable() {
                            @Override
                            public void run() {
                                if(isAppHostUrl(url)){
                                    loadBookView(bookWebview, url);
                                }else{
                                    hideBookView(bookWebview);
                                }
                            }
                        });
                        return url;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                    }
                });
        requestBook2Data();
    }

    private RelativeLayout rl_message;
    private LinearLayout ll_rili_top;
    private TextView tvSumWater;
    private MyGridView gvWater;
    private ImageView today;
    private ImageView iv_home_risk;

    /**
     * Starts two requests. The first reads a JSON notice, decoded as GBK, into
     * mMessageInfoDataBean. The second fetches an address for the middle web view: when accepted,
     * the calendar header turns white; otherwise the view is hidden and the fallback header color
     * is restored.
     */
    public void requestBook2Data() {
        OkHttpUtils
                .get()
                .url("https://m.app-host.example/shequ/xiaoxi3.html")
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The notice body is decoded as GBK before Gson reads it. A missing title
                        // or url becomes "", and a missing btnState becomes false.
                        String body = new String(response.body().bytes(), "GBK");
                        try {
                            JsonObject jsonObject = new Gson().fromJson(body, JsonObject.class);
                            mMessageInfoDataBean = new MessageInfoDataBean();
                            mMessageInfoDataBean.setTitle((jsonObject.has("title") ?jsonObject.get("title").getAsString() : ""));
                            mMessageInfoDataBean.setUrl((jsonObject.has("url") ?jsonObject.get("url").getAsString() : ""));
                            mMessageInfoDataBean.setBtnState((jsonObject.has("btnState") ?jsonObject.get("btnState").getAsBoolean() : false));
                        }catch (Exception e){
                            // Any parse failure clears the notice, which refreshMessageState
                            // treats as no notice and so hides the entry.
                            mMessageInfoDataBean = null;
                        }
                        refreshMessageState();
                        return body;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mMessageInfoDataBean = null;
                        refreshMessageState();
                    }

                    @Override
                    public void onResponse(String response) {

                    }
                });

        OkHttpUtils
                .get()
                .url("https://m.app-host.example/shequ/toubu6.html")
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        final String url = response.body().string();
                        // Until initView has found these views, the address is fetched but nothing
                        // is shown.
                        if(ll_rili_top == null || middleWebview == null){
                            return url;
                        }
                        handlerY.post(new Runnable() {
                            @Override
                            public void run() {
                                if(isAppHostUrl(url)){
                                    loadBookView(middleWebview, url);
                                    ll_rili_top.setBackgroundColor(Color.WHITE);
                                }else{
                                    hideBookView(middleWebview);
                                    ll_rili_top.setBackgroundColor(Color.parseColor("#FF2B62"));
                                }
                            }
                        });
                        return url;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if(ll_rili_top == null || middleWebview == null){
                            return;
                        }
                        handlerY.post(new Runnable() {
                            @Override
                            public void run() {
                                hideBookView(middleWebview);
                                ll_rili_top.setBackgroundColor(Color.parseColor("#FF2B62"));
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response) {

                    }
                });
    }

    /**
     * Posts to handlerY. No notice, or an empty title, hides the entry. Otherwise the entry shows,
     * and the badge and dialog depend on whether the notice url matches the one saved when a
     * notice dialog was last dismissed. A match hides the badge; a new url shows the badge and
     * opens the dialog at once.
     */
    private void refreshMessageState() {
        handlerY.post(new Runnable() {
            @Override
            public void run() {
                if(rl_message == null){
                    return;
                }
                if (mMessageInfoDataBean == null || TextUtils.isEmpty(mMessageInfoDataBean.getTitle())) {
                    rl_message.setVisibility(View.GONE);
                } else {
                    if(TextUtils.equals(SPHelper.getString(App.getInstance(), SPHelper.MESSAGE_CONTENT), mMessageInfoDataBean.getUrl())){
                        findViewById(R.id.tv_num).setVisibility(View.INVISIBLE);
                    }else {
                        findViewById(R.id.tv_num).setVisibility(View.VISIBLE);
                        showMessageDialog();
                    }
                    rl_message.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private MessageInfoDataBean mMessageInfoDataBean;

    /**
     * Shows the current notice. Closing it stores the notice url as seen and refreshes the badge,
     * so the same notice does not open itself again. Without a context it does nothing, and
     * without a notice it shows a toast.
     */
    public void showMessageDialog() {
        if (getContext() == null) {
            return;
        }
        if(mMessageInfoDataBean == null){
            Toast.makeText(getContext(),"暂无消息",Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = new Dialog(getContext(), R.style.my_dialog_style);
        View dialogView = View.inflate(getContext(), R.layout.layout_my_message, null);
        dialog.setContentView(dialogView);
        StringBuilder stringBuilder = new StringBuilder();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mMessageInfoDataBean == null){
                    return;
                }
                SPHelper.putString(getActivity(), SPHelper.MESSAGE_CONTENT, mMessageInfoDataBean.getUrl());
                refreshMessageState();
            }
        });

        dialogView.findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_go_see = dialogView.findViewById(R.id.tv_go_see);
        // The go-see button shows only when btnState is true. It opens the notice url in
        // WebActivity when the url is non-empty.
        tv_go_see.setVisibility(mMessageInfoDataBean.isBtnState() ? View.VISIBLE : View.INVISIBLE);
        tv_go_see.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMessageInfoDataBean != null && !TextUtils.isEmpty(mMessageInfoDataBean.getUrl())) {
                    dialog.dismiss();
                    // Replaces the shared intent field, which onClick also uses.
                    intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", mMessageInfoDataBean.getUrl());
                    intent.putExtra("title", mMessageInfoDataBean.getTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            }
        });
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText("公\t\t告");
        TextView tv_content = dialogView.findViewById(R.id.tv_content);
        try {
            tv_content.setText("\t\t" + mMessageInfoDataBean.getTitle());
        } catch (Exception e) {
        }
        dialog.show();
    }
}
