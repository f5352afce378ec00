/*
 * LitePal model for one drinking entry, so saving and deleting come from DataSupport. WaterDao
 * looks entries up by pickTime, the day the water was drunk, matched as exact text. The getters
 * and setters expose the id, both time strings and the amount in ml.
 */
package com.dramevik.xiaoshuang.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class WaterML extends DataSupport implements Serializable {
	
	//主键
	private long id;
	//日期，耗水的时间
	private String pickTime;
	//生成时间
	private String createTime;
	//每次饮水的量
	private int ml;
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getPickTime() {
		return pickTime;
	}
	
	public void setPickTime(String pickTime) {
		this.pickTime = pickTime;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public int getMl() {
		return ml;
	}
	
	public void setMl(int ml) {
		this.ml = ml;
	}
	
	
}
