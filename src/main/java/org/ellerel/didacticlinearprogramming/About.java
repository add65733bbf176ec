package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows what the app does; MainActivity's menu opens it.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
