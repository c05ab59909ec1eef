/*
 * Lets the user view and change the mesh network key phrase and whether authorisation is required,
 * using the DeviceController kept in AppContext. The stored phrase, auth flag and bridge address
 * are read from the controller and shown in the form; pressing OK sends the edited values back
 * through setSecurity.
 */
package com.fenneren.lights.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;
import com.csr.csrmeshdemo.DeviceController;

public class SecuritySettingsActivity extends Activity implements View.OnClickListener{

	
	private boolean auth;
	private String phrase;
	private ImageButton imageButton_back;
	private TextView tv_title_name;
	private SecuritySettingsActivity context;
	private DeviceController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The controller must already have been stored with AppContext.setmController before this
		// screen opens, because it is dereferenced right away.
		mController = AppContext.getmController();
		phrase = mController.getNetworkKeyPhrase();
		auth = mController.isAuthRequired();

		setContentView(R.layout.security_settings_fragment);
		context = this;
		
		initviews();
		
		
		// Registering here lets AppContext.exit finish this screen.
		AppContext.activityList.add(context);

	}

	private void initviews() {
		imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
		imageButton_back.setOnClickListener(this);

		Button btn = (Button) findViewById(R.id.network_assocoiation_ok);
		final CheckBox cb = (CheckBox) findViewById(R.id.checkbox);
		// The checkbox starts from the controller's current auth-required flag, so leaving it
		// untouched resends the same value on OK.
		cb.setChecked(auth);

		final EditText pass = (EditText) findViewById(R.id.network_pass);
		TextView textView = (TextView) findViewById(R.id.textBridgeAddress);
		textView.setText(mController.getBridgeAddress());

		if (phrase != null) {
			pass.setText(phrase);
		}

		btn.setClickable(true);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the trimmed text is tested for emptiness, so input of just spaces shows the
				// toast, while " abc " passes and is sent with its spaces kept.
				if (pass.getText().toString().trim().length() > 0) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(pass.getWindowToken(), 0);

					mController.setSecurity(pass.getText().toString(),
							cb.isChecked());

				} else {
					Toast.makeText(context, getResources()
							.getString(R.string.key_required),
							Toast.LENGTH_SHORT).show();

				}
			}
		});

	
		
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
