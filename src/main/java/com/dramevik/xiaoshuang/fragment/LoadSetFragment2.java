/*
 * Shows a wheel with the values "2" through "15" and keeps the picked string in selected. The
 * wheel's listener updates selected on every pick, and getDateDatas returns it. Both the initial
 * field value and the initial wheel position give "7".
 */
package com.dramevik.xiaoshuang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.base.BaseFragment;
import com.dramevik.xiaoshuang.tool.WheelView;

import java.util.Arrays;

public class LoadSetFragment2 extends BaseFragment{
	private final String[] NUM={"2","3","4","5","6","7","8","9","10","11","12","13","14","15"};
	/**
	 * Returned when the user never moves the wheel; it matches the item picked at setup.
	 */
	private String selected="7";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_loadset2, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		WheelView wheel=findViewById(R.id.num_wheel);
		wheel.setOffset(1);
		wheel.setItems(Arrays.asList(NUM));
		wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				selected=item;
			}
		});
		// Index 5 of NUM is "7", the same as the initial value of selected.
		wheel.setSeletion(5);
		
	}

	@Override
	public String getDateDatas() {
		// Returns the last string reported by the wheel listener, or "7" if there has been none.
		return selected;
	}

}
