package solteNex.andcom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import at.grabner.circleprogress.CircleProgressView;

/**
 * Progress dialog of the category export. mCircleView is set once the dialog is shown, and the
 * export thread sets its maximum and value.
 */
public class DialogCustom extends Dialog {

	public static CircleProgressView mCircleView;

	public DialogCustom(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom);
		mCircleView = (CircleProgressView) findViewById(R.id.circleView);
	}
}
