package org.ellerel.didacticlinearprogramming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
 * The solver slips of issue 3, each on the example it was seen with, in decimals and fractions.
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

	@Test
	public void buildingASolverKeepsTheProblemsSigns() {
		SimplexMatrix pb = problem(true, false, "5 5", new int[]{2, 2}, "2 2 9", "1 2 8");
		new SimplexMatrixDouble(pb);
		new SimplexMatrixFraction(pb);
		assertArrayEquals(new int[]{2, 2}, pb.getSignConst());
	}
}
