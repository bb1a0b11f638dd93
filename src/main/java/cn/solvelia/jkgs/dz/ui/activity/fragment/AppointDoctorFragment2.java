/*
 * Shows one text view from fragment_appoint_doctor_2 whose text the host activity sets through
 * setSc.
 */
package cn.solvelia.jkgs.dz.ui.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.appointRegister.AppointmentDoctorActivity;

public class AppointDoctorFragment2 extends Fragment {

	private View mParent;
	private String value = "";
	TextView txtResult;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity.
		AppointmentDoctorActivity mainActivity = (AppointmentDoctorActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_appoint_doctor_2, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Bound here, so setSc works only after onActivityCreated has run.
		txtResult = (TextView) getView().findViewById(R.id.tv_sc);
		mParent = getView();
	}

	public void setSc(String sc){
		txtResult.setText(sc);
	}
	
}
