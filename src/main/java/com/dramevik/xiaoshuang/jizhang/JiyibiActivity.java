/*
 * Screen for entering one income or expense record, with every click routed through the single
 * onClick switch and state kept in fields shared between its cases. The two mode tabs swap which
 * category grid is visible and reset the selection. A category tile stores its label in shuxing
 * and becomes the only highlighted tile in its group. The date picker rewrites year1, month1 and
 * day1. Saving, from save_Text or yes_Img, validates the amount, negates it for expenses and
 * builds a yyyyMMddHHmmss timestamp, then updates or inserts a row through YeSqliteUtil and closes
 * the screen.
 */
package com.dramevik.xiaoshuang.jizhang;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.activty.App;
import com.dramevik.xiaoshuang.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 记一笔界面
 */
public class JiyibiActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Snapshot taken when the screen is created; it seeds the date label and the hour, minute and
	 * second used in every saved timestamp.
	 */
	private Calendar calendar;
	private ImageView x_Img;
	private ImageView yes_Img;
	private LinearLayout zhichu_Lin;
	private TextView zhichu_Text;
	private TextView shouru_Text;
	private TextView chihe_Text;
	private TextView lvyou_Text;
	private TextView zhufang_Text;
	private TextView fushi_Text;
	private TextView riyongpin_Text;
	private TextView yule_Text;
	private TextView jiaotong_Text;
	private TextView chongzhi_Text;
	private TextView haizi_Text;
	private TextView yiliao_Text;
	private TextView maicai_Text;
	private TextView qita_z_Text;
	private EditText editNum;
	private LinearLayout shouru_Lin;
	private TextView gongzi_Text;
	private TextView hongbao_Text;
	private TextView jianzhi_Text;
	private TextView touzi_Text;
	private TextView jiangjin_Text;
	private TextView qita_s_Text;
	private TextView time_Text;
	private EditText beizhu_Edit;
	private TextView save_Text;
	/**
	 * False means expense mode, which is the default. Only the two tab cases change it, and saving
	 * negates the amount while it is false.
	 */
	private boolean isIn;
	/**
	 * Set to 收入 or 支出 by the mode tabs; saving rejects an empty value.
	 */
	private String typeDetail="支出";			//收入 支出
	/**
	 * Label of the selected category, copied into the saved description. onCreate replaces this
	 * initial value with 吃喝 before any click.
	 */
	private String shuxing = "伙食";				//属性
	private Context context;
	/**
	 * Date of the record, with month1 1-based, plus the clock time at creation. The date picker
	 * changes only year1, month1 and day1.
	 */
	int year1,month1,day1,hour,minute,second;
	/**
	 * Amount parsed at save time; it is made negative for expenses before the model is built.
	 */
	float num;
	String monthStr = null;
	String dayStr = null;
	String hourStr = null;
	String minuteStr = null;
	String secondStr = null;
	String timeStr;
	/**
	 * Turns the concatenated timeStr back into a Date. Locale.US fixes digit handling, while the
	 * time zone is the device default, so a local wall-clock time becomes epoch milliseconds.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
	/**
	 * Epoch milliseconds of the record. If parsing throws, it keeps its previous value, which is 0
	 * on the first save.
	 */
	long milliseconds = 0;
	Intent intent = new Intent();
	@SuppressLint("CommitPrefEdits")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiyibi);
		context=this;
		calendar = Calendar.getInstance();
		// initView must run before initOnclic and the highlight below, because both dereference
		// the views it looks up.
		initView();
		initOnclic();
		year1 = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so the +1 makes month1 match the picker callback and the
		// MM field of the timestamp.
		month1 = calendar.get(Calendar.MONTH) + 1;
		day1 = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		// Starts in expense mode with 吃喝 highlighted: clear every expense tile, then mark this
		// one, the same state the zhichu_Text tab produces.
		zhichu_reBtn();
		shuxing= "吃喝";
		chihe_Text.setBackgroundResource(R.drawable.fenlei);
		chihe_Text.setTextColor(Color.parseColor("#ff2f65"));
	}

	private void initView() {
		//收支部分
		shouru_Lin=findViewById(R.id.shouru_Lin);
		zhichu_Lin=findViewById(R.id.zhichu_Lin);
		x_Img=findViewById(R.id.x_Img);
		yes_Img=findViewById(R.id.yes_Img);
		zhichu_Text=findViewById(R.id.zhichu_Text);
		shouru_Text=findViewById(R.id.shouru_Text);
		chihe_Text=findViewById(R.id.chihe_Text);
		lvyou_Text=findViewById(R.id.lvyou_Text);
		zhufang_Text=findViewById(R.id.zhufang_Text);
		fushi_Text=findViewById(R.id.fushi_Text);
		riyongpin_Text=findViewById(R.id.riyongpin_Text);
		yule_Text=findViewById(R.id.yule_Text);
		jiaotong_Text=findViewById(R.id.jiaotong_Text);
		chongzhi_Text=findViewById(R.id.chongzhi_Text);
		haizi_Text=findViewById(R.id.haizi_Text);
		yiliao_Text=findViewById(R.id.yiliao_Text);
		maicai_Text=findViewById(R.id.maicai_Text);
		qita_z_Text=findViewById(R.id.qita_z_Text);
		//收支金额
		editNum=findViewById(R.id.editNum);
		gongzi_Text=findViewById(R.id.gongzi_Text);
		hongbao_Text=findViewById(R.id.hongbao_Text);
		jianzhi_Text=findViewById(R.id.jianzhi_Text);
		touzi_Text=findViewById(R.id.touzi_Text);
		jiangjin_Text=findViewById(R.id.jiangjin_Text);
		qita_s_Text=findViewById(R.id.qita_s_Text);
		//记录时间
		time_Text=findViewById(R.id.time_Text);
		// Shows today's date as 年/月/日 text, again adding 1 to the zero-based month.
		time_Text.setText(calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1 )+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日");
		//备注
		beizhu_Edit=findViewById(R.id.beizhu_Edit);
		//记一笔
		save_Text=findViewById(R.id.save_Text);
		TextView again_Text=findViewById(R.id.again_Text);
		// The layout's again_Text view is hidden on this screen.
		again_Text.setVisibility(View.GONE);
	}
	/**
	 * 设置点击事件
	 */
	private void initOnclic() {
		//收支部分
		x_Img.setOnClickListener(this);
		yes_Img.setOnClickListener(this);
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
		//收支金额
		editNum.setOnClickListener(this);
		gongzi_Text.setOnClickListener(this);
		hongbao_Text.setOnClickListener(this);
		jianzhi_Text.setOnClickListener(this);
		touzi_Text.setOnClickListener(this);
		jiangjin_Text.setOnClickListener(this);
		qita_z_Text.setOnClickListener(this);
		//记录时间
		time_Text.setOnClickListener(this);
		//备注
		beizhu_Edit.setOnClickListener(this);
		//记一笔
		save_Text.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Category cases share one pattern: reset the whole group with zhichu_reBtn or
		// shouru_reBtn, store the label, then give the tapped tile the fenlei background and
		// #ff2f65 text. Resetting first leaves exactly one highlighted tile per group.
		switch (v.getId()) {
		case R.id.chihe_Text:
			zhichu_reBtn();
			shuxing= "吃喝";
			chihe_Text.setBackgroundResource(R.drawable.fenlei);
			chihe_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.chongzhi_Text:
			zhichu_reBtn();
			shuxing= "充值";
			chongzhi_Text.setBackgroundResource(R.drawable.fenlei);
			chongzhi_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.fushi_Text:
			zhichu_reBtn();
			shuxing= "服饰";
			fushi_Text.setBackgroundResource(R.drawable.fenlei);
			fushi_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.gongzi_Text:
			shouru_reBtn();
			shuxing= "工资";
			gongzi_Text.setBackgroundResource(R.drawable.fenlei);
			gongzi_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.haizi_Text:
			zhichu_reBtn();
			shuxing= "孩子";
			haizi_Text.setBackgroundResource(R.drawable.fenlei);
			haizi_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.hongbao_Text:
			shouru_reBtn();
			shuxing= "红包";
			hongbao_Text.setBackgroundResource(R.drawable.fenlei);
			hongbao_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.jiangjin_Text:
			shouru_reBtn();
			shuxing= "奖金";
			jiangjin_Text.setBackgroundResource(R.drawable.fenlei);
			jiangjin_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.jianzhi_Text:
			shouru_reBtn();
			shuxing= "兼职";
			jianzhi_Text.setBackgroundResource(R.drawable.fenlei);
			jianzhi_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.jiaotong_Text:
			zhichu_reBtn();
			shuxing= "交通";
			jiaotong_Text.setBackgroundResource(R.drawable.fenlei);
			jiaotong_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.lvyou_Text:
			zhichu_reBtn();
			shuxing= "旅游";
			lvyou_Text.setBackgroundResource(R.drawable.fenlei);
			lvyou_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.maicai_Text:
			zhichu_reBtn();
			shuxing= "买菜";
			maicai_Text.setBackgroundResource(R.drawable.fenlei);
			maicai_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.qita_s_Text:
			shouru_reBtn();
			shuxing="其他收入";
			qita_s_Text.setBackgroundResource(R.drawable.fenlei);
			qita_s_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.qita_z_Text:
			zhichu_reBtn();
			shuxing="其他支出";
			qita_z_Text.setBackgroundResource(R.drawable.fenlei);
			qita_z_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.riyongpin_Text:
			zhichu_reBtn();
			shuxing= "日用品";
			riyongpin_Text.setBackgroundResource(R.drawable.fenlei);
			riyongpin_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		
		case R.id.save_Text://保存账目
		{
			// The order matters: empty text and a lone "." are rejected before Float.parseFloat,
			// which would throw on either.
			if (editNum.getText().toString().equals("")) {
				Toast.makeText(context, "请输入金额!", Toast.LENGTH_SHORT).show();
				break;
			}
			if (typeDetail.equals("")) {
				Toast.makeText(context, "请选择收支类型!", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.equals(".", editNum.getText().toString())) {
				Toast.makeText(context, "您输入的格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			MenuTool.deleteEditFcous(editNum, context);
			num = Float.parseFloat(editNum.getText().toString());
			// Checked after parsing, so inputs such as 0 or 0.00 are refused as well.
			if (num == 0.0F) {
				Toast.makeText(context, "金额不可为零!", Toast.LENGTH_SHORT).show();
				break;
			}
			// 支出记为负数
			if (!isIn) {
				// Equals -num. For example, 12.5 becomes 12.5 - 25 = -12.5, so expenses are stored
				// negative and income positive.
				num = num - 2.0F * num;
			}
			// An empty remark is stored as 无, so the description always has text after 备注.
			String remark = beizhu_Edit.getText().toString().length() == 0 ? "无"
					: beizhu_Edit.getText().toString();
			// Each part is zero-padded to two digits so the string fits yyyyMMddHHmmss. For
			// example, month 3, day 7 and time 9:05:42 give the suffix 0307090542 after the
			// four-digit year.
			if (month1 < 10) {
				monthStr = "0" + month1;
			} else {
				monthStr = "" + month1;
			}
			if (day1 < 10) {
				dayStr = "0" + day1;
			} else {
				dayStr = "" + day1;
			}
			if (hour < 10) {
				hourStr = "0" + hour;
			} else {
				hourStr = "" + hour;
			}
			if (minute < 10) {
				minuteStr = "0" + minute;
			} else {
				minuteStr = "" + minute;
			}
			if (second < 10) {
				secondStr = "0" + second;
			} else {
				secondStr = "" + second;
			}
			timeStr = year1 + monthStr + dayStr + hourStr + minuteStr + secondStr;
			try {
				// Converts the padded string to epoch milliseconds using the device time zone.
				milliseconds = sdf.parse(timeStr).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The record carries the date parts, the signed amount, a combined 类型/备注 text and the
			// timestamp as a decimal string.
			model = new AccountModel(year1, month1, day1, num,
					"类型：" + shuxing + "  备注：" + remark, "" + milliseconds);
			// When launched with isUpdate set to true, the row identified by the intent's "time"
			// extra is overwritten; otherwise a new row is added.
			if (getIntent().getBooleanExtra("isUpdate", false)) {
				String time = getIntent().getStringExtra("time");
				YeSqliteUtil.getInstance(context).updateShoucang(model, time);
				Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
			} else {
				YeSqliteUtil.getInstance(context).addShoucang(model);
				Toast.makeText(context, "记账成功", Toast.LENGTH_SHORT).show();
			}
			// Sets the app-wide static flag before closing, so other code that checks it can tell
			// the data changed.
			App.updateFlag = true;
			finish();
			break;
		}
		case R.id.shouru_Text:
			// Switches to income mode. It shows the income grid, hides the expense grid, swaps the
			// tab backgrounds and colours, and defaults the category to 工资 with that tile
			// highlighted.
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
		case R.id.time_Text:
			// A fresh local Calendar, shadowing the field, so the picker always opens on today's
			// date rather than on a date picked earlier.
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dialog = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							year1=year;
							// monthOfYear is zero-based and is shifted to match month1's 1-based
							// use. Hour, minute and second stay as captured in onCreate.
							month1=monthOfYear+1;
							day1=dayOfMonth;
							time_Text.setText(year1 + "年" + month1+ "月" + day1 + "日");
						}
					}, year, month, day);
			dialog.show();
			break;
		case R.id.touzi_Text:
			shouru_reBtn();
			shuxing= "投资";
			touzi_Text.setBackgroundResource(R.drawable.fenlei);
			touzi_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.x_Img:
			finish();
			break;
		// Runs the same validation and save steps as the save_Text case, so a change to one should
		// be made in the other as well.
		case R.id.yes_Img:
		{
			if (editNum.getText().toString().equals("")) {
				Toast.makeText(context, "请输入金额!", Toast.LENGTH_SHORT).show();
				break;
			}
			if (typeDetail.equals("")) {
				Toast.makeText(context, "请选择收支类型!", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.equals(".", editNum.getText().toString())) {
				Toast.makeText(context, "您输入的格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			MenuTool.deleteEditFcous(editNum, context);
			num = Float.parseFloat(editNum.getText().toString());
			if (num == 0.0F) {
				Toast.makeText(context, "金额不可为零!", Toast.LENGTH_SHORT).show();
				break;
			}
			// 支出记为负数
			if (!isIn) {
				// Same negation as the save_Text branch: expense amounts become negative.
				num = num - 2.0F * num;
			}
			String remark = beizhu_Edit.getText().toString().length() == 0 ? "无"
					: beizhu_Edit.getText().toString();
			if (month1 < 10) {
				monthStr = "0" + month1;
			} else {
				monthStr = "" + month1;
			}
			if (day1 < 10) {
				dayStr = "0" + day1;
			} else {
				dayStr = "" + day1;
			}
			if (hour < 10) {
				hourStr = "0" + hour;
			} else {
				hourStr = "" + hour;
			}
			if (minute < 10) {
				minuteStr = "0" + minute;
			} else {
				minuteStr = "" + minute;
			}
			if (second < 10) {
				secondStr = "0" + second;
			} else {
				secondStr = "" + second;
			}
			timeStr = year1 + monthStr + dayStr + hourStr + minuteStr + secondStr;
			try {
				milliseconds = sdf.parse(timeStr).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			model = new AccountModel(year1, month1, day1, num,
					"类型：" + shuxing + "  备注：" + remark, "" + milliseconds);
			// As in the save_Text case, the "isUpdate" extra chooses between updating the row
			// keyed by "time" and inserting a new one.
			if (getIntent().getBooleanExtra("isUpdate", false)) {
				String time = getIntent().getStringExtra("time");
				YeSqliteUtil.getInstance(context).updateShoucang(model, time);
				Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
			} else {
				YeSqliteUtil.getInstance(context).addShoucang(model);
				Toast.makeText(context, "记账成功", Toast.LENGTH_SHORT).show();
			}
			App.updateFlag = true;
			finish();
			break;
		}
		case R.id.yiliao_Text:
			zhichu_reBtn();
			shuxing= "医疗";
			yiliao_Text.setBackgroundResource(R.drawable.fenlei);
			yiliao_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.yule_Text:
			zhichu_reBtn();
			shuxing= "娱乐";
			yule_Text.setBackgroundResource(R.drawable.fenlei);
			yule_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		case R.id.zhichu_Text:
			// Switches back to expense mode, the mirror of the shouru_Text case, and restores 吃喝
			// as the selected category.
			isIn = false;
			typeDetail="支出";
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
		case R.id.zhufang_Text:
			zhichu_reBtn();
			shuxing= "住房";
			zhufang_Text.setBackgroundResource(R.drawable.fenlei);
			zhufang_Text.setTextColor(Color.parseColor("#ff2f65"));
			break;
		default:
			break;
		}
	}
	// 收入按钮状态恢复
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

		// 支出按钮状态恢复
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

		/**
		 * Holds the record built by the most recent save attempt; it is assigned just before the
		 * database call.
		 */
		AccountModel model;
		private void Save() {}
}
