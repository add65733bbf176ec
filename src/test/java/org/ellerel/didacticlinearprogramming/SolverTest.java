package org.ellerel.didacticlinearprogramming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Solver cases, each on the example it was seen with, in decimals and fractions.
 * Sign codes: 0 is <=, 1 is =, 2 is >=.
 */
@RunWith(RobolectricTestRunner.class)
public class SolverTest {

	/** A problem as ProblemDatas builds it; each row holds the coefficients then the right-hand side. */
	private static SimplexMatrix problem(boolean min, boolean fractional, String obj, int[] signs, String... rows) {
		String[][] stConst = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) stConst[i] = rows[i].split(" ");
		String[] stObjFunc = obj.split(" ");
		return new SimplexMatrix(stObjFunc.length, rows.length, stObjFunc, stConst, signs, min, fractional);
	}

	/** Solves in decimals and in fractions and checks the status and the optimum of both. */
	private static void assertSolves(SimplexMatrix pb, int opt, double z, String fz) {
		SimplexMatrixDouble smd = new SimplexMatrixDouble(pb);
		assertEquals(opt, smd.finalSolution());
		assertEquals(z, pb.getMin() ? smd.getOptZ() : -smd.getOptZ(), 1e-9);
		SimplexMatrixFraction smf = new SimplexMatrixFraction(pb);
		assertEquals(opt, smf.finalSolution());
		assertEquals(fz, smf.getStFOptZ());
	}

	@Test
	public void buildingASolverKeepsTheProblemsSigns() {
		SimplexMatrix pb = problem(true, false, "5 5", new int[]{2, 2}, "2 2 9", "1 2 8");
		SimplexMatrixDouble smd = new SimplexMatrixDouble(pb);
		SimplexMatrixFraction smf = new SimplexMatrixFraction(pb);
		assertArrayEquals(new int[]{2, 2}, pb.getSignConst());
		// So does a problem with a constraint added after solving (post-optimisation), its own sign last.
		smd.finalSolution();
		smf.finalSolution();
		String[] x1Below4 = {"1", "0", "4"};
		assertArrayEquals(new int[]{2, 2, 0}, smd.addNewConstraint(x1Below4, 0).getSignConst());
		assertArrayEquals(new int[]{2, 2, 0}, smf.addNewConstraint(x1Below4, 0).getSignConst());
	}

	@Test
	public void aRatioOfZeroIsARealChoice() {
		// Optimum 0 at x = 0 (degenerate), and 22.5 on a whole edge (multiple optima).
		assertSolves(problem(false, false, "4 6", new int[]{0, 0, 0}, "4 1 0", "1 3 0", "3 2 6"), 2, 0, "0");
		assertSolves(problem(true, false, "5 5", new int[]{2, 2}, "2 2 9", "1 2 8"), 3, 22.5, "45/2");
		// The dual solvers, on problems whose duals are the two examples above.
		SimplexMatrix pb = problem(false, false, "9 8", new int[]{0, 0}, "2 1 5", "2 2 5");
		DualMatrixDouble dmd = new DualMatrixDouble(pb, new int[]{0, 0});
		assertEquals(3, dmd.finalSolutionDual());
		assertEquals(22.5, dmd.getOptZ(), 1e-9);
		DualMatrixFraction dmf = new DualMatrixFraction(pb, new int[]{0, 0});
		assertEquals(3, dmf.finalSolutionDual());
		assertEquals("45/2", dmf.getStFOptZ());
		pb = problem(true, false, "0 0 6", new int[]{2, 2}, "4 1 3 4", "1 3 2 6");
		dmd = new DualMatrixDouble(pb, new int[]{0, 0});
		assertEquals(2, dmd.finalSolutionDual());
		assertEquals(0, dmd.getOptZ(), 1e-9);
		dmf = new DualMatrixFraction(pb, new int[]{0, 0});
		assertEquals(2, dmf.finalSolutionDual());
		assertEquals("0", dmf.getStFOptZ());
	}

	@Test
	public void anInfeasibleProblemEndsInFractionsToo() {
		SimplexMatrix pb = problem(true, false, "5 4", new int[]{2, 2}, "0 0 10", "0 1 10");
		assertEquals(-1, new SimplexMatrixDouble(pb).finalSolution());
		// Stepped a bounded number of times, since the slip loops for ever.
		SimplexMatrixFraction smf = new SimplexMatrixFraction(pb);
		int opt = 0;
		for (int step = 0; opt == 0 && step < 20; step++) opt = smf.stepByStep();
		assertEquals(-1, opt);
	}

	@Test
	public void anAddedConstraintGivesTheChildsOptimum() {
		SimplexMatrix pb = problem(false, false, "3 5", new int[]{0, 0, 0, 2}, "1 0 4", "0 2 12", "3 2 18", "1 1 1");
		String[][] added = {{"0", "1", "5"}, {"1", "0", "3"}};
		int[] sign = {0, 2};
		double[] z = {33, 31.5};
		String[] fz = {"33", "63/2"};
		for (int k = 0; k < 2; k++) {
			SimplexMatrixDouble smd = new SimplexMatrixDouble(pb);
			assertEquals(1, smd.finalSolution());
			smd = smd.addNewConstraint(added[k], sign[k]);
			assertEquals(1, smd.finalSolution());
			assertEquals(z[k], -smd.getOptZ(), 1e-9);
			SimplexMatrixFraction smf = new SimplexMatrixFraction(pb);
			assertEquals(1, smf.finalSolution());
			smf = smf.addNewConstraint(added[k], sign[k]);
			assertEquals(1, smf.finalSolution());
			assertEquals(fz[k], smf.getStFOptZ());
		}
	}

	@Test
	public void aNonPositiveDualVariableIsTakenOnceInFractions() {
		SimplexMatrix pb = problem(false, true, "3 2", new int[]{0, 2}, "1 1 4", "1 0 1");
		DualMatrixFraction dmf = new DualMatrixFraction(pb, new int[]{0, 2});
		assertEquals(1, dmf.finalSolutionDual());
		assertEquals("12", dmf.getStFOptZ());
		DualMatrixDouble dmd = new DualMatrixDouble(pb, new int[]{0, 2});
		assertEquals(1, dmd.finalSolutionDual());
		assertEquals(12, dmd.getOptZ(), 1e-9);
	}

	@Test
	public void aDualWithANonPositiveVariableEnds() {
		// The primal optima are 63 and 18, and the third primal is infeasible, so its dual is
		// unbounded. Stepped a bounded number of times, since the slip loops for ever.
		SimplexMatrix[] pbs = {problem(false, true, "6 0 2", new int[]{0, 2}, "2 2 3 21", "5 4 4 2"),
				problem(false, true, "1 6 2", new int[]{0, 0, 2, 0}, "1 3 1 19", "0 2 5 14", "0 7 3 7", "1 2 6 6"),
				problem(false, true, "0 3", new int[]{0, 0, 2}, "2 3 28", "4 6 6", "3 0 12")};
		String[] fz = {"63", "18", null};
		for (int k = 0; k < 3; k++) {
			DualMatrixFraction dmf = new DualMatrixFraction(pbs[k], pbs[k].getSignConst().clone());
			DualMatrixDouble dmd = new DualMatrixDouble(pbs[k], pbs[k].getSignConst().clone());
			int opt = 0, optD = 0;
			for (int step = 0; step < 20; step++) {
				if (opt == 0) opt = dmf.stepByStepDual();
				if (optD == 0) optD = dmd.stepByStepDual();
			}
			assertEquals(fz[k] == null ? -2 : 1, opt);
			assertEquals(opt, optD);
			if (fz[k] != null) {
				assertEquals(fz[k], dmf.getStFOptZ());
				assertEquals(Double.parseDouble(fz[k]), dmd.getOptZ(), 1e-9);
			}
		}
	}

	@Test
	public void aDecimalDualWithANonPositiveVariableEndsAsTheFractionOne() {
		// max 3x1+6x2, 3x1+x2 <= 29, x2 >= 3 (174); max 4x1+2x2, x1+3x2 <= 16, 5x1+7x2 >= 5 (64);
		// max 5x1+4x2+x3, x1+2x2+x3 <= 27, x1+x2+7x3 >= 5 (135), each through the Dual screen.
		String[] pbs = {"3 6 3 1 <= 29 0 1 >= 3", "4 2 1 3 <= 16 5 7 >= 5", "5 4 1 1 2 1 <= 27 1 1 7 >= 5"};
		String[] z = {"174", "64", "135"};
		for (int k = 0; k < 3; k++) {
			Activity dual = SolvingScreensTest.complements(pbs[k], false, false);
			dual.findViewById(R.id.butDual).performClick();
			dual = Robolectric.buildActivity(Dual.class, shadowOf(dual).getNextStartedActivity()).setup().get();
			dual.findViewById(R.id.butSolveDual).performClick();
			SimplexMatrixDouble smd = shadowOf(dual).getNextStartedActivity().getParcelableExtra("problemMatrixDouble");
			assertEquals(z[k], smd.getStOptZ());
		}
	}

	@Test
	public void theDualScreenOfAMinimisationUsesItsSigns() {
		for (boolean fractional : new boolean[]{false, true}) {
			// min 2x1 + 3x2 with x1 + x2 >= 4 and x1 <= 10: the primal optimum is 8.
			SimplexMatrix pb = problem(true, fractional, "2 3", new int[]{2, 0}, "1 1 4", "1 0 10");
			Intent intent = new Intent().putExtra("problemMatrix", pb)
					.putExtra("pbMatrix", fractional ? new SimplexMatrixFraction(pb) : new SimplexMatrixDouble(pb));
			ProblemComplements complements = Robolectric.buildActivity(ProblemComplements.class, intent).setup().get();
			complements.findViewById(R.id.butDual).performClick();
			Dual dual = Robolectric.buildActivity(Dual.class, shadowOf(complements).getNextStartedActivity()).setup().get();
			TableLayout table = dual.findViewById(R.id.dualTable);
			TableRow signs = (TableRow) table.getChildAt(table.getChildCount() - 2);
			StringBuilder shown = new StringBuilder();
			for (int i = 0; i < signs.getChildCount(); i++) shown.append(((TextView) signs.getChildAt(i)).getText()).append(' ');
			assertEquals("y1 ≥ 0 y2 ≤ 0 ", shown.toString());

			dual.findViewById(R.id.butSolveDual).performClick();
			Intent solution = shadowOf(dual).getNextStartedActivity();
			assertEquals((fractional ? SolutionFraction.class : SolutionDouble.class).getName(), solution.getComponent().getClassName());
			assertEquals(1, solution.getIntExtra("opt", 0));
			if (fractional) {
				SimplexMatrixFraction smf = solution.getParcelableExtra("problemMatrixFraction");
				assertEquals("8", smf.getStFOptZ());
			} else {
				SimplexMatrixDouble smd = solution.getParcelableExtra("problemMatrixDouble");
				assertEquals(8, -smd.getOptZ(), 1e-9);
			}
		}
	}

	@Test
	public void aChangedMatrixKeepsItsWayBackThroughAParcel() {
		// x1 is basic at the optimum; its new coefficient leaves a negative value and a positive
		// reduced cost, so the problem must be solved again from the start (code 4).
		SimplexMatrix pb = problem(false, false, "3 5", new int[]{0, 0, 0}, "1 0 4", "0 2 12", "3 2 18");
		SimplexMatrixDouble smd = new SimplexMatrixDouble(pb);
		smd.finalSolution();
		smd.changeCoefMatrix("-1", 2, 0);
		Parcel parcel = Parcel.obtain();
		smd.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		assertEquals(4, SimplexMatrixDouble.CREATOR.createFromParcel(parcel).stepByStep());
		SimplexMatrixFraction smf = new SimplexMatrixFraction(pb);
		smf.finalSolution();
		smf.changeCoefMatrix("-1", 2, 0);
		parcel = Parcel.obtain();
		smf.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		assertEquals(4, SimplexMatrixFraction.CREATOR.createFromParcel(parcel).stepByStep());
	}

	@Test
	public void phaseOneLeavesNoArtificialVariableToGrow() {
		// Only x1 = 3, x2 = x3 = 0 is feasible: z = 6, with x2 basic at 0.
		assertSolves(problem(true, false, "2 -3 -1", new int[]{1, 2}, "1 4 3 3", "3 3 -2 9"), 2, 6, "6");
	}
}
