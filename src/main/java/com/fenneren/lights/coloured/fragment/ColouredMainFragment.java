/*
 * Builds a FragmentTabHost inside this fragment with one tab per entry of the
 * colorlight_main_table string array, pairing the label at index i with fragmentClassArray[i] and
 * the icon imageviewDrawable[i]. The array is read in onCreateView before initview runs, because
 * its length sets how many tabs are built. Each tab indicator is inflated from
 * coloured_main_fragment_indicator and filled with its label and icon.
 */
package com.fenneren.lights.coloured.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenneren.lights.R;

/**
 * 彩灯设置界面
 * 
 */
public class ColouredMainFragment extends Fragment implements View.OnClickListener {

    private FragmentTabHost fragmentTabHost;
    /**
     * Must stay index-aligned with tab_name and imageviewDrawable; a string array longer than
     * these three entries makes the loop in initview index past their ends.
     */
    private Class<?> fragmentClassArray[] = { ColoredLightsFragment.class,
            MusicFragment.class,
            AwaveFragment.class };
    private LayoutInflater layoutInflater;
    private String tab_name[];
    private int imageviewDrawable[] = { R.drawable.coloured_main_selector_icon1,
            R.drawable.coloured_main_selector_icon2,
            R.drawable.coloured_main_selector_icon3 };
    private static final String TAG = "ColouredMainActivity";
    private FragmentActivity context;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ft_coloured_light,
                container, false);
        context = this.getActivity();

        tab_name = getResources().getStringArray(R.array.colorlight_main_table);
        initview(view);
        return view;
    }

    private void initview(View view) {
        fragmentTabHost = (FragmentTabHost) view
                .findViewById(android.R.id.tabhost);
        // Set before the tab loop because getTabView, called once per tab, inflates with it.
        layoutInflater = LayoutInflater.from(context);

        // Tab fragments are placed in real_fragment_space through this fragment's child fragment
        // manager, so they are kept and restored with it.
        fragmentTabHost.setup(context, getChildFragmentManager(),
                R.id.real_fragment_space);

        int count = tab_name.length;

        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(tab_name[i])
                    .setIndicator(getTabView(i));

            // Each tab fragment is created with null arguments, so it starts without a Bundle.
            fragmentTabHost.addTab(tabSpec, fragmentClassArray[i], null);
        }
    }

    private View getTabView(int index) {
        // Inflated with no parent; the tab host attaches the view when the tab is added.
        View view = layoutInflater.inflate(
                R.layout.coloured_main_fragment_indicator, null);
        ImageView img = (ImageView) view.findViewById(R.id.tab_imageview);
        img.setImageResource(imageviewDrawable[index]);

        TextView tv = (TextView) view.findViewById(R.id.tab_textview);
        tv.setText(tab_name[index]);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
