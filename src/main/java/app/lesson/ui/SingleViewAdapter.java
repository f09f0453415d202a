/*
 * Adapter that returns the same held view for every position, ignoring convertView and parent.
 */
package app.lesson.ui;

import android.view.View;
import android.view.ViewGroup;

import app.adapter.BaseListAdapter;

/**
 * 单一视图适配器
 */
public class SingleViewAdapter extends BaseListAdapter {
	
	public View view;
	
	public SingleViewAdapter(View view){
		this.view = view;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		return view;
	}
	
	
}
