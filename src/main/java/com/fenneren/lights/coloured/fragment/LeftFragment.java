/*
 * Side menu fragment: it inflates the menu layout, makes itself the click listener of seven rows,
 * and in onClick picks the action from the clicked view's id. Most rows open another activity
 * through an intent built from the cached host activity. One row calls a static MainActivity
 * method instead, and a registered row with no matching case does nothing.
 */
package com.fenneren.lights.coloured.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenneren.lights.R;
import com.fenneren.lights.bluetooth.BluetoothSearchActivity;
import com.fenneren.lights.coloured.AboutUsActivity;
import com.fenneren.lights.coloured.SleepHelperActivity;
import com.fenneren.lights.coloured.TimingBootActivity;
import com.csr.csrmeshdemo.MainActivity;

/**
 * 侧边栏菜单
 * 
 */
public class LeftFragment extends Fragment implements View.OnClickListener {

	private Button button;
	/**
	 * Host activity, captured in onCreateView. onClick builds every intent from it, and clicks can
	 * only arrive after initviews has attached the listeners, so it is set by then.
	 */
	private FragmentActivity context;
	private LinearLayout ll_cdzy;
	private LinearLayout ll_lyll;
	private LinearLayout ll_qzgl;
	private LinearLayout ll_addd;
	private LinearLayout ll_dskj;
	private LinearLayout ll_smzs;
	private LinearLayout ll_gywm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }    
	    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing null as the parent means the root view's layout_ attributes are not turned into
		// layout params; the container decides how it is sized.
		View inflate = inflater.inflate(R.layout.ft_left_menu, null);
		context = getActivity();
		initviews(inflate);
		return inflate;
	}

	/**
	 * Looks up the seven menu rows and points each at this fragment, so one onClick serves them
	 * all; the ids used here have to match the cases in onClick.
	 */
	private void initviews(View inflate) {
		ll_cdzy = (LinearLayout) inflate.findViewById(R.id.ll_cdzy);
		ll_lyll = (LinearLayout) inflate.findViewById(R.id.ll_lyll);
		ll_qzgl = (LinearLayout) inflate.findViewById(R.id.ll_qzgl);
		ll_addd = (LinearLayout) inflate.findViewById(R.id.ll_addd);
		ll_dskj = (LinearLayout) inflate.findViewById(R.id.ll_dskj);
		ll_smzs = (LinearLayout) inflate.findViewById(R.id.ll_smzs);
		ll_gywm = (LinearLayout) inflate.findViewById(R.id.ll_gywm);

		ll_cdzy.setOnClickListener(this);
		ll_lyll.setOnClickListener(this);
		ll_qzgl.setOnClickListener(this);
		ll_addd.setOnClickListener(this);
		ll_dskj.setOnClickListener(this);
		ll_smzs.setOnClickListener(this);
		ll_gywm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ll_cdzy is registered above but has no case, so it
		// reaches default and nothing happens.
		switch (v.getId()) {

		case R.id.ll_lyll:
			startActivity(new Intent(context, BluetoothSearchActivity.class));
			break;
		case R.id.ll_qzgl:
			startActivity(new Intent(context , ManageMainActivity.class));
			break;
		case R.id.ll_addd:
			// This row starts no activity; it only calls MainActivity's static setActionBarItem
			// with 1.
			MainActivity.setActionBarItem(1);			
			break;
		case R.id.ll_dskj:
			startActivity(new Intent(context , TimingBootActivity.class));
			break;
		case R.id.ll_smzs:
			startActivity(new Intent(context , SleepHelperActivity.class));
			break;
		case R.id.ll_gywm:
			startActivity(new Intent(context , AboutUsActivity.class));
			break;
		default:
			break;
		}
	}

}
