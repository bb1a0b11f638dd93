/*
 * Placeholder appointment-confirm screen that inherits everything from BaseActivity.
 */
package cn.solvelia.jkgs.dz.ui.activity.appointRegister;

import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

public class AppointmentConfirmActivity extends BaseActivity {
}
