/*
 * Shows a dialog-style screen that asks for a scene mode name. On confirm it returns the text to
 * the calling activity in the "scenemodeName" extra with result code 2. Cancel just finishes
 * without setting a result. On creation it adds itself to AppContext.activityList.
 */
package com.fenneren.lights.white;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;
import com.fenneren.lights.utils.ToastUtils;
import com.fenneren.lights.utils.Util;

/**
 * 添加情景模式
 */
public class AddScenemodeDialoglActivity extends Activity implements
		View.OnClickListener {
	private AddScenemodeDialoglActivity context;
	// 添加情景模式结果返回
	private static final int ADD_MODEL_RESULT = 2;

	private EditText et_name;
	private Button bt_cancel,bt_determine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.at_add_scenemode_dialog);
		context = this;

		init();

		AppContext.activityList.add(context);

	}

	private void init() {

		et_name = (EditText) findViewById(R.id.et_name);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		bt_determine = (Button) findViewById(R.id.bt_determine);

		bt_cancel.setOnClickListener(this);
		bt_determine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel:
			finish();
			break;

		case R.id.bt_determine:
			// 确定就要记录名字然后返回
			String scenemodeName = et_name.getText().toString();
			// Empty input keeps the dialog open with a toast, so the caller is never sent a blank
			// name; what counts as empty is decided by Util.isEmpty.
			if (Util.isEmpty(scenemodeName)) {
				ToastUtils.showShort(context, "情景模式名称不能为空");
			} else {

				Intent intent = new Intent();
				intent.putExtra("scenemodeName", scenemodeName);
				// The result code is 2 rather than RESULT_OK (-1), so the caller has to check for
				// 2 before it reads the name.
				setResult(ADD_MODEL_RESULT, intent);
				finish();
			}
			break;
		}
	}

}
