/*
 * Shows year, month and day pickers limited to dates no later than today and reports the pick as
 * year-MM-dd. initView fills 50 years ending with the current year and months up to the current
 * one. onValueChange rebuilds the month list when the year changes and the day list, through
 * initDaySetting, when the year or month changes. The pickers and the picked positions are static,
 * so the static getNewDateDatas reads whichever instance last ran initView and needs initView to
 * have run first.
 */
package com.dramevik.xiaoshuang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.base.BaseFragment;
import com.dramevik.xiaoshuang.view.NumberPickerView;

import java.util.Calendar;

public class LoadSetFragment1 extends BaseFragment implements NumberPickerView.OnValueChangeListener{
	/**
	 * Static so getNewDateDatas can read them without an instance; a second instance overwrites
	 * them.
	 */
	private static NumberPickerView yearPv;
	private static NumberPickerView monthPv;
	private static NumberPickerView dayPv;
	private String time="";
	/**
	 * Indices into each picker's displayed values, passed to getCurrentValue; they must follow the
	 * picker whenever a list is rebuilt or scrolled.
	 */
	private static int yearPosition;
	private static int monthPosition;
	private static int dayPosition;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_loadset, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		yearPv=findViewById(R.id.picker_year);
		monthPv=findViewById(R.id.picker_month);
		dayPv=findViewById(R.id.picker_day);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		String[] yearNum=new String[50];
		for (int i = 0; i < yearNum.length; i++) {
			// Filled from the end: if the current year is Y, index 49 holds Y and index 0 holds
			// Y−49.
			yearNum[49-i]=String.valueOf(year--);
		}
		yearPv.refreshByNewDisplayedValues(yearNum);
		yearPv.setPickedIndexRelativeToRaw(yearNum.length-1);
		yearPosition=yearNum.length-1;
		// Calendar.MONTH is 0-based, so in the fourth month month is 3, giving four entries
		// "1".."4" with index 3 picked.
		String[] monthNum=new String[month+1];
		for (int i = 0; i < monthNum.length; i++) {
			monthNum[i]=String.valueOf(i+1);
		}
		monthPv.refreshByNewDisplayedValues(monthNum);
		monthPv.setPickedIndexRelativeToRaw(month);
		monthPosition=month;
		dayPosition=day;
		// With isInit true, initDaySetting picks the last day in the list, which for the current
		// month is today.
		initDaySetting(true);
		
		yearPv.setOnValueChangedListener(this);	
		monthPv.setOnValueChangedListener(this);
		dayPv.setOnValueChangedListener(this);	
	}
	
	@Override
	public String getDateDatas() {
		 String month,day;
		 // Values below 10 get a leading zero: month "3" and day "7" become "03" and "07".
		 month= Integer.parseInt(monthPv.getCurrentValue(monthPosition)) <10?"0"+monthPv.getCurrentValue(monthPosition):monthPv.getCurrentValue(monthPosition);
		 day= Integer.parseInt(dayPv.getCurrentValue(dayPosition)) <10?"0"+dayPv.getCurrentValue(dayPosition): dayPv.getCurrentValue(dayPosition) ;
		return yearPv.getCurrentValue(yearPosition)
				+"-"+month+"-"+day;
	}
	public static String getNewDateDatas() {
		String month,day;
		month= Integer.parseInt(monthPv.getCurrentValue(monthPosition)) <10?"0"+monthPv.getCurrentValue(monthPosition):monthPv.getCurrentValue(monthPosition);
		day= Integer.parseInt(dayPv.getCurrentValue(dayPosition)) <10?"0"+dayPv.getCurrentValue(dayPosition): dayPv.getCurrentValue(dayPosition) ;
		return yearPv.getCurrentValue(yearPosition)
				+"-"+month+"-"+day;
	}

	public int getDaysOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// month is 0-based; getActualMaximum on the first of that month gives its length, e.g. 29
		// for index 1 in a leap year.
		cal.set(year, month, 1, 0, 0, 0);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	private boolean isCurrentMonth(int year,int month){
		int years,months;
		Calendar c=Calendar.getInstance();
		years=c.get(Calendar.YEAR);
		months=c.get(Calendar.MONTH);
		return years==year && months==month;
	}

	@Override
	public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
		if (picker==yearPv) {//年份
			yearPosition=newVal;
			String[]year=picker.getDisplayedValues();
			String[] monthNum;
			// A past year offers all 12 months, while the current year offers only months up to
			// the present one.
			if (Calendar.getInstance().get(Calendar.YEAR)>Integer.parseInt(year[newVal]))
				monthNum=new String[12];
			else 
				monthNum=new String[Calendar.getInstance().get(Calendar.MONTH)+1];
			for (int i = 0; i < monthNum.length; i++) {
				monthNum[i]=String.valueOf(i+1);
			}
			int currentMonth=Integer.parseInt(monthPv.getCurrentValue(monthPosition));//记录当前选择的月
			monthPv.refreshByNewDisplayedValues(monthNum);
			// Month values are "1".."n", so index currentMonth−1 keeps the same month; if it no
			// longer exists, the last month is picked and monthPosition is clamped to it.
			if (monthNum.length>=currentMonth) {//当前选择的月刷新后还有则保留，否则改为最后一个月
				monthPv.setPickedIndexRelativeToRaw(currentMonth-1);
			}else{
				monthPv.setPickedIndexRelativeToRaw(monthNum.length-1);
				monthPosition=monthNum.length-1;
			}
			initDaySetting(false);
		}else if (picker==monthPv) {//月份
			monthPosition=newVal;
			picker.getDisplayedValues();
			initDaySetting(false);
		}else {
			dayPosition=newVal;
		}
	}
	/**
	 * The day count is the month's length, or today's day of month for the current month. The
	 * picked day is kept when it still exists (and this is not the first setup); otherwise the
	 * last day is picked, e.g. day 31 becomes 30 when moving to a 30-day month.
	 */
	private void initDaySetting(boolean isInit) {
		int dayNum=getDaysOfMonth(Integer.parseInt(yearPv.getCurrentValue(yearPosition)), 
				Integer.parseInt(monthPv.getCurrentValue(monthPosition))-1);//当前月最大天数
		String[] dayNums;
		if (isCurrentMonth(Integer.parseInt(yearPv.getCurrentValue(yearPosition)),Integer.parseInt(monthPv.getCurrentValue(monthPosition))-1)) {
			dayNums=new String[Calendar.getInstance().get(Calendar.DAY_OF_MONTH)];
		}else {
			dayNums=new String[dayNum];
		}
		for (int i = 0; i < dayNums.length; i++) {
			dayNums[i]=String.valueOf(i+1);
		}
		String currentDay = dayPv.getCurrentValue(dayPosition); //记录当前天
		dayPv.refreshByNewDisplayedValues(dayNums);	
		if (dayNums.length>=Integer.parseInt(currentDay) && !isInit) {
			dayPv.setPickedIndexRelativeToRaw(Integer.parseInt(currentDay)-1);
		}else {
			dayPosition=dayNums.length-1;
			dayPv.setPickedIndexRelativeToRaw(dayNums.length-1);
		}
	}
	
	
}
