/*
 * Inflates year_layout2 and reports one year's income and expense records, totalled per fixed
 * category and overall. The year starts at the current calendar year. initView wires the back
 * button and year label, then calls setData, which queries YeSqliteUtil for that year and redraws
 * the category rows and the income, expense and balance labels. The year label opens
 * MyBottomDialog, whose grid lists twelve years ending at the start year; choosing one updates
 * currentYear and calls setData again. Tapping any category row starts ChangXunActivity with that
 * category's name in the "type" extra.
 */
package com.dramevik.xiaoshuang.jizhang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Year_Activity1 extends BaseActivity implements View.OnClickListener {
	/**
	 * Points at this activity; onCreate sets it before dataInit, the rows or the dialog need it.
	 */
	private Context context;
	DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * currentYear follows the user's choice in the grid; startYear keeps the year read at startup
	 * and fixes the grid's range.
	 */
	private int currentYear,startYear;

	private TextView nian_text;
	/**
	 * Built once in dataInit; every setData call zeroes and refills these same models.
	 */
	private ArrayList<StatementModel> listOut;
	private ArrayList<StatementModel> listInput;

	private LinearLayout linear;
	private LinearLayout linear1;
	private TextView jieyu_Text;
	private TextView zhichu_Text;
	private TextView shouru_Text;
	private SimpleAdapter sim_adapter;
	private List<Map<String, Object>> data_list;
	/**
	 * Overwritten by each setData call with the records of currentYear; being static, it keeps the
	 * last year this class loaded.
	 */
	public  static List<AccountModel> listAccount;
	GridView mGridView;
	/**
	 * Assigned in onClick just before show; the grid handler closes the dialog through it.
	 */
	MyBottomDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.year_layout2);
		context =this;
		// Order matters: initView calls setData, which needs currentYear and both category lists
		// from dataInit.
		dataInit();
		initView();
	}
	/**
	 * 初始化流水事件
	 */
	private void dataInit() {
		Calendar now = Calendar.getInstance(); 
		currentYear = now.get(Calendar.YEAR);
		startYear = now.get(Calendar.YEAR);
		//支出数据
		listOut = new ArrayList<StatementModel>();
		listOut.add(new StatementModel("吃喝", 0));
		listOut.add(new StatementModel("旅游", 0));
		listOut.add(new StatementModel("住房", 0));
		listOut.add(new StatementModel("服饰", 0));
		listOut.add(new StatementModel("日用品", 0));
		listOut.add(new StatementModel("娱乐", 0));
		listOut.add(new StatementModel("交通", 0));
		listOut.add(new StatementModel("充值", 0));
		listOut.add(new StatementModel("孩子", 0));
		listOut.add(new StatementModel("医疗", 0));
		listOut.add(new StatementModel("买菜", 0));
		listOut.add(new StatementModel("其他支出", 0));
		//收入数据
		listInput = new ArrayList<StatementModel>();
		listInput.add(new StatementModel("工资", 0));
		listInput.add(new StatementModel("红包", 0));
		listInput.add(new StatementModel("兼职", 0));
		listInput.add(new StatementModel("投资", 0));
		listInput.add(new StatementModel("奖金", 0));
		listInput.add(new StatementModel("其他收入", 0));
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		nian_text =findViewById(R.id.nian_text);
		linear =findViewById(R.id.statement_item_layout);
		linear1 =findViewById(R.id.statement_item_layout1);
		jieyu_Text =findViewById(R.id.jieyu_Text);
		zhichu_Text =findViewById(R.id.zhichu_Text);
		shouru_Text =findViewById(R.id.shouru_Text);
		
		findViewById(R.id.backImg).setOnClickListener(this);
		nian_text.setOnClickListener(this);
		setData();
	}
	/**
	 * Loads the records of currentYear, refills every category sum and the overall totals, and
	 * replaces all rows, so it can be called again after a year change without leaving old rows
	 * behind.
	 */
	private void setData() {
		// 计算收入支出
		listAccount =YeSqliteUtil.getInstance(context).getAllShoucang(currentYear);
		// 支出分类
		for (int i = 0; i < listOut.size(); i++) {
			// Zeroed so a category with no record in the newly loaded year shows 0 and not an old
			// value.
			listOut.get(i).setNum(0);
			float num = 0;
			// Negative records whose type text contains the category name are summed as positive
			// values; -30 and -20 typed 交通 make 交通 = 50.00. Because matching uses contains, one
			// record may add to several categories.
			for (int j = 0; j < listAccount.size(); j++) {
				String name =listOut.get(i).getName();
				// Cutting 其他支出 to 其他 lets this category take any expense whose type contains 其他.
				if (name.contains("其他支出")) {
					name =name.substring(0, 2);
				}
				// Text after the first 备注 is dropped before matching, so note content cannot pull
				// a record into a category.
				if (listAccount.get(j).getType().split("备注")[0].contains(name)
						&& listAccount.get(j).getNum() < 0) {
					num += Math.abs(listAccount.get(j).getNum()); // 计算支出总和
					listOut.get(i).setNum(num);
				}
			}
		}
		// 收入分类
		for (int i = 0; i < listInput.size(); i++) {
			listInput.get(i).setNum(0);
			float num = 0;
			// Mirrors the expense loop for amounts above zero, added without sign change; 其他收入 is
			// matched as 其他 in the same way.
			for (int j = 0; j < listAccount.size(); j++) {
				String name =listInput.get(i).getName();
				if (name.contains("其他收入")) {
					name =name.substring(0, 2);
				}
				if (listAccount.get(j).getType().split("备注")[0].contains(name)
						 && listAccount.get(j).getNum() > 0) {
					num += listAccount.get(j).getNum(); // 计算收入总和
					listInput.get(i).setNum(num);
				}
			}

		}
		//收入金额、支出金额
		float input_num=0;
		float out_num=0;
		// Totals are taken from all records directly, independent of category matching. Amounts
		// above zero add to income; the rest add their absolute value to expenses, so zero changes
		// neither total.
		for (int i = 0; i < listAccount.size(); i++) {
			AccountModel model =listAccount.get(i);
			if (model.getNum()>0) {
				input_num += model.getNum();
			}else {
				out_num += Math.abs(model.getNum());
			}
			
		}
		// Emptying the layout first keeps one row per category however often setData runs.
		linear.removeAllViews();
		for (int i = 0; i < listOut.size(); i++) {
			itemInit(linear, listOut.get(i),out_num);
		}
		linear1.removeAllViews();
		for (int i = 0; i < listInput.size(); i++) {
			itemInit1(linear1, listInput.get(i),input_num);
		}
		shouru_Text.setText("收入"+df.format(input_num));
		zhichu_Text.setText("支出"+df.format(out_num));
		// Shows income minus expenses in 0.00 form; 200 in and 250.25 out show -50.25.
		jieyu_Text.setText(""+df.format(input_num - out_num));
		nian_text.setText(currentYear+"年流水");
	}
	/**
	 * 支出
	 * @param linear
	 * @param model
	 * @param sum
	 */
	public void itemInit(LinearLayout linear,final StatementModel model,float sum) {
		// Inflates one expense row with the category name and its two-decimal amount, adds it to
		// the layout, and wires a tap to open ChangXunActivity for that category.
		View view = View.inflate(context, R.layout.item_statement, null);
		RelativeLayout item_layout =view.findViewById(R.id.item_layout);
		TextView item_statement_name =view.findViewById(R.id.item_statement_name);
		TextView item_statement_num =view.findViewById(R.id.item_statement_num);
		item_statement_name.setText(model.getName());
		item_statement_num.setText(df.format(model.getNum()));
		linear.addView(view);
		item_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChangXunActivity.class);
				// The whole category name is passed, including 其他支出 rather than its matching key
				// 其他.
				intent.putExtra("type", model.getName());
				startActivity(intent);
			}
		});
	}
	/**
	 * 收入
	 * @param linear
	 * @param model
	 * @param sum
	 */
	public void itemInit1(LinearLayout linear,final StatementModel model,float sum) {
		// Same as itemInit except that it uses the item_statement1 row layout for income rows.
		View view = View.inflate(context, R.layout.item_statement1, null);
		RelativeLayout item_layout =view.findViewById(R.id.item_layout);
		TextView item_statement_name =view.findViewById(R.id.item_statement_name);
		TextView item_statement_num =view.findViewById(R.id.item_statement_num);
		item_statement_name.setText(model.getName());
		item_statement_num.setText(df.format(model.getNum()));
		linear.addView(view);
		item_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChangXunActivity.class);
				intent.putExtra("type", model.getName());
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Back finishes the activity; the year label creates a fresh dialog on each tap, stores it
		// in dialog and shows it.
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.nian_text:
			dialog =new MyBottomDialog(this);
			dialog.show();
			break;
		default:
			break;
		}
	}

	
	/**
	 * Inner-class year picker that changes the enclosing activity's currentYear and calls its
	 * setData.
	 */
	public class MyBottomDialog extends Dialog {
		public MyBottomDialog(Context context) {
			this(context, R.style.MyAnimDialog);
		}
		public MyBottomDialog(Context context, int theme) {
			super(context, theme);
			View view =getLayoutInflater().inflate(R.layout.dialog_custom3, null);
			mGridView = view.findViewById(R.id.mGridView);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// A tap at position p picks startYear-11+p, the same value shown in that cell:
				// with start year Y, p = 0 gives Y-11 and p = 11 gives Y. The screen is redrawn
				// before the dialog is dismissed.
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 按点击位置换算出对应年份
					currentYear = startYear-11+position;
					setData();

					dialog.dismiss();
				}
			});
			// 最近12年
			List list = new ArrayList();
			 // Builds twelve maps, oldest year first, under the key "textItem" that the adapter
			 // binds to num_text.
			 for (int i = 0; i < 12; i++) {
		            Map map = new HashMap();
		            // startYear is fixed at startup, so the grid shows the same 12 years no
		            // matter which year is currently displayed.
		            map.put("textItem", startYear-11+i);
		            list.add(map);
		        }
			SimpleAdapter simpleAdapter = new SimpleAdapter(Year_Activity1.this, list,
					R.layout.item, new String[] { "textItem" }, new int[] { R.id.num_text });
			mGridView.setAdapter(simpleAdapter);
			// Content is set in the constructor, so the grid exists before show leads to onCreate.
			super.setContentView(view);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Makes the dialog as wide as the display and anchors it at the top start; the final
			// setAttributes call is what applies the width and gravity.
			Window dialogWindow = getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			getWindow().setAttributes(lp);
			lp.width = d.getWidth(); // 宽度设置为全屏
			lp.gravity = Gravity.TOP | Gravity.START;
			dialogWindow.setAttributes(lp);
		}

	}
}
