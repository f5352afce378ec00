/*
 * Runs a three-page setup wizard for period tracking, where each page is a fragment whose value is
 * read back when the next button is pressed. On pages 0 and 1 the button only advances the
 * ViewPager. On page 2 it saves the start date, period length and cycle length in a YueJingSetting
 * record, rebuilds the stored MenstruationTime records from that start date, and opens
 * MainActivity. currentPager is shared by the button and the page listener, which also recolours
 * the three dot images.
 */
package com.dramevik.xiaoshuang.activty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.adapter.LoadPagerAdapter;
import com.dramevik.xiaoshuang.adcommon.util.ExitApp;
import com.dramevik.xiaoshuang.base.BaseActivity;
import com.dramevik.xiaoshuang.base.BaseFragment;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.db.MenstrDao;
import com.dramevik.xiaoshuang.fragment.LoadSetFragment1;
import com.dramevik.xiaoshuang.fragment.LoadSetFragment2;
import com.dramevik.xiaoshuang.fragment.LoadSetFragment3;
import com.dramevik.xiaoshuang.tool.YueJingSetting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.litepal.crud.DataSupport;

public class LoadActivity extends BaseActivity {

	private ImageView iv_load_point1;
	private ImageView iv_load_point2;
	private ImageView iv_load_point3;
	private ViewPager viewpager;
	private List<ImageView> ivArray;
	private int currentPager = 0;
	private List<BaseFragment> listFrag;
	private ImageView iv_load_next;
	private Context context = this;
	private ExitApp exitApp;
	private YueJingSetting yueJingSetting;
	private MenstrDao menstrDao;
	/**
	 * Key of the setting stored at startup, or "" when none exists, so the equals("3") checks
	 * never run on null.
	 */
	private String keyNum;
	private LoadSetFragment1 mLoadSetFragment1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		initViews();
		initDatas();
		initClicks();
	}

	private void initViews() {
		iv_load_point1 = findViewById(R.id.iv_load_point1);
		iv_load_point2 = findViewById(R.id.iv_load_point2);
		iv_load_point3 = findViewById(R.id.iv_load_point3);
		iv_load_next = findViewById(R.id.iv_load_next);
		viewpager = findViewById(R.id.viewpager_load);
	}

	private void initDatas() {
		yueJingSetting = DataSupport.findFirst(YueJingSetting.class);
		menstrDao = MenstrDao.getInstance(LoadActivity.this);
		// Keeps all three fragments alive, so the button can read every page's value and not just
		// the visible one.
		viewpager.setOffscreenPageLimit(3);
		ivArray = new ArrayList<ImageView>();
		ivArray.add(iv_load_point1);
		ivArray.add(iv_load_point2);
		ivArray.add(iv_load_point3);
		// The order matters: index 1 supplies the period length and index 2 the cycle length in
		// the click handler, and fragment i matches dot ivArray[i].
		listFrag = new ArrayList<BaseFragment>();
		mLoadSetFragment1 = new LoadSetFragment1();
		listFrag.add(mLoadSetFragment1);
		listFrag.add(new LoadSetFragment2());
		listFrag.add(new LoadSetFragment3());
		LoadPagerAdapter mLoadAdapter = new LoadPagerAdapter(
				getSupportFragmentManager(), listFrag);
		viewpager.setAdapter(mLoadAdapter);
		keyNum = yueJingSetting == null ? "" : yueJingSetting.getKey();
	}

	private void initClicks() {
		iv_load_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newDate = LoadSetFragment1.getNewDateDatas();
				// Both values are parsed on every click, before the page check, so a non-numeric
				// value from either fragment throws NumberFormatException even when only moving to
				// the next page.
				int periodDays = Integer.parseInt(listFrag.get(1).getDateDatas()); // 每次月经时长
				int cycleDays = Integer.parseInt(listFrag.get(2).getDateDatas()); // 月经周期
				if (currentPager == 2) {
					// A first run creates and saves a new record; otherwise the loaded record's
					// fields are written with updateAll, which has no conditions.
					if (yueJingSetting == null) {
						yueJingSetting = new YueJingSetting();
						if (!keyNum.equals("3")) {
							yueJingSetting.setKey("3");
						}
						yueJingSetting.setStartTime(newDate);
						yueJingSetting.setNum(String.valueOf(periodDays));
						yueJingSetting.setRe(String.valueOf(cycleDays));
						yueJingSetting.save();
					} else {
						if (!keyNum.equals("3")) {
							yueJingSetting.setKey("3");
						}
						yueJingSetting.setStartTime(newDate);
						yueJingSetting.setNum(String.valueOf(periodDays));
						yueJingSetting.setRe(String.valueOf(cycleDays));
						yueJingSetting.updateAll();
					}

					LocalDate dateNow = new LocalDate();
					int days = 0;
					// Returning here comes after the settings are saved, but before the stored
					// records are replaced or MainActivity opens.
					if (TextUtils.isEmpty(newDate)) {
						return;
					}
					// Old records are cleared only once a start date is known, so the list is
					// rebuilt rather than appended to.
					menstrDao.deleteAllInfo();
					LocalDate startDate = LocalDate.parse(newDate,
							DateTimeFormat.forPattern("yyyy-MM-dd"));
					// Taken as an absolute value, so a start date in the future gives the same
					// count as one equally far in the past.
					days = Math.abs(Days.daysBetween(dateNow, startDate)
							.getDays());
					// Example: 60 days apart and cycleDays 28 gives 60 / 28 + 1 = 3 records.
					// A cycleDays of 0 throws ArithmeticException.
					int count = days / cycleDays + 1;
					for (int i = 0; i < count; i++) {
						MenstruationTime periodsInfo = new MenstruationTime();
						periodsInfo.setStartTime(newDate);
						periodsInfo.setCycle(periodDays);
						periodsInfo.setMenCount(cycleDays);
						// Each following record starts cycleDays days after the previous
						// one; periodDays is only stored, not used as the step.
						newDate = LoadActivity.getDateStr(newDate,
								cycleDays);
						menstrDao.addMenstrInfo(periodsInfo);
					}

					App.updateFlag = true;
					Intent intent = new Intent(LoadActivity.this,
							MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("page", "main2");
					startActivity(intent);
					finish();
				} else {
					viewpager.setCurrentItem(currentPager + 1);
					currentPager++;
				}
			}
		});
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int currentPagerNum, float positionOffset, int positionOffsetPixels) {
				setPoints(currentPagerNum);
				currentPager = currentPagerNum;
			}

			@Override
			public void onPageSelected(int position) {
			}
		});
	}

	/**
	 * Adds num whole days to a yyyy-MM-dd string and returns the result in the same format; num is
	 * a long, so the milliseconds are computed in long arithmetic (num 28 adds 2,419,200,000 ms).
	 * If parsing fails, the error is only printed and date stays null, so the next line throws
	 * NullPointerException.
	 */
	public static String getDateStr(String dateStr, long num) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date mdate = new Date(date.getTime() + (num) * 24 * 60 * 60 * 1000);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mdate);
	}
	
	/**
	 * Page currentPagerNum gets iv_load_point, and every other dot gets iv_load_point_red.
	 */
	private void setPoints(int currentPagerNum) {
		for (int i = 0; i < ivArray.size(); i++) {
			if (i == currentPagerNum) {
				ivArray.get(i).setImageResource(R.drawable.iv_load_point);
			} else {
				ivArray.get(i).setImageResource(R.drawable.iv_load_point_red);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Created on the first back press and reused afterwards; back never steps to an earlier
		// wizard page.
		if (exitApp == null) {
			exitApp = new ExitApp(this);
		}
		exitApp.exit();
	}
}
