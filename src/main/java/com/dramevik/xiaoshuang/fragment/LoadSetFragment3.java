/*
 * Shows a wheel with the values "16" through "99" and keeps the picked string in selected.
 * initView builds the list, registers the listener that updates selected and picks the starting
 * item. getDateDatas returns the current string.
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

public class LoadSetFragment3 extends BaseFragment{
	private  String[] NUM;
	private String selected="28";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_loadset3, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		WheelView wheel=findViewById(R.id.num_wheel);
		wheel.setOffset(1);
		// The 84 entries run from 16 up to 16+83 = 99.
		NUM=new String[84];
		int num=16;
		for(int i=0;i<NUM.length;i++,num++){
			NUM[i]=String.valueOf(num);
		}
		wheel.setItems(Arrays.asList(NUM));
		wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				selected=item;
			}
		});
		// Index 12 holds 16+12 = 28, matching the initial value of selected.
		wheel.setSeletion(12);
	}
	@Override
	public String getDateDatas() {
		return selected;
	}
	
}
