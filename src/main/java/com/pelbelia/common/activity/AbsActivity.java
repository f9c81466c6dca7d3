/*
 * Empty base activity that PayPresenter and ProcessResultUtil take as their host type.
 */
package com.pelbelia.common.activity;

import androidx.fragment.app.FragmentActivity;

public abstract class AbsActivity extends FragmentActivity {
}
