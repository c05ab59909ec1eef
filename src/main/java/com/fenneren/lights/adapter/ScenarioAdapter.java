/*
 * Fills a grid of scenes from a ScenarioMode list, one cell per entry, showing the entry's image
 * resource and name in each cell.
 */
package com.fenneren.lights.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneren.lights.R;
import com.fenneren.lights.white.mode.ScenarioMode;

import java.util.ArrayList;

/**
 * Grid cells of the scenes: each shows the scene's image and name.
 */
public class ScenarioAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ScenarioMode> scenarioModes;

	public ScenarioAdapter(Context context, ArrayList<ScenarioMode> scenarioModes) {
		this.inflater = LayoutInflater.from(context);
		this.scenarioModes = scenarioModes;
	}

	@Override
	public int getCount() {
		return scenarioModes.size();
	}

	@Override
	public Object getItem(int position) {
		return scenarioModes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id shifts when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; both views are set again every time, so no stale
		// image or name remains.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_scenario, parent, false);
		ScenarioMode mode = scenarioModes.get(position);
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(mode.getImage());
		((TextView) convertView.findViewById(R.id.title)).setText(mode.getName());
		return convertView;
	}
}
