/*
 * Shows a thank-you screen that uses the app's font and a white status bar with dark icons. Its
 * one button closes the screen and opens Login.
 */
package es.solnobex.kidsitt.ui.sitter_register_login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.ui.Login;
import es.solnobex.kidsitt.utils.Fonts;

public class WaitingForInterview extends AppCompatActivity {

	@BindView (R.id.tv_well_contact)
	TextView tvWellContact;
	@BindView(R.id.tv_thank_you)
	TextView tvThankYou;
	@BindView(R.id.tv_contact_btn)
	TextView tvContactBtn;
	Context context;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiting_for_interview);
		ButterKnife.bind(this);

		context = this;

		// Adds the light-status-bar flag to the existing flags so status icons are dark and stay
		// visible on the white bar set below.
		tvContactBtn.setSystemUiVisibility(tvContactBtn.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		// setStatusBarColor exists only from Lollipop on, so older devices keep their default bar
		// color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.colorWhite));
		}

		applyTypeface();
	}
	@OnClick(R.id.tv_contact_btn)
	public void onViewClicked() {
		// This activity finishes first and then starts Login.
		finish();
		startActivity(new Intent(getApplicationContext(), Login.class));
	}

	private void applyTypeface () {
		tvThankYou.setTypeface(Fonts.getSf_display_regular(context));
		tvWellContact.setTypeface(Fonts.getSf_display_regular(context));
		tvContactBtn.setTypeface(Fonts.getSf_display_regular(context));

	}
}
