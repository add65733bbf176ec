/*
 * Checks the first screen, where the counts of variables and constraints are typed: valid counts
 * start ProblemDatas carrying them as numVar and numConst extras, and each bad count shows its own
 * toast and starts nothing.
 */
package org.ellerel.didacticlinearprogramming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Types both counts and presses Next on a fresh MainActivity; the activity is returned so
	 * callers can read its toast or the intent it started, as ProblemFilesTest.datas does.
	 */
	static MainActivity enter(String numVar, String numConst) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.editNumVar)).setText(numVar);
		((EditText) main.findViewById(R.id.editNumConst)).setText(numConst);
		main.findViewById(R.id.butNext).performClick();
		return main;
	}

	@Test
	public void validCountsOpenTheDataScreen() {
		Intent next = shadowOf(enter("3", "2")).getNextStartedActivity();
		assertEquals(ProblemDatas.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("numVar", 0));
		assertEquals(2, next.getIntExtra("numConst", 0));
	}

	@Test
	public void missingOrTooSmallCountsShowTheirErrorAndOpenNothing() {
		MainActivity main = enter("", "2");
		assertEquals(main.getString(R.string.error_num_var), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		main = enter("1", "2");
		// Each too-small count's message is its string with a number and '!' appended: 2 for
		// variables, 1 for constraints.
		assertEquals(main.getString(R.string.error_num_var_2) + "2!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		main = enter("3", "0");
		assertEquals(main.getString(R.string.error_num_const_2) + "1!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
