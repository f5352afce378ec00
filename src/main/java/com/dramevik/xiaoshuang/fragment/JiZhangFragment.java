/*
 * Bookkeeping screen that shows one month's account entries, its total income, its total spending
 * and its balance. Entries come from YeSqliteUtil for the year and month held as text in nian and
 * yue; positive amounts count as income and the rest as spending. onViewCreated builds the pager,
 * binds the views and fills in the current month's totals, and each time the fragment becomes
 * visible setData reloads everything. A year and month picker dialog rewrites nian and yue, and
 * its confirm button redisplays the chosen month.
 */
package com.dramevik.xiaoshuang.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.base.BaseFragment;
import com.dramevik.xiaoshuang.jizhang.AccountFragment;
import com.dramevik.xiaoshuang.jizhang.AccountModel;
import com.dramevik.xiaoshuang.jizhang.FragmentStateAdapter;
import com.dramevik.xiaoshuang.jizhang.JiyibiActivity;
import com.dramevik.xiaoshuang.jizhang.PickerView;
import com.dramevik.xiaoshuang.jizhang.YeSqliteUtil;
import com.dramevik.xiaoshuang.jizhang.Year_Activity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
记账界面
 */

public class JiZhangFragment extends BaseFragment{
	
	private Context context;
	private ListView mList;
	private TextView main_shengyu_tv, month_out, main_time_tv, month_in;

	/**
	 * Selected year and month kept as text, the month without a leading zero, e.g. 3 for March;
	 * each query parses them back to int.
	 */
	public String nian, yue;
	List<AccountModel> list = null;
	/**
	 * Static, so the entries of the last loaded month can be read from other classes; setData1
	 * replaces the list on each call.
	 */
	public static List<AccountModel> listAccount;
	DecimalFormat df = new DecimalFormat("0.00");
	Calendar cal;
	private AlertDialog alertAddclass;
	private FragmentStateAdapter fragmentStateAdapter;
	private ViewPager pager;
	private float mothIn;
	private float mothOut;
	/**
	 * listAll backs the AccountFragment, and setData clears and refills these lists in place
	 * before notifying the adapter; listIn and listOut split listAll by sign.
	 */
	ArrayList<AccountModel> listIn;
	ArrayList<AccountModel> listOut;
	ArrayList<AccountModel> listAll;

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached in rootView and reused when the fragment's view is created
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_jizhang, container, false);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: viewpage creates the adapter that initView attaches, and initView binds
		// month_in and month_out before month_in_out writes to them.
		viewpage();
		initView();
		month_in_out();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public String getDateDatas() {
		return null;
	}

	private void viewpage() {
		listAll = new ArrayList<>();
		listIn = new ArrayList<>();
		listOut = new ArrayList<>();

		AccountFragment frag = new AccountFragment(listAll, onClick);
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(frag);
		fragmentStateAdapter = new FragmentStateAdapter(getChildFragmentManager(), fragments);
	}

	@Override
	public void onFragmentVisibleChange(boolean isVisible) {
		if (isVisible) {
			context = getActivity();
			setData();
		}
	}

	public void setData() {
		// listAll is still null only if onViewCreated has not run yet, so the setup is done here
		// first.
		if (listAll == null) {
			viewpage();
			initView();
			month_in_out();
		}

		listAll.clear();
		listIn.clear();
		listOut.clear();
		listAll.addAll(YeSqliteUtil.getInstance(context).getAllShoucang(Integer.parseInt(nian), Integer.parseInt(yue)));
		for (int i = 0; i < listAll.size(); i++) {
			// Amounts above 0 go to listIn; zero and negative amounts go to listOut.
			if (listAll.get(i).getNum() > 0) {
				listIn.add(listAll.get(i));
			} else {
				listOut.add(listAll.get(i));
			}
		}
		fragmentStateAdapter.notifyDataSetChanged();


		// Totals come from a second query of the same month; spending stays negative in mothOut,
		// and Math.abs makes it positive for display, e.g. entries 100, -30 and -20 show 100.00
		// and 50.00.
		list = YeSqliteUtil.getInstance(getActivity()).getAllShoucang(Integer.parseInt(nian), Integer.parseInt(yue));
		mothIn = 0;
		mothOut = 0;
		for (int i = 0; i < list.size(); i++) {
			AccountModel bean = list.get(i);
			if (bean.getNum() > 0) {
				mothIn = mothIn + bean.getNum();
			} else {
				mothOut = mothOut + bean.getNum();
			}
		}
		month_in.setText(df.format(mothIn));   //本月收入
		month_out.setText(df.format(Math.abs(mothOut)));    //本月 支出
		setData1();
	}

	/**
	 * Always uses the device's current month rather than nian and yue.
	 */
	private void month_in_out() {    //本月
		mothIn = 0;
		mothOut = 0;
		Calendar mCalendar = Calendar.getInstance();
		list = YeSqliteUtil.getInstance(getActivity()).getAllShoucang(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1);
		for (int i = 0; i < list.size(); i++) {
			AccountModel bean = list.get(i);
			if (bean.getNum() > 0) {
				mothIn = mothIn + bean.getNum();
			} else {
				mothOut = mothOut + bean.getNum();
			}
		}
		month_in.setText(df.format(mothIn));   //本月收入
		month_out.setText(df.format(Math.abs(mothOut))); //本月 支出
	}


	private void initView() {
		pager = findViewById(R.id.pager);
		// Without a pager in the layout, the rest of the view binding is skipped.
		if (pager == null) {
			return;
		}

		pager.setAdapter(fragmentStateAdapter);
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		//延迟切换到第二页
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pager.setCurrentItem(1);
			}
		}, 200);


		// nian and yue start at the current month and are set again from cal below; cal is also
		// what the picker dialog preselects.
		nian = Calendar.getInstance().get(Calendar.YEAR) + "";
		yue = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";

		main_time_tv = findViewById(R.id.main_time_tv);
		main_time_tv.setText(nian + "年" + yue + "月");
		main_time_tv.setOnClickListener(onClick);

		Button jiyibi_Btn = findViewById(R.id.jiyibi_Btn);
		jiyibi_Btn.setOnClickListener(onClick);

		cal = Calendar.getInstance();
		nian = cal.get(Calendar.YEAR) + "";
		yue = (cal.get(Calendar.MONTH) + 1) + "";

		main_shengyu_tv = findViewById(R.id.main_shengyu_tv);//   "本月结余"

		month_in = findViewById(R.id.month_in);  //收入
		month_out = findViewById(R.id.month_out);   //支出

		LinearLayout out_lin = findViewById(R.id.out_lin);
		LinearLayout in_lin = findViewById(R.id.in_lin);
		in_lin.setOnClickListener(onClick);
		out_lin.setOnClickListener(onClick);

		// The balance is shown at once here because month_in_out does not set main_shengyu_tv.
		setData1();
	}

	private void setData1() {
		listAccount = YeSqliteUtil.getInstance(context).getAllShoucang(Integer.parseInt(nian), Integer.parseInt(yue));
		float in = 0, out = 0;
		for (int i = 0; i < listAccount.size(); i++) {
			AccountModel bean = listAccount.get(i);
			if (bean.getNum() > 0) {
				in += bean.getNum();
			} else {
				out += Math.abs(bean.getNum());
			}
		}
		// The balance is income minus the absolute spending, e.g. 100 in and 50 out give 50.00; df
		// always prints two decimals.
		main_shengyu_tv.setText("本月结余：" + df.format(in - out));
	}


	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// One listener serves every clickable view, so the switch on the view id decides the
			// action.
			switch (view.getId()) {
				case R.id.jiyibi_Btn://记账跳转
					startActivity(new Intent(context, JiyibiActivity.class));
					break;
				case R.id.out_lin:
					startActivity(new Intent(context, Year_Activity.class));
					break;
				case R.id.in_lin:
					startActivity(new Intent(context, Year_Activity.class));
					break;
				case R.id.main_time_tv:
					alertInit();
					break;
				case R.id.dialog_btn_enter:
					// The picker listeners have already stored the chosen year and month, so the
					// title is updated before setData reloads with them.
					main_time_tv.setText(nian + "年" + yue + "月");
					alertAddclass.dismiss();
					setData();
					break;
				default:
					// Any other view id just reloads the entries for the current nian and yue.
					setData();
					break;
			}
		}
	};


	public void alertInit() {
		// Resets nian and yue to the current month, so confirming without moving a picker selects
		// that month.
		nian = Calendar.getInstance().get(Calendar.YEAR) + "";
		yue = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
		alertAddclass = new AlertDialog.Builder(context).create();
		View view = getActivity().getLayoutInflater().inflate(R.layout.datedialogview, null);
		PickerView dialog_nian = view.findViewById(R.id.dialog_nian);
		PickerView dialog_yue = view.findViewById(R.id.dialog_yue);
		view.findViewById(R.id.dialog_btn_enter).setOnClickListener(onClick);
		List<String> list_nian = new ArrayList<String>();
		List<String> list_yue = new ArrayList<String>();
		// The year picker offers 2000 through 2099, since the loop end is exclusive.
		for (int i = 2000; i < 2100; i++) {
			list_nian.add(i + "");
		}
		dialog_nian.setData(list_nian);
		// Preselection comes from cal, captured in initView, not from the current nian and yue.
		dialog_nian.setSelected(cal.get(Calendar.YEAR) + "");
		dialog_nian.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				// Each selection writes straight into the field, and the change shows the next
				// time setData runs.
				nian = text;

			}
		});
		// Months are offered as 1 to 12 without leading zeros, the same format yue uses.
		for (int i = 0; i < 12; i++) {
			list_yue.add((i + 1) + "");
		}
		dialog_yue.setData(list_yue);
		dialog_yue.setSelected((cal.get(Calendar.MONTH) + 1) + "");
		dialog_yue.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				yue = text;

			}
		});
		alertAddclass.setView(view);
		alertAddclass.show();
	}
}
