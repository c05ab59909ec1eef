/*
 * Shows a list of music and starts playback. onCreateView inflates the layout, caches the host
 * activity, then fills a ListView through a MusicAdapter built from MusicList data. Tapping a row
 * sets static MusicNum state, starts MusicService with the row position in the intent, and opens
 * MusicActivity. The selection row only shows a toast. Each onResume reports the label 音乐 to
 * ColouredMainActivity, and onDestroy detaches the adapter.
 */
package com.fenneren.lights.coloured.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenneren.lights.MusicService;
import com.fenneren.lights.R;
import com.fenneren.lights.coloured.ColouredMainActivity;
import com.fenneren.lights.coloured.MusicActivity;
import com.fenneren.lights.coloured.music.Music;
import com.fenneren.lights.coloured.music.MusicAdapter;
import com.fenneren.lights.coloured.music.MusicList;
import com.fenneren.lights.coloured.music.MusicNum;
import com.fenneren.lights.utils.ToastUtils;

import java.util.List;

public class MusicFragment extends Fragment {
    protected static final String TAG = "MusicFragment";
	private ListView listView;
	private FragmentActivity context;
	private LinearLayout ll_selection;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating against the container with attachToRoot false keeps the container's layout
		// params but leaves adding the view to the fragment manager.
		View view = inflater.inflate(R.layout.ft_coloured_music, container, false);
		context = getActivity();
		initviews(view);
		return view;
	}

	private void initviews(View view) {
		ll_selection = (LinearLayout) view.findViewById(R.id.ll_selection);
		ll_selection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selection row does nothing else: it only tells the user that cloud music is
				// not available for now.
				ToastUtils.showShort(context, "抱歉，云音乐功能暂时无法使用");
			}
		});

		//音乐列表
		listView = (ListView) view.findViewById(R.id.music_listview);
		// The list data is loaded with the application context, while the adapter is given the
		// activity itself.
		List<Music> listMusic = MusicList.getMusicData(context.getApplicationContext());
		MusicAdapter adapter = new MusicAdapter(context , listMusic);
		listView.setAdapter(adapter);	
		
		MusicList.getMusicData(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // 在列表点中时就传值给服务
                Intent intent1 = new Intent(context, MusicService.class);
                // MusicNum's static play state is written before startService, so it is already
                // set by the time the service receives the intent.
                MusicNum.putplay(MusicNum.PLAY_POSITION);
                MusicNum.putisok(true);
                // The extra holds the clicked row's position in the list view, not a database id,
                // whatever the key name suggests.
                intent1.putExtra("_id", position);
                context.startService(intent1);
                // 启动MusicActivity
                Intent intent2 = new Intent(context, MusicActivity.class);
                startActivity(intent2);
            }
        });

	}

	@Override
	public void onDestroy() {
		// Clears the adapter before teardown so the list view no longer references it.
		listView.setAdapter(null);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including when the user comes back from MusicActivity, so the host
		// is told to show the 音乐 label again.
		ColouredMainActivity.switchConent("音乐");
	}

}
