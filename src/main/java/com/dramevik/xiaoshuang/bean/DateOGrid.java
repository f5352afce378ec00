/*
 * Holds the data for one date cell: a display title, an integer state, whether it is today, and
 * its Joda LocalDate. Every value is set once in the constructor and afterwards only read back
 * through getters.
 */
package com.dramevik.xiaoshuang.bean;

import org.joda.time.LocalDate;

public class DateOGrid {
	private         String  title   = "";
	private final   int     state;
	private final   boolean isToday;
	private final   LocalDate localDate;
	
	public DateOGrid(String title, int state, boolean isToday, LocalDate localDate) {
		this.title = title;
		this.state = state;
		this.isToday = isToday;
		this.localDate = localDate;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getState() {
		return state;
	}
	
	public boolean isToday() {
		return isToday;
	}
	
	public LocalDate getLocalDate() {
		return localDate;
	}
	
	@Override
	public String toString() {
		return "DateOGrid [title=" + title + ", state=" + state + ", isToday=" + isToday + ", localDate="
				+ localDate + "]";
	}
	
	
}
