package org.ellerel.didacticlinearprogramming;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DualMatrixDouble extends SimplexMatrixDouble {

    /********************** Methods **********************/

    public DualMatrixDouble(SimplexMatrix mother, int[] signVar) {
        super(mother, signVar);

        this.vectorC = new double[this.numVar];
        this.vectorB = new double[this.numConst];
        this.vectorU = new double[this.numConst];
        this.matrixA = new double[this.numConst][this.numVar];
        this.optZ = 0;
        this.backToInitialPb = false;
        this.simplex = false;

        // Negating the costs for a min problem lets both branches apply the same test. A cost the
        // entering test in varToIntroduceSimplexDual would pick (code 0 with c > 0, code 2 with c
        // < 0, code 1 with c != 0) means the slack base is not optimal, so the simplex steps are
        // used; otherwise the Lemke steps run.
        if (this.min) {
            for (int i = 0; i < this.numVar; i++) {
                this.vectorC[i] = -convertToDouble(this.stObjFunc[i]);
                if (signVar[i] == 0 && this.vectorC[i] > 0 || signVar[i] == 2 && this.vectorC[i] < 0 || signVar[i] == 1 && this.vectorC[i] != 0)
                    this.simplex = true;
            }
        } else {
            for (int i = 0; i < this.numVar; i++) {
                this.vectorC[i] = convertToDouble(this.stObjFunc[i]);
                if (signVar[i] == 0 && this.vectorC[i] > 0 || signVar[i] == 2 && this.vectorC[i] < 0 || signVar[i] == 1 && this.vectorC[i] != 0)
                    this.simplex = true;
            }
        }

        if (this.simplex) {
            for (int i = 0; i < this.numConst; i++) {
                this.vectorB[i] = convertToDouble(this.stConst[i][this.numVar]);
                // The simplex start needs every RHS >= 0. A negative row is therefore negated and
                // its sign code mirrored with 2 - code: 0 becomes 2, 2 becomes 0, and 1 stays 1.
                // E.g. RHS -3 with code 0 becomes RHS 3 with code 2.
                if (this.vectorB[i] < 0) {
                    this.vectorB[i] = -vectorB[i];
                    this.newSignConst[i] = 2 - this.signConst[i];
                    for (int j = 0; j < this.numVar; j++)
                        this.matrixA[i][j] = -convertToDouble(this.stConst[i][j]);
                } else {
                    for (int j = 0; j < this.numVar; j++)
                        this.matrixA[i][j] = convertToDouble(this.stConst[i][j]);
                }
                // vectorU is the current RHS column and starts equal to vectorB.
                this.vectorU[i] = this.vectorB[i];
            }
        } else {
            // The Lemke branch keeps negative RHS values. Only sign code 2 rows are negated, and
            // they are marked with newSignConst -1, which puts them on the slack side (<= 0) in
            // initDual2Phases.
            for (int i = 0; i < this.numConst; i++) {
                if (this.signConst[i] == 2) {
                    this.vectorB[i] = -convertToDouble(this.stConst[i][this.numVar]);
                    this.newSignConst[i] = -1;
                    for (int j = 0; j < this.numVar; j++)
                        this.matrixA[i][j] = -convertToDouble(this.stConst[i][j]);
                } else {
                    this.vectorB[i] = convertToDouble(this.stConst[i][this.numVar]);
                    for (int j = 0; j < this.numVar; j++)
                        this.matrixA[i][j] = convertToDouble(this.stConst[i][j]);
                }
                this.vectorU[i] = this.vectorB[i];
            }
        }

        // Runs after newSignConst is final and before the base is built; met2Phases is read right
        // after this call.
        initialisationConst();

        if (this.met2Phases)
            initDual2Phases();
        else
            initDual();

        toStringArray();
    }

    // X may be the decision variables or the slack variables

    // The dual problem is initialised. The intial base is the one formed by the slack variables
    private void initDual() {
        // Columns are the numVar decision columns, then one slack column per constraint. The slack
        // columns form an identity, which is the starting base, and their costs are 0.
        this.vectorV = new double[this.numVar + this.numConst];
        this.matrixP = new double[this.numConst][this.numVar + this.numConst];
        this.stVar = new String[this.numVar + this.numConst];
        this.stFinalArray[0][0] = "";
        this.stFinalArray[0][1] = "val";
        this.stFinalArray[1][0] = "z";
        for (int i = 0; i < this.numVar; i++) { // Variables X initialisation
            this.vectorV[i] = this.vectorC[i];
            this.stFinalArray[0][i + 2] = MainActivity.getStVarDual() + (i + 1);
            this.stVar[i] = MainActivity.getStVarDual() + (i + 1);
        }
        for (int i = 0; i < this.numConst; i++) {
            for (int j = 0; j < this.numVar; j++)
                this.matrixP[i][j] = this.matrixA[i][j];
            for (int j = 0; j < this.numConst; j++) {
                if (i == j)
                    this.matrixP[i][this.numVar + j] = 1;
                else
                    this.matrixP[i][this.numVar + j] = 0;
            }
            this.vectorV[this.numVar + i] = 0;
            this.stFinalArray[0][this.numVar + i + 2] = MainActivity.getStRangeDual() + (i + 1);
            this.initialBase[i] = this.numVar + i;
            this.stVar[this.numVar + i] = MainActivity.getStRangeDual() + (i + 1);
        }
    }

    // The dual problem is initialised doing 2 phases. The initial base will be the
    // slack variables plus the artificial variables
    private void initDual2Phases() {
        this.vectorV = new double[this.numVar + this.numConst + this.numConstSup];
        this.vectorVPhase2 = new double[this.numVar + this.numConst + this.numConstSup];
        this.stVar = new String[this.numVar + this.numConst + this.numConstSup];
        this.matrixP = new double[this.numConst][this.numVar + this.numConst + this.numConstSup];
        int numArtVar = 0, numVarH = 0;

        this.optZPhase2 = 0; // this var keeps track of the alteration of z in the 1st phase
        this.stFinalArray[0][0] = "";
        this.stFinalArray[0][1] = "val";
        this.stFinalArray[1][0] = "z";

        for (int i = 0; i < this.numVar; i++) {
            this.vectorV[i] = this.vectorC[i]; // initialises X decision variables with their respective constraints
            this.vectorVPhase2[i] = 0;
            this.stFinalArray[0][i + 2] = MainActivity.getStVarDual() + (i + 1);
            this.stVar[i] = MainActivity.getStVarDual() + (i + 1);
        }
        for (int i = 0; i < this.numConst; i++) { // matrix A is copied
            for (int j = 0; j < this.numVar; j++)
                this.matrixP[i][j] = this.matrixA[i][j];
        }
        // Every constraint gets one slack column, numbered in constraint order after the decision
        // columns. Rows with newSignConst <= 0 put it in the base with +1. The other rows get it
        // with -1 and add an artificial column after numVar + numConstInf + numConstSup, and that
        // artificial column enters the base instead.
        for (int i = 0; i < this.numConst; i++) {

            // Slack variables are initialised
            if (this.newSignConst[i] <= 0) {
                this.stFinalArray[0][this.numVar + numVarH + 2] = MainActivity.getStRangeDual() + (i + 1);
                this.initialBase[i] = this.numVar + numVarH;
                this.stVar[this.numVar + numVarH] = MainActivity.getStRangeDual() + (i + 1);
                this.vectorVPhase2[this.numVar + numVarH] = 0;

                for (int j = 0; j < this.numConst; j++) {
                    if (i == j)
                        this.matrixP[j][this.numVar + numVarH] = 1;
                    else
                        this.matrixP[j][this.numVar + numVarH] = 0;
                }
                numVarH++;
            }

            // Artificial variables are initialised
            else {
                this.stFinalArray[0][this.numVar + numVarH + 2] = MainActivity.getStRangeDual() + (i + 1);
                this.stFinalArray[0][this.numVar + this.numConstInf + this.numConstSup + numArtVar + 2] = MainActivity.getStVarArt() + (i + 1);
                this.initialBase[i] = this.numVar + this.numConstInf + this.numConstSup + numArtVar;
                this.stVar[this.numVar + numVarH] = MainActivity.getStRangeDual() + (i + 1);
                this.stVar[this.numVar + this.numConstInf + this.numConstSup + numArtVar] = MainActivity.getStVarArt() + (i + 1);

                this.vectorVPhase2[this.numVar + numVarH] = -1;
                this.vectorVPhase2[this.numVar + this.numConstInf + this.numConstSup + numArtVar] = 0;

                for (int j = 0; j < this.numConst; j++) {
                    if (i == j) {
                        this.matrixP[j][this.numVar + numVarH] = -1;
                        this.matrixP[j][this.numVar + this.numConstInf + this.numConstSup + numArtVar] = 1;
                    } else {
                        this.matrixP[j][this.numVar + numVarH] = 0;
                        this.matrixP[j][this.numVar + this.numConstInf + this.numConstSup + numArtVar] = 0;
                    }
                }
                // The phase 1 row is the sum of the artificial rows, and their RHS sum is its
                // starting value. E.g. artificial rows with RHS 4 and 6 give optZPhase2 = 10, with
                // -1 under each of their slack columns.
                for (int j = 0; j < this.numVar; j++) // the sum of constraints is calculated
                    this.vectorVPhase2[j] += this.matrixP[i][j];
                this.optZPhase2 += this.vectorU[i]; // value of z in the first phase

                numArtVar++;
                numVarH++;
            }
        }
        // Slack and artificial columns have phase 2 cost 0; this loop covers the whole vector.
        for (int i = this.numVar; i < this.numVar + this.numConst + this.numConstSup; i++)
            this.vectorV[i] = 0;
    }

    // If in the botton line of the variable to pull out there are positive numbers in matrix M,
    // it is returned the line where its ratio term (Bi/bij) is the smallest, else the line
    // where the ratio term is the biggest
    private int varToPullOutPos(int col) {

        double valLignMax = 0;
        int lignMax = -1;

        // Rows whose basic variable is a dual variable with sign code 1 are skipped. parseInt runs
        // only when the first character matches the dual prefix, and it expects the name to be a
        // one-character prefix plus a 1-based index.
        for (int i = 0; i < this.numConst; i++) {

            // dual slack variables should not be taken into account
            if (this.stBase[i].charAt(0) != MainActivity.getStVarDual().charAt(0)
                            || this.signVar[Integer.parseInt(this.stBase[i].substring(1)) - 1] != 1) {

                // positive values, and values of 0 outside a dual variable of sign code 2 (<= 0)
                if (this.vectorU[i] > 0 || this.vectorU[i] == 0 && (this.stBase[i].charAt(0) != MainActivity.getStVarDual().charAt(0)
                        || this.signVar[Integer.parseInt(this.stBase[i].substring(1)) - 1] != 2)) {
                    // A positive RHS needs a positive pivot, and the smallest ratio wins. An
                    // artificial variable at 0 leaves on any nonzero pivot, so it never grows again.
                    if ((this.matrixP[i][col] > 0 || this.vectorU[i] == 0 && this.matrixP[i][col] != 0
                            && this.stBase[i].charAt(0) == MainActivity.getStVarArt().charAt(0)) &&
                            (lignMax == -1 || this.vectorU[i] / this.matrixP[i][col] < valLignMax)) {
                        valLignMax = this.vectorU[i] / this.matrixP[i][col];
                        lignMax = i;
                    }
                }

                // negative values, and dual variables of sign code 2 at 0
                else {
                    // A RHS of 0 or below qualifies only with a negative pivot, so its ratio is
                    // never negative.
                    if (this.matrixP[i][col] < 0 &&
                            (lignMax == -1 || this.vectorU[i] / this.matrixP[i][col] < valLignMax)) {
                        valLignMax = this.vectorU[i] / this.matrixP[i][col];
                        lignMax = i;
                    }
                }
            }
        }
        // -1 means the column has no pivot row; the simplex steps report this as -2.
        return lignMax;
    }

    // If in the botton line of the variable to pull out there are negative numbers (with negative value) in matrix M,
    // it is returned the line where its ratio term (Bi/bij) is the smallest, else the line
    // where the ratio term is the biggest
    private int varToPullOutNeg(int col) {

        // This mirrors varToPullOutPos for columns that enter with a negative cost. The pivot
        // signs are reversed, so the ratios are 0 or below and the largest wins; e.g. ratios -2
        // and -5 pick the row with -2.
        double valLignMax = 0;
        int lignMax = -1;

        for (int i = 0; i < this.numConst; i++) {

            // Dual slack variables should not be taken into account
            if (this.stBase[i].charAt(0) != MainActivity.getStVarDual().charAt(0)
                    || this.signVar[Integer.parseInt(this.stBase[i].substring(1)) - 1] != 1) {

                // positive values, and values of 0 outside a dual variable of sign code 2 (<= 0)
                if (this.vectorU[i] > 0 || this.vectorU[i] == 0 && (this.stBase[i].charAt(0) != MainActivity.getStVarDual().charAt(0)
                        || this.signVar[Integer.parseInt(this.stBase[i].substring(1)) - 1] != 2)) {
                    if ((this.matrixP[i][col] < 0 || this.vectorU[i] == 0 && this.matrixP[i][col] != 0
                            && this.stBase[i].charAt(0) == MainActivity.getStVarArt().charAt(0)) &&
                            (lignMax == -1 || this.vectorU[i] / this.matrixP[i][col] > valLignMax)) {
                        valLignMax = this.vectorU[i] / this.matrixP[i][col];
                        lignMax = i;
                    }
                }

                // negative values, and dual variables of sign code 2 at 0
                else {
                    if (this.matrixP[i][col] > 0 &&
                            (lignMax == -1 || this.vectorU[i] / this.matrixP[i][col] > valLignMax)) {
                        valLignMax = this.vectorU[i] / this.matrixP[i][col];
                        lignMax = i;
                    }
                }
            }
        }
        return lignMax;
    }

    // Returns the i,j position (line, column) of the variable to be entered
    // The array vector is vectorV or vectorVPhase2
    private int[] varToIntroduceSimplexDual(double[] vector) {

        int colMax = -1;
        int lignMax = -1;
        double valColMax = 0;
        int[] result = new int[2];
        boolean unicity = true;
        boolean simplexCriterionPos = true; // Simplex criterion when introducing

        // Outside phase 1, the artificial columns after numVar + numConstInf + numConstSup are
        // left out of the entering choice.
        int numCol;
        if (this.met2PhasesActive)
            numCol = vector.length;
        else
            numCol = this.numVar + this.numConstInf + this.numConstSup;

        for (int i = 0; i < numCol; i++) {

            // decision variable
            if (i < this.numVar && this.signVar[i] == 1) {
                // Sign code 1 columns may enter with either sign, so their magnitude is compared.
                // A negative value switches the row test to varToPullOutNeg.
                if (Math.abs(vector[i]) > valColMax) {
                    valColMax = Math.abs(vector[i]);
                    colMax = i;
                    unicity = true;
                    if (vector[i] < 0)
                        simplexCriterionPos = false;
                    else
                        simplexCriterionPos = true;
                } else if (Math.abs(vector[i]) == valColMax) {
                    // A later, strictly larger value resets unicity, so unicity only records ties
                    // at the final maximum.
                    unicity = false;
                }
            } else if (i < this.numVar && this.signVar[i] == 2) {
                // Sign code 2 columns count only when negative.
                if (-vector[i] > valColMax) {
                    valColMax = -vector[i];
                    colMax = i;
                    unicity = true;
                    simplexCriterionPos = false;
                } else if (-vector[i] == valColMax)
                    unicity = false;
            }

            // slack variables and artificial variables
            else {
                // Sign code 0 columns and all added columns count only when positive. Since
                // valColMax starts at 0, colMax stays -1 when no column qualifies, which means the
                // base is optimal.
                if (vector[i] > valColMax) {
                    valColMax = vector[i];
                    colMax = i;
                    unicity = true;
                    simplexCriterionPos = true;
                } else if (vector[i] == valColMax)
                    unicity = false;
            }
        }

        if (colMax != -1) {

            if (simplexCriterionPos)
                lignMax = varToPullOutPos(colMax);
            else
                lignMax = varToPullOutNeg(colMax);

            // If no unicity, other possibilities are studied
            if (!unicity) {
                // On a tie, later columns with the same score are tried in order until one of them
                // yields a pivot row.
                int col = colMax;
                while (lignMax == -1 && col < numCol) {

                    // decision variable
                    if (col < this.numVar && this.signVar[col] == 1) {
                        if (Math.abs(vector[col]) == valColMax) {
                            if (vector[col] > 0)
                                lignMax = varToPullOutPos(col);
                            else
                                lignMax = varToPullOutNeg(col);
                        }
                    } else if (col < this.numVar && this.signVar[col] == 2) {
                        if (vector[col] == -valColMax)
                            lignMax = varToPullOutNeg(col);
                    }

                    // artificial variables and slack variables
                    else {
                        if (vector[col] == valColMax)
                            lignMax = varToPullOutPos(col);
                    }
                    // The pivot is taken in the column whose ratio test found the row.
                    if (lignMax != -1)
                        colMax = col;
                    col++;
                }
            }
        }

        // The order is {row, column}; a row of -1 with a column set means no pivot row was found.
        result[0] = lignMax;
        result[1] = colMax;
        return result;
    }

    // If in the column (line lign) of the variable to introduce the numbers of matrix M are negative,
    // then the column is returned where its ratio term (Sj/mij) is the biggest,
    // else the column where the ratio term is the smallest
    private int varToIntroPos(int lign, double[] vector) {

        // A negative cost needs a negative entry and a positive cost a positive one, so every
        // ratio is 0 or above and the smallest wins. A cost of 0 counts as negative, or as positive
        // for a sign code 2 variable. Artificial columns are outside the scan.
        double valColMax = 0;
        int colMax = -1;

        for (int i = 0; i < this.numVar + this.numConstInf + this.numConstSup; i++) {

            if (vector[i] < 0 || vector[i] == 0 && (i >= this.numVar || this.signVar[i] != 2)) {
                if (this.matrixP[lign][i] < 0 &&
                        (colMax == -1 || vector[i] / this.matrixP[lign][i] < valColMax)) {
                    valColMax = vector[i] / this.matrixP[lign][i];
                    colMax = i;
                }
            } else {
                if (this.matrixP[lign][i] > 0 &&
                        (colMax == -1 || vector[i] / this.matrixP[lign][i] < valColMax)) {
                    valColMax = vector[i] / this.matrixP[lign][i];
                    colMax = i;
                }
            }
        }
        return colMax;
    }

    // If in the column (line lign) of the variable to introduce the numbers of matrix M are positive,
    // then the column is returned where its ratio term (Sj/mij) is the biggest,
    // else the column where the ratio term is the smallest
    private int varToIntroNeg(int lign, double[] vector) {

        // This mirrors varToIntroPos: entries of the opposite sign give ratios of 0 or below, and
        // the largest, closest to 0, wins. -1 means no valid entry, which stepByStepLemkeDual reports
        // as -1.
        double valColMax = 0;
        int colMax = -1;

        for (int i = 0; i < this.numVar + this.numConstInf + this.numConstSup; i++) {

            if (vector[i] < 0 || vector[i] == 0 && (i >= this.numVar || this.signVar[i] != 2)) {
                if (this.matrixP[lign][i] > 0 &&
                        (colMax == -1 || vector[i] / this.matrixP[lign][i] > valColMax)) {
                    valColMax = vector[i] / this.matrixP[lign][i];
                    colMax = i;
                }
            } else {
                if (this.matrixP[lign][i] < 0 &&
                        (colMax == -1 || vector[i] / this.matrixP[lign][i] > valColMax)) {
                    valColMax = vector[i] / this.matrixP[lign][i];
                    colMax = i;
                }
            }
        }
        return colMax;
    }

    // Returns the i,j position (line, column) of the variable to be entered
    // The array vector is vectorV
    private int[] varToIntroduceLemkeDual(double[] vector) {

        int colMax = -1;
        int lignMax = -1;
        double valLignMax = 0;
        int[] result = new int[2];
        boolean unicity = true;
        boolean varPos = true; // it is true when the variable to introduce is in the line where -Bi will be positive

        // Dual slack variables and artificial variables
        for (int i = 0; i < this.numConst; i++) {
            // The leaving row is chosen first, by largest violation. A basic dual variable with
            // sign code 0 qualifies when negative, one with code 2 when positive, and one with
            // code 1 never. Any other basic variable qualifies when negative.
            if (this.stBase[i].charAt(0) == MainActivity.getStVarDual().charAt(0)) {
                if (this.signVar[Integer.parseInt(this.stBase[i].substring(1)) - 1] == 0
                        && this.vectorU[i] < -valLignMax) {
                    valLignMax = -vectorU[i];
                    lignMax = i;
                    varPos = true; // positive RHS Bi term
                    unicity = true;
                } else if (this.signVar[Integer.parseInt(this.stBase[i].substring(1)) - 1] == 2
                        && this.vectorU[i] > valLignMax) {
                    valLignMax = vectorU[i];
                    lignMax = i;
                    varPos = false; // negative RHS Bi term
                    unicity = true;
                } else if (Math.abs(this.vectorU[i]) == valLignMax) {
                    unicity = false;
                }
            } else {
                if (this.vectorU[i] < -valLignMax) {
                    valLignMax = -vectorU[i];
                    lignMax = i;
                    varPos = true;
                    unicity = true;
                } else if (this.vectorU[i] == -valLignMax)
                    unicity = false;
            }
        }

        if (lignMax != -1) {
            if (varPos)
                colMax = varToIntroPos(lignMax, vector);
            else
                colMax = varToIntroNeg(lignMax, vector);

            // If no unicity, other possibilities are studied
            if (!unicity) {
                int lign = lignMax;
                while (colMax == -1 && lign < this.numConst) {
                    // On a tie, later rows with the same violation are tried until one of them
                    // yields an entering column.
                    if (this.stBase[lign].charAt(0) == MainActivity.getStVarDual().charAt(0)) {
                        if (this.signVar[Integer.parseInt(this.stBase[lign].substring(1)) - 1] == 0
                                && this.vectorU[lign] == -valLignMax)
                            colMax = varToIntroPos(lign, vector);
                        else if (this.signVar[Integer.parseInt(this.stBase[lign].substring(1)) - 1] == 2
                                && this.vectorU[lign] == valLignMax)
                            colMax = varToIntroNeg(lign, vector);
                    } else {
                        if (this.vectorU[lign] == -valLignMax)
                            colMax = varToIntroPos(lign, vector);
                    }
                    // The pivot is taken in the row whose ratio test found the column.
                    if (colMax != -1)
                        lignMax = lign;
                    lign++;
                }
            }
        }
        // The order is {column, row}; stepByStepLemkeDual depends on this order.
        result[0] = colMax;
        result[1] = lignMax;
        return result;
    }

    // Find the var to introduce to base and the var to pull out, does a change of base and
    // updates final matrix, the vectors and the matrices. This function also returns whether
    // the first phase continues or if there are no solutions.
    protected int stepByStep2PhasesDual() {

        int opt = 0; // 0 means continuing; -1 means
        // there are no solutions; -2 means continuing indefinitely with the same method
        int[] varToIntro = varToIntroduceSimplexDual(this.vectorVPhase2);
        // No entering column ends phase 1. A nonzero artificial objective means no solution (-1).
        // Otherwise phase 2 takes over and 0 is still returned, so the next call steps with the
        // other method.
        if (varToIntro[1] == -1) {
            if (this.optZPhase2 != 0) // infeasible problem
                opt = -1;
            else // continue with simplex method
                this.met2PhasesActive = false;
        } else {
            if (varToIntro[0] == -1)
                opt = -2;
            else {
                baseChange(varToIntro[0], varToIntro[1]);
                toStringArray();
                opt = 0;
                // Phase 1 also ends as soon as a pivot leaves optZPhase2 at exactly 0.0.
                if (this.optZPhase2 == 0)
                    this.met2PhasesActive = false; // change of method
            }
        }
        return opt;
    }

    // Same as in the primal
    protected int stepByStepSimplexDual() {
        // 1 means no entering column, i.e. optimal; -2 means the column has no pivot row.
        int opt = 1;
        int[] varToIntro = varToIntroduceSimplexDual(this.vectorV);
        if (varToIntro[1] != -1) {
            if (varToIntro[0] == -1)
                opt = -2;
            else {
                baseChange(varToIntro[0], varToIntro[1]);
                toStringArray();
                opt = 0;
            }
        }
        return opt;
    }

    // Same as in the primal
    protected int stepByStepLemkeDual() {
        // 1 means no leaving row; -1 means a leaving row with no entering column.
        int opt = 1;
        int[] varToIntro = varToIntroduceLemkeDual(this.vectorV);
        if (varToIntro[1] != -1) {
            if (varToIntro[0] == -1)
                opt = -1;
            else {
                // varToIntroduceLemkeDual returns {column, row}, the reverse of the simplex
                // search, so the indices are swapped here to give baseChange (row, column).
                baseChange(varToIntro[1], varToIntro[0]);
                toStringArray();
                opt = 0;
            }
        }
        return opt;
    }

    // This function selects the solving method and does a step with it, returning 1 if there
    // is an optimal solution, 0 if it is not an optimal solution, -1 if there are
    // no solutions and -2 if the optimal solution is infinite
    public int stepByStepDual() {

        int opt = 0;

        // When backToInitialPb is set, 4 is returned without stepping.
        if (this.backToInitialPb)
            opt = 4;
        else {
            if (this.met2PhasesActive)
                opt = stepByStep2PhasesDual();
            else if (this.simplex)
                opt = stepByStepSimplexDual();
            else
                opt = stepByStepLemkeDual();

            // An optimal 1 is refined to 2 when checkDegeneration() returns an index, or else to 3
            // when checkMultipleOptimality() lists anything. Degeneracy is checked first, so it
            // wins when both apply.
            if (opt == 1) {
                if (checkDegeneration() > -1)
                    opt = 2;
                else {
                    List<String> listMultOpt = checkMultipleOptimality();
                    if (!listMultOpt.isEmpty())
                        opt = 3;
                }
            }
        }

        return opt;
    }

    // Solves the problem automatically using the previous functions
    public int finalSolutionDual() {
        int opt = 0;
        // Stops at the first nonzero code, including 4.
        while (opt == 0)
            opt = stepByStepDual();
        // Check optimal solution
        if (opt == 1) {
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

    ////////////////////
    // Parcelable //
    ////////////////////

    public static final Parcelable.Creator<DualMatrixDouble> CREATOR
            = new Parcelable.Creator<DualMatrixDouble>() {
        @Override
        public DualMatrixDouble createFromParcel(Parcel source) {
            return new DualMatrixDouble(source);
        }

        @Override
        public DualMatrixDouble[] newArray(int size) {
            return new DualMatrixDouble[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields of its own are written, so DualMatrixDouble(Parcel) must read exactly what the
        // superclass writes.
        super.writeToParcel(dest, flags);

    }

    /**
     * Used by CREATOR so a parcel is restored as a DualMatrixDouble rather than as its superclass.
     */
    public DualMatrixDouble(Parcel in) {
        super(in);

    }
}
