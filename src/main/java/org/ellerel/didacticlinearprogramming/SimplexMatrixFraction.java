/*
 * Runs a simplex tableau in exact fractions for a linear program, step by step or to the end, and
 * edits a solved tableau to answer sensitivity questions. initialisation turns the user's strings
 * into cost, limit and coefficient arrays, picks the primal step when some cost is positive and
 * the dual step otherwise, and builds a one-phase or two-phase tableau. stepByStep then pivots
 * through baseChange and refreshes stFinalArray, the string grid shown to the user, after each
 * pivot. The flags simplex, met2Phases, met2PhasesActive and backToInitialPb choose which step
 * runs next, and the editing methods and copying constructors reset them. The two copying
 * constructors build a new object from a solved one with one more constraint or variable, reusing
 * its tableau instead of solving again.
 */
package org.ellerel.didacticlinearprogramming;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SimplexMatrixFraction extends
		SimplexMatrix {
	/**
	 * Costs of the structural variables as the tableau maximises them: a minimisation negates them
	 * on entry, so a strictly positive entry means the objective can still improve.
	 */
	protected Fraction[] fVectorC;
	/**
	 * Current values of the basic variables, one per row; it starts as fVectorB and every pivot
	 * rewrites it.
	 */
	protected Fraction[] fVectorU;
	/**
	 * Holds minus the sum of basic costs times basic values; getStFOptZ turns it back into the
	 * user's objective value.
	 */
	protected Fraction fOptZ;
	/**
	 * Reduced-cost row over every tableau column; the primal step enters its largest strictly
	 * positive entry.
	 */
	protected Fraction[] fVectorV;
	/**
	 * The phase-one row of the two-phase method: the sum of the rows whose basic variable is
	 * artificial, with -1 in each surplus column.
	 */
	protected Fraction[] fVectorVPhase2;
	/**
	 * Value of the phase-one objective, the sum of the artificial variables' values; phase one
	 * succeeds only when it reaches 0.
	 */
	protected Fraction fOptZPhase2;
	/**
	 * Right-hand sides after the sign rule of initialisationABC; changeLimitation rebuilds
	 * fVectorU from it.
	 */
	protected Fraction[] fVectorB;
	/**
	 * Tableau body, numConst rows by numVar + numConst + numConstSup columns: structural columns,
	 * then slack and surplus columns, then artificial columns. The columns listed in initialBase
	 * start as the identity, so after any pivots they hold the inverse of the current basis, which
	 * the editing methods read.
	 */
	protected Fraction[][] fMatrixP;
	/**
	 * Constraint coefficients after the same sign rule as fVectorB; pivots leave them alone, so
	 * the tableau can be rebuilt from them.
	 */
	protected Fraction[][] fMatrixA;

	/**
	 * Builds the starting tableau for a problem given as strings; no pivot is made until
	 * stepByStep or finalSolution is called.
	 */
	public SimplexMatrixFraction(int numVar, int numConst, String[] stObjFunc,
			String[][] stConst, int[] signConst, boolean min) {
		super(numVar, numConst, stObjFunc, stConst, signConst, min, true);
		initialisation();
	}

	// Constructor add new constraint equal or inferior
	public SimplexMatrixFraction(SimplexMatrixFraction mother,
			String[][] stConst, int[] signConst) {
		// The new object has one more row, while mother must already hold a tableau; that tableau
		// is reused, so the new row is expressed in mother's current basis instead of solving
		// again.
		super(mother.getNumVar(), mother.getNumConst() + 1,
				mother.getStObjFunc(), stConst, signConst, mother.getMin(),
				false);
		// The rows passed on carry the mother's solver codes; the problem keeps the user's signs.
		System.arraycopy(mother.getSignConst(), 0, this.signConst, 0, numConst - 1);
		stBase = new String[numConst];
		stVar = new String[mother.getStVar().length + 1];

		fVectorC = new Fraction[numVar];
		fVectorU = new Fraction[numConst];
		// The width grows by one column, the new slack or artificial; mother's numConstSup is kept
		// because a new greater-or-equal row is turned into a less-or-equal one below and adds no
		// surplus column.
		fMatrixP = new Fraction[numConst][numVar + numConst
				+ mother.getNumConstSup()];
		fVectorB = new Fraction[numConst];
		fVectorV = new Fraction[numVar + numConst + mother.getNumConstSup()];
		fVectorVPhase2 = new Fraction[numVar + numConst
				+ mother.getNumConstSup()];
		fMatrixA = new Fraction[numConst][numVar];

		initialBase = new int[numConst];

		// With simplex false the next stepByStep tries the dual step, which hands over to the
		// primal one when no value is negative; an equality row switches to phase one below.
		simplex = false;
		met2Phases = mother.isMet2Phases();
		met2PhasesActive = false;
		backToInitialPb = false;

		// The costs and the objective value stay as they were, since the new basic variable costs
		// 0.
		fVectorC = mother.getfVectorC();
		fOptZ = mother.getfOptZ();
		// Old rows keep their basic labels, values, coefficients and identity columns.
		for (int i = 0; i < numConst - 1; i++) {
			stBase[i] = mother.getStBase()[i];
			fMatrixA[i] = mother.getfMatrixA()[i];
			fVectorU[i] = mother.getfVectorU()[i];
			initialBase[i] = mother.getInitialBase()[i];
			fVectorB[i] = mother.getfVectorB()[i];
		}
		// The last string row holds numVar coefficients and then the limit, so index numVar is the
		// limit.
		fVectorB[numConst - 1] = convertToFraction(stConst[numConst - 1][numVar]);
		fVectorU[numConst - 1] = fVectorB[numConst - 1];
		// The new row's identity column is the last one, an equality's artificial column; an
		// inequality takes its slack's column below.
		initialBase[numConst - 1] = numVar + numConst
				+ mother.getNumConstSup() - 1;
		for (int i = 0; i < numVar; i++) {
			fMatrixP[numConst - 1][i] = convertToFraction(stConst[numConst - 1][i]);
			fMatrixA[numConst - 1][i] = fMatrixP[numConst - 1][i];
		}

		// Every column after the structural ones starts at 0 in the new row; each branch sets the
		// row's identity entry.
		for (int i = numVar; i < fVectorV.length; i++)
			fMatrixP[numConst - 1][i] = new Fraction(0, 1);

		// Equality constraint: an artificial variable enters the base
		if (newSignConst[numConst - 1] == 1) {
			numConstInf = mother.getNumConstInf();
			numConstSup = mother.getNumConstSup();
			numConstEqual = mother.getNumConstEqual() + 1;
			// The next stepByStep then runs phase one to drive the new artificial variable out.
			met2PhasesActive = true;
			stBase[numConst - 1] = MainActivity.getStVarArt() + numConst;
			stVar[mother.getStVar().length] = MainActivity.getStVarArt()
					+ numConst;
			// Old rows keep all their columns and get 0 in the new artificial column at the end.
			for (int i = 0; i < numConst - 1; i++) {
				for (int j = 0; j < fMatrixP[0].length - 1; j++)
					fMatrixP[i][j] = mother.getfMatrixP()[i][j];
				fMatrixP[i][fMatrixP[0].length - 1] = new Fraction(0, 1);
			}
			fMatrixP[numConst - 1][fMatrixP[0].length - 1] = new Fraction(1, 1);

			if (mother.isMet2Phases()) {

				// mother's grid already has a phase-one row, so it only gains the new constraint
				// row and the new column.
				stFinalArray = new String[mother.getStFinalArrayDimensions()[0] + 1][mother
						.getStFinalArrayDimensions()[1] + 1];
				for (int i = 0; i < fMatrixP[0].length - 1; i++) {
					fVectorV[i] = mother.getfVectorV()[i];
					stVar[i] = mother.getStVar()[i];
					// Phase two left the mother's phase-one row behind, so it is rebuilt from the
					// current tableau: the rows of the basic artificial variables, less 1 in each
					// artificial column.
					fVectorVPhase2[i] = new Fraction(stVar[i].charAt(0) == MainActivity
							.getStVarArt().charAt(0) ? -1 : 0, 1);
					for (int j = 0; j < numConst - 1; j++)
						if (stBase[j].charAt(0) == MainActivity.getStVarArt().charAt(0))
							fVectorVPhase2[i] = fVectorVPhase2[i]
									.addFractions(fMatrixP[j][i]);
				}
				fVectorVPhase2[fMatrixP[0].length - 1] = new Fraction(0, 1);
				fOptZPhase2 = mother.getfOptZPhase2();
				// mother's grid is copied row by row with 0 in the new last column; the phase-one
				// row and the new row are written further down.
				for (int i = 0; i < mother.getStFinalArrayDimensions()[0]; i++) {
					stFinalArray[i][getStFinalArrayDimensions()[1] - 1] = "0";
					for (int j = 0; j < getStFinalArrayDimensions()[1] - 1; j++)
						stFinalArray[i][j] = mother.getStFinalArray()[i][j];
				}
			} else {
				// Without a phase-one row in mother, the grid gains two rows: row 1 becomes the
				// phase-one row and mother's rows from 1 on move down by one.
				stFinalArray = new String[mother.getStFinalArrayDimensions()[0] + 2][mother
						.getStFinalArrayDimensions()[1] + 1];
				// From here on the problem counts as two-phase, so toStringArray and the parcel
				// code handle the phase-one row.
				met2Phases = true;
				for (int i = 0; i < fMatrixP[0].length - 1; i++) {
					fVectorV[i] = mother.getfVectorV()[i];
					stVar[i] = mother.getStVar()[i];
				}
				for (int i = 0; i < getStFinalArrayDimensions()[1] - 1; i++)
					stFinalArray[0][i] = mother.getStFinalArray()[0][i];

				for (int i = 2; i < mother.getStFinalArrayDimensions()[0] + 1; i++) {
					stFinalArray[i][getStFinalArrayDimensions()[1] - 1] = "0";
					for (int j = 0; j < getStFinalArrayDimensions()[1] - 1; j++)
						stFinalArray[i][j] = mother.getStFinalArray()[i - 1][j];
				}
				for (int i = 0; i < fVectorV.length - 1; i++)
					fVectorVPhase2[i] = new Fraction(0, 1);
			}
			// For each structural variable basic in some row j, subtracts its coefficient times
			// row j from the new row, so the new row ends with 0 in every basic column; slack
			// columns need no step since the new row is 0 there. Example: with x1 basic in row j
			// at value 3 and the new row x1 + x2 = 5, the new value becomes 5 - 1·3 = 2 and the x1
			// entry 1 - 1·1 = 0.
			for (int i = 0; i < numVar; i++)
				for (int j = 0; j < numConst - 1; j++)
					if (stVar[i].equals(stBase[j])) {
						fVectorU[numConst - 1] = fVectorU[numConst - 1]
								.soustractFractions(fMatrixA[numConst - 1][i]
										.multiplicateFraction(fVectorU[j]));
						for (int k = 0; k < fVectorV.length - 1; k++)
							fMatrixP[numConst - 1][k] = fMatrixP[numConst - 1][k]
									.soustractFractions(fMatrixA[numConst - 1][i]
											.multiplicateFraction(fMatrixP[j][k]));
						// Labels in stBase are distinct, so the search stops at the first matching
						// row.
						break;
					}
			// The row is negated after the elimination so the artificial variable starts at a
			// non-negative value.
			if (fVectorU[numConst - 1].isNegativeStrict()) {
				// The negation covers limit, value, coefficients and tableau row but leaves the
				// artificial column at 1, as the last loop stops before it.
				fVectorB[numConst - 1] = fVectorB[numConst - 1]
						.multiplicateFraction(-1);
				fVectorU[numConst - 1] = fVectorU[numConst - 1]
						.multiplicateFraction(-1);
				for (int i = 0; i < numVar; i++)
					fMatrixA[numConst - 1][i] = fMatrixA[numConst - 1][i]
							.multiplicateFraction(-1);
				for (int i = 0; i < fVectorV.length - 1; i++)
					fMatrixP[numConst - 1][i] = fMatrixP[numConst - 1][i]
							.multiplicateFraction(-1);
			}
			stFinalArray[1][0] = "z";
			stFinalArray[0][getStFinalArrayDimensions()[1] - 1] = MainActivity
					.getStVarArt() + numConst;
			// The phase-one row adds the new row because the new artificial is basic in it, and so
			// does the phase-one value, which is 0 unless the mother's phase one goes on.
			fOptZPhase2 = mother.isMet2Phases() ? fOptZPhase2.addFractions(fVectorU[numConst - 1])
					: fVectorU[numConst - 1];
			stFinalArray[1][1] = fOptZPhase2.toStringFraction();
			// Adds the new row to the phase-one row over every column but the new artificial one,
			// and writes each entry into grid row 1.
			for (int i = 0; i < fVectorV.length - 1; i++) {
				fVectorVPhase2[i] = fVectorVPhase2[i]
						.addFractions(fMatrixP[numConst - 1][i]);
				stFinalArray[1][i + 2] = fVectorVPhase2[i]
						.toStringFraction();
			}
			// The new artificial column costs 0 in both rows, as in decimals.
			fVectorV[fVectorV.length - 1] = new Fraction(0, 1);
			fVectorVPhase2[fVectorV.length - 1] = new Fraction(0, 1);
			stFinalArray[1][getStFinalArrayDimensions()[1] - 1] = "0";
			// Writes the new row into the grid's last row, with 1 under its artificial column.
			for (int i = 0; i < fVectorV.length - 1; i++)
				stFinalArray[getStFinalArrayDimensions()[0] - 1][i + 2] = fMatrixP[numConst
						- 1][i].toStringFraction();
			stFinalArray[getStFinalArrayDimensions()[0] - 1][getStFinalArrayDimensions()[1] - 1] = "1";

		} else {
			// An inequality adds one row and one column to mother's grid.
			stFinalArray = new String[mother.getStFinalArrayDimensions()[0] + 1][mother
					.getStFinalArrayDimensions()[1] + 1];
			// A greater-or-equal row (code 2) is negated into a less-or-equal row with code -1, so
			// it takes a slack column with +1 and no artificial; its value may then be negative,
			// which the dual step removes.
			if (newSignConst[numConst - 1] == 2) {
				fVectorB[numConst - 1] = fVectorB[numConst - 1]
						.multiplicateFraction(-1);
				fVectorU[numConst - 1] = fVectorU[numConst - 1]
						.multiplicateFraction(-1);
				for (int i = 0; i < numVar; i++) {
					fMatrixP[numConst - 1][i] = fMatrixP[numConst - 1][i]
							.multiplicateFraction(-1);
					fMatrixA[numConst - 1][i] = fMatrixA[numConst - 1][i]
							.multiplicateFraction(-1);
				}
				newSignConst[numConst - 1] = -1;
			}
			// The new row counts as a less-or-equal row, which places its slack after mother's
			// slack and surplus columns.
			numConstInf = mother.getNumConstInf() + 1;
			numConstSup = mother.getNumConstSup();
			numConstEqual = mother.getNumConstEqual();
			// Number of artificial columns in mother: one per equality and one per
			// greater-or-equal row.
			int numArtVar = mother.getNumConstSup() + mother.getNumConstEqual();
			stBase[numConst - 1] = MainActivity.getStRangePrimal() + numConst;
			// The index old length - numArtVar equals the new slack column fMatrixP[0].length -
			// numArtVar - 1, the first place after the slack and surplus columns.
			stVar[mother.getStVar().length - numArtVar] = MainActivity
					.getStRangePrimal()
					+ numConst;
			// The slack's column is the new row's identity column, and the artificial columns after
			// it move right by one.
			initialBase[numConst - 1] = fMatrixP[0].length - numArtVar - 1;
			// Rows whose identity column was an artificial one move right with it.
			for (int i = 0; i < numConst - 1; i++)
				if (initialBase[i] >= initialBase[numConst - 1])
					initialBase[i]++;
			// The new slack column goes just before the artificial columns, one for each row of
			// code 1 or 2, which shift right by one. With 2 variables, 2 old constraints and one of
			// code 2, the width grows from 5 to 6; the new column is index 4 and the old column 4
			// moves to 5.
			for (int i = 0; i < numConst - 1; i++) {
				for (int j = 0; j < fMatrixP[0].length - numArtVar
						- 1; j++)
					fMatrixP[i][j] = mother.getfMatrixP()[i][j];
				fMatrixP[i][fMatrixP[0].length - numArtVar - 1] = new Fraction(
						0, 1);
				for (int j = fMatrixP[0].length - numArtVar; j < fMatrixP[0].length; j++)
					fMatrixP[i][j] = mother.getfMatrixP()[i][j - 1];
			}

			// The new slack is the new row's basic variable.
			fMatrixP[numConst - 1][fMatrixP[0].length - numArtVar - 1] = new Fraction(1, 1);

			// Costs, phase-one entries and labels are copied with the same one-column shift; the
			// new slack costs 0 in the objective row and in the phase-one row.
			if (mother.isMet2Phases()) {
				for (int i = 0; i < fMatrixP[0].length - numArtVar
						- 1; i++) {
					fVectorV[i] = mother.getfVectorV()[i];
					fVectorVPhase2[i] = mother.getfVectorVPhase2()[i];
					stVar[i] = mother.getStVar()[i];
				}
				for (int i = fMatrixP[0].length - numArtVar; i < fMatrixP[0].length; i++) {
					fVectorV[i] = mother.getfVectorV()[i - 1];
					fVectorVPhase2[i] = mother.getfVectorVPhase2()[i - 1];
					stVar[i] = mother.getStVar()[i - 1];
				}
				fVectorVPhase2[fMatrixP[0].length - numArtVar
						- 1] = new Fraction(0, 1);
				fOptZPhase2 = mother.getfOptZPhase2();
			} else {
				for (int i = 0; i < fMatrixP[0].length - numArtVar - 1; i++) {
					fVectorV[i] = mother.getfVectorV()[i];
					stVar[i] = mother.getStVar()[i];
				}
				for (int i = fMatrixP[0].length - numArtVar; i < fMatrixP[0].length; i++) {
					fVectorV[i] = mother.getfVectorV()[i - 1];
					stVar[i] = mother.getStVar()[i - 1];
				}
			}
			fVectorV[fMatrixP[0].length - numArtVar - 1] = new Fraction(
					0, 1);
			// mother's grid rows are copied with the same shift, writing 0 under the new slack
			// column.
			for (int i = 0; i < mother.getStFinalArrayDimensions()[0]; i++) {
				stFinalArray[i][getStFinalArrayDimensions()[1] - 1
						- numArtVar] = "0";
				for (int j = 0; j < getStFinalArrayDimensions()[1] - 1
						- numArtVar; j++)
					stFinalArray[i][j] = mother.getStFinalArray()[i][j];
				for (int j = getStFinalArrayDimensions()[1]
						- numArtVar; j < getStFinalArrayDimensions()[1]; j++)
					stFinalArray[i][j] = mother.getStFinalArray()[i][j - 1];
			}
			stFinalArray[0][getStFinalArrayDimensions()[1]
					- numArtVar - 1] = MainActivity
					.getStRangePrimal() + numConst;
			// Elimination as in the equality branch, skipping the new slack column so its 1 in the
			// new row is kept.
			for (int i = 0; i < numVar; i++)
				for (int j = 0; j < numConst - 1; j++)
					if (stVar[i].equals(stBase[j])) {
						fVectorU[numConst - 1] = fVectorU[numConst - 1]
								.soustractFractions(fMatrixA[numConst - 1][i]
										.multiplicateFraction(fVectorU[j]));
						for (int k = 0; k < fVectorV.length
								- numArtVar - 1; k++)
							fMatrixP[numConst - 1][k] = fMatrixP[numConst - 1][k]
									.soustractFractions(fMatrixA[numConst - 1][i]
											.multiplicateFraction(fMatrixP[j][k]));
						for (int k = fVectorV.length - numArtVar; k < fVectorV.length; k++)
							fMatrixP[numConst - 1][k] = fMatrixP[numConst - 1][k]
									.soustractFractions(fMatrixA[numConst - 1][i]
											.multiplicateFraction(fMatrixP[j][k]));
						break;
					}
			// Writes the new row into the grid's last row, with 1 under the slack column.
			for (int i = 0; i < fVectorV.length - numArtVar - 1; i++)
				stFinalArray[getStFinalArrayDimensions()[0] - 1][i + 2] = fMatrixP[numConst
						- 1][i].toStringFraction();
			for (int i = fVectorV.length - numArtVar; i < fVectorV.length; i++)
				stFinalArray[getStFinalArrayDimensions()[0] - 1][i + 2] = fMatrixP[numConst
						- 1][i].toStringFraction();
			stFinalArray[getStFinalArrayDimensions()[0] - 1][getStFinalArrayDimensions()[1]
					- numArtVar - 1] = "1";
		}
		// Both branches end by writing the new row's basic label and value, after any negation or
		// elimination.
		stFinalArray[getStFinalArrayDimensions()[0] - 1][0] = stBase[numConst - 1];
		stFinalArray[getStFinalArrayDimensions()[0] - 1][1] = fVectorU[numConst
				- 1].toStringFraction();
	}

	// Constructor add new variable
	public SimplexMatrixFraction(SimplexMatrixFraction mother,
			String[] stObjFunc, String[][] stConst) {
		// The new variable becomes column numVar - 1, right after the old structural columns, and
		// every slack, surplus and artificial column moves right by one. mother's basis is kept,
		// so only the new column and its reduced cost are computed.
		super(mother.getNumVar() + 1, mother.getNumConst(), stObjFunc,
				stConst, mother.getSignConst(), mother.getMin(), false);
		newSignConst = mother.getNewSignConst();

		numConstInf = mother.getNumConstInf();
		numConstSup = mother.getNumConstSup();
		numConstEqual = mother.getNumConstEqual();
		stBase = new String[numConst];
		stFinalArray = new String[mother.getStFinalArrayDimensions()[0]][mother
				.getStFinalArrayDimensions()[1] + 1];
		stVar = new String[mother.getStVar().length + 1];
		fVectorC = new Fraction[numVar];
		fVectorU = new Fraction[numConst];
		fMatrixP = new Fraction[numConst][numVar + numConst + numConstSup];
		fVectorB = new Fraction[numConst];
		fVectorV = new Fraction[numVar + numConst + numConstSup];
		fVectorVPhase2 = new Fraction[numVar + numConst + numConstSup];
		fMatrixA = new Fraction[numConst][numVar];
		initialBase = new int[numConst];

		// The basic values do not change; the new column may have a positive reduced cost, which
		// the primal step enters next.
		simplex = true;
		met2Phases = mother.isMet2Phases();
		met2PhasesActive = false;
		backToInitialPb = false;

		// Limits, basic values, objective value and basic labels do not depend on a new nonbasic
		// column and are taken over from mother.
		fVectorB = mother.getfVectorB();
		fOptZ = mother.getfOptZ();
		fVectorU = mother.getfVectorU();
		stBase = mother.getStBase();
		// The builders in this class only place slack and artificial columns in initialBase, which
		// all sit after the structural ones, so each index moves right by one.
		for (int i = 0; i < numConst; i++)
			initialBase[i] = mother.getInitialBase()[i] + 1;
		// Columns 0 and 1 of the grid, the labels and values, are copied unchanged.
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < stFinalArray.length; j++)
				stFinalArray[j][i] = mother.getStFinalArray()[j][i];
		// lign is 1 when the grid has a phase-one row, which pushes the objective row and
		// constraint rows down by one.
		int lign = 0;
		if (met2Phases) {
			lign = 1;
			fOptZPhase2 = mother.getfOptZPhase2();
			for (int i = 0; i < numVar - 1; i++) {
				stVar[i] = MainActivity.getStVarPrimal() + (i + 1);
				fVectorVPhase2[i] = mother.getfVectorVPhase2()[i];
				fVectorV[i] = mother.getfVectorV()[i];
				fVectorC[i] = mother.getfVectorC()[i];
				for (int j = 0; j < stFinalArray.length; j++)
					stFinalArray[j][i + 2] = mother.getStFinalArray()[j][i + 2];
				for (int j = 0; j < numConst; j++) {
					fMatrixP[j][i] = mother.getfMatrixP()[j][i];
					fMatrixA[j][i] = mother.getfMatrixA()[j][i];
				}
			}
			fVectorVPhase2[numVar - 1] = new Fraction(0, 1);
			stFinalArray[1][numVar + 1] = "0";
			// Columns from numVar on take mother's column one place to the left, in the tableau,
			// the labels, the cost rows and the grid.
			for (int i = numVar; i < numVar + numConst + numConstSup; i++) {
				stVar[i] = mother.getStVar()[i - 1];
				fVectorVPhase2[i] = mother.getfVectorVPhase2()[i - 1];
				fVectorV[i] = mother.getfVectorV()[i - 1];
				for (int j = 0; j < stFinalArray.length; j++)
					stFinalArray[j][i + 2] = mother.getStFinalArray()[j][i + 1];
				for (int j = 0; j < numConst; j++)
					fMatrixP[j][i] = mother.getfMatrixP()[j][i - 1];
			}
		} else {
			for (int i = 0; i < numVar - 1; i++) {
				stVar[i] = MainActivity.getStVarPrimal() + (i + 1);
				fVectorV[i] = mother.getfVectorV()[i];
				fVectorC[i] = mother.getfVectorC()[i];
				for (int j = 0; j < stFinalArray.length; j++)
					stFinalArray[j][i + 2] = mother.getStFinalArray()[j][i + 2];
				for (int j = 0; j < numConst; j++) {
					fMatrixP[j][i] = mother.getfMatrixP()[j][i];
					fMatrixA[j][i] = mother.getfMatrixA()[j][i];
				}
			}
			for (int i = numVar; i < numVar + numConst + numConstSup; i++) {
				stVar[i] = mother.getStVar()[i - 1];
				fVectorV[i] = mother.getfVectorV()[i - 1];
				for (int j = 0; j < stFinalArray.length; j++)
					stFinalArray[j][i + 2] = mother.getStFinalArray()[j][i + 1];
				for (int j = 0; j < numConst; j++)
					fMatrixP[j][i] = mother.getfMatrixP()[j][i - 1];
			}
		}
		stVar[numVar - 1] = MainActivity.getStVarPrimal() + numVar;
		stFinalArray[0][numVar + 1] = MainActivity.getStVarPrimal() + numVar;
		// A minimisation negates the cost, as initialisationABC does for the other columns.
		if (min)
			fVectorC[numVar - 1] = convertToFraction(stObjFunc[numVar - 1])
					.multiplicateFraction(-1);
		else
			fVectorC[numVar - 1] = convertToFraction(stObjFunc[numVar - 1]);

		Fraction oldLimit;

		// The new coefficients follow the sign rule already used for their row, read back from the
		// row's original limit and sign code, so the column matches rows that were negated at
		// setup.
		if (mother.rowsSetUpForSimplex()) {
			for (int i = 0; i < numConst; i++) {
				oldLimit = convertToFraction(stConst[i][numVar]);
				if (oldLimit.isNegativeStrict())
					fMatrixA[i][numVar - 1] = convertToFraction(
							stConst[i][numVar - 1]).multiplicateFraction(-1);
				else
					fMatrixA[i][numVar - 1] = convertToFraction(stConst[i][numVar - 1]);
			}
		} else
			for (int i = 0; i < numConst; i++) {
				oldLimit = convertToFraction(stConst[i][numVar]);
				if (newSignConst[i] == -1)
					fMatrixA[i][numVar - 1] = convertToFraction(
							stConst[i][numVar - 1]).multiplicateFraction(-1);
				else if (newSignConst[i] == 1 && oldLimit.isNegativeStrict())
					fMatrixA[i][numVar - 1] = convertToFraction(
							stConst[i][numVar - 1]).multiplicateFraction(-1);
				else
					fMatrixA[i][numVar - 1] = convertToFraction(stConst[i][numVar - 1]);
			}
		fVectorV[numVar - 1] = fVectorC[numVar - 1];
		// Column in the current basis: the entries are B^-1 times the new coefficients, with B^-1
		// read from the initialBase columns. Example: if row i holds 1 and 2 in those columns and
		// the coefficients are 3 and 4, the entry is 1·3 + 2·4 = 11.
		for (int i = 0; i < numConst; i++) {
			fMatrixP[i][numVar - 1] = new Fraction(0, 1);
			for (int j = 0; j < numConst; j++)
				fMatrixP[i][numVar - 1] = fMatrixP[i][numVar - 1]
						.addFractions(fMatrixP[i][initialBase[j]]
								.multiplicateFraction(fMatrixA[j][numVar - 1]));
			stFinalArray[i + lign + 2][numVar + 1] = fMatrixP[i][numVar - 1]
					.toStringFraction();
		}
		// Reduced cost: the cost minus each structural basic cost times the column entry of its
		// row; slack and artificial basics cost 0 and are skipped.
		for (int i = 0; i < numConst; i++)
			for (int j = 0; j < numVar; j++)
				if (stBase[i].equals(stVar[j])) {
					fVectorV[numVar - 1] = fVectorV[numVar - 1]
							.soustractFractions(fVectorC[j]
									.multiplicateFraction(fMatrixP[i][numVar - 1]));
					break;
				}
		stFinalArray[lign + 1][numVar + 1] = fVectorV[numVar - 1]
				.toStringFraction();
	}

	// Constructor culculation with fraction
	public SimplexMatrixFraction(SimplexMatrix mother, int[] signVar) {
		super(mother, signVar);
	}

	/**
	 * Rebuilds from another matrix's problem strings, signs and sense, starting over from the
	 * initial tableau, so no pivot made on sm is kept.
	 */
	public SimplexMatrixFraction(SimplexMatrix sm) {
		super(sm.getNumVar(), sm.getNumConst(), sm.getStObjFunc(),
				sm.getStConst(), sm.getSignConst(), sm.getMin(), true);
		initialisation();
	}

	/**
	 * Whether initialisationABC set the rows up for the simplex (some cost is positive) rather
	 * than for the dual step. simplex names the step that runs now, which a chosen base can change.
	 */
	private boolean rowsSetUpForSimplex() {
		for (Fraction c : fVectorC)
			if (c.isPositiveStrict())
				return true;
		return false;
	}

	/**
	 * Reads costs, limits and coefficients from the strings and chooses the method: simplex
	 * becomes true when some cost, after the negation for a minimisation, is strictly positive.
	 * Then the rows are prepared for that method.
	 */
	private void initialisationABC() {
		fVectorC = new Fraction[numVar];
		fVectorB = new Fraction[numConst];
		fVectorU = new Fraction[numConst];
		fMatrixA = new Fraction[numConst][numVar];
		fOptZ = new Fraction(0, 1);
		simplex = false;

		if (min) {
			for (int i = 0; i < numVar; i++) {
				fVectorC[i] = convertToFraction(stObjFunc[i])
						.multiplicateFraction(-1);
				if (fVectorC[i].isPositiveStrict())
					simplex = true;
			}
		} else {
			for (int i = 0; i < numVar; i++) {
				fVectorC[i] = convertToFraction(stObjFunc[i]);
				if (fVectorC[i].isPositiveStrict())
					simplex = true;
			}
		}
		// Primal start: a row with a negative limit is negated so every value in fVectorU is
		// non-negative, and its code becomes 2 - signConst, which swaps 0 and 2 and leaves 1.
		// Example: -x1 - x2 with limit -3 under code 0 becomes x1 + x2 with limit 3 under code 2.
		if (simplex)
			for (int i = 0; i < numConst; i++) {
				fVectorB[i] = convertToFraction(stConst[i][numVar]);
				if (fVectorB[i].isNegativeStrict()) {
					fVectorB[i] = fVectorB[i].multiplicateFraction(-1);
					newSignConst[i] = 2 - signConst[i];
					for (int j = 0; j < numVar; j++)
						fMatrixA[i][j] = convertToFraction(stConst[i][j])
								.multiplicateFraction(-1);
				} else
					for (int j = 0; j < numVar; j++)
						fMatrixA[i][j] = convertToFraction(stConst[i][j]);
				fVectorU[i] = fVectorB[i];
			}
		else
			for (int i = 0; i < numConst; i++) {
				if (signConst[i] == 2) {
					fVectorB[i] = convertToFraction(stConst[i][numVar])
							.multiplicateFraction(-1);
					newSignConst[i] = -1;
					for (int j = 0; j < numVar; j++)
						fMatrixA[i][j] = convertToFraction(stConst[i][j])
								.multiplicateFraction(-1);
				} else if (signConst[i] == 1
						&& convertToFraction(stConst[i][numVar])
								.isNegativeStrict()) {
					fVectorB[i] = convertToFraction(stConst[i][numVar])
							.multiplicateFraction(-1);
					for (int j = 0; j < numVar; j++)
						fMatrixA[i][j] = convertToFraction(stConst[i][j])
								.multiplicateFraction(-1);
				} else {
					fVectorB[i] = convertToFraction(stConst[i][numVar]);
					for (int j = 0; j < numVar; j++)
						fMatrixA[i][j] = convertToFraction(stConst[i][j]);
				}
				fVectorU[i] = fVectorB[i];
			}
	}

	/**
	 * One-phase tableau: the coefficients followed by an identity block, with the slack of row i
	 * basic in column numVar + i, the costs from fVectorC and 0 for slacks. Only cells of
	 * stFinalArray are written here, so it must already be allocated.
	 */
	private void initialisationArray() {
		fVectorV = new Fraction[numVar + numConst];
		fMatrixP = new Fraction[numConst][numVar + numConst];
		stVar = new String[numVar + numConst];
		stFinalArray[0][0] = "";
		stFinalArray[0][1] = "val";
		stFinalArray[1][0] = "z";
		for (int i = 0; i < numVar; i++) {
			fVectorV[i] = fVectorC[i];
			stFinalArray[0][i + 2] = MainActivity.getStVarPrimal() + (i + 1);
			stVar[i] = MainActivity.getStVarPrimal() + (i + 1);
		}
		for (int i = 0; i < numConst; i++) {
			for (int j = 0; j < numVar; j++)
				fMatrixP[i][j] = fMatrixA[i][j];
			fVectorV[numVar + i] = new Fraction(0, 1);
			stFinalArray[0][numVar + i + 2] = MainActivity.getStRangePrimal()
					+ (i + 1);
			initialBase[i] = numVar + i;
			stVar[numVar + i] = MainActivity.getStRangePrimal() + (i + 1);
			for (int j = 0; j < numConst; j++) {
				if (i == j)
					fMatrixP[i][numVar + j] = new Fraction(1, 1);
				else
					fMatrixP[i][numVar + j] = new Fraction(0, 1);
			}
		}
	}

	/**
	 * Resets the one-phase tableau in place from fMatrixA, fVectorB and fVectorC, keeping labels
	 * and array sizes, before a basis is expressed again.
	 */
	protected void initialisationArrayCoefMatrix() {
		fOptZ = new Fraction(0, 1);
		for (int i = 0; i < numVar; i++)
			fVectorV[i] = fVectorC[i];
		for (int i = 0; i < numConst; i++) {
			for (int j = 0; j < numVar; j++)
				fMatrixP[i][j] = fMatrixA[i][j];
			for (int j = 0; j < numConst; j++)
				if (i == j)
					fMatrixP[i][numVar + j] = new Fraction(1, 1);
				else
					fMatrixP[i][numVar + j] = new Fraction(0, 1);
			fVectorV[numVar + i] = new Fraction(0, 1);
			fVectorU[i] = fVectorB[i];
		}
	}

	/**
	 * Two-phase tableau. Columns are the structural ones, then one slack or surplus per row of
	 * code 0, -1 or 2 in row order (counter numVarH), then one artificial per row of code 1 or 2
	 * from numVar + numConstInf + numConstSup on (counter numArtVar). Each row's basic column is
	 * its slack or its artificial.
	 */
	private void initialisationArray2Phases() {
		fVectorV = new Fraction[numVar + numConst + numConstSup];
		fVectorVPhase2 = new Fraction[numVar + numConst + numConstSup];
		stVar = new String[numVar + numConst + numConstSup];
		fMatrixP = new Fraction[numConst][numVar + numConst + numConstSup];
		int numArtVar = 0;
		int numVarH = 0;
		fOptZPhase2 = new Fraction(0, 1);
		stFinalArray[0][0] = "";
		stFinalArray[0][1] = "val";
		stFinalArray[1][0] = "z";

		// Structural columns start at 0 in the phase-one row; each artificial row adds to them
		// below.
		for (int i = 0; i < numVar; i++) {
			fVectorV[i] = fVectorC[i];
			fVectorVPhase2[i] = new Fraction(0, 1);
			stFinalArray[0][i + 2] = MainActivity.getStVarPrimal() + (i + 1);
			stVar[i] = MainActivity.getStVarPrimal() + (i + 1);
		}
		for (int i = 0; i < numConst; i++)
			for (int j = 0; j < numVar; j++)
				fMatrixP[i][j] = fMatrixA[i][j];
		for (int i = 0; i < numConst; i++) {
			// Codes 0 and -1: a slack, basic at the row's value, left out of the phase-one row.
			if (newSignConst[i] <= 0) {
				stFinalArray[0][numVar + numVarH + 2] = MainActivity
						.getStRangePrimal() + (i + 1);
				initialBase[i] = numVar + numVarH;
				stVar[numVar + numVarH] = MainActivity.getStRangePrimal()
						+ (i + 1);
				fVectorVPhase2[numVar + numVarH] = new Fraction(0, 1);
				for (int j = 0; j < numConst; j++) {
					if (i == j)
						fMatrixP[j][numVar + numVarH] = new Fraction(1, 1);
					else
						fMatrixP[j][numVar + numVarH] = new Fraction(0, 1);
				}
				numVarH++;
			} else if (newSignConst[i] == 1) {
				stFinalArray[0][numVar + numConstInf + numConstSup + numArtVar
						+ 2] = MainActivity.getStVarArt() + (i + 1);
				initialBase[i] = numVar + numConstInf + numConstSup + numArtVar;
				stVar[numVar + numConstInf + numConstSup + numArtVar] = MainActivity
						.getStVarArt() + (i + 1);
				fVectorVPhase2[numVar + numConstInf + numConstSup + numArtVar] = new Fraction(
						0, 1);
				for (int j = 0; j < numConst; j++) {
					if (i == j)
						fMatrixP[j][numVar + numConstInf + numConstSup
								+ numArtVar] = new Fraction(1, 1);
					else
						fMatrixP[j][numVar + numConstInf + numConstSup
								+ numArtVar] = new Fraction(0, 1);
				}
				for (int j = 0; j < numVar; j++)
					fVectorVPhase2[j] = fVectorVPhase2[j]
							.addFractions(fMatrixP[i][j]);
				fOptZPhase2 = fOptZPhase2.addFractions(fVectorU[i]);
				numArtVar++;
			} else if (newSignConst[i] == 2) {
				stFinalArray[0][numVar + numVarH + 2] = MainActivity
						.getStRangePrimal() + (i + 1);
				stFinalArray[0][numVar + numConstInf + numConstSup + numArtVar
						+ 2] = MainActivity.getStVarArt() + (i + 1);
				fVectorVPhase2[numVar + numConstInf + numConstSup + numArtVar] = new Fraction(
						0, 1);
				initialBase[i] = numVar + numConstInf + numConstSup + numArtVar;
				stVar[numVar + numVarH] = MainActivity.getStRangePrimal()
						+ (i + 1);
				stVar[numVar + numConstInf + numConstSup + numArtVar] = MainActivity
						.getStVarArt() + (i + 1);
				fVectorVPhase2[numVar + numVarH] = new Fraction(-1, 1);
				for (int j = 0; j < numConst; j++) {
					if (i == j) {
						fMatrixP[j][numVar + numVarH] = new Fraction(-1, 1);
						fMatrixP[j][numVar + numConstInf + numConstSup
								+ numArtVar] = new Fraction(1, 1);
					} else {
						fMatrixP[j][numVar + numVarH] = new Fraction(0, 1);
						fMatrixP[j][numVar + numConstInf + numConstSup
								+ numArtVar] = new Fraction(0, 1);
					}
				}
				for (int j = 0; j < numVar; j++)
					fVectorVPhase2[j] = fVectorVPhase2[j]
							.addFractions(fMatrixP[i][j]);
				fOptZPhase2 = fOptZPhase2.addFractions(fVectorU[i]);
				numArtVar++;
				numVarH++;
			}
		}
		// Slack, surplus and artificial columns cost 0 in the objective row.
		for (int i = numVar; i < numVar + numConst + numConstSup; i++)
			fVectorV[i] = new Fraction(0, 1);
	}

	/**
	 * Resets the two-phase tableau in place with the same column layout as
	 * initialisationArray2Phases, leaving labels and headers as they are.
	 */
	protected void initialisationArray2PhasesCoefMatrix() {
		int numArtVar = 0;
		int numVarH = 0;
		fOptZ = new Fraction(0, 1);
		fOptZPhase2 = new Fraction(0, 1);

		for (int i = 0; i < numVar; i++) {
			fVectorV[i] = fVectorC[i];
			fVectorVPhase2[i] = new Fraction(0, 1);
		}
		for (int i = 0; i < numConst; i++) {
			fVectorU[i] = fVectorB[i];
			for (int j = 0; j < numVar; j++)
				fMatrixP[i][j] = fMatrixA[i][j];
		}
		for (int i = numVar; i < numVar + numConst + numConstSup; i++) {
			fVectorV[i] = new Fraction(0, 1);
			fVectorVPhase2[i] = new Fraction(0, 1);
		}
		for (int i = 0; i < numConst; i++) {
			if (newSignConst[i] <= 0) {
				for (int j = 0; j < numConst; j++) {
					if (i == j)
						fMatrixP[j][numVar + numVarH] = new Fraction(1, 1);
					else
						fMatrixP[j][numVar + numVarH] = new Fraction(0, 1);
				}
				numVarH++;
			} else if (newSignConst[i] == 1) {
				for (int j = 0; j < numConst; j++) {
					if (i == j)
						fMatrixP[j][numVar + numConstInf + numConstSup
								+ numArtVar] = new Fraction(1, 1);
					else
						fMatrixP[j][numVar + numConstInf + numConstSup
								+ numArtVar] = new Fraction(0, 1);
				}
				for (int j = 0; j < numVar; j++)
					fVectorVPhase2[j] = fVectorVPhase2[j]
							.addFractions(fMatrixP[i][j]);
				fOptZPhase2 = fOptZPhase2.addFractions(fVectorU[i]);
				numArtVar++;
			} else if (newSignConst[i] == 2) {
				for (int j = 0; j < numConst; j++) {
					if (i == j) {
						fMatrixP[j][numVar + numVarH] = new Fraction(-1, 1);
						fMatrixP[j][numVar + numConstInf + numConstSup
								+ numArtVar] = new Fraction(1, 1);
					} else {
						fMatrixP[j][numVar + numVarH] = new Fraction(0, 1);
						fMatrixP[j][numVar + numConstInf + numConstSup
								+ numArtVar] = new Fraction(0, 1);
					}
				}
				for (int j = 0; j < numVar; j++)
					fVectorVPhase2[j] = fVectorVPhase2[j]
							.addFractions(fMatrixP[i][j]);
				fVectorVPhase2[numVar + numVarH] = new Fraction(-1, 1);
				fOptZPhase2 = fOptZPhase2.addFractions(fVectorU[i]);
				numArtVar++;
				numVarH++;
			}
		}
	}

	/**
	 * The order matters: the tableau builders read the arrays and sign codes that
	 * initialisationABC fills, and toStringArray needs the finished tableau.
	 */
	public void initialisation() {
		initialisationABC();
		initialisationConst();
		if (met2Phases)
			initialisationArray2Phases();
		else
			initialisationArray();
		toStringArray();
	}

	/**
	 * Goes back to the initial basis: artificial labels for rows of code 1 or more, slack labels
	 * otherwise, and phase one active again for a two-phase problem.
	 */
	protected void initialisationCoefMatrix() {
		met2PhasesActive = met2Phases;
		for (int i = 0; i < numConst; i++)
			if (newSignConst[i] >= 1)
				stBase[i] = MainActivity.getStVarArt() + (i + 1);
			else
				stBase[i] = MainActivity.getStRangePrimal() + (i + 1);
		if (met2Phases)
			initialisationArray2PhasesCoefMatrix();
		else
			initialisationArrayCoefMatrix();
		toStringArray();
	}

	/**
	 * Primal pivot choice on the given row: the entering column has the largest strictly positive
	 * entry, and the leaving row the smallest ratio fVectorU / fMatrixP over strictly positive
	 * entries, the first on a tie. Returns {row, column} with -1 for none; column -1 means no
	 * entry is positive, row -1 with a column means no row bounds it. Artificial columns are
	 * candidates only while phase one is active.
	 */
	private int[] varToIntroduceSimplex(Fraction[] vector) {
		int colMax = -1;
		int lignMax = -1;
		Fraction valColMax = new Fraction(0, 1);
		Fraction valLignMax = new Fraction(0, 1);
		int[] result = new int[2];
		boolean unicity = true;
		int numCol;
		if (met2PhasesActive)
			numCol = vector.length;
		else
			numCol = numVar + numConstInf + numConstSup;
		// Only a strictly greater entry replaces the best, so for entries 3, 5, 5 column 1 is
		// kept; an entry equal to the best clears unicity.
		for (int i = 0; i < numCol; i++) {
			if (vector[i].isSuperiorStrict(valColMax)) {
				valColMax = vector[i];
				colMax = i;
				unicity = true;
			} else if (vector[i].isEqual(valColMax))
				unicity = false;
		}
		if (colMax != -1) {
			// A basic artificial variable at 0 leaves on any nonzero entry, so it never grows again.
			for (int i = 0; i < numConst; i++)
				if (fMatrixP[i][colMax].isPositiveStrict() || (fVectorU[i].getNumerator() == 0 && fMatrixP[i][colMax].getNumerator() != 0
						&& stBase[i].charAt(0) == MainActivity.getStVarArt().charAt(0)))
					if (lignMax == -1
							|| valLignMax
									.isSuperiorStrict(fVectorU[i]
											.divideFraction(fMatrixP[i][colMax]))) {
						valLignMax = fVectorU[i]
								.divideFraction(fMatrixP[i][colMax]);
						lignMax = i;
					}
			// When the best entry was not unique and no row qualified, the search goes on from
			// colMax; colMax and lignMax change only if a row is found.
			if (!unicity)
				for (int col = colMax; lignMax == -1 && col < numCol; col++)
					if (vector[col] == valColMax)
						for (int j = 0; j < numConst; j++)
							if (fMatrixP[j][col].isPositiveStrict())
								if (lignMax == -1
										|| valLignMax
												.isSuperiorStrict(fVectorU[j]
														.divideFraction(fMatrixP[j][col]))) {
									valLignMax = fVectorU[j]
											.divideFraction(fMatrixP[j][col]);
									colMax = col;
									lignMax = j;
								}
		}
		result[0] = lignMax;
		result[1] = colMax;
		return result;
	}

	/**
	 * Dual pivot choice: the leaving row has the most negative value in fVectorU, the first on a
	 * tie, and the entering column, never an artificial one, minimises vector / fMatrixP over the
	 * row's strictly negative entries. The result comes in reverse order, {column, row}, each -1
	 * for none. Example: values -2, -5, 1 pick row 1; entries -1, -2 with costs -3, -4 give ratios
	 * 3 and 2, so column 1.
	 */
	private int[] varToIntroduceLemke(Fraction[] vector) {
		int colMax = -1;
		int lignMax = -1;
		Fraction valColMax = new Fraction(0, 1);
		Fraction valLignMax = new Fraction(0, 1);
		int[] result = new int[2];
		boolean unicity = true;
		int numCol = numVar + numConstInf + numConstSup;
		for (int i = 0; i < numConst; i++)
			if (fVectorU[i].isInferiorStrict(valLignMax)) {
				valLignMax = fVectorU[i];
				lignMax = i;
				unicity = true;
			} else if (fVectorU[i].isEqual(valLignMax))
				unicity = false;
		if (lignMax != -1) {
			for (int i = 0; i < numCol; i++)
				if (fMatrixP[lignMax][i].isNegativeStrict())
					if (colMax == -1
							|| valColMax.isSuperiorStrict(vector[i]
									.divideFraction(fMatrixP[lignMax][i]))) {
						valColMax = vector[i]
								.divideFraction(fMatrixP[lignMax][i]);
						colMax = i;
					}
			// Later rows with the same value are tried only when the chosen row has no negative
			// entry.
			if (!unicity)
				for (int lign = lignMax; colMax == -1 && lign < numConst; lign++)
					if (fVectorU[lign].isEqual(valLignMax))
						for (int j = 0; j < numCol; j++)
							if (fMatrixP[lign][j].isNegativeStrict())
								if (colMax == -1
										|| valColMax
												.isSuperiorStrict(vector[j]
														.divideFraction(fMatrixP[lign][j]))) {
									valColMax = vector[j]
											.divideFraction(fMatrixP[lign][j]);
									lignMax = lign;
									colMax = j;
								}
		}
		result[0] = colMax;
		result[1] = lignMax;
		return result;
	}

	/**
	 * Labels of the basic variables whose value is 0, in row order.
	 */
	public List<String> getDegeneratedVar() {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < numConst; i++)
			if (fVectorU[i].getNumerator() == 0)
				result.add(stBase[i]);
		return result;
	}

	/**
	 * Labels of the next pivot for display, {leaving basic variable, entering variable}, with an
	 * empty string for a missing side; the step is chosen as stepByStep chooses it, and nothing is
	 * changed.
	 */
	public String[] getVarToIntro() {
		String[] result = new String[2];
		int[] intResult;
		if (met2PhasesActive) {
			intResult = varToIntroduceSimplex(fVectorVPhase2);
			if (intResult[0] != -1)
				result[0] = stBase[intResult[0]];
			else
				result[0] = "";
			if (intResult[1] != -1)
				result[1] = stVar[intResult[1]];
			else
				result[1] = "";
		} else if (simplex || varToIntroduceLemke(fVectorV)[1] == -1) {
			// With no negative value left, the dual step hands over to the primal one.
			intResult = varToIntroduceSimplex(fVectorV);
			if (intResult[0] != -1)
				result[0] = stBase[intResult[0]];
			else
				result[0] = "";
			if (intResult[1] != -1)
				result[1] = stVar[intResult[1]];
			else
				result[1] = "";
		} else {
			// varToIntroduceLemke returns {column, row}, hence the swapped indices.
			intResult = varToIntroduceLemke(fVectorV);
			if (intResult[1] != -1)
				result[0] = stBase[intResult[1]];
			else
				result[0] = "";
			if (intResult[0] != -1)
				result[1] = stVar[intResult[0]];
			else
				result[1] = "";
		}
		return result;
	}

	/**
	 * Copies the tableau into stFinalArray: row 0 holds the headers, row 1 the phase-one row for a
	 * two-phase problem, then the objective row and one row per constraint; column 0 holds labels,
	 * column 1 values and column j + 2 tableau column j.
	 */
	public void toStringArray() {
		int firstLign = 1;
		if (met2Phases) {
			// Once phase one ends, its row keeps the last values written.
			if (met2PhasesActive) {
				stFinalArray[1][1] = fOptZPhase2.toStringFraction();
				for (int i = 0; i < numVar + numConst + numConstSup; i++)
					stFinalArray[1][i + 2] = fVectorVPhase2[i]
							.toStringFraction();
			}
			firstLign = 2;
		}
		stFinalArray[firstLign][1] = getStFOptZ();
		for (int i = 0; i < numVar + numConst + numConstSup; i++) {
			stFinalArray[firstLign][i + 2] = fVectorV[i].toStringFraction();
		}
		for (int i = 0; i < numConst; i++) {
			stFinalArray[firstLign + i + 1][0] = stBase[i];
			stFinalArray[firstLign + i + 1][1] = fVectorU[i]
					.toStringFraction();
			for (int j = 0; j < numVar + numConst + numConstSup; j++)
				stFinalArray[firstLign + i + 1][j + 2] = fMatrixP[i][j]
						.toStringFraction();
		}
	}

	/**
	 * Pivots on fMatrixP[lign][col]: the pivot row is divided by the pivot, then a multiple of it
	 * is subtracted from every other row, from the objective row and, in phase one, from the
	 * phase-one row, so column col becomes a unit column. The entry must not be 0. Example: a
	 * pivot of 2/3 gives the factor 3/2, and a row value of 4 becomes 6.
	 */
	protected void baseChange(int lign, int col) {
		Fraction reducFactor = new Fraction(fMatrixP[lign][col]
				.getDenominator(), fMatrixP[lign][col].getNumerator());
		// Equals the full width numVar + numConst + numConstSup when numConst counts the
		// less-or-equal, equality and greater-or-equal rows.
		int numColA = numVar + numConstInf + numConstEqual + numConstSup * 2;
		fVectorU[lign] = reducFactor.multiplicateFraction(fVectorU[lign]);
		for (int i = 0; i < numColA; i++)
			fMatrixP[lign][i] = reducFactor
					.multiplicateFraction(fMatrixP[lign][i]);
		for (int i = 0; i < numConst; i++)
			if (i != lign) {
				reducFactor = fMatrixP[i][col];
				fVectorU[i] = fVectorU[i].soustractFractions(reducFactor
						.multiplicateFraction(fVectorU[lign]));
				for (int j = 0; j < numColA; j++)
					fMatrixP[i][j] = fMatrixP[i][j]
							.soustractFractions(reducFactor
									.multiplicateFraction(fMatrixP[lign][j]));
			}
		// Both factors are read before the loop, because the loop also rewrites column col of both
		// rows.
		if (met2PhasesActive) {
			reducFactor = fVectorVPhase2[col];
			Fraction reducFactor2 = fVectorV[col];
			for (int i = 0; i < numColA; i++) {
				fVectorV[i] = fVectorV[i]
						.soustractFractions(reducFactor2
								.multiplicateFraction(fMatrixP[lign][i]));
				fVectorVPhase2[i] = fVectorVPhase2[i]
						.soustractFractions(reducFactor
								.multiplicateFraction(fMatrixP[lign][i]));
			}
			fOptZPhase2 = fOptZPhase2.soustractFractions(reducFactor
					.multiplicateFraction(fVectorU[lign]));
			fOptZ = fOptZ.soustractFractions(reducFactor2
					.multiplicateFraction(fVectorU[lign]));
		} else {
			reducFactor = fVectorV[col];
			fOptZ = fOptZ.soustractFractions(reducFactor
					.multiplicateFraction(fVectorU[lign]));
			for (int i = 0; i < numColA; i++)
				fVectorV[i] = fVectorV[i]
						.soustractFractions(reducFactor
								.multiplicateFraction(fMatrixP[lign][i]));
		}
		// The new basic label is read from the grid header, so row 0 of stFinalArray must name
		// every column.
		stBase[lign] = stFinalArray[0][col + 2];
	}

	/**
	 * One phase-one step. Returns 0 after a pivot or when phase one ends with work left, -2 when
	 * the entering column has no leaving row, -1 when no entry can enter and the phase-one value
	 * is not 0, and 1 when phase one ends with nothing left to do.
	 */
	private int stepByStep2Phases() {
		int result = 1;
		int[] varToIntro = varToIntroduceSimplex(fVectorVPhase2);
		if (varToIntro[1] != -1) {
			if (varToIntro[0] != -1) {
				baseChange(varToIntro[0], varToIntro[1]);
				toStringArray();
				result = 0;
				// Phase one stops as soon as no artificial variable is basic, even if the
				// phase-one row still has positive entries.
				met2PhasesActive = false;
				for (int i = 0; i < numConst; i++)
					if (stBase[i].charAt(0) == MainActivity.getStVarArt()
							.charAt(0)) {
						met2PhasesActive = true;
						break;
					}
			} else
				result = -2;
		} else {
			// A phase-one value of 0 means a feasible basis was reached.
			if (fOptZPhase2.getNumerator() == 0) {
				met2PhasesActive = false;
				// An artificial variable still basic at 0 leaves on the first nonzero entry of its
				// row in a non-artificial column, so no later step can make it positive.
				for (int i = 0; i < numConst; i++)
					for (int j = 0; stBase[i].charAt(0) == MainActivity.getStVarArt().charAt(0)
							&& j < numVar + numConstInf + numConstSup; j++)
						if (fMatrixP[i][j].getNumerator() != 0)
							baseChange(i, j);
				toStringArray();
				boolean stop = false;
				// The next step is primal when a non-artificial reduced cost is positive, dual
				// when some value is negative, and otherwise the tableau is already optimal and
				// the result stays 1.
				for (int i = 0; i < numVar + numConstInf + numConstSup; i++)
					if (fVectorV[i].isPositiveStrict()) {
						simplex = true;
						stop = true;
						break;
					}
				if (!stop)
					for (int i = 0; i < numConst; i++)
						if (fVectorU[i].isNegativeStrict()) {
							simplex = false;
							stop = true;
							break;
						}
				if (stop)
					result = 0;
			} else
				result = -1;
		}
		return result;
	}

	/**
	 * One primal step: returns 0 after a pivot, 1 when no entry of fVectorV is positive, and -2
	 * when the entering column has no row to leave.
	 */
	private int stepByStepSimplex() {
		int result = 1;
		int[] varToIntro = varToIntroduceSimplex(fVectorV);
		if (varToIntro[1] != -1) {
			if (varToIntro[0] != -1) {
				baseChange(varToIntro[0], varToIntro[1]);
				toStringArray();
				result = 0;
			} else
				result = -2;
		}
		return result;
	}

	/**
	 * Returns -1 when the chosen row has no negative entry to pivot on, and 0 after a pivot. When
	 * no value in fVectorU is negative, the primal step goes on and gives the result.
	 */
	private int stepByStepLemke() {
		int result = 1;
		int[] varToIntro = varToIntroduceLemke(fVectorV);
		if (varToIntro[1] != -1) {
			if (varToIntro[0] != -1) {
				baseChange(varToIntro[1], varToIntro[0]);
				toStringArray();
				result = 0;
			} else
				result = -1;
		} else
			result = stepByStepSimplex();
		return result;
	}

	/**
	 * Index of the first row whose value is 0, or -1 when there is none.
	 */
	protected int checkDegeneration() {
		int result = -1;
		for (int i = 0; i < numConst; i++)
			if (fVectorU[i].getNumerator() == 0) {
				result = i;
				break;
			}
		return result;
	}

	/**
	 * Labels of nonbasic structural, slack or surplus variables with reduced cost 0 that could
	 * enter with some row leaving; each leads to another optimal tableau.
	 */
	public List<String> checkMultipleOptimality() {
		boolean inBase;
		List<String> result = new ArrayList<String>();
		List<String> listMultOpt = new ArrayList<String>();
		for (int i = 0; i < numVar + numConstInf + numConstSup; i++) {
			inBase = false;
			for (int j = 0; j < numConst; j++)
				if (stVar[i].equals(stBase[j])) {
					inBase = true;
					break;
				}
			if (!inBase)
				if (fVectorV[i].getNumerator() == 0) {
					listMultOpt = listMultipleOptimality(stVar[i]);
					if (!listMultOpt.isEmpty())
						result.add(stVar[i]);
				}
		}
		return result;
	}

	/**
	 * Basic labels that could leave when stCol enters: rows with a strictly positive entry and the
	 * smallest ratio fVectorU / P. The list is empty for an unknown label or a column with no such
	 * entry.
	 */
	public List<String> listMultipleOptimality(String stCol) {
		List<String> result = new ArrayList<String>();
		Fraction minRatio = null;
		for (int j = 0; j < numVar + numConstInf + numConstSup; j++) {
			if (stVar[j].equals(stCol)) {
				// The first loop finds the minimum ratio and the second collects every row that
				// reaches it, so ties are all kept.
				for (int i = 0; i < numConst; i++) {
					if (fMatrixP[i][j].isPositiveStrict() && (minRatio == null || fVectorU[i].divideFraction(fMatrixP[i][j]).isInferiorStrict(minRatio)))
						minRatio = fVectorU[i].divideFraction(fMatrixP[i][j]);
				}
				for (int i = 0; i < numConst; i++) {
					if (fMatrixP[i][j].isPositiveStrict() && fVectorU[i].divideFraction(fMatrixP[i][j]).isEqual(minRatio))
						result.add(stBase[i]);
				}
			}
		}
		return result;
	}

	/**
	 * Pivots stCol into the basis in place of stLign, both given as labels, to reach another
	 * optimum offered by checkMultipleOptimality and listMultipleOptimality.
	 */
	public void changeMultipleOptimality(String stLign, String stCol) {
		int lign = -1;
		int col = -1;
		for (int i = 0; i < numConst; i++) {
			if (stBase[i].equals(stLign)) {
				lign = i;
				break;
			}
		}
		for (int i = 0; i < numVar + numConstInf + numConstSup; i++) {
			if (stVar[i].equals(stCol)) {
				col = i;
				break;
			}
		}
		if (lign + col != -2) {
			baseChange(lign, col);
			toStringArray();
		}
	}

	/**
	 * Makes one step and returns its code: 4 when the problem must be solved again, 0 after a
	 * pivot, 1 at an optimum, 2 at an optimum with a basic value of 0, 3 at an optimum with
	 * another optimum reachable, and -1 or -2 from the step methods when no step can be made.
	 * met2PhasesActive is tested first, then simplex.
	 */
	public int stepByStep() {
		int opt;
		// backToInitialPb, set by changeCoefMatrix, blocks every step.
		if (backToInitialPb)
			opt = 4;
		else {
			if (met2PhasesActive)
				opt = stepByStep2Phases();
			else if (simplex)
				opt = stepByStepSimplex();
			else
				opt = stepByStepLemke();
			// Degeneracy is tested first, so a degenerate optimum reports 2 even when other optima
			// exist.
			if (opt == 1)
				if (checkDegeneration() > -1)
					opt = 2;
				else {
					List<String> listMultOpt = checkMultipleOptimality();
					if (!listMultOpt.isEmpty())
						opt = 3;
				}
		}
		return opt;
	}

	/**
	 * Steps until a code other than 0 comes back and returns that code.
	 */
	public int finalSolution() {
		int opt = 0;
		while (opt == 0)
			opt = stepByStep();
		if (opt == 1)
			if (checkDegeneration() > -1)
				opt = 2;
			else {
				List<String> listMultOpt = checkMultipleOptimality();
				if (!listMultOpt.isEmpty())
					opt = 3;
			}
		return opt;
	}

	/**
	 * Swaps two rows with their labels and values; the objective rows do not depend on row order,
	 * and the caller refreshes the grid.
	 */
	private void changeLigns(int lign1, int lign2) {
		if (lign1 != lign2) {
			String stTemp = stBase[lign1];
			stBase[lign1] = stBase[lign2];
			stBase[lign2] = stTemp;
			Fraction fTemp = fVectorU[lign1];
			fVectorU[lign1] = fVectorU[lign2];
			fVectorU[lign2] = fTemp;
			for (int i = 0; i < numVar + numConst + numConstSup; i++) {
				Fraction fTemp1 = fMatrixP[lign1][i];
				fMatrixP[lign1][i] = fMatrixP[lign2][i];
				fMatrixP[lign2][i] = fTemp1;
			}
		}
	}

	/**
	 * Pivots until the columns in intBase are basic, then orders the rows so row i holds
	 * intBase[i]. It returns false, with the tableau untouched, when some row has no candidate
	 * column or two slack or artificial columns share a row, and after the pivots already made
	 * when no row left can take the next column.
	 */
	protected boolean expressInBaseWithoutInit(int[] intBase) {
		int[] tempIntBase = new int[intBase.length];
		int i, j;
		int constOK = 0;
		int position = -1;
		List<Integer> list = new ArrayList<Integer>();
		boolean baseChange = false;
		// First pass: a slack or artificial column of the same row, matched by the number after
		// its label's first character, is assigned at once; otherwise the structural columns with
		// a nonzero original coefficient in the row are counted, and a single one is assigned to
		// the row.
		for (i = 0; i < numConst; i++) {
			list.add(intBase[i]);
			tempIntBase[i] = -1;
		}
		for (i = 0; i < numConst; i++) {
			constOK = 0;
			for (j = 0; j < list.size(); j++) {
				if (list.get(j) < numVar) {
					if (fMatrixA[i][list.get(j)].getNumerator() != 0) {
						constOK++;
						position = j;
					}
				} else if (Integer.parseInt(stVar[list.get(j)].substring(1)) == i + 1) {
					constOK = -1;
					tempIntBase[i] = list.get(j);
					list.remove(j);
					break;
				}
			}
			// No candidate at all: the row can hold none of the listed columns.
			if (constOK == 0) {
				return false;
			} else if (constOK == 1) {
				tempIntBase[i] = list.get(position);
				list.remove(position);

			}
		}
		// A slack or artificial column still listed shares its row with another one: the columns
		// are dependent.
		for (int column : list)
			if (column >= numVar)
				return false;
		// Rows with several candidates take the leftover columns in list order.
		for (i = 0; i < numConst; i++) {
			if (tempIntBase[i] == -1) {
				tempIntBase[i] = list.get(0);
				list.remove(0);
			}
		}

		// Second pass: a column already basic in row j reaches row i by a row swap; otherwise it
		// is pivoted in at row i.
		for (i = 0; i < numConst; i++) {
			baseChange = true;
			for (j = 0; j < numConst; j++) {
				if (stBase[j].equals(stVar[tempIntBase[i]])) {
					changeLigns(i, j);
					baseChange = false;
					break;
				}
			}
			// A zero pivot takes a later row that does not hold its own target and has a nonzero
			// entry; with none, the column is a combination of the chosen ones above.
			for (j = i + 1; baseChange && j < numConst && fMatrixP[i][tempIntBase[i]].getNumerator() == 0; j++)
				if (!stBase[j].equals(stVar[tempIntBase[j]]) && fMatrixP[j][tempIntBase[i]].getNumerator() != 0)
					changeLigns(i, j);
			if (baseChange && fMatrixP[i][tempIntBase[i]].getNumerator() == 0)
				return false;
			if (baseChange)
				baseChange(i, tempIntBase[i]);
		}
		// Last pass: swaps rows so that row i holds intBase[i], keeping tempIntBase in step with
		// the rows.
		for (i = 0; i < numConst; i++) {
			for (j = i; j < numConst; j++) {
				if (intBase[i] != tempIntBase[j])
					continue;
				changeLigns(i, j);
				position = tempIntBase[j];
				tempIntBase[j] = tempIntBase[i];
				tempIntBase[i] = position;
				break;
			}
		}
		toStringArray();
		return true;
	}

	/**
	 * Returns -1 when the basis cannot be reached, or when an artificial is basic with a negative
	 * value, which neither phase one nor the dual step can start from. Returns 5 when phase one
	 * must resume (an artificial is basic) or the dual step must run (a value is negative).
	 * Returns 0 when a primal step is due, and otherwise the codes of stepByStep.
	 */
	public int expressInBase(int[] intBase) {
		// i stays -1 when expressInBaseWithoutInit fails, which gives the -1 result.
		int i = -1;
		if (expressInBaseWithoutInit(intBase)) {
			List<String> listMultOpt;
			for (i = 0; i < numConst; i++) {
				if (stBase[i].charAt(0) == MainActivity.getStVarArt().charAt(0)) {
					for (int k = 0; k < numConst; k++)
						if (fVectorU[k].isNegativeStrict())
							return -1;
					simplex = true;
					met2PhasesActive = true;
					return 5;
				}
			}
			for (i = 0; i < numConst; i++)
				if (fVectorU[i].isNegativeStrict()) {
					simplex = false;
					met2PhasesActive = false;
					return 5;
				}
			for (i = 0; i < numVar + numConstInf + numConstSup; i++)
				if (fVectorV[i].isPositiveStrict()) {
					simplex = true;
					return 0;
				}
			if (checkDegeneration() > -1)
				return 2;
			listMultOpt = checkMultipleOptimality();
			return listMultOpt.isEmpty() ? 1 : 3;
		}
		return i;
	}

	/**
	 * Parses "p/q", a decimal with one dot, or an integer. A decimal drops the dot and divides by
	 * 10 to the number of digits after it: "2.25" gives 225 over 100 and "-0.5" gives -5 over 10.
	 * Text that Integer.parseInt rejects throws NumberFormatException.
	 */
	protected Fraction convertToFraction(String s) {
		Fraction fraction;
		int num, den;
		int positionChar = searchCharacter(s, '/');
		if (positionChar == -1) {
			positionChar = searchCharacter(s, '.');
			if (positionChar == -1) {
				fraction = new Fraction(Integer.parseInt(s), 1);
			} else {
				num = Integer.parseInt(s.substring(0, positionChar).concat(
						s.substring(positionChar + 1)));
				den = (int) Math.pow(10, (s.length() - positionChar - 1));
				fraction = new Fraction(num, den);
			}
		} else
			fraction = new Fraction(Integer.parseInt(s.substring(0,
					positionChar)), Integer.parseInt(s.substring(positionChar
					+ 1)));
		return fraction;
	}

	/**
	 * Replaces the limit of one constraint without pivoting: the new limit follows the row's sign
	 * rule, fVectorU becomes B^-1 times fVectorB from the initialBase columns, and fOptZ is
	 * recomputed from the structural basics. Example: an inverse row 1, -1 with limits 4 and 6
	 * gives a value of 4 - 6 = -2, which the dual step then removes.
	 */
	public void changeLimitation(String stNewLimit, int constraint) {
		Fraction oldLimit = convertToFraction(stConst[constraint][numVar]);
		fOptZ = new Fraction(0, 1);
		if (rowsSetUpForSimplex())
			if (oldLimit.isNegativeStrict())
				fVectorB[constraint] = convertToFraction(stNewLimit)
						.multiplicateFraction(-1);
			else
				fVectorB[constraint] = convertToFraction(stNewLimit);
		else if (newSignConst[constraint] == -1)
			fVectorB[constraint] = convertToFraction(stNewLimit)
					.multiplicateFraction(-1);
		else if (newSignConst[constraint] == 1 && oldLimit.isNegativeStrict())
			fVectorB[constraint] = convertToFraction(stNewLimit)
					.multiplicateFraction(-1);
		else
			fVectorB[constraint] = convertToFraction(stNewLimit);
		for (int i = 0; i < numConst; i++) {
			fVectorU[i] = new Fraction(0, 1);
			for (int j = 0; j < numConst; j++)
				fVectorU[i] = fVectorU[i]
						.addFractions(fMatrixP[i][initialBase[j]]
								.multiplicateFraction(fVectorB[j]));
			for (int j = 0; j < numVar; j++) {
				if (stBase[i].equals(stVar[j])) {
					fOptZ = fOptZ
							.soustractFractions(fVectorC[j]
									.multiplicateFraction(fVectorU[i]));
					break;
				}
			}
		}
		// The dual step hands over to the primal one when no value is negative, so false covers
		// both outcomes.
		simplex = false;
		toStringArray();
	}

	/**
	 * Replaces the costs and recomputes the objective row for the current basis: each reduced cost
	 * is the new cost minus the basic costs times the column's entries, and fOptZ is minus the
	 * basic costs times the values. The values do not change, so the next step is primal.
	 */
	public void changeObjFunc(String[] stNewObjFunc) {
		Fraction[] newObjFunc = new Fraction[numVar + numConstInf
				+ numConstSup];
		Fraction[] vectorCBase = new Fraction[numConst];
		fOptZ = new Fraction(0, 1);
		if (min)
			for (int i = 0; i < numVar; i++) {
				newObjFunc[i] = convertToFraction(stNewObjFunc[i])
						.multiplicateFraction(-1);
				fVectorV[i] = newObjFunc[i];
			}
		else
			for (int i = 0; i < numVar; i++) {
				newObjFunc[i] = convertToFraction(stNewObjFunc[i]);
				fVectorV[i] = newObjFunc[i];
			}
		for (int i = 0; i < numConstInf + numConstSup; i++) {
			newObjFunc[numVar + i] = new Fraction(0, 1);
			fVectorV[numVar + i] = new Fraction(0, 1);
		}
		for (int i = 0; i < numConst; i++) {
			// An artificial variable left basic by phase 1 costs 0.
			vectorCBase[i] = new Fraction(0, 1);
			for (int j = 0; j < numVar + numConstInf + numConstSup; j++) {
				if (stBase[i].equals(stVar[j])) {
					vectorCBase[i] = newObjFunc[j];
					break;
				}
			}
			fOptZ = fOptZ.soustractFractions(vectorCBase[i]
					.multiplicateFraction(fVectorU[i]));
		}
		// Artificial columns keep the reduced costs they had, as the loop stops before them.
		for (int i = 0; i < numVar + numConstInf + numConstSup; i++) {
			for (int j = 0; j < numConst; j++) {
				fVectorV[i] = fVectorV[i]
						.soustractFractions(vectorCBase[j].multiplicateFraction(fMatrixP[j][i]));
			}
		}
		simplex = true;
		toStringArray();
	}

	/**
	 * Replaces coefficient (lign, col) of a structural variable. A nonbasic variable only has its
	 * column and reduced cost recomputed through B^-1; a basic one makes the whole tableau rebuild
	 * and the old basis be expressed again, which may leave the problem to be solved from the
	 * start.
	 */
	public void changeCoefMatrix(String newCoef, int lign, int col) {
		boolean varInBase = false;
		boolean lemke = false;
		Fraction oldLimit = convertToFraction(stConst[lign][numVar]);
		// A variable is basic when some row carries its label.
		for (int i = 0; i < numConst; i++) {
			if (stBase[i].equals(MainActivity.getStVarPrimal() + (col + 1))) {
				varInBase = true;
				break;
			}
		}
		// The new coefficient follows the sign rule already used for its row, as in the
		// new-variable constructor.
		if (rowsSetUpForSimplex())
			if (oldLimit.isNegativeStrict())
				fMatrixA[lign][col] = convertToFraction(newCoef)
						.multiplicateFraction(-1);
			else
				fMatrixA[lign][col] = convertToFraction(newCoef);
		else if (newSignConst[lign] == -1)
			fMatrixA[lign][col] = convertToFraction(newCoef)
					.multiplicateFraction(-1);
		else if (newSignConst[lign] == 1 && oldLimit.isNegativeStrict())
			fMatrixA[lign][col] = convertToFraction(newCoef)
					.multiplicateFraction(-1);
		else
			fMatrixA[lign][col] = convertToFraction(newCoef);

		if (varInBase) {
			// Collects each row's basic column before initialisationCoefMatrix overwrites stBase.
			int[] intBase = new int[numConst];
			for (int i = 0; i < numConst; i++)
				for (int j = 0; j < numVar + numConst + numConstSup; j++)
					if (stBase[i].equals(stVar[j])) {
						intBase[i] = j;
						break;
					}
			initialisationCoefMatrix();
			// A base that can no longer be expressed leaves the problem to be solved again.
			if (!expressInBaseWithoutInit(intBase))
				backToInitialPb = true;
			// Positive reduced costs call for the primal step and negative values for the dual
			// one; both at once leave no step to start from, so backToInitialPb is set.
			simplex = false;
			for (int i = 0; i < numVar + numConst + numConstSup; i++)
				if (fVectorV[i].isPositiveStrict()) {
					simplex = true;
					break;
				}
			for (int i = 0; i < numConst; i++)
				if (fVectorU[i].isNegativeStrict()) {
					lemke = true;
					break;
				}
			if (lemke && simplex)
				backToInitialPb = true;
			// Nor can phase one go on from a negative value while an artificial variable is basic.
			for (int i = 0; i < numConst; i++)
				if (lemke && stBase[i].charAt(0) == MainActivity.getStVarArt().charAt(0))
					backToInitialPb = true;
		} else {
			// Nonbasic column: its entries are B^-1 times the new coefficients, read from the
			// initialBase columns, and its reduced cost is the cost minus the structural basic
			// costs times them.
			fVectorV[col] = fVectorC[col];
			simplex = true;
			for (int i = 0; i < numConst; i++) {
				fMatrixP[i][col] = new Fraction(0, 1);
				for (int j = 0; j < numConst; j++)
					fMatrixP[i][col] = fMatrixP[i][col]
							.addFractions(fMatrixP[i][initialBase[j]]
									.multiplicateFraction(fMatrixA[j][col]));
				for (int j = 0; j < numVar; j++)
					if (stBase[i].equals(stVar[j])) {
						fVectorV[col] = fVectorV[col]
								.soustractFractions(fVectorC[j]
										.multiplicateFraction(fMatrixP[i][col]));
						break;
					}
			}
		}
		toStringArray();
	}

	/**
	 * Returns a new object built by the add-constraint constructor, with the constraint strings
	 * (numVar coefficients, then the limit) appended and spin as the new row's sign code.
	 */
	public SimplexMatrixFraction addNewConstraint(String[] constraint, int spin) {
		int[] tempSignConst = new int[numConst + 1];
		String[][] tempStConst = new String[numConst + 1][numVar + 1];
		for (int i = 0; i < numConst; i++) {
			// The rows passed on are this object's string rows and its current solver codes.
			tempStConst[i] = stConst[i];
			tempSignConst[i] = newSignConst[i];
		}
		tempStConst[numConst] = constraint;
		tempSignConst[numConst] = spin;
		return new SimplexMatrixFraction(this,
				tempStConst, tempSignConst);
	}

	/**
	 * newVar holds the new cost first, then one coefficient per constraint; each string row is
	 * rebuilt as old coefficients, new coefficient, old limit, and passed to the add-variable
	 * constructor.
	 */
	public SimplexMatrixFraction addNewVariable(String[] newVar) {
		String[] tempObjFunc = new String[numVar + 1];
		String[][] tempStConst = new String[numConst][numVar + 2];
		for (int i = 0; i < numVar; i++) {
			tempObjFunc[i] = stObjFunc[i];
			for (int j = 0; j < numConst; j++)
				tempStConst[j][i] = stConst[j][i];
		}
		tempObjFunc[numVar] = newVar[0];
		for (int i = 0; i < numConst; i++) {
			tempStConst[i][numVar] = newVar[i + 1];
			tempStConst[i][numVar + 1] = stConst[i][numVar];
		}
		return new SimplexMatrixFraction(this,
				tempObjFunc, tempStConst);
	}

	/**
	 * Fills primalArray, numVar + 2 rows by numVar + numConst + 2 columns, from the final tableau:
	 * numConst columns carry primal variable labels and numVar columns slack labels, row 1 takes
	 * minus the absolute basic values and the objective value, and each non-artificial column with
	 * a nonzero reduced cost yields one row, up to numVar rows.
	 */
	public void toStringArrayPrimal() {
		primalArray = new String[numVar + 2][numVar + numConst + 2];
		primalArray[0][0] = "";
		primalArray[0][1] = "val";
		primalArray[1][0] = "z";
		for (int i = 2; i < numConst + 2; i++) {
			primalArray[0][i] = MainActivity.getStVarPrimal() + (i - 1);
			primalArray[1][i] = "0";
		}
		for (int i = numConst + 2; i < numVar + numConst + 2; i++) {
			primalArray[0][i] = MainActivity.getStRangePrimal() + (i - numConst - 1);
			primalArray[1][i] = "0";
		}
		// A basic label with the dual prefix puts minus its absolute value under the slack label
		// of the same number; any other non-artificial basic label puts it under the column given
		// by the number after its first two characters.
		for (int i = 0; i < numConst; i++) {
			if (stBase[i].charAt(0) == MainActivity.getStVarDual().charAt(0))
				primalArray[1][numConst + Integer.parseInt(stBase[i]
						.substring(1)) + 1] = fVectorU[i]
						.absoluteFraction().multiplicateFraction(-1).toStringFraction();
			else if (stBase[i].charAt(0) != MainActivity.getStVarArt().charAt(0))
				primalArray[1][Integer.parseInt(stBase[i].substring(2)) + 1] = fVectorU[i]
						.absoluteFraction().multiplicateFraction(-1).toStringFraction();
		}
		primalArray[1][1] = getStFOptZ();
		int elementBase = 0;
		// Rows come from the structural and slack columns, never from an artificial one.
		for (int i = 0; i < numVar + numConstInf + numConstSup && (elementBase < numVar); i++)
			if (fVectorV[i].getNumerator() != 0) {
				// A structural column yields a row with its slack label, signed by its reduced
				// cost; a slack column yields a row with its primal label and sign -1.
				int coefMult;
				if (i < numVar) {
					primalArray[elementBase + 2][0] = MainActivity.getStRangePrimal()
							+ (i + 1);
					if (fVectorV[i].isNegativeStrict())
						coefMult = -1;
					else
						coefMult = 1;
				} else {
					primalArray[elementBase + 2][0] = MainActivity.getStVarPrimal()
							+ (i + 1 - numVar);
					coefMult = -1;
				}
				// Entries under the first numConst columns come from the row where slack column
				// numVar + j is basic, times coefMult; a nonbasic slack gives 1 on the row's own
				// label and 0 elsewhere.
				for (int j = 0; j < numConst; j++) {
					boolean inBase = false;
					for (int k = 0; k < numConst; k++) {
						if (stVar[numVar + j].equals(stBase[k])) {
							primalArray[elementBase + 2][j + 2] = fMatrixP[k][i].multiplicateFraction(coefMult).toStringFraction();
							inBase = true;
							break;
						}
					}
					if (!inBase)
						if (primalArray[elementBase + 2][0]
								.equals(primalArray[0][j + 2]))
							primalArray[elementBase + 2][j + 2] = "1";
						else
							primalArray[elementBase + 2][j + 2] = "0";
				}
				// Entries under the slack-labelled columns are read the same way from the rows
				// where the structural variables are basic.
				for (int j = 0; j < numVar; j++) {
					boolean inBase = false;
					for (int k = 0; k < numConst; k++) {
						if (stVar[j].equals(stBase[k])) {
							primalArray[elementBase + 2][numConst + j + 2] = fMatrixP[k][i].multiplicateFraction(coefMult).toStringFraction();
							inBase = true;
							break;
						}
					}
					if (!inBase)
						if (primalArray[elementBase + 2][0]
								.equals(primalArray[0][numConst + j + 2]))
							primalArray[elementBase + 2][numConst + j + 2] = "1";
						else
							primalArray[elementBase + 2][numConst + j + 2] = "0";
				}
				// The value column holds the absolute reduced cost of the source column.
				primalArray[elementBase + 2][1] = fVectorV[i].absoluteFraction()
						.toStringFraction();
				elementBase++;
			}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes after the superclass fields, in exactly the order the Parcel constructor reads:
	 * flags, row counts, fraction arrays with fMatrixP and fMatrixA one row at a time, then labels
	 * and grid. fVectorVPhase2 is written only for a two-phase problem, and the reader tests
	 * met2Phases from the same flags.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		boolean[] booleanArray = { simplex, met2Phases, met2PhasesActive };
		dest.writeBooleanArray(booleanArray);
		dest.writeInt(numConstInf);
		dest.writeInt(numConstEqual);
		dest.writeInt(numConstSup);

		dest.writeArray(fVectorC);
		dest.writeArray(fVectorU);
		for (int i = 0; i < fMatrixP.length; i++)
			dest.writeArray(fMatrixP[i]);
		// writeValue and readValue also carry null, which fOptZPhase2 is when no two-phase builder
		// has run.
		dest.writeValue(fOptZ);
		dest.writeArray(fVectorV);
		if (met2Phases)
			dest.writeArray(fVectorVPhase2);
		dest.writeValue(fOptZPhase2);
		dest.writeStringArray(stBase);
		dest.writeStringArray(stVar);
		// A String[][] is Serializable, so the whole grid goes in one call.
		dest.writeSerializable(stFinalArray);
		dest.writeArray(fVectorB);
		dest.writeIntArray(initialBase);
		dest.writeIntArray(newSignConst);
		for (int i = 0; i < fMatrixA.length; i++)
			dest.writeArray(fMatrixA[i]);
	}

	/**
	 * Android calls this to rebuild objects from a Parcel.
	 */
	public static final Parcelable.Creator<SimplexMatrixFraction> CREATOR = new Parcelable.Creator<SimplexMatrixFraction>() {
		public SimplexMatrixFraction createFromParcel(Parcel in) {
			return new SimplexMatrixFraction(in);
		}

		public SimplexMatrixFraction[] newArray(int size) {
			return new SimplexMatrixFraction[size];
		}
	};

	/**
	 * Reads in the order writeToParcel wrote. fMatrixP and fMatrixA are sized from numConst,
	 * numVar and numConstSup, so super(in) and the counts read above must come first.
	 */
	public SimplexMatrixFraction(Parcel in) {
		super(in);

		boolean[] booleanArray = in.createBooleanArray();
		simplex = booleanArray[0];
		met2Phases = booleanArray[1];
		met2PhasesActive = booleanArray[2];
		numConstInf = in.readInt();
		numConstEqual = in.readInt();
		numConstSup = in.readInt();

		// readArray returns Object[], so each element is cast back to Fraction.
		Object[] tempfVectorC = in.readArray(Fraction.class.getClassLoader());
		fVectorC = new Fraction[tempfVectorC.length];
		for (int i = 0; i < tempfVectorC.length; i++)
			fVectorC[i] = (Fraction) tempfVectorC[i];
		Object[] tempfVectorU = in.readArray(Fraction.class.getClassLoader());
		fVectorU = new Fraction[tempfVectorU.length];
		for (int i = 0; i < tempfVectorU.length; i++)
			fVectorU[i] = (Fraction) tempfVectorU[i];
		fMatrixP = new Fraction[numConst][numVar + numConst + numConstSup];
		for (int i = 0; i < numConst; i++) {
			Object[] tempfMatrixP = in.readArray(Fraction.class
					.getClassLoader());
			for (int j = 0; j < tempfMatrixP.length; j++)
				fMatrixP[i][j] = (Fraction) tempfMatrixP[j];
		}
		fOptZ = (Fraction) in.readValue(Fraction.class.getClassLoader());
		Object[] tempfVectorV = in.readArray(Fraction.class.getClassLoader());
		fVectorV = new Fraction[tempfVectorV.length];
		for (int i = 0; i < tempfVectorV.length; i++)
			fVectorV[i] = (Fraction) tempfVectorV[i];
		if (met2Phases) {
			Object[] tempfVectorVPhase2 = in.readArray(Fraction.class
					.getClassLoader());
			fVectorVPhase2 = new Fraction[tempfVectorVPhase2.length];
			for (int i = 0; i < tempfVectorVPhase2.length; i++)
				fVectorVPhase2[i] = (Fraction) tempfVectorVPhase2[i];
		}
		fOptZPhase2 = (Fraction) in.readValue(Fraction.class.getClassLoader());
		stBase = in.createStringArray();
		stVar = in.createStringArray();
		stFinalArray = (String[][]) in.readSerializable();
		Object[] tempfVectorB = in.readArray(Fraction.class.getClassLoader());
		fVectorB = new Fraction[tempfVectorB.length];
		for (int i = 0; i < tempfVectorB.length; i++)
			fVectorB[i] = (Fraction) tempfVectorB[i];
		initialBase = in.createIntArray();
		newSignConst = in.createIntArray();
		fMatrixA = new Fraction[numConst][numVar];
		for (int i = 0; i < numConst; i++) {
			Object[] tempfMatrixA = in.readArray(Fraction.class
					.getClassLoader());
			for (int j = 0; j < tempfMatrixA.length; j++)
				fMatrixA[i][j] = (Fraction) tempfMatrixA[j];
		}
	}

	/**
	 * The getters and setters hand over the arrays themselves, not copies.
	 */
	public Fraction[] getfVectorC() {
		return fVectorC;
	}

	public void setfVectorC(Fraction[] fVectorC) {
		this.fVectorC = fVectorC;
	}

	public Fraction[] getfVectorU() {
		return fVectorU;
	}

	public void setfVectorU(Fraction[] fVectorU) {
		this.fVectorU = fVectorU;
	}

	public Fraction[][] getfMatrixP() {
		return fMatrixP;
	}

	public void setfMatrixP(Fraction[][] fMatrixP) {
		this.fMatrixP = fMatrixP;
	}

	public Fraction getfOptZ() {
		return fOptZ;
	}

	public void setfOptZ(Fraction fOptZ) {
		this.fOptZ = fOptZ;
	}

	public Fraction[] getfVectorV() {
		return fVectorV;
	}

	public void setfVectorV(Fraction[] fVectorV) {
		this.fVectorV = fVectorV;
	}

	public Fraction[] getfVectorVPhase2() {
		return fVectorVPhase2;
	}

	public void setfVectorVPhase2(Fraction[] fVectorVPhase2) {
		this.fVectorVPhase2 = fVectorVPhase2;
	}

	public Fraction getfOptZPhase2() {
		return fOptZPhase2;
	}

	public void setfOptZPhase2(Fraction fOptZPhase2) {
		this.fOptZPhase2 = fOptZPhase2;
	}

	public Fraction[] getfVectorB() {
		return fVectorB;
	}

	public void setfVectorB(Fraction[] fVectorB) {
		this.fVectorB = fVectorB;
	}

	public Fraction[][] getfMatrixA() {
		return fMatrixA;
	}

	public void setfMatrixA(Fraction[][] fMatrixA) {
		this.fMatrixA = fMatrixA;
	}

	@Override
	public int[] getNewSignConst() {
		return newSignConst;
	}

	@Override
	public void setNewSignConst(int[] newSignConst) {
		this.newSignConst = newSignConst;
	}

	/**
	 * fOptZ holds minus the maximised objective, which is already the user's value for a
	 * minimisation, where the costs were negated; a maximisation negates it back. Example:
	 * maximising 3x1 at x1 = 2 stores -6 and shows 6.
	 */
	public String getStFOptZ() {
		return min ? fOptZ.toStringFraction() : fOptZ.multiplicateFraction(-1)
				.toStringFraction();
	}
}
