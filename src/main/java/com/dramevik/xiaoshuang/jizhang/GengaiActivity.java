/*
 * Lets the user edit or delete one saved income or expense entry passed in through Intent extras.
 * onCreate splits the stored type text into a category and a note, then uses the amount's sign to
 * open the expense or income tab with that category highlighted. Clicks on the tabs and category
 * labels update isIn, typeDetail, shuxing and the highlighting. Saving rebuilds the entry from the
 * amount box, the note, the chosen date and the hour, minute and second captured at opening, then
 * deletes the old row by its time key and inserts the new one through YeSqliteUtil. Deleting goes
 * through a confirm dialog whose two buttons are routed back into the same onClick.
 */
package com.dramevik.xiaoshuang.jizhang;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.activty.App;
import com.dramevik.xiaoshuang.activty.MainActivity;
import com.dramevik.xiaoshuang.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The screen's views and the delete dialog's buttons all share this one click handler, which
 * dispatches on view id.
 */
public class GengaiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView x_Img, yes_Img;
    private TextView zhichu_Text, shouru_Text, chihe_Text, lvyou_Text, zhufang_Text,
            fushi_Text, riyongpin_Text, yule_Text, jiaotong_Text, chongzhi_Text, haizi_Text,
            yiliao_Text, maicai_Text, qita_z_Text;

    private TextView gongzi_Text, hongbao_Text, jianzhi_Text, touzi_Text, jiangjin_Text, qita_s_Text;
    private EditText editNum, beizhu_Edit;
    private LinearLayout zhichu_Lin, shouru_Lin;
    DatePickerDialog datePickerDialog;
    private Context context;
    /**
     * Direction label, 支出 or 收入; save only checks that it is non-empty, while the sign of the
     * stored amount comes from isIn.
     */
    private String typeDetail = "支出";
    /**
     * Category text written into the saved description; the initial value is always replaced in
     * onCreate, because radioOut and radioIn both end by copying leibie into it.
     */
    private String shuxing = "伙食";
    private TextView time_Text, again_Text, save_Text;
    private ArrayList<AccountModel> list;
    /**
     * The entry's original date as read from the extras; it fills time_Text and seeds
     * year1/month1/day1.
     */
    private int year2, month2, day2;
    AccountModel model;
    private float num;
    int position;
    /**
     * year1/month1/day1 hold the date that will be saved; hour, minute and second are read once in
     * onCreate and reused by every save.
     */
    int year1, month1, day1, hour, minute, second;
    /**
     * The original entry's time key from the extras; both the save path and the delete path remove
     * the row that matches it.
     */
    private String time = "";
    String beizhu;
    String timeStr;
    /**
     * True for income; decides whether the amount is saved positive or negative.
     */
    private boolean isIn;
    /**
     * Category parsed out of the type extra; radioOut and radioIn compare it against the label
     * texts to pick the highlight.
     */
    private String leibie = "";
    /**
     * Kept in a field so the dialog's cancel button, handled in onClick, can dismiss it.
     */
    private AlertDialog alertAddclass;
    String monthStr = null, dayStr = null, hourStr = null, minuteStr = null,secondStr=null;
    /**
     * Pattern matches the 14-digit timeStr built on save: a four-digit year, then two digits each
     * for month, day, hour, minute and second.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    /**
     * Epoch milliseconds of the saved timestamp; its string form becomes the new row's time key.
     */
    long milliseconds = 0;

    @Override
    @SuppressLint("CommitPrefEdits")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiyibi);
        context = GengaiActivity.this;
        Calendar calendar = Calendar.getInstance();
        // Missing numeric extras fall back to 0; a missing num therefore opens the income tab,
        // since only negative amounts count as expenses.
        position = getIntent().getIntExtra("position", 0);
        year2 = getIntent().getIntExtra("year", 0);
        month2 = getIntent().getIntExtra("month", 0);
        day2 = getIntent().getIntExtra("day", 0);
        num = getIntent().getFloatExtra("num", 0);
        // The type extra must be present, at least three characters long and contain 备注; it has
        // the form written on save, 类型：<category>  备注：<note>.
        String leibie1 = getIntent().getStringExtra("type");
        time = getIntent().getStringExtra("time");
        // Drops the first three characters, the 类型： prefix, leaving <category>  备注：<note>.
        leibie = leibie1.substring(3, leibie1.length()).trim();

        // The first ： left in the string is the one after 备注, so everything after it is the note;
        // for example 类型：吃喝  备注：午饭 yields 午饭.
        String beizhu1 = leibie.substring(leibie.indexOf("：") + 1, leibie.length()).trim();

        // Cuts at 备注 and trims the two separating spaces, leaving only the category, 吃喝 in that
        // example.
        leibie = leibie.substring(0, leibie.indexOf("备注")).trim();

        // initView must run before radioOut/radioIn below, since they restyle the views it looks
        // up.
        initView();
        initOnclic();

        // The saved date starts as the entry's own (month 1–12, as the zero padding at save
        // time expects); only the picker changes it.
        year1 = year2;
        month1 = month2;
        day1 = day2;
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        // Negative amounts are expenses; zero and positive amounts open the income tab.
        if (num < 0) {
            radioOut();
            isIn = false;
            shouru_Lin.setVisibility(View.GONE);
            zhichu_Lin.setVisibility(View.VISIBLE);
            zhichu_Text.setBackgroundResource(R.drawable.title_bgs);
            shouru_Text.setBackgroundResource(R.drawable.title_bgs1);
            zhichu_Text.setTextColor(Color.parseColor("#ffffff"));
            shouru_Text.setTextColor(Color.parseColor("#b7b7b7"));
            typeDetail = "支出";
        } else {
            typeDetail = "收入";
            radioIn();
            isIn = true;
            zhichu_Lin.setVisibility(View.GONE);
            shouru_Lin.setVisibility(View.VISIBLE);
            zhichu_Text.setBackgroundResource(R.drawable.title_bgs1);
            shouru_Text.setBackgroundResource(R.drawable.title_bgs2);
            zhichu_Text.setTextColor(Color.parseColor("#b7b7b7"));
            shouru_Text.setTextColor(Color.parseColor("#ffffff"));
        }
        // The box always shows the magnitude and the sign is reapplied from isIn on save; num + ""
        // prints the float form, so -12 is shown as 12.0.
        num = Math.abs(num);
        editNum.setText(num + "");
        beizhu_Edit.setText(beizhu1);

    }

    private void initView() {
        shouru_Lin = findViewById(R.id.shouru_Lin);
        zhichu_Lin = findViewById(R.id.zhichu_Lin);

        x_Img = findViewById(R.id.x_Img);
        yes_Img = findViewById(R.id.yes_Img);

        zhichu_Text = findViewById(R.id.zhichu_Text);
        shouru_Text = findViewById(R.id.shouru_Text);
        chihe_Text = findViewById(R.id.chihe_Text);//吃喝
        lvyou_Text = findViewById(R.id.lvyou_Text);//旅游
        zhufang_Text = findViewById(R.id.zhufang_Text);//住房
        fushi_Text = findViewById(R.id.fushi_Text);//服饰
        riyongpin_Text = findViewById(R.id.riyongpin_Text);//日用品
        yule_Text = findViewById(R.id.yule_Text);//娱乐
        jiaotong_Text = findViewById(R.id.jiaotong_Text);//交通
        chongzhi_Text = findViewById(R.id.chongzhi_Text);//充值
        haizi_Text = findViewById(R.id.haizi_Text);//孩子
        yiliao_Text = findViewById(R.id.yiliao_Text);//医疗
        maicai_Text = findViewById(R.id.maicai_Text);//买菜
        qita_z_Text = findViewById(R.id.qita_z_Text);//其他支出

        editNum = findViewById(R.id.editNum);

        gongzi_Text = findViewById(R.id.gongzi_Text);
        hongbao_Text = findViewById(R.id.hongbao_Text);
        jianzhi_Text = findViewById(R.id.jianzhi_Text);
        touzi_Text = findViewById(R.id.touzi_Text);
        jiangjin_Text = findViewById(R.id.jiangjin_Text);
        qita_s_Text = findViewById(R.id.qita_s_Text);

        time_Text = findViewById(R.id.time_Text);
        // year2/month2/day2 fill this label and are copied into year1/month1/day1, the saved date.
        time_Text.setText(year2 + "年" + month2 + "月" + day2 + "日");
        beizhu_Edit = findViewById(R.id.beizhu_Edit);

        save_Text = findViewById(R.id.save_Text);
        again_Text = findViewById(R.id.again_Text);
        // The second button is repurposed as 删除 and drawn in the selected style; its click opens
        // delete_dialog.
        again_Text.setText("删除");
        again_Text.setBackgroundResource(R.drawable.fenlei);
        again_Text.setTextColor(Color.parseColor("#ff2f65"));


    }

    /**
     * Clears the expense highlights and highlights the label whose text equals leibie; if no label
     * matches, nothing is highlighted.
     */
    private void radioOut() {
        if (leibie.equals("吃喝")) {

            zhichu_reBtn();
            shuxing = "吃喝";
            chihe_Text.setBackgroundResource(R.drawable.fenlei);
            chihe_Text.setTextColor(Color.parseColor("#ff2f65"));

        } else if (leibie.equals("旅游")) {
            zhichu_reBtn();
            shuxing = "旅游";
            lvyou_Text.setBackgroundResource(R.drawable.fenlei);
            lvyou_Text.setTextColor(Color.parseColor("#ff2f65"));

        } else if (leibie.equals("住房")) {
            zhichu_reBtn();
            shuxing = "住房";
            zhufang_Text.setBackgroundResource(R.drawable.fenlei);
            zhufang_Text.setTextColor(Color.parseColor("#ff2f65"));

        } else if (leibie.equals("服饰")) {
            zhichu_reBtn();

            shuxing = "服饰";
            fushi_Text.setBackgroundResource(R.drawable.fenlei);
            fushi_Text.setTextColor(Color.parseColor("#ff2f65"));

        } else if (leibie.equals("日用品")) {
            zhichu_reBtn();

            shuxing = "日用品";
            riyongpin_Text.setBackgroundResource(R.drawable.fenlei);
            riyongpin_Text.setTextColor(Color.parseColor("#ff2f65"));

        } else if (leibie.equals("娱乐")) {
            zhichu_reBtn();

            shuxing = "娱乐";
            yule_Text.setBackgroundResource(R.drawable.fenlei);
            yule_Text.setTextColor(Color.parseColor("#ff2f65"));

        } else if (leibie.equals("交通")) {
            zhichu_reBtn();

            shuxing = "交通";
            jiaotong_Text.setBackgroundResource(R.drawable.fenlei);
            jiaotong_Text.setTextColor(Color.parseColor("#ff2f65"));

        } else if (leibie.equals("充值")) {
            zhichu_reBtn();

            shuxing = "充值";
            chongzhi_Text.setBackgroundResource(R.drawable.fenlei);
            chongzhi_Text.setTextColor(Color.parseColor("#ff2f65"));

        } else if (leibie.equals("孩子")) {
            zhichu_reBtn();

            shuxing = "孩子";
            haizi_Text.setBackgroundResource(R.drawable.fenlei);
            haizi_Text.setTextColor(Color.parseColor("#ff2f65"));

        } else if (leibie.equals("医疗")) {
            zhichu_reBtn();

            shuxing = "医疗";
            yiliao_Text.setBackgroundResource(R.drawable.fenlei);
            yiliao_Text.setTextColor(Color.parseColor("#ff2f65"));

        } else if (leibie.equals("买菜")) {
            zhichu_reBtn();

            shuxing = "买菜";
            maicai_Text.setBackgroundResource(R.drawable.fenlei);
            maicai_Text.setTextColor(Color.parseColor("#ff2f65"));
        } else if (leibie.equals("其他")) {
            zhichu_reBtn();

            shuxing = "其他";
            qita_z_Text.setBackgroundResource(R.drawable.fenlei);
            qita_z_Text.setTextColor(Color.parseColor("#ff2f65"));
        }
        // Whichever branch ran, shuxing ends as the parsed category, so saving without a new pick
        // keeps the original category text.
        shuxing = leibie;
    }

    /**
     * Clears the income highlights and highlights the label whose text equals leibie; if no label
     * matches, nothing is highlighted.
     */
    private void radioIn() {
        if (leibie.equals("工资")) {
            shouru_reBtn();

            shuxing = "工资";
            gongzi_Text.setBackgroundResource(R.drawable.fenlei);
            gongzi_Text.setTextColor(Color.parseColor("#ff2f65"));
        } else if (leibie.equals("红包")) {
            shouru_reBtn();

            shuxing = "红包";
            hongbao_Text.setBackgroundResource(R.drawable.fenlei);
            hongbao_Text.setTextColor(Color.parseColor("#ff2f65"));
        } else if (leibie.equals("兼职")) {
            shouru_reBtn();

            shuxing = "兼职";
            jianzhi_Text.setBackgroundResource(R.drawable.fenlei);
            jianzhi_Text.setTextColor(Color.parseColor("#ff2f65"));
        } else if (leibie.equals("投资")) {
            shouru_reBtn();

            shuxing = "投资";
            touzi_Text.setBackgroundResource(R.drawable.fenlei);
            touzi_Text.setTextColor(Color.parseColor("#ff2f65"));
        } else if (leibie.equals("奖金")) {
            shouru_reBtn();

            shuxing = "奖金";
            jiangjin_Text.setBackgroundResource(R.drawable.fenlei);
            jiangjin_Text.setTextColor(Color.parseColor("#ff2f65"));
        } else if (leibie.equals("其他")) {
            shouru_reBtn();

            shuxing = "其他";
            qita_s_Text.setBackgroundResource(R.drawable.fenlei);
            qita_s_Text.setTextColor(Color.parseColor("#ff2f65"));
        }
        // As in radioOut, shuxing ends as the parsed category whichever branch ran.
        shuxing = leibie;
    }

    /**
     * Registers this activity on every tab, category label, the date label and the buttons;
     * registration order has no effect, since onClick dispatches on view id.
     */
    private void initOnclic() {
        x_Img.setOnClickListener(this);//取消
        yes_Img.setOnClickListener(this);//确定

        zhichu_Text.setOnClickListener(this);
        shouru_Text.setOnClickListener(this);

        chihe_Text.setOnClickListener(this);
        lvyou_Text.setOnClickListener(this);
        zhufang_Text.setOnClickListener(this);
        fushi_Text.setOnClickListener(this);
        riyongpin_Text.setOnClickListener(this);
        yule_Text.setOnClickListener(this);
        jiaotong_Text.setOnClickListener(this);
        chongzhi_Text.setOnClickListener(this);
        haizi_Text.setOnClickListener(this);
        yiliao_Text.setOnClickListener(this);
        maicai_Text.setOnClickListener(this);
        qita_s_Text.setOnClickListener(this);

        gongzi_Text.setOnClickListener(this);
        hongbao_Text.setOnClickListener(this);
        jianzhi_Text.setOnClickListener(this);
        touzi_Text.setOnClickListener(this);
        jiangjin_Text.setOnClickListener(this);
        qita_z_Text.setOnClickListener(this);

        time_Text.setOnClickListener(this);
        beizhu_Edit.setOnClickListener(this);

        save_Text.setOnClickListener(this);
        again_Text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // quxiao_Text and queding_Text live in the delete dialog's layout, and delete_dialog
            // points them here; alertAddclass is set there, before either can be clicked.
            case R.id.quxiao_Text:
                alertAddclass.dismiss();
                break;
            case R.id.queding_Text:
                // Confirming deletes the entry under the original time key and closes; the raised
                // App.updateFlag makes MainActivity reload the tab on its return.
                YeSqliteUtil.getInstance(context).deleteShoucang(time);
                App.updateFlag = true;
                finish();
                break;
            case R.id.x_Img:
                finish();
                break;
            case R.id.save_Text:
            case R.id.yes_Img:
                MenuTool.deleteEditFcous(editNum, context);
                String s = editNum.getText().toString();
                // An empty box becomes 0, which the zero check below then rejects with a toast, so
                // an empty amount never saves.
                if ("".equals(s)) {//如果为空
                    editNum.setText("0");
                    s = "0";
                }
                // Catches a lone decimal point before Float.parseFloat sees it.
                if ("".equals(s) || ".".equals(s) || s == null) {
                    Toast.makeText(context, "请输入金额!", Toast.LENGTH_SHORT).show();
                    return;
                }
                num = Float.parseFloat(s);
                if (typeDetail.equals("")) {
                    Toast.makeText(context, "请选择收支类型!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The check runs after parsing, so 0, 0.0 and 00 all stop here.
                if (num == 0.0) {
                    Toast.makeText(context, "金额不可为零!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isIn) {
                    // Equal to -num: for example 12.5 becomes 12.5 - 25 = -12.5, so expenses are
                    // stored negative.
                    num = num - 2 * num;
                }
                // An empty note is stored as 无, so the description always has text after 备注：.
                if (beizhu_Edit.getText().toString().length() == 0) {
                    beizhu = "无";
                } else {
                    beizhu = beizhu_Edit.getText().toString();
                }

                // The date parts come from year1/month1/day1, which start as the entry's date and
                // change only through the picker. Hour, minute and second are the values captured when the
                // screen opened, not at save time.
                if (month1 < 10) {
                    monthStr = "0" + month1;
                } else {
                    monthStr = month1 + "";
                }
                if (day1 < 10) {
                    dayStr = "0" + day1;
                } else {
                    dayStr = day1 + "";
                }
                if (hour < 10) {
                    hourStr = "0" + hour;
                } else {
                    hourStr = hour + "";
                }
                if (minute < 10) {
                    minuteStr = "0" + minute;
                } else {
                    minuteStr = minute + "";
                }
                if (second < 10) {
                    secondStr = "0" + second;
                } else {
                    secondStr = second + "";
                }
                    // For example, month1 3 and day1 7 become 03 and 07, and 9:05:42 becomes
                    // 090542, so timeStr is the four-digit year followed by 0307090542, fourteen
                    // digits in all, matching sdf.
                    timeStr = year1 + monthStr + dayStr + hourStr + minuteStr+secondStr;

                try {
                    // On a ParseException, milliseconds keeps its previous value, which is 0 on
                    // the first save.
                    milliseconds = sdf.parse(timeStr).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The old row goes by its original key, and the new row is inserted under the
                // freshly computed milliseconds key.
                YeSqliteUtil.getInstance(context).deleteShoucang(time);
                // The description uses the same 类型：…  备注：… layout that onCreate parses, so a saved
                // entry can be opened and edited again.
                model = new AccountModel(year1, month1, day1, num, "类型：" + shuxing + "  备注：" + beizhu, "" + milliseconds);
                YeSqliteUtil.getInstance(context).addShoucang(model);
                finish();
                Toast.makeText(context,"记账成功",Toast.LENGTH_SHORT).show();

                // Static flag on App, raised after every save and delete.
                App.updateFlag = true;

                Intent intent=new Intent(context, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity in the task; the
                // page extra names the tab to show.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("page", "main1");
                startActivity(intent);
                break;
            // Switching to the expense tab resets the category to 吃喝, its first label, so an
            // income category never carries over into an expense.
            case R.id.zhichu_Text://支出
                isIn = false;
                typeDetail = "支出";
                shuxing = "吃喝";
                zhichu_Lin.setVisibility(View.VISIBLE);
                shouru_Lin.setVisibility(View.GONE);
                zhichu_Text.setBackgroundResource(R.drawable.title_bgs);
                shouru_Text.setBackgroundResource(R.drawable.title_bgs1);
                zhichu_Text.setTextColor(Color.parseColor("#ffffff"));
                shouru_Text.setTextColor(Color.parseColor("#b7b7b7"));

                zhichu_reBtn();
                chihe_Text.setBackgroundResource(R.drawable.fenlei);
                chihe_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            // Switching to the income tab resets the category to 工资, its first label, and
            // highlights it.
            case R.id.shouru_Text://收入
                isIn = true;
                typeDetail = "收入";
                shuxing = "工资";
                shouru_Lin.setVisibility(View.VISIBLE);
                zhichu_Lin.setVisibility(View.GONE);
                zhichu_Text.setBackgroundResource(R.drawable.title_bgs1);
                shouru_Text.setBackgroundResource(R.drawable.title_bgs2);
                zhichu_Text.setTextColor(Color.parseColor("#b7b7b7"));
                shouru_Text.setTextColor(Color.parseColor("#ffffff"));

                shouru_reBtn();
                gongzi_Text.setBackgroundResource(R.drawable.fenlei);
                gongzi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            // Each category case clears its group's highlight, stores its own text in shuxing and
            // highlights itself, so only one label per group looks selected.
            case R.id.chihe_Text:   //吃喝
                zhichu_reBtn();
                shuxing = "吃喝";
                chihe_Text.setBackgroundResource(R.drawable.fenlei);
                chihe_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.lvyou_Text:   //旅游
                zhichu_reBtn();
                shuxing = "旅游";
                lvyou_Text.setBackgroundResource(R.drawable.fenlei);
                lvyou_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.zhufang_Text: //住房
                zhichu_reBtn();
                shuxing = "住房";
                zhufang_Text.setBackgroundResource(R.drawable.fenlei);
                zhufang_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.fushi_Text:   //服饰
                zhichu_reBtn();
                shuxing = "服饰";
                fushi_Text.setBackgroundResource(R.drawable.fenlei);
                fushi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.riyongpin_Text:   //日用品
                zhichu_reBtn();
                shuxing = "日用品";
                riyongpin_Text.setBackgroundResource(R.drawable.fenlei);
                riyongpin_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.yule_Text:    //娱乐
                zhichu_reBtn();
                shuxing = "娱乐";
                yule_Text.setBackgroundResource(R.drawable.fenlei);
                yule_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.jiaotong_Text:    //交通
                zhichu_reBtn();
                shuxing = "交通";
                jiaotong_Text.setBackgroundResource(R.drawable.fenlei);
                jiaotong_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.chongzhi_Text:    //充值
                zhichu_reBtn();
                shuxing = "充值";
                chongzhi_Text.setBackgroundResource(R.drawable.fenlei);
                chongzhi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.haizi_Text:   //孩子
                zhichu_reBtn();
                shuxing = "孩子";
                haizi_Text.setBackgroundResource(R.drawable.fenlei);
                haizi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.yiliao_Text:  //医疗
                zhichu_reBtn();
                shuxing = "医疗";
                yiliao_Text.setBackgroundResource(R.drawable.fenlei);
                yiliao_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.maicai_Text:  //买菜
                zhichu_reBtn();
                shuxing = "买菜";
                maicai_Text.setBackgroundResource(R.drawable.fenlei);
                maicai_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.qita_z_Text:  //其他支出
                zhichu_reBtn();
                shuxing = "其他支出";
                qita_z_Text.setBackgroundResource(R.drawable.fenlei);
                qita_z_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            // Income categories work the same way through shouru_reBtn; the selected text is what
            // goes after 类型： on save.
            case R.id.gongzi_Text:    //工资
                shouru_reBtn();
                shuxing = "工资";
                gongzi_Text.setBackgroundResource(R.drawable.fenlei);
                gongzi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.hongbao_Text:     //红包
                shouru_reBtn();
                shuxing = "红包";
                hongbao_Text.setBackgroundResource(R.drawable.fenlei);
                hongbao_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.jianzhi_Text:     //兼职
                shouru_reBtn();
                shuxing = "兼职";
                jianzhi_Text.setBackgroundResource(R.drawable.fenlei);
                jianzhi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.touzi_Text:      //投资
                shouru_reBtn();
                shuxing = "投资";
                touzi_Text.setBackgroundResource(R.drawable.fenlei);
                touzi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.jiangjin_Text:    //奖金
                shouru_reBtn();
                shuxing = "奖金";
                jiangjin_Text.setBackgroundResource(R.drawable.fenlei);
                jiangjin_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.qita_s_Text:  //其他收入
                shouru_reBtn();
                shuxing = "其他收入";
                qita_s_Text.setBackgroundResource(R.drawable.fenlei);
                qita_s_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            // The picker opens at the date shown in time_Text, so the positive click below sets
            // that same date until the user picks another.
            case R.id.time_Text:
                int year = year1;
                // DatePickerDialog counts months from 0, so month1 is shifted down by 1 here and
                // back up by 1 in onDateSet; March is 3 in month1 and 2 in the picker.
                int month = month1 - 1;
                int day = day1;
                datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        year1 = year;
                        month1 = month + 1;
                        day1 = dayOfMonth;
                        // Only the label and year1/month1/day1 change here; nothing is written
                        // until a save button is clicked.
                        time_Text.setText(year1 + "年" + month1 + "月" + day1 + "日");
                    }
                }, year, month, day);
                datePickerDialog.onClick(new DialogInterface() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void dismiss() {

                    }
                }, DialogInterface.BUTTON_POSITIVE);
                if (datePickerDialog != null) {
                    datePickerDialog.show();
                }
                break;
            case R.id.again_Text://删除
                delete_dialog();
                break;
        }
    }

    /**
     * Builds a new dialog from the delete_dialog layout on each call and points both its buttons
     * at this activity's onClick. The cancel case dismisses it through alertAddclass, and the
     * confirm case deletes by time and finishes.
     */
    private void delete_dialog() {
        alertAddclass = new AlertDialog.Builder(context).create();
        View view = getLayoutInflater().inflate(R.layout.delete_dialog, null);
        TextView quxiao_Text = view.findViewById(R.id.quxiao_Text);
        TextView queding_Text = view.findViewById(R.id.queding_Text);
        view.findViewById(R.id.quxiao_Text).setOnClickListener(this);
        view.findViewById(R.id.queding_Text).setOnClickListener(this);
        alertAddclass.setView(view);
        alertAddclass.show();
    }

    /**
     * Returns all six income labels to the unselected look, fenlei1 with grey text; callers then
     * give the chosen label fenlei and #ff2f65.
     */
    private void shouru_reBtn() {
        gongzi_Text.setBackgroundResource(R.drawable.fenlei1);
        hongbao_Text.setBackgroundResource(R.drawable.fenlei1);
        jianzhi_Text.setBackgroundResource(R.drawable.fenlei1);
        touzi_Text.setBackgroundResource(R.drawable.fenlei1);
        jiangjin_Text.setBackgroundResource(R.drawable.fenlei1);
        qita_s_Text.setBackgroundResource(R.drawable.fenlei1);

        gongzi_Text.setTextColor(Color.parseColor("#b7b7b7"));
        hongbao_Text.setTextColor(Color.parseColor("#b7b7b7"));
        jianzhi_Text.setTextColor(Color.parseColor("#b7b7b7"));
        touzi_Text.setTextColor(Color.parseColor("#b7b7b7"));
        jiangjin_Text.setTextColor(Color.parseColor("#b7b7b7"));
        qita_s_Text.setTextColor(Color.parseColor("#b7b7b7"));
    }

    /**
     * Same reset for the twelve expense labels; every expense selection path calls this before
     * highlighting its own label.
     */
    private void zhichu_reBtn() {
        chihe_Text.setBackgroundResource(R.drawable.fenlei1);
        lvyou_Text.setBackgroundResource(R.drawable.fenlei1);
        zhufang_Text.setBackgroundResource(R.drawable.fenlei1);
        fushi_Text.setBackgroundResource(R.drawable.fenlei1);
        riyongpin_Text.setBackgroundResource(R.drawable.fenlei1);
        yule_Text.setBackgroundResource(R.drawable.fenlei1);
        jiaotong_Text.setBackgroundResource(R.drawable.fenlei1);
        chongzhi_Text.setBackgroundResource(R.drawable.fenlei1);
        haizi_Text.setBackgroundResource(R.drawable.fenlei1);
        yiliao_Text.setBackgroundResource(R.drawable.fenlei1);
        maicai_Text.setBackgroundResource(R.drawable.fenlei1);
        qita_z_Text.setBackgroundResource(R.drawable.fenlei1);

        chihe_Text.setTextColor(Color.parseColor("#b7b7b7"));
        lvyou_Text.setTextColor(Color.parseColor("#b7b7b7"));
        zhufang_Text.setTextColor(Color.parseColor("#b7b7b7"));
        fushi_Text.setTextColor(Color.parseColor("#b7b7b7"));
        riyongpin_Text.setTextColor(Color.parseColor("#b7b7b7"));
        yule_Text.setTextColor(Color.parseColor("#b7b7b7"));
        jiaotong_Text.setTextColor(Color.parseColor("#b7b7b7"));
        chongzhi_Text.setTextColor(Color.parseColor("#b7b7b7"));
        haizi_Text.setTextColor(Color.parseColor("#b7b7b7"));
        yiliao_Text.setTextColor(Color.parseColor("#b7b7b7"));
        maicai_Text.setTextColor(Color.parseColor("#b7b7b7"));
        qita_z_Text.setTextColor(Color.parseColor("#b7b7b7"));
    }

    private void Save() {
    }

}
