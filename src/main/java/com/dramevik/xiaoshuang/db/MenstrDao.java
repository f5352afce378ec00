/*
 * Stores and reads menstrual-period records through LitePal, and the MenstruationTime objects save
 * and update themselves. One shared instance serves all callers, and each data method is
 * synchronized on it. Reads can return every row, or the rows whose start time contains a year
 * string reduced to one per start date, or the largest or smallest period length among the eight
 * latest earlier records.
 */
package com.dramevik.xiaoshuang.db;

import android.content.Context;
import android.text.TextUtils;

import com.dramevik.xiaoshuang.bean.MenstruationTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 1.保存生理期的数据，保存在本地；
 * 2.集成litepal框架，更简洁快速便对数据库进行操作处理。
 */

public class MenstrDao {
	
	public final static String TABLE_MENSTR = "menstruationtime";
	Context context;
	public static MenstrDao menstrDao;
	
	public static synchronized MenstrDao getInstance(Context context) {
		if (menstrDao == null) {
			menstrDao = new MenstrDao(context);
		}
		
		return menstrDao;
	}
	
	private MenstrDao(Context context) {
		this.context = context;
	}
	
	/*在数据库中插入一条数据（记录一栏的数据信息）*/
	public synchronized void addMenstrInfo(MenstruationTime menstrInfo) {
		menstrInfo.save();
	}
	
	/*更新开始时间与指定时间相同的数据*/
	public synchronized void updateMenstrInfo(String startTime, MenstruationTime menstrInfo) {
		// Writes the fields set on menstrInfo into every row whose starttime text equals startTime
		// exactly, which may be several rows or none.
		menstrInfo.updateAll("starttime = ?", startTime);
	}
	
	/**
	 * 获取开始时间中包含指定年份的生理期数据
	 */
	public synchronized List<MenstruationTime> getYearMenstrInfoList(String currentYear) {
		// Filtering happens in memory after loading every row; it is a substring test, so a year
		// string matches a start time such as 2019-3-5 when it is 2019.
		List<MenstruationTime> menstruationTimes = DataSupport.findAll(MenstruationTime.class);
		List<MenstruationTime> newData = new ArrayList<>();
		for (MenstruationTime menstruationTime : menstruationTimes) {
			String startTime = menstruationTime.getStartTime();
			if (!TextUtils.isEmpty(startTime)) {
				if (startTime.contains(currentYear)) {
					newData.add(menstruationTime);
				}
			}
		}
		return getNewData(newData);
	}
	
	//按开始时间去重，并将原顺序倒过来
	private List<MenstruationTime> getNewData(List<MenstruationTime> menstruationTimes) {
		List<MenstruationTime> newDatas = new ArrayList<>();
		List<Long> times = new ArrayList<>();
		try {
			for (MenstruationTime menstrInfo : menstruationTimes) {
				String time = menstrInfo.getStartTime();
				// Two records count as duplicates when their start times parse to the same
				// instant, so 2019-03-05 and 2019-3-5 collapse into one.
				long timeStamp = dateToStamp(time);
				if (!times.contains(timeStamp)) {
					times.add(timeStamp);
				}
			}
			// times holds the distinct stamps in the order first seen; e.g. records dated 1 Mar, 1
			// Apr, 1 Mar give Apr then Mar after reversing.
			Collections.reverse(times);
			for (long timeStamp : times) {
				// For each stamp only the first record in the input with that date is kept,
				// because of the break.
				for (MenstruationTime menstrInfo : menstruationTimes) {
					long time = dateToStamp(menstrInfo.getStartTime());
					if (timeStamp == time) {
						newDatas.add(menstrInfo);
						break;
					}
				}
			}
		} catch (ParseException e) {
			// 解析失败时返回已整理的部分
		}
		
		
		return newDatas;
	}
	
	
	private long dateToStamp(String time) throws ParseException {
		//传入的字符串须与此格式一致
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-d");
		// Parses in the default time zone; text that does not fit throws ParseException, which
		// ends getNewData early.
		Date date = simpleDateFormat.parse(time);
		return date.getTime();
	}
	
	/*获取所有生理期的数据（所有月份）*/
	public synchronized List<MenstruationTime> getAllMenstrInfoList() {
		return DataSupport.findAll(MenstruationTime.class);
	}
	
	/**
	 * 在指定日期之前最近的8条记录中，得到经期天数的最大或最小值
	 */
	public synchronized int getPainuanMenstrInfo(boolean isMax, String nowDate) {
		// -1 is returned when no earlier record exists; it also marks that no record has been read
		// yet.
		int menCount = -1;
		// The ordering and the < test work on the stored text, so nowDate must be written the same
		// way as starttime.
		List<MenstruationTime> menstrInfos = DataSupport.limit(8).order("starttime desc").where("starttime < ?", nowDate).find(MenstruationTime.class);
		if (menstrInfos != null && menstrInfos.size() > 0) {
			for (MenstruationTime m : menstrInfos) {
				// The first record seeds the result and later ones replace it only when larger
				// (isMax) or smaller; e.g. lengths 5, 7, 4 give 7 or 4.
				if (menCount == -1) {
					menCount = m.getMenCount();
				} else {
					if (isMax) {
						if (m.getMenCount() > menCount) {
							menCount = m.getMenCount();
						}
						
					} else {
						if (m.getMenCount() < menCount) {
							menCount = m.getMenCount();
						}
					}
				}
				
				
			}
		}
		return menCount;
	}
	
	
	/**
	 * 删除全部数据库中的生理期信息数据
	 */
	public synchronized void deleteAllInfo() {
		DataSupport.deleteAll(MenstruationTime.class);
	}
}
