package org.ellerel.didacticlinearprogramming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * Each solving job from ProblemComplements, as the data screen's Solve opens it, through the
 * screens' own buttons. Problems are written "c1 c2 a11 a12 sign b1 ...".
 */
@RunWith(RobolectricTestRunner.class)
public class SolvingScreensTest {

	/** max 3x1+5x2, x1 <= 4, 2x2 <= 12, 3x1+2x2 <= 18: z = 36 at x1 = 2, x2 = 6. */
	static final String P1 = "3 5 1 0 <= 4 0 2 <= 12 3 2 <= 18";
	private Intent asked;

	static <T extends View> List<T> all(View v, Class<T> c, List<T> out) {
		if (c.isInstance(v)) out.add(c.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), c, out);
		return out;
	}

	static <T extends View> List<T> all(Activity a, Class<T> c) {
		return all(a.getWindow().getDecorView(), c, new ArrayList<T>());
	}

	private static String texts(View v) {
		StringBuilder b = new StringBuilder();
		for (TextView t : all(v, TextView.class, new ArrayList<TextView>())) b.append(t.getText()).append('|');
		return b.toString();
	}

	@SuppressWarnings("unchecked")
	private static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen a press of id starts for a result. */
	private <T extends Activity> T forResult(Activity caller, int id, Class<T> c) {
		caller.findViewById(id).performClick();
		asked = shadowOf(caller).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(c, asked).setup().get();
	}

	private void answer(Activity caller, Activity callee, int id) {
		callee.findViewById(id).performClick();
		shadowOf(caller).receiveResult(asked, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** MainActivity, then the data screen filled with the problem, then its Solve. */
	static Activity complements(String problem, boolean min, boolean frac) {
		String[] v = problem.split(" ");
		int numConst = 0;
		for (String x : v) if (x.contains("=")) numConst++;
		Activity datas = ProblemFilesTest.datas("" + (v.length - 2 * numConst) / (numConst + 1), "" + numConst);
		List<EditText> edits = all(datas, EditText.class);
		List<Spinner> signs = all(datas, Spinner.class);
		int e = 0, s = 0;
		for (String x : v) {
			if (x.contains("=")) signs.get(s++).setSelection(x.equals("<=") ? 0 : x.equals("=") ? 1 : 2);
			else edits.get(e++).setText(x);
		}
		ProblemFilesTest.toggles(datas, min, frac);
		return click(datas, R.id.butNextProblemDatas);
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.titleSolution)).getText().toString();
	}

	/** The value column of the last tableau row headed by name. */
	private static String value(Activity a, String name) {
		String found = null;
		TableLayout t = a.findViewById(R.id.solutionTable);
		for (int i = 0; i < t.getChildCount(); i++) {
			TableRow r = (TableRow) t.getChildAt(i);
			if (r.getChildCount() > 1 && ((TextView) r.getChildAt(0)).getText().toString().equals(name))
				found = ((TextView) r.getChildAt(1)).getText().toString();
		}
		return found;
	}

	/** A branch-and-bound node's text, its padding taken out. */
	private static String node(Activity bb, int id) {
		return ((TextView) bb.findViewById(id)).getText().toString().replaceAll("\\s+", " ");
	}

	/** Presses Next until the last iteration. */
	private static Activity last(Activity s) {
		while (s.findViewById(R.id.butNext) != null) s = click(s, R.id.butNext);
		return s;
	}

	private static void assertOptimum(Activity s, String z, String x1, String x2) {
		assertEquals(s.getString(R.string.optimal_sol), title(s));
		assertEquals(z, value(s, "z"));
		assertEquals(x1, value(s, "x1"));
		assertEquals(x2, value(s, "x2"));
	}

	@Test
	public void stepByStepShowsEachIterationAndItsVariablesUpToTheOptimum() {
		for (boolean frac : new boolean[] {false, true}) {
			Activity s = click(click(complements(P1, false, frac), R.id.butSolve), R.id.butStepByStep);
			assertEquals(s.getString(R.string.initial_sol), title(s));
			TableLayout table = s.findViewById(R.id.solutionTable);
			TableRow header = (TableRow) table.getChildAt(0), zRow = (TableRow) table.getChildAt(1);
			assertEquals("x1", ((TextView) header.getChildAt(2)).getText().toString());
			assertEquals(R.drawable.grey_square, shadowOf(header.getChildAt(2).getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.grey_square, shadowOf(zRow.getChildAt(0).getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.white_square, shadowOf(zRow.getChildAt(2).getBackground()).getCreatedFromResId());
			assertEquals(s.getString(R.string.var_to_intro) + " x2|", texts(s.findViewById(R.id.rowVarToIntro)));
			assertEquals(s.getString(R.string.var_to_pull_out) + " h2|", texts(s.findViewById(R.id.rowVarToPullOut)));

			Activity s1 = click(s, R.id.butNext);
			assertEquals(s.getString(R.string.iteration) + 1, title(s1));
			assertEquals(frac ? "-5/2" : "-2.5", ((TextView) ((TableRow) ((TableLayout) s1.findViewById(R.id.solutionTable)).getChildAt(1)).getChildAt(5)).getText().toString());
			assertEquals(s.getString(R.string.var_to_intro) + " x1|", texts(s1.findViewById(R.id.rowVarToIntro)));
			Activity s2 = click(s1, R.id.butNext);
			assertOptimum(s2, "36", "2", "6");
			assertNull(s2.findViewById(R.id.butNext));
			s2.findViewById(R.id.butPrevious).performClick();
			assertTrue(s2.isFinishing());
		}
	}

	@Test
	public void finalSolutionSaysOptimalDegenerateUnboundedOrInfeasible() {
		Activity s = click(click(complements(P1, false, false), R.id.butSolve), R.id.butFinalSol);
		assertOptimum(s, "36", "2", "6");
		s = click(click(complements("3 5 1 0 <= 4 0 2 <= 12 3 2 <= 12", false, true), R.id.butSolve), R.id.butFinalSol);
		assertEquals(s.getString(R.string.degenerated_opt_sol), title(s));
		assertEquals("30", value(s, "z"));
		assertEquals(s.getString(R.string.degenerated_var) + "x1|", texts(s.findViewById(R.id.rowVarToIntro)));
		s = click(click(complements("1 1 1 -1 <= 2 -1 1 <= 3", false, true), R.id.butSolve), R.id.butFinalSol);
		assertEquals(s.getString(R.string.no_enclosed_problem), title(s));
		s = click(click(complements("1 1 1 1 <= 2 1 1 >= 5", false, false), R.id.butSolve), R.id.butFinalSol);
		assertEquals(s.getString(R.string.there_no_feasible_sol), title(s));
	}

	@Test
	public void chosenBaseIsCheckedThenSolvedFrom() {
		for (boolean frac : new boolean[] {false, true}) {
			Activity base = click(click(complements(P1, false, frac), R.id.butSolve), R.id.butBaseChoice);
			List<Spinner> spinners = all(base, Spinner.class);
			int[][] choices = {{0, 1, 0}, {1, 3, 4}, {0, 1, 4}}; // x1 x2 x1, x2 h2 h3, x1 x2 h3
			int[] toasts = {R.string.error_unicity_base, R.string.error_base_choice};
			for (int k = 0; k < 2; k++) {
				for (int i = 0; i < 3; i++) spinners.get(i).setSelection(choices[k][i]);
				base.findViewById(R.id.butSolveBaseChoice).performClick();
				assertEquals(base.getString(toasts[k]), ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(base).getNextStartedActivity());
			}
			for (int i = 0; i < 3; i++) spinners.get(i).setSelection(choices[2][i]);
			Activity s = click(base, R.id.butSolveBaseChoice);
			assertEquals("-6", value(s, "h3"));
			assertEquals(s.getString(R.string.var_to_pull_out) + " h3|", texts(s.findViewById(R.id.rowVarToIntro)));
			assertEquals(s.getString(R.string.var_to_intro) + " h1|", texts(s.findViewById(R.id.rowVarToPullOut)));
			assertOptimum(last(s), "36", "2", "6");
		}
	}

	@Test
	public void phaseTwoFollowsAPhaseOneThatEndsOnAPivot() {
		// min 4x1+x2, 2x1+x2 = 4, x1+x2 <= 6: z = 4 at x2 = 4, h2 = 2; phase 1 ends as x1 takes a1's place.
		// A two-phase tableau's z row is phase 1's, so the optimum is read from its variables.
		String problem = "4 1 2 1 = 4 1 1 <= 6";
		Activity s = click(click(complements(problem, true, false), R.id.butSolve), R.id.butFinalSol);
		assertEquals(s.getString(R.string.optimal_sol) + "4|2|", title(s) + value(s, "x2") + "|" + value(s, "h2") + "|");
		s = click(click(click(complements(problem, true, true), R.id.butSolve), R.id.butStepByStep), R.id.butNext);
		assertEquals(s.getString(R.string.var_to_intro) + " x2|", texts(s.findViewById(R.id.rowVarToPullOut)));
		s = click(s, R.id.butNext);
		assertEquals(s.getString(R.string.optimal_sol) + "4|2|", title(s) + value(s, "x2") + "|" + value(s, "h2") + "|");
	}

	/** The base screen of problem with the base of spinner positions pos chosen. */
	private static Activity base(String problem, boolean min, boolean frac, int... pos) {
		Activity base = click(click(complements(problem, min, frac), R.id.butSolve), R.id.butBaseChoice);
		List<Spinner> spinners = all(base, Spinner.class);
		for (int i = 0; i < pos.length; i++) spinners.get(i).setSelection(pos[i]);
		return base;
	}

	@Test
	public void aBaseNeitherPrimalNorDualFeasibleIsSolvedToTheOptimum() {
		for (boolean frac : new boolean[] {false, true}) {
			// max 2x1+3x2, x1+2x2 <= 8, x1 <= 4, x2 <= 3 from {x2, h2, h3}: h3 = -1, x1's reduced cost 1/2.
			assertOptimum(last(click(base("2 3 1 2 <= 8 1 0 <= 4 0 1 <= 3", false, frac, 1, 3, 4), R.id.butSolveBaseChoice)), "14", "4", "2");
		}
	}

	@Test
	public void aBaseThatCannotStartIsRefusedThenAnotherSolves() {
		// {x1, x2} of x1+2x2 <= 6, 2x1+4x2 <= 16 has dependent columns. max 7x1+2x2, 2x1+3x2 <= 26,
		// x1+4x2 >= 1: {x1, a2} has a2 = -12, which neither phase 1 nor Lemke starts from; {x1, h2}
		// ends at 91, x1 = 13.
		String[] pbs = {"1 1 1 2 <= 6 2 4 <= 16", "7 2 2 3 <= 26 1 4 >= 1"};
		for (boolean frac : new boolean[] {false, true})
			for (int p = 0; p < pbs.length; p++) {
				Activity base = base(pbs[p], false, frac, 0, 1 + 3 * p);
				base.findViewById(R.id.butSolveBaseChoice).performClick();
				assertEquals(base.getString(R.string.error_base_choice), ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(base).getNextStartedActivity());
				if (p == 1) {
					all(base, Spinner.class).get(1).setSelection(3);
					Activity s = last(click(base, R.id.butSolveBaseChoice));
					assertEquals("91|13", value(s, "") + "|" + value(s, "x1"));
				}
			}
	}

	@Test
	public void aSurplusAndItsArtificialVariableInOneBaseAreRefused() {
		// h3 and a3 are opposite columns; then {x1, h2, h3, h4} ends at 12.
		for (boolean frac : new boolean[] {false, true}) {
			Activity base = base("3 2 1 1 <= 4 1 3 <= 6 1 1 >= 1 2 1 <= 8", false, frac, 0, 1, 4, 6);
			base.findViewById(R.id.butSolveBaseChoice).performClick();
			assertEquals(base.getString(R.string.error_base_choice), ShadowToast.getTextOfLatestToast());
			List<Spinner> spinners = all(base, Spinner.class);
			spinners.get(1).setSelection(3);
			spinners.get(3).setSelection(5);
			assertEquals("12", value(last(click(base, R.id.butSolveBaseChoice)), ""));
		}
	}

	@Test
	public void aBaseIsRefusedOnlyWhenNoRowCanTakeItsColumn() {
		// {x2, x3, x1} (determinant 21): x2's pivot leaves x3 0 in row 2 but 7/2 in row 3. {x1, x2,
		// x3, h4}: x3 and h4 are both the unit column of row 4, and no order of the rows fits.
		for (boolean frac : new boolean[] {false, true}) {
			Activity s = last(click(base("4 7 3 2 2 3 <= 24 7 4 6 >= 2 2 7 7 >= 12", true, frac, 1, 2, 0), R.id.butSolveBaseChoice));
			assertEquals(frac ? "36/7" : "5.14", value(s, "z"));
			Activity base = base("3 2 1 1 1 0 <= 10 1 2 0 <= 12 1 0 0 <= 5 1 1 1 <= 20", false, frac, 0, 1, 2, 6);
			base.findViewById(R.id.butSolveBaseChoice).performClick();
			assertEquals(base.getString(R.string.error_base_choice), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void multipleOptimaGiveTheOtherOptimalTableau() {
		for (boolean frac : new boolean[] {false, true}) {
			Activity s = click(click(complements("2 4 1 2 <= 5 1 1 <= 4", false, frac), R.id.butSolve), R.id.butFinalSol);
			assertEquals(s.getString(R.string.multiple_opt_sol), title(s));
			assertEquals(s.getString(R.string.multiple_opt_var) + "x1|", texts(s.findViewById(R.id.rowVarToPullOut)));
			MultipleOptimality m = forResult(s, R.id.butMultipleSol, MultipleOptimality.class);
			// Only h2 (ratio 1.5/0.5) can leave; x2 (ratio 5) would turn h2 negative.
			Spinner out = m.findViewById(R.id.spinVarToPullOut);
			assertEquals(1, out.getCount());
			assertEquals("h2", out.getItemAtPosition(0));
			answer(s, m, R.id.butChangeMultOpt);
			assertEquals("10", value(s, "z"));
			assertEquals("3", value(s, "x1"));
			assertEquals("1", value(s, "x2"));
			assertEquals(s.getString(R.string.multiple_opt_var) + "h2|", texts(s.findViewById(R.id.rowVarToPullOut)));
		}
	}

	@Test
	public void dualIsShownSolvedAndGivesThePrimalTableau() {
		for (boolean frac : new boolean[] {false, true}) {
			Activity dual = click(complements(P1, false, frac), R.id.butDual);
			String ge = dual.getString(R.string.greater_equal);
			assertEquals("Min |4|y1 + |12|y2 + |18|y3|1|y1 + |0|y2 + |3|y3|" + ge + "|3|0|y1 + |2|y2 + |2|y3|" + ge + "|5|"
					+ "y1|" + ge + " 0|y2|" + ge + " 0|y3|" + ge + " 0|" + dual.getString(R.string.solve) + "|",
					texts(dual.findViewById(R.id.dualTable)));
			Activity s = click(dual, R.id.butSolveDual);
			assertEquals("36", value(s, "z"));
			assertEquals(frac ? "3/2" : "1.5", value(s, "y2"));
			assertEquals("1", value(s, "y3"));
			s.findViewById(R.id.butDualToPrimal).performClick();
			assertOptimum(s, "36", "2", "6");
		}
		// min 2x1+3x2, x1+x2 >= 4, x1+3x2 >= 6: z = 9 at x1 = 3, x2 = 1; its dual is a max.
		Activity dual = click(complements("2 3 1 1 >= 4 1 3 >= 6", true, false), R.id.butDual);
		assertTrue(texts(dual.findViewById(R.id.dualTable)).startsWith("Max |4|"));
		assertTrue(texts(dual.findViewById(R.id.dualTable)).contains(dual.getString(R.string.lower_equal) + "|2|"));
		Activity s = click(dual, R.id.butSolveDual);
		assertEquals("9", value(s, "z"));
		assertEquals("1.5", value(s, "y1"));
		s.findViewById(R.id.butDualToPrimal).performClick();
		assertOptimum(s, "9", "3", "1");
	}

	@Test
	public void dualToPrimalReadsNoArtificialVariable() {
		// max 6x1+5x2: z = 40 at x2 = 8; an artificial column gave a row x4. The second dual ends
		// with a2 basic at 0, read as a slack: z = 50 at x1 = 12.5.
		String[][] pbs = {{"6 5 2 2 <= 16 5 7 >= 3 2 0 <= 0", "x2", "40|8|null", "40|8|null"},
				{"4 2 4 2 1 3 <= 25 0 4 7 <= 0 7 0 5 >= 8", "x1", "50|12.5|null", "50|25/2|null"}};
		for (String[] pb : pbs)
			for (boolean frac : new boolean[] {false, true}) {
				Activity s = click(click(complements(pb[0], false, frac), R.id.butDual), R.id.butSolveDual);
				s.findViewById(R.id.butDualToPrimal).performClick();
				assertEquals(frac ? pb[3] : pb[2], value(s, "z") + "|" + value(s, pb[1]) + "|" + value(s, "x4"));
			}
	}

	@Test
	public void branchAndBoundGrowsTheTreeFromTheTappedNodes() {
		// max 3x1+2x2, x1 <= 10, 2x1+2x2 <= 9, 4x1+2x2 <= 13: z = 11 at x1 = 2, x2 = 2.5.
		String problem = "3 2 1 0 <= 10 2 2 <= 9 4 2 <= 13";
		Activity vars = click(complements(problem, false, true), R.id.butIntegerProgramming);
		((CheckBox) vars.findViewById(R.id.checkBoxX1)).setChecked(false);
		((CheckBox) vars.findViewById(R.id.checkBoxX2)).setChecked(false);
		vars.findViewById(R.id.butSolveIntVar).performClick();
		assertEquals(vars.getString(R.string.one_var_int), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(vars).getNextStartedActivity());
		((CheckBox) vars.findViewById(R.id.checkBoxX1)).setChecked(true);
		((CheckBox) vars.findViewById(R.id.checkBoxX2)).setChecked(true);
		Activity bb = click(vars, R.id.butSolveIntVar);
		assertEquals(vars.getString(R.string.only_decimal), ShadowToast.getTextOfLatestToast());
		assertEquals("z+ = 11 z- = -∞ ", node(bb, 1));

		RamificationDouble ram = forResult(bb, 1, RamificationDouble.class);
		assertTrue(texts(ram.findViewById(R.id.linearRamification)).startsWith("x1 = 2|x2 = 2.5|"));
		answer(bb, ram, R.id.butRamif);
		String tree = texts(bb.findViewById(R.id.relativeBranchAndBound));
		assertTrue(tree, tree.contains("x2" + bb.getString(R.string.lower_equal) + "2|x2" + bb.getString(R.string.greater_equal) + "3|"));
		assertEquals("z+ = 10.75 z- = -∞ ", node(bb, 2));
		assertEquals("z+ = 10.5 z- = -∞ ", node(bb, 3));

		ram = forResult(bb, 2, RamificationDouble.class);
		answer(bb, ram, R.id.butRamif); // x1 <= 2 and x1 >= 3
		assertEquals("z+ = 10.5 z- = 10 ", node(bb, 1));
		ram = forResult(bb, 4, RamificationDouble.class);
		assertTrue(texts(ram.findViewById(R.id.linearRamification)).endsWith("x1 = 2|x2 = 2|z = 10|" + ram.getString(R.string.cut_optimality) + "|"));
		ram = forResult(bb, 5, RamificationDouble.class);
		assertTrue(texts(ram.findViewById(R.id.linearRamification)).endsWith("x1 = 3|x2 = 0.5|z = 10|" + ram.getString(R.string.cut_measurements) + "|"));
	}

	/** The branch-and-bound screen of the problem, x1 and x2 integer. */
	private static Activity branchAndBound(String problem, boolean min) {
		Activity vars = click(complements(problem, min, false), R.id.butIntegerProgramming);
		((CheckBox) vars.findViewById(R.id.checkBoxX1)).setChecked(true);
		((CheckBox) vars.findViewById(R.id.checkBoxX2)).setChecked(true);
		return click(vars, R.id.butSolveIntVar);
	}

	@Test
	public void branchAndBoundOfAMinProblemEndsAtItsIntegerOptimum() {
		// min x1+2x2, x1+4x2 >= 4, 2x1+3x2 >= 4: z = 2.4 at (0.8, 0.8), integer z = 3 at (1, 1).
		Activity bb = branchAndBound("1 2 1 4 >= 4 2 3 >= 4", true);
		for (int id : new int[] {1, 2, 3}) // node 2 (z = 2.67) is branched before any integer bound exists
			answer(bb, forResult(bb, id, RamificationDouble.class), R.id.butRamif);
		assertEquals("z+ = 3 z- = 3 ", node(bb, 1));
		RamificationDouble ram = forResult(bb, 7, RamificationDouble.class);
		assertTrue(texts(ram.findViewById(R.id.linearRamification)).endsWith("x1 = 1|x2 = 1|z = 3|" + ram.getString(R.string.cut_optimality) + "|"));
	}

	@Test
	public void branchAndBoundBoundsAnIntegerRoot() {
		// max 7x1+x2, 3x1+2x2 <= 15, 4x1+x2 >= 4, 5x1+3x2 >= 6: the LP optimum x1 = 5, x2 = 0 came out 5.000000000000001.
		assertEquals("z+ = 35 z- = 35 ", node(branchAndBound("7 1 3 2 <= 15 4 1 >= 4 5 3 >= 6", false), 1));
	}

	@Test
	public void branchAndBoundTreeFollowsASlowDrag() {
		View scroller = branchAndBound(P1, false).findViewById(R.id.scene_scroller);
		int x = scroller.getScrollX();
		scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (int i = 1; i <= 64; i++) // 100 px left in steps of 1.5625 px
			scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300 - i * 1.5625f, 200, 0));
		assertEquals(x + 100, scroller.getScrollX());
	}

	@Test
	public void decimalsTakeARoundingLeftNearZeroAsZero() {
		// min 7x1+3x2+2x3: after the last pivot x2 came out -1.15e-15, and Lemke found no entry.
		Activity s = click(click(complements("7 3 2 1 3 2 <= 28 6 6 7 >= 11 2 7 6 <= 4 1 3 1 >= 2", true, false), R.id.butSolve), R.id.butFinalSol);
		assertEquals(s.getString(R.string.degenerated_opt_sol), title(s));
		assertEquals("14", value(s, "z"));
		assertEquals("2", value(s, "x1"));
	}

	@Test
	public void branchAndBoundKeepsANodeWhoseSlackIsRoundedNearZero() {
		// max 5x1+8x2, x1+x2 <= 6, 5x1+9x2 <= 45: x1 <= 2, x2 >= 4, x1 <= 1, then x2 <= 4 is met at (1, 4).
		Activity bb = branchAndBound("5 8 1 1 <= 6 5 9 <= 45", false);
		for (int id : new int[] {1, 2, 5, 10}) answer(bb, forResult(bb, id, RamificationDouble.class), R.id.butRamif);
		assertTrue(texts(forResult(bb, 20, RamificationDouble.class).findViewById(R.id.linearRamification)).startsWith("x1 = 1|x2 = 4|z = 37|"));
		// max 4x1+5x2, x1 <= 10, 4x1+6x2 <= 24, 2x1+x2 <= 6: x1 <= 1, then x2 >= 4 gives (0, 4), the integer optimum.
		bb = branchAndBound("4 5 1 0 <= 10 4 6 <= 24 2 1 <= 6", false);
		for (int id : new int[] {1, 2}) answer(bb, forResult(bb, id, RamificationDouble.class), R.id.butRamif);
		assertTrue(texts(forResult(bb, 5, RamificationDouble.class).findViewById(R.id.linearRamification)).startsWith("x1 = 0|x2 = 4|z = 20|"));
		assertEquals("z+ = 20 z- = 20 ", node(bb, 1));
	}

	/** The post-optimisation screen of the solved problem, then the change screen of button id. */
	private static Activity change(String problem, boolean frac, int id) {
		return click(click(click(click(complements(problem, false, frac), R.id.butSolve), R.id.butFinalSol), R.id.butPostOpt), id);
	}

	private static Activity solve(Activity a, int id, String... texts) {
		List<EditText> edits = all(a, EditText.class);
		for (int i = 0; i < texts.length; i += 2) {
			EditText e = edits.get(Integer.parseInt(texts[i]));
			e.setText(texts[i + 1]);
			e.requestFocus();
		}
		return last(click(a, id));
	}

	@Test
	public void postOptimisationSolvesEachChangedProblem() {
		for (boolean frac : new boolean[] {false, true}) {
			assertOptimum(solve(change(P1, frac, R.id.butChangeLimit), R.id.butSolveChangeLimit, "2", "30"), "42", "4", "6");
			assertOptimum(solve(change(P1, frac, R.id.butChangeObjFunc), R.id.butSolveChangeObjFunc, "1", "1"), "15", "4", "3");
			assertOptimum(solve(change(P1, frac, R.id.butChangeCoefMatrix), R.id.butSolveChangeCoefMatrix, "3", "3"), "30", frac ? "10/3" : "3.33", "4");
			Activity s = solve(change(P1, frac, R.id.butNewVar), R.id.butSolveNewVar, "0", "4", "2", "1", "3", "1");
			assertOptimum(s, "54", "2", null);
			assertEquals("12", value(s, "x3"));
			assertOptimum(solve(change(P1, frac, R.id.butNewConst), R.id.butSolveNewConst, "0", "1", "1", "1", "2", "7"), "33", "1", "6");
			// A field emptied and left for another is checked too: Solve opens nothing.
			Activity newVar = change(P1, frac, R.id.butNewVar);
			List<EditText> edits = all(newVar, EditText.class);
			edits.get(1).requestFocus();
			edits.get(1).setText("");
			edits.get(0).requestFocus();
			newVar.findViewById(R.id.butSolveNewVar).performClick();
			assertNull(shadowOf(newVar).getNextStartedActivity());
		}
		// Solve with no cell changed must not write the last cell (2) into a[0][0] (3).
		for (boolean frac : new boolean[] {false, true})
			assertOptimum(solve(change("3 5 3 2 <= 18 1 0 <= 4 0 2 <= 12", frac, R.id.butChangeCoefMatrix), R.id.butSolveChangeCoefMatrix), "36", "2", "6");
	}

	@Test
	public void aChangedBasicColumnKeepsWhatPhaseOneLeft() {
		// max 8x1+6x2, 2x1+x2 <= 10, 2x1+2x2 >= 1, then a22 = 7: still z = 60 at x2 = 10 (z row is phase 1's).
		for (boolean frac : new boolean[] {false, true}) {
			Activity s = solve(change("8 6 2 1 <= 10 2 2 >= 1", frac, R.id.butChangeCoefMatrix), R.id.butSolveChangeCoefMatrix, "3", "7");
			assertEquals(s.getString(R.string.optimal_sol) + "10", title(s) + value(s, "x2"));
		}
	}

	@Test
	public void aChangeTheTableauCannotGoOnFromAsksToSolveAgain() {
		// max 4x1+3x2, x1+x2 <= 5, 2x1+x2 <= 8 ends at x1 = 3, x2 = 2; a22 = 2 makes both columns (1, 2).
		// max 6x1+x2+4x3, x1+x2+3x3 <= 11, x1+x2+x3 >= 11: phase 1 pivots a2 out at 0, and a21 = 5
		// then gives z = 66 at x1 = 11.
		for (String[] c : new String[][] {{"4 3 1 1 <= 5 2 1 <= 8", "2", null}, {"6 1 4 1 1 3 <= 11 1 1 1 >= 11", "5", "66|11"}})
			for (boolean frac : new boolean[] {false, true}) {
				Activity s = solve(change(c[0], frac, R.id.butChangeCoefMatrix), R.id.butSolveChangeCoefMatrix, "3", c[1]);
				assertEquals(s.getString(c[2] == null ? R.string.no_feasible_sol : R.string.optimal_sol) + c[2],
						title(s) + (c[2] == null ? null : value(s, "") + "|" + value(s, "x1")));
				String shown = texts(s.findViewById(R.id.solutionTable));
				assertTrue(shown, !shown.contains("∞") && !shown.contains("NaN"));
			}
	}

	@Test
	public void anArtificialVariableLeftBasicAtZeroByPhaseOneStaysZero() {
		// max 4x1+5x2+x3, 2x1+2x2+x3 <= 21, 3x1+7x2+3x3 <= 2, 6x1+4x2 >= 4 leaves a3 basic at 0; then
		// 4x1+3x2 <= 2 is infeasible (6x1+4x2 <= 1.5(4x1+3x2) <= 3), where a Lemke pivot made a3 positive.
		for (boolean frac : new boolean[] {false, true}) {
			Activity s = solve(change("4 5 1 2 2 1 <= 21 3 7 3 <= 2 6 4 0 >= 4", frac, R.id.butNewConst), R.id.butSolveNewConst, "0", "4", "1", "3", "2", "0", "3", "2");
			assertEquals(s.getString(R.string.there_no_feasible_sol), title(s));
		}
	}

	@Test
	public void fractionSumsStayReducedUpToTheOptimum() {
		// max 2x1+5x2+6x3: z = 85 at x2 = 17; unreduced sums overflowed into z = 30999/1085. In a
		// two-phase tableau z heads phase 1's row, and the objective's row has no name.
		for (boolean frac : new boolean[] {false, true}) {
			Activity s = click(click(complements("2 5 6 3 1 2 <= 17 7 1 4 >= 9 4 5 0 >= 13 1 6 6 >= 3", false, frac), R.id.butSolve), R.id.butFinalSol);
			assertEquals("85|17", value(s, "") + "|" + value(s, "x2"));
		}
	}

	@Test
	public void aNewObjectiveCostsAnArtificialVariableLeftBasicNothing() {
		// max 4x1+5x2+6x3, only (3, 0, 0) is feasible and a2 stays basic at 0; then 5x1+6x2+6x3: 15.
		for (boolean frac : new boolean[] {false, true}) {
			Activity s = solve(change("4 5 6 1 3 3 <= 18 1 5 5 <= 3 3 2 0 >= 9", frac, R.id.butChangeObjFunc), R.id.butSolveChangeObjFunc, "0", "5", "1", "6");
			assertEquals("15|3", value(s, "") + "|" + value(s, "x1"));
		}
	}

	@Test
	public void aNewGreaterRowMetWithEqualityKeepsTheOptimum() {
		// max 2x1+8x2+4x3: z = 20 at x1 = 10, then x1+3x2+2x3 >= 10 holds there with equality.
		for (boolean frac : new boolean[] {false, true}) {
			Activity a = change("2 8 4 2 2 2 <= 20 3 5 1 >= 7 1 7 7 <= 10", frac, R.id.butNewConst);
			all(a, Spinner.class).get(0).setSelection(2);
			Activity s = solve(a, R.id.butSolveNewConst, "0", "1", "1", "3", "2", "2", "3", "10");
			assertEquals(s.getString(R.string.degenerated_opt_sol) + "20|10", title(s) + value(s, "") + "|" + value(s, "x1"));
		}
	}

	@Test
	public void aNewEqualityRowStartsPhaseOneFromTheCurrentTableau() {
		// max x1+2x2 (z = 4 at x2 = 2) then x1+3x2 = 1, which has 1 - 6 = -5 left, so the row is
		// negated: z = 1 at x1 = 1, on the objective's row under phase 1's, both headed z. The second
		// problem then x1+3x2+2x3 = 10, about 1e-15 left in decimals, which is 0: z = 20. The
		// third is infeasible (3x1+2x2 >= 14 needs x1 <= 2 on 4x1+x2 = 12, and x1+x2 <= 14/3 needs
		// x1 >= 22/9); the phase-1 row left from before phase 2 gave 164/9.
		String[][] pbs = {{"1 2 1 1 <= 15 7 7 <= 14", "1 3 1", "z", "1"},
				{"2 8 4 2 2 2 <= 20 3 5 1 >= 7 1 7 7 <= 10", "1 3 2 10", "", "20"}, {"2 6 3 3 <= 14 3 2 >= 14 5 3 >= 5", "4 1 12", "", null}};
		int[] titles = {R.string.optimal_sol, R.string.degenerated_opt_sol, R.string.there_no_feasible_sol};
		for (int p = 0; p < pbs.length; p++)
			for (boolean frac : new boolean[] {false, true}) {
				String[] pb = pbs[p];
				Activity a = change(pb[0], frac, R.id.butNewConst);
				all(a, Spinner.class).get(0).setSelection(1);
				String[] row = pb[1].split(" "), texts = new String[2 * row.length];
				for (int i = 0; i < row.length; i++) {
					texts[2 * i] = "" + i;
					texts[2 * i + 1] = row[i];
				}
				Activity s = solve(a, R.id.butSolveNewConst, texts);
				assertEquals(s.getString(titles[p]) + pb[3], title(s) + (pb[3] == null ? null : value(s, pb[2])));
			}
	}

	@Test
	public void aNewRowsSlackGoesBeforeEveryArtificialColumn() {
		// max 5x1+7x2, 3x1+x2 <= 29, 6x1+x2 = 11, then 3x1+x2 <= 1 is infeasible (3x1 >= 10 leaves
		// x2 < 0). The new slack sat after a2's column, so a2 was taken for a slack: z was 7.
		for (boolean frac : new boolean[] {false, true}) {
			Activity s = solve(change("5 7 3 1 <= 29 6 1 = 11", frac, R.id.butNewConst), R.id.butSolveNewConst, "0", "3", "1", "1", "2", "1");
			assertEquals(s.getString(R.string.there_no_feasible_sol), title(s));
		}
	}

	@Test
	public void aLimitChangedAfterAChosenBaseKeepsTheRowsSetUp() {
		// max -5x1-2x2, 2x1+2x2 <= 13, 3x1 >= 1 from {x1, h2}, solved by the primal simplex
		// although the rows were set up for Lemke (3x1 >= 1 negated); then 3x1 >= 5: x1 = 5/3.
		for (boolean frac : new boolean[] {false, true}) {
			Activity s = last(click(base("-5 -2 2 2 <= 13 3 0 >= 1", false, frac, 0, 3), R.id.butSolveBaseChoice));
			s = solve(click(click(s, R.id.butPostOpt), R.id.butChangeLimit), R.id.butSolveChangeLimit, "1", "5");
			assertEquals(frac ? "-25/3|5/3" : "-8.33|1.67", value(s, "z") + "|" + value(s, "x1"));
		}
	}

	@Test
	public void aChangedLimitLeavesNoRoundingBelowZero() {
		// min x1+3x2+7x3 from {x1, x3, h2} ends at 7; then b1 = 5 left h1 at -1.1e-16 in decimals.
		for (boolean frac : new boolean[] {false, true}) {
			Activity s = last(click(base("1 3 7 3 1 3 <= 18 1 0 5 >= 5 6 4 1 <= 1", true, frac, 0, 2, 4), R.id.butSolveBaseChoice));
			s = solve(click(click(s, R.id.butPostOpt), R.id.butChangeLimit), R.id.butSolveChangeLimit, "0", "5");
			assertEquals(s.getString(R.string.degenerated_opt_sol) + "7", title(s) + value(s, "z"));
		}
	}

	@Test
	public void fractionsOfOrdinaryDataDoNotOverflow() {
		// Random-sized problems: products of numerators passed the int range, and the third one's
		// denominator wrapped to 0.
		String[][] pbs = {{"6 9 10 10 8 7 3 2 <= 37 3 4 10 5 <= 33 4 10 1 10 <= 51", "false", "z", "2536/41"},
				{"8 10 6 1 8 10 >= 36 9 9 0 >= 28 5 0 5 >= 14 4 0 9 >= 19", "true", "z", "30572/765"},
				{"-10 33 29 27 26 24 <= 276 20 18 41 >= 86 52 51 20 = 126", "false", "", "1827/10"}};
		for (String[] pb : pbs) {
			Activity s = click(click(complements(pb[0], Boolean.parseBoolean(pb[1]), true), R.id.butSolve), R.id.butFinalSol);
			assertEquals(pb[3], value(s, pb[2]));
		}
	}

	@Test
	public void aDualTieBreakPivotsInTheColumnItsRatioTestChose() {
		// Both primals have no feasible solution (0 = 4; 4x1+5x2 = 1 with 7x1+x2 >= 2), so their duals are unbounded.
		for (String[] pb : new String[][] {{"0 2 3 2 <= 13 0 0 = 4 1 2 = 4", "true"}, {"6 0 1 2 <= 17 4 5 = 1 7 1 >= 2 7 2 >= 2", "false"}})
			for (boolean frac : new boolean[] {false, true}) {
				Activity s = click(click(complements(pb[0], Boolean.parseBoolean(pb[1]), frac), R.id.butDual), R.id.butSolveDual);
				assertEquals(s.getString(R.string.no_enclosed_problem), title(s));
			}
	}

	@Test
	public void graphDrawsAxesAndConstraintLinesAndItsMenuStatesTheProblem() {
		Activity graph = click(complements(P1, false, false), R.id.butGraph);
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		((ViewGroup) graph.findViewById(android.R.id.content)).getChildAt(0).draw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		int red = 0;
		for (int i = 0; i < drawn.getLinePaintHistoryCount(); i++)
			if (drawn.getDrawnLine(i).paint.getColor() == Color.RED) red++;
		assertEquals(3, red);
		assertTrue(drawn.getLinePaintHistoryCount() >= 3 + 6); // two axes with their arrow heads
		shadowOf(graph).clickMenuItem(R.id.problem_wording);
		Intent wording = shadowOf(graph).getNextStartedActivity();
		String stated = texts(Robolectric.buildActivity(PbWording.class, wording).setup().get().getWindow().getDecorView());
		assertTrue(stated, stated.contains("Max |3|x1 + |5|x2|1|x1 + |0|x2|" + graph.getString(R.string.lower_equal) + "|4 (C1)|"));
		assertTrue(stated, stated.contains("|18 (C3)|x1|" + graph.getString(R.string.greater_equal) + " 0|"));

		Activity three = complements("1 1 1 1 1 1 <= 4", false, false);
		three.findViewById(R.id.butGraph).performClick();
		assertEquals(three.getString(R.string.const_graph), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(three).getNextStartedActivity());
	}
}
