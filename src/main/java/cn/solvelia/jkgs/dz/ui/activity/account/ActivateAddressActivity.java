/*
 * Shows the strings passed in the "list" extra as a tappable list and hands the tapped row's
 * position back to the caller as a result. The "type" extra picks the title: 1, 2 or 3 selects one
 * of three string resources. The back button ends the screen with RESULT_CANCELED instead.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import java.util.List;

public class ActivateAddressActivity extends BaseActivity {
	private static final int SQ_REQUEST_CODE = 2;
	private static final int JW_REQUEST_CODE = 3;
	private static final int JD_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_address);
		initWidget();
	}

	private void initWidget() {
		View v = this.findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		Intent intent = this.getIntent();
		List<String> zxNameList = intent.getStringArrayListExtra("list");
		// The default of 0 matches no case below, so a missing or unknown type leaves the title as
		// the empty string.
		int type = intent.getIntExtra("type", 0);
		v = this.findViewById(R.id.tv_title);
		String sTitle = "";
		switch (type) {
		case JD_REQUEST_CODE:
			sTitle = getResources().getString(R.string.activate_jd);
			break;
		case SQ_REQUEST_CODE:
			sTitle = getResources().getString(R.string.activate_sq);
			break;
		case JW_REQUEST_CODE:
			sTitle = getResources().getString(R.string.activate_jw);
			break;
		}
		((TextView) v).setText(sTitle);

		ListView lv = (ListView) this.findViewById(R.id.lv_address);
		// Each row inflates item_activate_address and shows its string in tv_address, in the same
		// order as the incoming list.
		lv.setAdapter(new ArrayAdapter<String>(this,
				R.layout.item_activate_address, R.id.tv_address, zxNameList));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Only the index is returned, so the caller must look it up in the same list it
				// sent; index 2 means the third name.
				intent.putExtra("position", position);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				Intent intent = new Intent(ActivateAddressActivity.this,
						ActivateActivity.class);
				// The cancel result carries an intent that names ActivateActivity, which the
				// caller receives as the result data.
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
				break;
			default:
				break;
			}
		}
	};
}
