/*
 * Lists songs one row each, showing the title, the singer and the duration formatted by ToTime;
 * rows are recycled and every field is filled again.
 */
package com.fenneren.lights.coloured.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenneren.lights.R;

import java.util.List;

public class MusicAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Music> listMusic;
	private ToTime toTime = new ToTime();

	public MusicAdapter(Context context, List<Music> listMusic) {
		this.inflater = LayoutInflater.from(context);
		this.listMusic = listMusic;
	}

	@Override
	public int getCount() {
		return listMusic.size();
	}

	@Override
	public Object getItem(int position) {
		return listMusic.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.music_item, parent, false);
		}
		Music music = listMusic.get(position);
		((TextView) convertView.findViewById(R.id.music_item_name)).setText(music.getTitle());
		((TextView) convertView.findViewById(R.id.music_item_singer)).setText(music.getSinger());
		((TextView) convertView.findViewById(R.id.music_item_time)).setText(toTime.toTime(music.getTime()));
		return convertView;
	}
}
