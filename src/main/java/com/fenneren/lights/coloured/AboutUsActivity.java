/*
 * Static about screen: shows the about layout with its title set to the about-us text and closes
 * when the back button in the title bar is pressed.
 */
package com.fenneren.lights.coloured;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;

/***********************************************************************
 * 关于我们
 ***********************************************************************/
public class AboutUsActivity extends Activity implements View.OnClickListener {

	private AboutUsActivity context;
	private ImageButton imageButton_back;
	private TextView tv_title_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_us);
		context = this;

		initviews();

		// Adding this screen to the shared activity list lets AppContext.exit finish it along with
		// the others.
		AppContext.activityList.add(context);

	}

	private void initviews() {
		imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);

		imageButton_back.setOnClickListener(this);

		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		// The title is set in code, so whatever text the layout gives this view is replaced.
		tv_title_name.setText("关于我们");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageButton_back:
			context.finish();
			break;

		default:
			break;
		}

	}
}
