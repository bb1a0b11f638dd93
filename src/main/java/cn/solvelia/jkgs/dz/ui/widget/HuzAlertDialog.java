/*
 * Builds and shows a dialog with no title bar, laid out from huz_alert_dialog. The Builder
 * collects a title and a message. show creates the dialog, fills its two texts, and makes the OK
 * button dismiss it. It returns the dialog already showing.
 */
package cn.solvelia.jkgs.dz.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;

/**
 * 提示框：标题、内容和一个"确定"按钮
 */
public class HuzAlertDialog extends Dialog {

	public HuzAlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		/**
		 * Null when never set; TextView shows null as empty text.
		 */
		private CharSequence title;
		private CharSequence message;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public HuzAlertDialog show() {
			final HuzAlertDialog dialog = new HuzAlertDialog(context);
			// requestWindowFeature must come before setContentView, because the window feature
			// cannot be changed once content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.huz_alert_dialog);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			Button button = (Button) dialog.findViewById(R.id.btn_ok);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			return dialog;
		}
	}
}
