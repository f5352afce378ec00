/*
 * Saves, deletes and looks up water-intake entries through LitePal, using one shared instance
 * whose methods are synchronized on it. A lookup returns every WaterML whose pickTime text exactly
 * equals the given string, one entry per recorded drink.
 */
package com.dramevik.xiaoshuang.db;

import android.content.Context;

import com.dramevik.xiaoshuang.bean.WaterML;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 使用litepal对饮水量进行后台存储
 */

public class WaterDao {
	
	Context context;
	public static WaterDao waterDao;
	
	public static synchronized WaterDao getInstance(Context context) {
		if (waterDao == null) {
			waterDao = new WaterDao(context);
		}
		
		return waterDao;
	}
	
	private WaterDao(Context context){
		this.context=context;
	}
	
	/*在数据库中插入一条数据（记录一栏的数据信息）*/
	public synchronized void addWaterInfo(WaterML waterML){
		waterML.save();
	}
	
	/*删除其中一条数据*/
	public synchronized void deleteWaterInfo(WaterML waterML){
		waterML.delete();
	}
	
	
	/*获取指定时间当天饮水量的所有数据（一天可能会记录好几次）*/
	public synchronized List<WaterML> getAllWaterInfoList(String time){
		return DataSupport.where("picktime = ?", time).find(WaterML.class);
	}
}
