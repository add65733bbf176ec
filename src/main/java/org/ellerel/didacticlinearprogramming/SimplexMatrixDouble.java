package org.ellerel.didacticlinearprogramming;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe SimplexMatrixDouble représentant un problème de programmation
 * linéaire et ses méthodes de résolution : algorithme du simplexe, algorithme
 * de Lemke, avec la méthode des 2 phases.
 *
 */
public class SimplexMatrixDouble extends SimplexMatrix {

    /**
     * Vecteur des coûts c.
     */
    protected double[] vectorC;

    /**
     * Valeurs courantes des seconds membres.
     */
    protected double[] vectorU;

    /**
     * Affichage coefficient de la matrice A sous la forme d'un array.
     */
    protected double[][] matrixP;

    /**
     * Valeur de la fonction-objectif au point courant.
     */
    protected double optZ;

    /**
     * Vecteur des coûts réduits.
     */
    protected double[] vectorV;

    /**
     * Affichage du vecteur coût sur la fonction phase 2 dans le cas de la
     * méthode des 2 phases.
     */
    protected double[] vectorVPhase2;

    /**
     * Valeur de la fonction-objectif à la fin de la phase 1 dans le cas de la
     * méthode des 2 phases.
     */
    protected double optZPhase2;

    /**
     * Affichage vecteur des seconds membres.
     */
    protected double[] vectorB;

    /**
     * Affichage de la matrice des contraintes.
     */
    protected double[][] matrixA;

    /**
     * Matrice Post-optimale.
     */
    protected double[][] postOpt;

    /**
     * A computed value within this of 0 (or of the value it is compared with) is taken as equal.
     * The data are typed with a few digits, so exact results that differ stay far above it, and
     * rounding errors (a few 1e-16 times the values) far below.
     */
    static final double ZERO = 1e-9;

    /** Returns 0 for a value within ZERO of 0, else the value itself. */
    private static double zeroIfNearZero(double value) {
        return Math.abs(value) < ZERO ? 0.0 : value;
    }

    /**
     * Whether initialisationABC set the rows up for primal simplex (some cost is positive) rather
     * than for Lemke. simplex names the algorithm that runs now, which a chosen base can change.
     */
    private boolean rowsSetUpForSimplex() {
        for (double c : vectorC) {
            if (c > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Constructeur d'un solveur de programmation linéaire.
     *
     * @param numVar nombre de variables
     * @param numConst nombre de contraintes
     * @param stObjFunc valeur des coefficients de la fonction-objectif
     * @param stConst valeur des contraintes
     * @param signConst signes des contraintes
     * @param min minimisation ou maximisation
     */
    public SimplexMatrixDouble(int numVar, int numConst, String[] stObjFunc, String[][] stConst, int[] signConst, boolean min) {

        // The starting tableau is built right after the superclass stores the input strings.
        super(numVar, numConst, stObjFunc, stConst, signConst, min, false);
        initialisation();
    }

    /**
     * Constructeur qui rajoute une contrainte à un problème de
     * programmation linéaire.
     *
     * @param instance instance du problème linéaire
     * @param cnst valeur de la contrainte à rajouter
     * @param intSignCnst signe de la contrainte rajoutée
     */
    public SimplexMatrixDouble(SimplexMatrixDouble instance, String[][] cnst, int[] intSignCnst) {
        // The new constraint adds exactly one column: a slack for an inequality, or an artificial
        // variable for an equality. Every width is therefore the parent's width plus one: numVar +
        // numConst + the parent's numConstSup, with numConst already incremented.
        super(instance.getNumVar(), instance.getNumConst() + 1, instance.getStObjFunc(), cnst, intSignCnst, instance.getMin(), false);
        // The rows passed on carry the parent's solver codes; the problem keeps the user's signs.
        System.arraycopy(instance.getSignConst(), 0, signConst, 0, numConst - 1);
        stBase = new String[numConst];
        stVar = new String[instance.getStVar().length + 1];
        vectorC = new double[numVar];
        vectorU = new double[numConst];
        matrixP = new double[numConst][numVar + numConst + instance.getNumConstSup()];
        vectorB = new double[numConst];
        vectorV = new double[numVar + numConst + instance.getNumConstSup()];
        vectorVPhase2 = new double[numVar + numConst + instance.getNumConstSup()];
        matrixA = new double[numConst][numVar];
        initialBase = new int[numConst];
        simplex = false;
        met2Phases = instance.isMet2Phases();
        met2PhasesActive = false;
        backToInitialPb = false;
        // vectorC is the parent's array itself, since getVectorC returns the field, so cost
        // changes through either object show in both.
        vectorC = instance.getVectorC();
        optZ = instance.getOptZ();
        //Base : ligne numConst-1
        //On initialise les variables de base
        for (int i = 0; i < numConst - 1; i++) {
            stBase[i] = instance.getStBase()[i];
            // Rows 0 to numConst - 2 of matrixA are the parent's row arrays. Only the last row is
            // newly allocated, so the negations below touch the child alone.
            matrixA[i] = instance.getMatrixA()[i];
            vectorU[i] = instance.getVectorU()[i];
            initialBase[i] = instance.getInitialBase()[i];
            vectorB[i] = instance.getVectorB()[i];
        }
        //On ne tient compte du signe de la contrainte
        vectorB[numConst - 1] = convertToDouble(cnst[numConst - 1][numVar]);
        vectorU[numConst - 1] = vectorB[numConst - 1];
        // The identity column for the new row is the last column, an equality's artificial one;
        // an inequality takes its slack's column below.
        initialBase[numConst - 1] = numVar + numConst + instance.getNumConstSup() - 1;
        for (int i = 0; i < numVar; i++) {
            matrixP[numConst - 1][i] = convertToDouble(cnst[numConst - 1][i]);
            matrixA[numConst - 1][i] = matrixP[numConst - 1][i];
        }
        for (int i = numVar; i < vectorV.length; i++) {
            matrixP[numConst - 1][i] = 0.0;
        }
        // Sign 1 is an equality. The new row gets an artificial variable in the last column, and
        // phase 1 is reopened to drive it out of the basis.
        if (newSignConst[numConst - 1] == 1) {
            //Si on doit introduire une variable artificielle
            numConstInf = instance.getNumConstInf();
            numConstSup = instance.getNumConstSup();
            numConstEqual = instance.getNumConstEqual() + 1;
            met2PhasesActive = true;
            stBase[numConst - 1] = MainActivity.getStVarArt() + numConst;
            stVar[instance.getStVar().length] = MainActivity.getStVarArt() + numConst;
            // Existing rows keep all their columns and get 0 in the new artificial column.
            for (int i = 0; i < numConst - 1; i++) {
                for (int j = 0; j < matrixP[0].length - 1; j++) {
                    matrixP[i][j] = instance.getMatrixP()[i][j];
                }
                matrixP[i][matrixP[0].length - 1] = 0.0;
            }
            matrixP[numConst - 1][matrixP[0].length - 1] = 1.0;
            // If the parent already shows a phase-1 row, only a column is added to the display.
            // Otherwise a phase-1 row is inserted at index 1 and the parent's rows move down by
            // one.
            if (instance.isMet2Phases()) {
                //On réaffiche les nouvelles valeurs du vecteur des coûts
                stFinalArray = new String[instance.getStFinalArrayDimensions()[0] + 1][instance.getStFinalArrayDimensions()[1] + 1];
                for (int i = 0; i < matrixP[0].length - 1; i++) {
                    vectorV[i] = instance.getVectorV()[i];
                    stVar[i] = instance.getStVar()[i];
                    // Phase 2 left the parent's phase-1 row behind, so it is rebuilt from the
                    // current tableau: the rows of the basic artificial variables, less 1 in each
                    // artificial column.
                    vectorVPhase2[i] = (stVar[i].charAt(0) == MainActivity.getStVarArt().charAt(0)) ? -1.0 : 0.0;
                    for (int j = 0; j < numConst - 1; j++) {
                        if (stBase[j].charAt(0) == MainActivity.getStVarArt().charAt(0)) {
                            vectorVPhase2[i] += matrixP[j][i];
                        }
                    }
                }
                vectorVPhase2[matrixP[0].length - 1] = 0.0;
                optZPhase2 = instance.getOptZPhase2();
                //On réaffiche le nouveau problème au point courant
                for (int i = 0; i < instance.getStFinalArrayDimensions()[0]; i++) {
                    stFinalArray[i][getStFinalArrayDimensions()[1] - 1] = "0";
                    for (int j = 0; j < getStFinalArrayDimensions()[1] - 1; j++) {
                        stFinalArray[i][j] = instance.getStFinalArray()[i][j];
                    }
                }
            } else {
                stFinalArray = new String[instance.getStFinalArrayDimensions()[0] + 2][instance.getStFinalArrayDimensions()[1] + 1];
                met2Phases = true;
                for (int i = 0; i < matrixP[0].length - 1; i++) {
                    vectorV[i] = instance.getVectorV()[i];
                    stVar[i] = instance.getStVar()[i];
                }
                for (int i = 0; i < getStFinalArrayDimensions()[1] - 1; i++) {
                    stFinalArray[0][i] = instance.getStFinalArray()[0][i];
                }
                for (int i = 2; i < instance.getStFinalArrayDimensions()[0] + 1; i++) {
                    stFinalArray[i][getStFinalArrayDimensions()[1] - 1] = "0";
                    for (int j = 0; j < getStFinalArrayDimensions()[1] - 1; j++) {
                        stFinalArray[i][j] = instance.getStFinalArray()[i - 1][j];
                    }
                }
                // A newly opened phase-1 row starts from zero costs and is filled from the new row
                // below.
                for (int i = 0; i < vectorV.length - 1; i++) {
                    vectorVPhase2[i] = 0.0;
                }
            }
            //On vérifie qu'aucune variable de base n'est impactée par la dernière contrainte :
            //Cela ne peut être que la phase 1 qui pose problème
            for (int i = 0; i < numVar; i++) {
                for (int j = 0; j < numConst - 1; j++) {
                    if (stVar[i].equals(stBase[j])) {
                        // A basic structural variable must have a zero in the new row, so its row
                        // is subtracted, scaled by its coefficient in the new constraint. With a
                        // variable basic at value 3 and a new row x1 + x2 = 5, the right-hand side
                        // becomes 5 - 1 * 3 = 2. Only structural columns are checked because a
                        // basic slack or artificial column already holds 0 in the new row.
                        vectorU[numConst - 1] -= matrixA[numConst - 1][i] * vectorU[j];
                        for (int k = 0; k < vectorV.length - 1; k++) {
                            matrixP[numConst - 1][k] -= matrixA[numConst - 1][i] * matrixP[j][k];
                        }
                        break;
                    }
                }
            }
            // An artificial variable must start nonnegative, so a negative right-hand side after
            // the elimination negates the whole row: x1 - x2 = -2 becomes -x1 + x2 = 2. A value
            // within ZERO of 0, left by rounding, is 0, as for an inequality below.
            vectorU[numConst - 1] = zeroIfNearZero(vectorU[numConst - 1]);
            if (vectorU[numConst - 1] < 0) {
                vectorB[numConst - 1] = -vectorB[numConst - 1];
                vectorU[numConst - 1] = -vectorU[numConst - 1];
                for (int i = 0; i < numVar; i++) {
                    matrixA[numConst - 1][i] = -matrixA[numConst - 1][i];
                }
                for (int i = 0; i < vectorV.length - 1; i++) {
                    matrixP[numConst - 1][i] = -matrixP[numConst - 1][i];
                }
            }
            //On réaffiche la fonction artificielle
            stFinalArray[1][0] = "z";
            stFinalArray[0][getStFinalArrayDimensions()[1] - 1] = MainActivity.getStVarArt() + numConst;
            // The new row's right-hand side is added to the phase-1 value (0 unless the parent's
            // phase 1 goes on), and its coefficients to the phase-1 costs, the same way each
            // artificial row is summed into that row at setup.
            optZPhase2 += vectorU[numConst - 1];
            stFinalArray[1][1] = convertToString(optZPhase2);
            for (int i = 0; i < vectorV.length - 1; i++) {
                vectorVPhase2[i] += matrixP[numConst - 1][i];
                stFinalArray[1][i + 2] = convertToString(vectorVPhase2[i]);
            }
            // The artificial column is basic, so its phase-1 reduced cost is 0.
            vectorVPhase2[vectorV.length - 1] = 0.0;
            stFinalArray[1][getStFinalArrayDimensions()[1] - 1] = "0";

            for (int i = 0; i < vectorV.length - 1; i++) {
                stFinalArray[getStFinalArrayDimensions()[0] - 1][i + 2] = convertToString(matrixP[numConst - 1][i]);
            }
            stFinalArray[getStFinalArrayDimensions()[0] - 1][getStFinalArrayDimensions()[1] - 1] = "1";
        } else {
            // An inequality adds one slack column, so the display gains one row for the new
            // constraint and one column.
            stFinalArray = new String[instance.getStFinalArrayDimensions()[0] + 1][instance.getStFinalArrayDimensions()[1] + 1];
            //On réaffiche les nouvelles valeurs du vecteur des coûts
            if (newSignConst[numConst - 1] == 2) {
                // Sign 2 (greater or equal) is turned into less-or-equal by negating the row,
                // which is then marked -1. The right-hand side may become negative, which the
                // Lemke rule handles.
                vectorB[numConst - 1] = -vectorB[numConst - 1];
                vectorU[numConst - 1] = -vectorU[numConst - 1];
                for (int i = 0; i < numVar; i++) {
                    matrixP[numConst - 1][i] = -matrixP[numConst - 1][i];
                    matrixA[numConst - 1][i] = -matrixA[numConst - 1][i];
                }
                newSignConst[numConst - 1] = -1;
            }
            numConstInf = instance.getNumConstInf() + 1;
            numConstSup = instance.getNumConstSup();
            numConstEqual = instance.getNumConstEqual();
            // The slack goes just before the artificial columns, one for each row of sign 1 or
            // 2, at index numVar + the parent's numConstInf + numConstSup, so they stay at the end.
            int numArtVar = instance.getNumConstSup() + instance.getNumConstEqual();
            stBase[numConst - 1] = MainActivity.getStRangePrimal() + numConst;
            stVar[instance.getStVar().length - numArtVar] = MainActivity.getStRangePrimal() + numConst;
            // The slack's column is the new row's identity column, and the artificial columns
            // after it move right by one.
            initialBase[numConst - 1] = matrixP[0].length - numArtVar - 1;
            for (int i = 0; i < numConst - 1; i++) {
                if (initialBase[i] >= initialBase[numConst - 1]) {
                    initialBase[i]++;
                }
            }
            // Columns from the slack position onward shift right by one, and the new slack column
            // is 0 in every old row.
            for (int i = 0; i < numConst - 1; i++) {
                for (int j = 0; j < matrixP[0].length - numArtVar - 1; j++) {
                    matrixP[i][j] = instance.getMatrixP()[i][j];
                }
                matrixP[i][matrixP[0].length - numArtVar - 1] = 0.0;
                for (int j = matrixP[0].length - numArtVar; j < matrixP[0].length; j++) {
                    matrixP[i][j] = instance.getMatrixP()[i][j - 1];
                }
            }
            matrixP[numConst - 1][matrixP[0].length - numArtVar - 1] = 1.0;
            if (instance.isMet2Phases()) {
                for (int i = 0; i < matrixP[0].length - numArtVar - 1; i++) {
                    vectorV[i] = instance.getVectorV()[i];
                    vectorVPhase2[i] = instance.getVectorVPhase2()[i];
                    stVar[i] = instance.getStVar()[i];
                }
                for (int i = matrixP[0].length - numArtVar; i < matrixP[0].length; i++) {
                    vectorV[i] = instance.getVectorV()[i - 1];
                    vectorVPhase2[i] = instance.getVectorVPhase2()[i - 1];
                    stVar[i] = instance.getStVar()[i - 1];
                }
                vectorVPhase2[matrixP[0].length - numArtVar - 1] = 0.0;
                optZPhase2 = instance.getOptZPhase2();
            } else {
                for (int i = 0; i < matrixP[0].length - numArtVar - 1; i++) {
                    vectorV[i] = instance.getVectorV()[i];
                    stVar[i] = instance.getStVar()[i];
                }
                for (int i = matrixP[0].length - numArtVar; i < matrixP[0].length; i++) {
                    vectorV[i] = instance.getVectorV()[i - 1];
                    stVar[i] = instance.getStVar()[i - 1];
                }
            }
            vectorV[matrixP[0].length - numArtVar - 1] = 0.0;
            //On réaffiche le nouveau problème au point courant
            for (int i = 0; i < instance.getStFinalArrayDimensions()[0]; i++) {
                // The display shifts the same way, with "0" in the new slack column of the old
                // rows.
                stFinalArray[i][getStFinalArrayDimensions()[1] - 1 - numArtVar] = "0";
                for (int j = 0; j < getStFinalArrayDimensions()[1] - 1 - numArtVar; j++) {
                    stFinalArray[i][j] = instance.getStFinalArray()[i][j];
                }
                for (int j = getStFinalArrayDimensions()[1] - numArtVar; j < getStFinalArrayDimensions()[1]; j++) {
                    stFinalArray[i][j] = instance.getStFinalArray()[i][j - 1];
                }
            }
            stFinalArray[0][getStFinalArrayDimensions()[1] - numArtVar - 1] = MainActivity.getStRangePrimal() + numConst;

            //On vérifie qu'aucune variable de base n'est impactée par la dernière contrainte :
            //Deux cas se présentent
            for (int i = 0; i < numVar; i++) {
                for (int j = 0; j < numConst - 1; j++) {
                    if (stVar[i].equals(stBase[j])) {
                        // This is the same elimination for an inequality. A negative result makes
                        // this row the one the Lemke rule picks, since that rule leaves on the
                        // most negative right-hand side.
                        vectorU[numConst - 1] -= matrixA[numConst - 1][i] * vectorU[j];
                        for (int k = 0; k < vectorV.length - numArtVar - 1; k++) {
                            matrixP[numConst - 1][k] -= matrixA[numConst - 1][i] * matrixP[j][k];
                        }
                        for (int k = vectorV.length - numArtVar; k < vectorV.length; k++) {
                            matrixP[numConst - 1][k] -= matrixA[numConst - 1][i] * matrixP[j][k];
                        }
                        break;
                    }
                }
            }
            // As in baseChange, a value within ZERO of 0 is 0, so that a row met with equality
            // (-3.6e-15 left by rounding) is not read as negative by the Lemke step.
            vectorU[numConst - 1] = zeroIfNearZero(vectorU[numConst - 1]);
            for (int i = 0; i < vectorV.length - numArtVar - 1; i++) {
                stFinalArray[getStFinalArrayDimensions()[0] - 1][i + 2] = convertToString(matrixP[numConst - 1][i]);
            }
            for (int i = vectorV.length - numArtVar; i < vectorV.length; i++) {
                stFinalArray[getStFinalArrayDimensions()[0] - 1][i + 2] = convertToString(matrixP[numConst - 1][i]);
            }
            stFinalArray[getStFinalArrayDimensions()[0] - 1][getStFinalArrayDimensions()[1] - numArtVar - 1] = "1";
        }
        // The last display row shows the new basic variable and its right-hand side after
        // elimination.
        stFinalArray[getStFinalArrayDimensions()[0] - 1][0] = stBase[numConst - 1];
        stFinalArray[getStFinalArrayDimensions()[0] - 1][1] = convertToString(vectorU[numConst - 1]);
    }

    /**
     * Constructeur qui incrémente d'une variable un problème de programmation
     * linéaire.
     *
     * @param instance instance du problème linéaire
     * @param stCoefObjFunc valeur des coefficients de la fonction-objectif de
     * la variable rajoutée
     * @param stCoef valeur des coefficients de la contrainte de la variable
     * rajoutée
     */
    public SimplexMatrixDouble(SimplexMatrixDouble instance, String[] stCoefObjFunc, String[][] stCoef) {
        // The child has one more variable and the same constraints. The new variable becomes
        // column numVar - 1, ahead of every slack and artificial column.
        super(instance.getNumVar() + 1, instance.getNumConst(), stCoefObjFunc, stCoef, instance.getSignConst(), instance.getMin(), false);
        newSignConst = instance.getNewSignConst();
        //Base : ligne numConst
        numConstInf = instance.getNumConstInf();
        numConstSup = instance.getNumConstSup();
        numConstEqual = instance.getNumConstEqual();
        stBase = new String[numConst];
        stFinalArray = new String[instance.getStFinalArrayDimensions()[0]][instance.getStFinalArrayDimensions()[1] + 1];
        stVar = new String[instance.getStVar().length + 1];
        vectorC = new double[numVar];
        vectorU = new double[numConst];
        matrixP = new double[numConst][numVar + numConst + numConstSup];
        vectorB = new double[numConst];
        vectorV = new double[numVar + numConst + numConstSup];
        vectorVPhase2 = new double[numVar + numConst + numConstSup];
        matrixA = new double[numConst][numVar];
        initialBase = new int[numConst];
        // The basis and the right-hand sides are unchanged, so only the new reduced cost can break
        // optimality, and primal simplex continues.
        simplex = true;
        met2Phases = instance.isMet2Phases();
        met2PhasesActive = false;
        backToInitialPb = false;
        // vectorB and vectorU are the parent's arrays, as the shown getters return the fields, so
        // a pivot on either object changes both.
        vectorB = instance.getVectorB();
        optZ = instance.getOptZ();
        vectorU = instance.getVectorU();
        stBase = instance.getStBase();
        // Every initial-basis column is a slack or artificial column and moves right by one.
        for (int i = 0; i < numConst; i++) {
            initialBase[i] = instance.getInitialBase()[i] + 1;
        }
        // Display columns 0 and 1 hold the basic names and their values.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < stFinalArray.length; j++) {
                stFinalArray[j][i] = instance.getStFinalArray()[j][i];
            }
        }
        // lign is 1 when a phase-1 row sits above the original cost row in the display.
        int lign = 0;

        //On réaffiche les nouvelles valeurs du vecteur des coûts
        if (met2Phases) {
            lign = 1;
            optZPhase2 = instance.getOptZPhase2();
            for (int i = 0; i < numVar - 1; i++) {
                stVar[i] = MainActivity.getStVarPrimal() + (i + 1);
                vectorVPhase2[i] = instance.getVectorVPhase2()[i];
                vectorV[i] = instance.getVectorV()[i];
                vectorC[i] = instance.getVectorC()[i];
                for (int j = 0; j < stFinalArray.length; j++) {
                    stFinalArray[j][i + 2] = instance.getStFinalArray()[j][i + 2];
                }
                for (int j = 0; j < numConst; j++) {
                    matrixP[j][i] = instance.getMatrixP()[j][i];
                    matrixA[j][i] = instance.getMatrixA()[j][i];
                }
            }
            vectorVPhase2[numVar - 1] = 0.0;
            stFinalArray[1][numVar + 1] = "0";
            //On réaffiche le nouveau problème au point courant
            for (int i = numVar; i < numVar + numConst + numConstSup; i++) {
                // Parent column i - 1 becomes column i; in the display, parent column i + 1
                // becomes column i + 2.
                stVar[i] = instance.getStVar()[i - 1];
                vectorVPhase2[i] = instance.getVectorVPhase2()[i - 1];
                vectorV[i] = instance.getVectorV()[i - 1];
                for (int j = 0; j < stFinalArray.length; j++) {
                    stFinalArray[j][i + 2] = instance.getStFinalArray()[j][i + 1];
                }
                for (int j = 0; j < numConst; j++) {
                    matrixP[j][i] = instance.getMatrixP()[j][i - 1];
                }
            }
        } else {
            //On réaffiche le nouveau problème au point courant
            for (int i = 0; i < numVar - 1; i++) {
                stVar[i] = MainActivity.getStVarPrimal() + (i + 1);
                vectorV[i] = instance.getVectorV()[i];
                vectorC[i] = instance.getVectorC()[i];
                for (int j = 0; j < stFinalArray.length; j++) {
                    stFinalArray[j][i + 2] = instance.getStFinalArray()[j][i + 2];
                }
                for (int j = 0; j < numConst; j++) {
                    matrixP[j][i] = instance.getMatrixP()[j][i];
                    matrixA[j][i] = instance.getMatrixA()[j][i];
                }
            }

            for (int i = numVar; i < numVar + numConst + numConstSup; i++) {
                stVar[i] = instance.getStVar()[i - 1];
                vectorV[i] = instance.getVectorV()[i - 1];
                for (int j = 0; j < stFinalArray.length; j++) {
                    stFinalArray[j][i + 2] = instance.getStFinalArray()[j][i + 1];
                }

                for (int j = 0; j < numConst; j++) {
                    matrixP[j][i] = instance.getMatrixP()[j][i - 1];
                }
            }
        }
        stVar[numVar - 1] = MainActivity.getStVarPrimal() + numVar;
        stFinalArray[0][numVar + 1] = MainActivity.getStVarPrimal() + numVar;
        //On convertit le coût
        if (min) {
            vectorC[numVar - 1] = -convertToDouble(stCoefObjFunc[numVar - 1]);
        } else {
            vectorC[numVar - 1] = convertToDouble(stCoefObjFunc[numVar - 1]);
        }
        //on convertit la contrainte
        if (instance.rowsSetUpForSimplex()) {
            // The coefficient gets the same sign change its row received at setup. Under primal
            // simplex, rows with a negative right-hand side were negated. Under Lemke, rows marked
            // -1 and equality rows with a negative right-hand side were negated. stCoef[i][numVar]
            // holds the row's original right-hand side.
            for (int i = 0; i < numConst; i++) {
                if (convertToDouble(stCoef[i][numVar]) < 0) {
                    matrixA[i][numVar - 1] = -convertToDouble(stCoef[i][numVar - 1]);
                } else {
                    matrixA[i][numVar - 1] = convertToDouble(stCoef[i][numVar - 1]);
                }
            }
        } else {
            for (int i = 0; i < numConst; i++) {
                double oldLimit = convertToDouble(stCoef[i][numVar]);
                if (newSignConst[i] == -1) {
                    matrixA[i][numVar - 1] = -convertToDouble(stCoef[i][numVar - 1]);
                } else if ((newSignConst[i] == 1) && (oldLimit < 0)) {
                    matrixA[i][numVar - 1] = -convertToDouble(stCoef[i][numVar - 1]);
                } else {
                    matrixA[i][numVar - 1] = convertToDouble(stCoef[i][numVar - 1]);
                }
            }
        }
        vectorV[numVar - 1] = vectorC[numVar - 1];

        //on réinitialise la matrice P
        for (int i = 0; i < numConst; i++) {
            // The new tableau column is B^-1 a, with B^-1 read from the initial-basis columns of
            // P. If those columns hold rows [1, 0] and [-1, 1] and a = (2, 3), the column is (2,
            // 1).
            matrixP[i][numVar - 1] = 0.0;
            for (int j = 0; j < numConst; j++) {
                matrixP[i][numVar - 1] += matrixP[i][initialBase[j]] * matrixA[j][numVar - 1];
            }
            stFinalArray[i + lign + 2][numVar + 1] = convertToString(matrixP[i][numVar - 1]);
        }
        //On corrige les coûts réduits
        for (int i = 0; i < numConst; i++) {
            for (int j = 0; j < numVar; j++) {
                if (stBase[i].equals(stVar[j])) {
                    // The reduced cost is c minus the basic costs times the column. Only
                    // structural basic variables are looked up because slacks cost 0. With c = 5
                    // and a basic variable of cost 3 holding 2 in the column, the result is 5 - 6
                    // = -1.
                    vectorV[numVar - 1] += -vectorC[j] * matrixP[i][numVar - 1];
                    break;
                }
            }
        }

        stFinalArray[lign + 1][numVar + 1] = convertToString(vectorV[numVar - 1]);
    }

    public SimplexMatrixDouble(SimplexMatrix instance, int[] signVar) {
        super(instance, signVar);
    }

    public SimplexMatrixDouble(SimplexMatrix instance) {
        // Rebuilds the tableau from instance's stored input strings, so no pivots of instance
        // carry over.
        super(instance.getNumVar(), instance.getNumConst(), instance.getStObjFunc(), instance.getStConst(), instance.getSignConst(), instance.getMin(), false);
        initialisation();
    }

    /**
     * This is a shallow copy: vectorC, vectorU, matrixP, vectorB, vectorV and matrixA are the same
     * objects as instance's, so a pivot on either object changes both. vectorVPhase2 and
     * optZPhase2 are taken only when met2Phases.
     */
    public SimplexMatrixDouble(SimplexMatrixDouble instance) {
        super(instance.getNumVar(), instance.getNumConst(), instance.getStObjFunc(), instance.getStConst(), instance.getSignConst(), instance.getMin(), false);
        newSignConst = instance.getNewSignConst();
        numConstInf = instance.getNumConstInf();
        numConstSup = instance.getNumConstSup();
        numConstEqual = instance.getNumConstEqual();
        initialBase = instance.getInitialBase();
        stBase = instance.getStBase();
        stVar = instance.getStVar();
        stFinalArray = instance.getStFinalArray();
        met2Phases = instance.isMet2Phases();
        met2PhasesActive = instance.isMet2PhasesActive();
        simplex = instance.isSimplex();
        vectorC = instance.getVectorC();
        vectorU = instance.getVectorU();
        matrixP = instance.getMatrixP();
        optZ = instance.getOptZ();
        vectorB = instance.getVectorB();
        vectorV = instance.getVectorV();
        matrixA = instance.getMatrixA();
        if (met2Phases) {
            vectorVPhase2 = instance.getVectorVPhase2();
            optZPhase2 = instance.getOptZPhase2();
        }
    }

    /**
     * Costs are negated for minimisation so the solver always maximises, and a column may enter
     * while its reduced cost is positive.
     */
    protected void initialisationABC() {
        vectorC = new double[numVar];
        vectorB = new double[numConst];
        vectorU = new double[numConst];
        matrixA = new double[numConst][numVar];
        optZ = 0.0;
        backToInitialPb = false;
        simplex = false;

        if (min) {
            for (int i = 0; i < numVar; i++) {
                vectorC[i] = -convertToDouble(stObjFunc[i]);
                if (vectorC[i] > 0) {
                    simplex = true;
                }
            }
        } else {
            for (int i = 0; i < numVar; i++) {
                vectorC[i] = convertToDouble(stObjFunc[i]);
                if (vectorC[i] > 0) {
                    simplex = true;
                }
            }
        }
        // If any cost is positive, the start is not optimal and primal simplex is used. Otherwise
        // every reduced cost is at most 0 and Lemke is used, which accepts negative right-hand
        // sides.
        if (simplex) {
            //Algorithme du Simplexe
            for (int i = 0; i < numConst; i++) {
                vectorB[i] = convertToDouble(stConst[i][numVar]);
                // Primal simplex needs nonnegative right-hand sides, so such a row is negated and
                // its sign becomes 2 - signConst: 0 and 2 swap, 1 stays. For example, x1 - x2 >=
                // -3 (sign 2) becomes -x1 + x2 <= 3 (sign 0).
                if (vectorB[i] < 0) {
                    vectorB[i] = -vectorB[i];
                    newSignConst[i] = 2 - signConst[i];
                    for (int j = 0; j < numVar; j++) {
                        matrixA[i][j] = -convertToDouble(stConst[i][j]);
                    }
                } else {
                    for (int j = 0; j < numVar; j++) {
                        matrixA[i][j] = convertToDouble(stConst[i][j]);
                    }
                }
                vectorU[i] = vectorB[i];
            }
        } else {
            //Algorithme de Lemke
            for (int i = 0; i < numConst; i++) {
                // Lemke keeps rows in less-or-equal form. A sign 2 row is negated and marked -1,
                // which leaves a negative right-hand side for the dual rule: x1 + x2 >= 4 becomes
                // -x1 - x2 <= -4.
                if (signConst[i] == 2) {
                    vectorB[i] = -convertToDouble(stConst[i][numVar]);
                    newSignConst[i] = -1;
                    for (int j = 0; j < numVar; j++) {
                        matrixA[i][j] = -convertToDouble(stConst[i][j]);
                    }
                } else if ((signConst[i] == 1) && (convertToDouble(stConst[i][numVar]) < 0)) {
                    // An equality with a negative right-hand side is negated so its artificial
                    // variable starts nonnegative.
                    vectorB[i] = -convertToDouble(stConst[i][numVar]);

                    for (int j = 0; j < numVar; j++) {
                        matrixA[i][j] = -convertToDouble(stConst[i][j]);
                    }
                } else {
                    vectorB[i] = convertToDouble(stConst[i][numVar]);

                    for (int j = 0; j < numVar; j++) {
                        matrixA[i][j] = convertToDouble(stConst[i][j]);
                    }
                }
                vectorU[i] = vectorB[i];
            }
        }
    }

    /**
     * Without two phases, the tableau is A next to an identity of slacks, so the slacks at columns
     * numVar to numVar + numConst - 1 form the initial basis.
     */
    protected void initialisationArray() {
        vectorV = new double[numVar + numConst];
        matrixP = new double[numConst][numVar + numConst];
        stVar = new String[numVar + numConst];
        stFinalArray[0][0] = "";
        stFinalArray[0][1] = "val";
        stFinalArray[1][0] = "z";

        for (int i = 0; i < numVar; i++) {
            //On définit le vector des coûts
            vectorV[i] = vectorC[i];
            stFinalArray[0][i + 2] = MainActivity.getStVarPrimal() + (i + 1);
            stVar[i] = MainActivity.getStVarPrimal() + (i + 1);
        }

        //On définit la matrice P
        for (int i = 0; i < numConst; i++) {
            for (int j = 0; j < numVar; j++) {
                matrixP[i][j] = matrixA[i][j];
            }
            for (int j = 0; j < numConst; j++) {
                if (i == j) {
                    matrixP[i][numVar + j] = 1.0;
                } else {
                    matrixP[i][numVar + j] = 0.0;
                }
            }
            vectorV[numVar + i] = 0.0;
            stFinalArray[0][numVar + i + 2] = MainActivity.getStRangePrimal() + (i + 1);
            initialBase[i] = numVar + i;
            stVar[numVar + i] = MainActivity.getStRangePrimal() + (i + 1);
        }
    }

    /**
     * Rewrites the tableau in the arrays already allocated, keeping names and display headers.
     */
    protected void initialisationArrayCoefMatrix() {
        optZ = 0.0;
        for (int i = 0; i < numVar; i++) {
            //On définit le vector des coûts
            vectorV[i] = vectorC[i];
        }

        //On définit la matrice P
        for (int i = 0; i < numConst; i++) {
            for (int j = 0; j < numVar; j++) {
                matrixP[i][j] = matrixA[i][j];
            }
            for (int j = 0; j < numConst; j++) {
                if (i == j) {
                    matrixP[i][numVar + j] = 1.0;
                } else {
                    matrixP[i][numVar + j] = 0.0;
                }
            }
            vectorV[numVar + i] = 0.0;
            vectorU[i] = vectorB[i];
        }
    }

    /**
     * Column layout: structural variables first. Next comes one slack or surplus per constraint
     * with sign 0, -1 or 2, in constraint order. From numVar + numConstInf + numConstSup on there
     * is one artificial variable per constraint with sign 1 or 2.
     */
    protected void initialisationArray2Phases() {
        vectorV = new double[numVar + numConst + numConstSup];
        vectorVPhase2 = new double[numVar + numConst + numConstSup];
        stVar = new String[numVar + numConst + numConstSup];
        matrixP = new double[numConst][numVar + numConst + numConstSup];

        int numArtVar = 0;
        int numVarH = 0;
        optZPhase2 = 0.0;
        stFinalArray[0][0] = "";
        stFinalArray[0][1] = "val";
        stFinalArray[1][0] = "z";
        for (int i = 0; i < numVar; i++) {
            vectorV[i] = vectorC[i];
            vectorVPhase2[i] = 0.0;
            stFinalArray[0][i + 2] = MainActivity.getStVarPrimal() + (i + 1);
            stVar[i] = MainActivity.getStVarPrimal() + (i + 1);
        }
        for (int i = 0; i < numConst; i++) {
            for (int j = 0; j < numVar; j++) {
                //On définit la matrice P
                matrixP[i][j] = matrixA[i][j];
            }
        }
        for (int i = 0; i < numConst; i++) {
            if (newSignConst[i] <= 0) {
                //On introduit une variable d'écart sur les contraintes de signe non positif
                stFinalArray[0][numVar + numVarH + 2] = MainActivity.getStRangePrimal() + (i + 1);
                initialBase[i] = numVar + numVarH;
                stVar[numVar + numVarH] = MainActivity.getStRangePrimal() + (i + 1);
                vectorVPhase2[numVar + numVarH] = 0.0;
                for (int j = 0; j < numConst; j++) {
                    if (i == j) {
                        matrixP[j][numVar + numVarH] = 1.0;
                    } else {
                        matrixP[j][numVar + numVarH] = 0.0;
                    }
                }
                numVarH++;
            } else if (newSignConst[i] == 1) {
                //On introduit une variable artificielle sur les contraintes de signe égalité
                stFinalArray[0][numVar + numConstInf + numConstSup + numArtVar + 2] = MainActivity.getStVarArt() + (i + 1);
                initialBase[i] = numVar + numConstInf + numConstSup + numArtVar;
                stVar[numVar + numConstInf + numConstSup + numArtVar] = MainActivity.getStVarArt() + (i + 1);
                vectorVPhase2[numVar + numConstInf + numConstSup + numArtVar] = 0.0;
                for (int j = 0; j < numConst; j++) {
                    if (i == j) {
                        matrixP[j][numVar + numConstInf + numConstSup + numArtVar] = 1.0;
                    } else {
                        matrixP[j][numVar + numConstInf + numConstSup + numArtVar] = 0.0;
                    }
                }

                // The phase-1 row is the sum of every row holding an artificial variable, and
                // optZPhase2 is the sum of their right-hand sides. For rows x1 + x2 = 4 and x1 -
                // x2 >= 1, the phase-1 costs are 2 and 0 on x1 and x2 and -1 on the surplus, and
                // optZPhase2 is 5.
                for (int j = 0; j < numVar; j++) {
                    vectorVPhase2[j] += matrixP[i][j];
                }
                optZPhase2 += vectorU[i];
                numArtVar++;
            } else if (newSignConst[i] == 2) {
                //On introduit une variable d'écart sur les contraintes de signe non négatifs
                stFinalArray[0][numVar + numVarH + 2] = MainActivity.getStRangePrimal() + (i + 1);
                stFinalArray[0][numVar + numConstInf + numConstSup + numArtVar + 2] = MainActivity.getStVarArt() + (i + 1);
                // A sign 2 row gets both a surplus with coefficient -1 and an artificial variable;
                // the artificial variable is the initial basic one.
                initialBase[i] = numVar + numConstInf + numConstSup + numArtVar;
                stVar[numVar + numVarH] = MainActivity.getStRangePrimal() + (i + 1);
                stVar[numVar + numConstInf + numConstSup + numArtVar] = MainActivity.getStVarArt() + (i + 1);

                vectorVPhase2[numVar + numVarH] = -1.0;
                vectorVPhase2[numVar + numConstInf + numConstSup + numArtVar] = 0.0;
                for (int j = 0; j < numConst; j++) {
                    if (i == j) {
                        matrixP[j][numVar + numVarH] = -1.0;
                        matrixP[j][numVar + numConstInf + numConstSup + numArtVar] = 1.0;
                    } else {
                        matrixP[j][numVar + numVarH] = 0.0;
                        matrixP[j][numVar + numConstInf + numConstSup + numArtVar] = 0.0;
                    }
                }

                for (int j = 0; j < numVar; j++) {
                    vectorVPhase2[j] += matrixP[i][j];
                }
                optZPhase2 += vectorU[i];
                numArtVar++;
                numVarH++;
            }
        }
        // The original costs of slack, surplus and artificial columns are 0.
        for (int i = numVar; i < numVar + numConst + numConstSup; i++) {
            vectorV[i] = 0.0;
        }
    }

    /**
     * This uses the same layout as initialisationArray2Phases but reuses the allocated arrays and
     * keeps names, headers and initialBase. Every non-structural phase-1 cost is 0 but that of a
     * surplus column, -1.
     */
    protected void initialisationArray2PhasesCoefMatrix() {
        int numArtVar = 0;
        int numVarH = 0;
        optZ = 0.0;
        optZPhase2 = 0.0;
        for (int i = 0; i < numVar; i++) {
            vectorV[i] = vectorC[i];
            vectorVPhase2[i] = 0.0;
        }
        for (int i = 0; i < numConst; i++) {
            vectorU[i] = vectorB[i];
            for (int j = 0; j < numVar; j++) {
                //On définit la matrice P
                matrixP[i][j] = matrixA[i][j];
            }
        }
        for (int i = numVar; i < numVar + numConst + numConstSup; i++) {
            vectorV[i] = 0.0;
            vectorVPhase2[i] = 0.0;
        }
        for (int i = 0; i < numConst; i++) {
            if (newSignConst[i] <= 0) {
                //On introduit une variable d'écart sur les contraintes de signe non positif

                for (int j = 0; j < numConst; j++) {
                    if (i == j) {
                        matrixP[j][numVar + numVarH] = 1.0;
                    } else {
                        matrixP[j][numVar + numVarH] = 0.0;
                    }
                }
                numVarH++;
            } else if (newSignConst[i] == 1) {
                //On introduit une variable artificielle sur les contraintes de signe égalité
                for (int j = 0; j < numConst; j++) {
                    if (i == j) {
                        matrixP[j][numVar + numConstInf + numConstSup + numArtVar] = 1.0;
                    } else {
                        matrixP[j][numVar + numConstInf + numConstSup + numArtVar] = 0.0;
                    }
                }

                for (int j = 0; j < numVar; j++) {
                    vectorVPhase2[j] += matrixP[i][j];
                }
                optZPhase2 += vectorU[i];
                numArtVar++;
            } else if (newSignConst[i] == 2) {
                //On introduit une variable d'écart sur les contraintes de signe non négatifs
                for (int j = 0; j < numConst; j++) {
                    if (i == j) {
                        matrixP[j][numVar + numVarH] = -1.0;
                        matrixP[j][numVar + numConstInf + numConstSup + numArtVar] = 1.0;
                    } else {
                        matrixP[j][numVar + numVarH] = 0.0;
                        matrixP[j][numVar + numConstInf + numConstSup + numArtVar] = 0.0;
                    }
                }

                for (int j = 0; j < numVar; j++) {
                    vectorVPhase2[j] += matrixP[i][j];
                }
                vectorVPhase2[numVar + numVarH] = -1.0;
                optZPhase2 += vectorU[i];
                numArtVar++;
                numVarH++;
            }
        }
    }

    /**
     * Méthode pour initialiser les variables.
     */
    public void initialisation() {
        // initialisationABC runs first because it fills vectorC, vectorB and matrixA and may
        // rewrite newSignConst, which the array builders read. met2Phases is tested only after
        // initialisationConst.
        initialisationABC();
        initialisationConst();
        if (met2Phases) {
            initialisationArray2Phases();
        } else {
            initialisationArray();
        }
        toStringArray();
    }

    /**
     * Méthode pour initialiser la matrice des coefficients.
     */
    protected void initialisationCoefMatrix() {
        // Phase 1 is active again whenever the problem uses two phases. The initial basis is named
        // artificial for signs 1 and 2 and slack otherwise.
        met2PhasesActive = met2Phases;
        for (int i = 0; i < numConst; i++) {
            if (newSignConst[i] >= 1) {
                stBase[i] = MainActivity.getStVarArt() + (i + 1);
            } else {
                stBase[i] = MainActivity.getStRangePrimal() + (i + 1);
            }
        }
        if (met2Phases) {
            initialisationArray2PhasesCoefMatrix();
        } else {
            initialisationArrayCoefMatrix();
        }
        toStringArray();
    }

    /**
     * Méthode pour savoir quelle variable doit être introduite à une itération
     * dans la base selon l'algorithme du Simplexe.
     *
     * @param vector Vecteur des coûts réduits
     * @return int[] un tableau contenant en [0] la contrainte et en [1] la
     * variable qui sont concernées.
     */
    protected int[] varToIntroduceSimplex(double[] vector) {
        // Returns {row, column}. Column -1 means no reduced cost is positive, so the point is
        // optimal. A column with row -1 means that column has no positive entry, so the problem is
        // unbounded along it.
        int colMax = -1;
        int lignMax = -1;
        double valColMax = 0.0;
        double valLignMax = 0.0;
        int[] result = new int[2];
        boolean unicity = true;

        // On détermine la plus grande valeur du vecteur des coûts réduits :
        // cela signifie que le problème n'est pas optimal
        int numCol;
        // Artificial columns are candidates only during phase 1.
        if (met2PhasesActive) {
            numCol = vector.length;
        } else {
            numCol = numVar + numConstInf + numConstSup;
        }
        //cas où 2 valeurs du vecteur des coûts réduits sont égales 
        for (int i = 0; i < numCol; i++) {
            if (vector[i] > valColMax) {
                valColMax = vector[i];
                colMax = i;
                unicity = true;
            } else if (vector[i] == valColMax) {
                // unicity turns false when a later column equals the current maximum, and is reset
                // when a larger value appears.
                unicity = false;
            }
        }
        if (colMax != -1) {
            // On détermine une contrainte ; là encore en cas d'égalité, on choisit 
            //la première qui risque de faire évoluer la fonction-objectif à la valeur la plus faible
            for (int i = 0; i < numConst; i++) {
                // Ratio test over positive entries: the smallest vectorU / P wins, and the first
                // row wins a tie because the comparison is strict. For vectorU {4, 9} and column
                // {2, 3} the ratios are 2 and 3, so row 0 leaves. A basic artificial variable at 0
                // leaves on any nonzero entry, so it never grows again.
                if ((matrixP[i][colMax] > 0) || ((vectorU[i] == 0) && (matrixP[i][colMax] != 0) && (stBase[i].charAt(0) == MainActivity.getStVarArt().charAt(0)))) {
                    if ((lignMax == -1) || ((vectorU[i] / matrixP[i][colMax]) < valLignMax)) {
                        valLignMax = vectorU[i] / matrixP[i][colMax];
                        lignMax = i;
                    }
                }
            }
            // When the chosen column has no positive entry, the other columns tied at the maximum
            // are tried in order before unboundedness is reported.
            if (!unicity) {
                for (int col = colMax; (lignMax == -1) && (col < numCol); col++) {
                    if (vector[col] == valColMax) {

                        for (int j = 0; j < numConst; j++) {
                            if (matrixP[j][col] > 0) {
                                if ((lignMax == -1) || ((vectorU[j] / matrixP[j][col]) < valLignMax)) {
                                    valLignMax = vectorU[j] / matrixP[j][col];
                                    colMax = col;
                                    lignMax = j;
                                }
                            }
                        }
                    }
                }
            }

        }
        result[0] = lignMax;
        result[1] = colMax;
        return result;
    }

    /**
     * Méthode pour savoir quelle variable doit être introduite à une itération
     * dans la base selon l'algorithme de Lemke.
     *
     * @param vector Vecteur des coûts réduits
     * @return int[] un tableau contenant en [0] la variable et en [1] la
     * contrainte qui sont concernées.
     */
    protected int[] varToIntroduceLemke(double[] vector) {
        // Returns {column, row}, the reverse of varToIntroduceSimplex. Row -1 means every
        // right-hand side is nonnegative, so the point is optimal. A row with column -1 means that
        // row has no negative entry.
        int colMax = -1;
        int lignMax = -1;
        double valColMax = 0;
        double valLignMax = 0;
        int[] result = new int[2];
        boolean unicity = true;

        int numCol = numVar + numConstInf + numConstSup;

        // On cherche une ligne avec la plus petite valeur
        for (int i = 0; i < numConst; i++) {
            // The leaving row is the one with the most negative right-hand side.
            if (vectorU[i] < valLignMax) {
                valLignMax = vectorU[i];
                lignMax = i;
                unicity = true;
            } else if (vectorU[i] == valLignMax) {
                unicity = false;
            }
        }
        if (lignMax != -1) {
            // Qui a les coéfficients les plus proches de la dernière colonne
            for (int i = 0; i < numCol; i++) {
                // Among the negative entries of that row, the smallest vector / P wins; both
                // values are nonpositive, so the ratios are nonnegative. For reduced costs {-2,
                // -6} and entries {-1, -2} the ratios are 2 and 3, so column 0 enters.
                if (matrixP[lignMax][i] < 0) {
                    if ((colMax == -1) || ((vector[i] / matrixP[lignMax][i]) < valColMax)) {
                        valColMax = vector[i] / matrixP[lignMax][i];
                        colMax = i;
                    }
                }
            }
            // On tied rows, the later rows are tried only if the first one offered no entering
            // column.
            if (!unicity) {
                for (int lign = lignMax; (colMax == -1) && (lign < numConst); lign++) {
                    if (vectorU[lign] == valLignMax) {

                        for (int j = 0; j < numCol; j++) {
                            if (matrixP[lign][j] < 0) {
                                if ((colMax == -1) || ((vector[j] / matrixP[lign][j]) < valColMax)) {
                                    valColMax = vector[j] / matrixP[lign][j];
                                    lignMax = lign;
                                    colMax = j;
                                }
                            }
                        }
                    }
                }
            }

        }
        result[0] = colMax;
        result[1] = lignMax;
        return result;
    }

    /**
     * Returns {leaving basic name, entering name}, with "" where no index was found. The Lemke
     * result is read in swapped order.
     */
    public String[] getVarToIntro() {
        String[] result = new String[2];
        int[] intResult;
        if (met2PhasesActive) {
            intResult = varToIntroduceSimplex(vectorVPhase2);
            if (intResult[0] != -1) {
                result[0] = stBase[intResult[0]];
            } else {
                result[0] = "";
            }
            if (intResult[1] != -1) {
                result[1] = stVar[intResult[1]];
            } else {
                result[1] = "";
            }
        } else if (simplex || (varToIntroduceLemke(vectorV)[1] == -1)) {
            // With no negative value left, Lemke hands over to primal simplex (stepByStepLemke).
            intResult = varToIntroduceSimplex(vectorV);
            if (intResult[0] != -1) {
                result[0] = stBase[intResult[0]];
            } else {
                result[0] = "";
            }
            if (intResult[1] != -1) {
                result[1] = stVar[intResult[1]];
            } else {
                result[1] = "";
            }
        } else {
            intResult = varToIntroduceLemke(vectorV);
            if (intResult[1] != -1) {
                result[0] = stBase[intResult[1]];
            } else {
                result[0] = "";
            }
            if (intResult[0] != -1) {
                result[1] = stVar[intResult[0]];
            } else {
                result[1] = "";
            }
        }

        return result;

    }

    /**
     * Renvoie la liste des variables dégénérées.
     *
     * @return liste des variables dégénérées
     */
    public List<String> getDegeneratedVar() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < numConst; i++) {
            // This is an exact comparison with 0, so a value left slightly off zero by rounding is
            // not reported.
            if (vectorU[i] == 0) {
                result.add(stBase[i]);
            }
        }
        return result;
    }

    /**
     * When met2Phases, the phase-1 row is at index 1 and the cost row at 2. The phase-1 row is
     * refreshed only while phase 1 is active, so afterwards it keeps its last values.
     */
    public void toStringArray() {
        int firstLign = 1;

        if (met2Phases) {
            if (met2PhasesActive) {
                stFinalArray[1][1] = convertToString(optZPhase2);
                for (int i = 0; i < numVar + numConst + numConstSup; i++) {
                    stFinalArray[1][i + 2] = convertToString(vectorVPhase2[i]);
                }
            }
            firstLign = 2;
        }
        stFinalArray[firstLign][1] = getStOptZ();
        for (int i = 0; i < numVar + numConst + numConstSup; i++) {
            // Ligne 1 : fonction objectif
            stFinalArray[firstLign][i + 2] = convertToString(vectorV[i]);
        }
        for (int i = 0; i < numConst; i++) {
            stFinalArray[firstLign + i + 1][0] = stBase[i];
            stFinalArray[firstLign + i + 1][1] = convertToString(vectorU[i]);
            for (int j = 0; j < numVar + numConst + numConstSup; j++) {
                // Autres lignes : matrice des contraintes
                stFinalArray[firstLign + i + 1][j + 2] = convertToString(matrixP[i][j]);
            }
        }
    }

    /**
     * Méthode pour transformer les résultats obtenus entre 2 itérations.
     *
     * @param lign ligne de la contrainte limitante
     * @param col colonne de la variable que l'on doit introduire dans la base
     */
    protected void baseChange(int lign, int col) {
        // Pivot on matrixP[lign][col], which must be nonzero. The pivot row is divided first
        // because every later elimination, including both cost rows, reads the already normalised
        // row. For example, a pivot of 2 turns the row [2, 4 | 6] into [1, 2 | 3].
        double reducFactor = matrixP[lign][col];
        int i, j;
        int numColA = numVar + numConst + numConstSup;
        vectorU[lign] = vectorU[lign] / reducFactor;
        for (i = 0; i < numColA; i++) {
            //facteur 0 on divise la ligne par cette valeur
            matrixP[lign][i] = matrixP[lign][i] / reducFactor;
        }
        for (i = 0; i < numConst; i++) {
            if (i != lign) {
                // The factor is read before this row changes. Subtracting the factor times the
                // pivot row sets column col to zero in every other row and keeps vectorU equal to
                // the current basic values.
                // Each difference within ZERO of 0 is set to 0: rounding leaves a few 1e-16 where
                // the exact result is 0 (x2 = -1.15e-15), which the sign and zero tests would read
                // as negative or nonzero.
                reducFactor = matrixP[i][col];
                vectorU[i] -= vectorU[lign] * reducFactor;
                vectorU[i] = zeroIfNearZero(vectorU[i]);
                for (j = 0; j < numColA; j++) {
                    // on rend nulle les autres colonnes
                    matrixP[i][j] -= matrixP[lign][j] * reducFactor;
                    matrixP[i][j] = zeroIfNearZero(matrixP[i][j]);
                }
            }
        }
        // During phase 1 both the phase-1 row and the original cost row are pivoted. The original
        // reduced costs are therefore already expressed in the current basis when phase 1 ends.
        if (met2PhasesActive) {
            reducFactor = vectorVPhase2[col];
            double reducFactor2 = vectorV[col];
            for (i = 0; i < numColA; i++) {
                vectorV[i] -= matrixP[lign][i] * reducFactor2;
                vectorVPhase2[i] -= matrixP[lign][i] * reducFactor;
                vectorV[i] = zeroIfNearZero(vectorV[i]);
                vectorVPhase2[i] = zeroIfNearZero(vectorVPhase2[i]);
            }
            optZPhase2 -= vectorU[lign] * reducFactor;
            optZPhase2 = zeroIfNearZero(optZPhase2);
            // optZ falls by u times r when a column with reduced cost r enters at level u. For r =
            // 3 and u = 2, optZ drops by 6.
            optZ -= vectorU[lign] * reducFactor2;
        } else {
            reducFactor = vectorV[col];
            optZ -= vectorU[lign] * reducFactor;
            for (i = 0; i < numColA; i++) {
                vectorV[i] -= matrixP[lign][i] * reducFactor;
                vectorV[i] = zeroIfNearZero(vectorV[i]);
            }
        }

        // The new basic name is taken from the header row, so stFinalArray[0] must list the
        // columns in matrixP order, offset by two.
        stBase[lign] = stFinalArray[0][col + 2];
    }

    /**
     * Méthode qui permet de passer à l'étape suivante de la résolution par la
     * méthode des 2 phases.
     *
     * @return int valeur de retour de l'action réalisée
     */
    protected int stepByStep2Phases() {
        //*******On applique la phase 1*******
        //On cherche la prochaine variable subissant le plus fort accroissement,
        //c'est-à-dire la variable qui fait avancer le plus vite vers l'optimum :
        //valeur la plus élevée dans le vecteur des coûts réduits
        int[] varToIntro = varToIntroduceSimplex(vectorVPhase2);
        // Return codes: 0 after a pivot or on moving to phase 2; 1 when the phase-2 start is
        // already optimal; -1 when phase 1 ends above zero, so no feasible point exists; -2 when
        // unbounded.
        if (varToIntro[1] == -1) {
            //Optimum nul de la phase 1 : on passe en phase 2
            if (optZPhase2 == 0.0) {
                // Phase 2 starts only if the phase-1 value is exactly 0.0.
                met2PhasesActive = false;
                // An artificial variable still basic at 0 leaves on the first nonzero entry of its
                // row in a non-artificial column; its value stays 0, and no later step can make it
                // positive. A row with no such entry is redundant and keeps it.
                for (int k = 0; k < numConst; k++) {
                    for (int j = 0; (stBase[k].charAt(0) == MainActivity.getStVarArt().charAt(0)) && (j < numVar + numConstInf + numConstSup); j++) {
                        if (matrixP[k][j] != 0) {
                            baseChange(k, j);
                        }
                    }
                }
                toStringArray();
                boolean stop = false;
                int i;
                // Si une valeur est positive, Lemke ne peut être utilisé
                for (i = 0; i < numVar + numConstInf + numConstSup; i++) {

                    // A positive original reduced cost means primal simplex runs next; failing
                    // that, a negative right-hand side means Lemke does.
                    if (vectorV[i] > 0) {
                        simplex = true;
                        stop = true;
                        break;
                    }
                }
                if (!stop) {

                    // S'il y a au moins une valeur négative, Simplexe ne peut être utilisé
                    for (i = 0; i < numConst; i++) {

                        if (vectorU[i] < 0) {
                            simplex = false;
                            stop = true;
                            break;
                        }
                    }
                }

                // With neither, the basis is already optimal for the original problem.
                if (!stop) {
                    //Une dernière itération est nécessaire pour valider l'algorithme:
                    //si la première phase est optimale lors de la première itération
                    //on ne passe pas à la phase 2
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return -1;
            }
        } else if (varToIntro[0] == -1) {
            //Le problème est non borné, la méthode s'arrête
            return -2;
        } else {
            //On introduit la variable dans la base
            baseChange(varToIntro[0], varToIntro[1]);
            toStringArray();
            met2PhasesActive = false;
            // Phase 1 stays active while any basic name starts with the first character of the
            // artificial prefix, so no other variable name may start with it.
            for (int i = 0; i < numConst; i++) {
                if (stBase[i].charAt(0) == MainActivity.getStVarArt().charAt(0)) {
                    met2PhasesActive = true;
                    break;
                }
            }
            return 0;
        }
    }

    /**
     * Méthode qui permet de passer à l'étape suivante de la résolution par
     * l'algorithme du Simplexe.
     *
     * @return int valeur de retour de l'action réalisée
     */
    protected int stepByStepSimplex() {
        //On cherche la prochaine variable subissant le plus fort accroissement,
        //c'est-à-dire la variable qui fait avancer le plus vite vers l'optimum :
        //valeur la plus élevée dans le vecteur des coûts réduits
        int result = 1;
        // Return codes: 0 after a pivot, 1 at the optimum, -2 when unbounded.
        int[] varToIntro = varToIntroduceSimplex(vectorV);
        if (varToIntro[1] != -1) {
            if (varToIntro[0] == -1) {
                //Le problème est non borné, la méthode s'arrête
                result = -2;
            } else {
                //On introduit la variable dans la base
                baseChange(varToIntro[0], varToIntro[1]);
                toStringArray();
                return 0;
            }
        }
        return result;
    }

    /**
     * Méthode qui permet de passer à l'étape suivante de la résolution par
     * l'algorithme de Lemke.
     *
     * @return int valeur de retour de l'action réalisée
     */
    protected int stepByStepLemke() {
        int result = 1;
        // Return codes: 0 after a pivot, -1 when no column can enter the leaving row. When every
        // right-hand side is nonnegative, the primal simplex step goes on and gives the code.
        int[] varToIntro = varToIntroduceLemke(vectorV);
        if (varToIntro[1] != -1) {
            if (varToIntro[0] == -1) {
                //Aucune variable ne peut entrer dans la base, la méthode s'arrête
                result = -1;
            } else {
                //On introduit la variable dans la base
                baseChange(varToIntro[1], varToIntro[0]);
                toStringArray();
                return 0;
            }
        } else {
            result = stepByStepSimplex();
        }
        return result;
    }

    /**
     * Renvoie l'indice de la variable dégénérée si elle existe.
     *
     * @return l'indice de la variable dégénérée ou -1
     */
    protected int checkDegeneration() {
        int i;
        // Returns the first row whose right-hand side is exactly 0.0.
        for (i = 0; i < numConst; i++) {
            if (vectorU[i] == 0.0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Renvoie la liste des variables hors-base sous optimalité multiple.
     *
     * @return la liste des variables hors-base sous optimalité multiple
     */
    public List<String> checkMultipleOptimality() {
        List<String> result = new ArrayList<>();
        List<String> checker;
        // A nonbasic structural or slack column with a reduced cost of exactly 0 and a positive
        // entry can enter without changing the objective, which gives another optimum. Artificial
        // columns are not checked.
        for (int i = 0; i < (numVar + numConstInf + numConstSup); i++) {

            boolean inBase = false;
            for (int j = 0; j < numConst; j++) {
                if (stVar[i].equals(stBase[j])) {
                    inBase = true;
                    break;
                }
            }
            //Si la variable n'est pas dans la base
            if (!inBase) {
                //L'optimalité multiple est accordée aux variables hors-base, de coût nul
                if (vectorV[i] == 0) {
                    checker = listMultipleOptimality(stVar[i]);
                    //Si, lors du changement de base, le coût des variables en base ne change pas
                    if (!checker.isEmpty()) {
                        result.add(stVar[i]);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Fournit la liste des variables de base optimalisées par l'entrée d'une
     * variable dans la base.
     *
     * @param stCol colonne de la variable que l'on veut retrouver
     * @return la liste des variables de base optimalisées par l'entrée d'une
     * variable dans la base
     */
    public List<String> listMultipleOptimality(String stCol) {
        List<String> result = new ArrayList<>();
        // The rows with a positive entry in that column and the smallest ratio vectorU / P are the
        // ones that may leave when it enters; any other row would turn negative.
        double minRatio = -1;
        for (int j = 0; j < (numVar + numConstInf + numConstSup); j++) {
            if (stVar[j].equals(stCol)) {
                for (int i = 0; i < numConst; i++) {
                    if ((matrixP[i][j] > 0) && ((minRatio < 0) || (vectorU[i] / matrixP[i][j] < minRatio))) {
                        minRatio = vectorU[i] / matrixP[i][j];
                    }
                }
                for (int i = 0; i < numConst; i++) {
                    if ((matrixP[i][j] > 0) && (vectorU[i] / matrixP[i][j] == minRatio)) {
                        result.add(stBase[i]);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Met dans la base la variable-colonne et la variable-ligne.
     *
     * @param stLign variable de base de la ligne qu'on veut mettre en base
     * @param stCol variable colonne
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
        for (int i = 0; i < (numVar + numConstInf + numConstSup); i++) {
            if (stVar[i].equals(stCol)) {
                col = i;
                break;
            }
        }
        // The pivot is skipped only when neither name was found.
        if (lign + col != -2) {
            baseChange(lign, col);
            toStringArray();
        }
    }

    /**
     * Méthode qui applique une étape de la résolution. On appelle l'une ou
     * l'autre des méthodes de résolution selon celle utilisée.
     *
     * @return int valeur de retour de l'action réalisée
     */
    public int stepByStep() {
        int opt;
        // Codes 2 (degenerate) and 3 (multiple optima) replace 1, and degeneracy is checked first.
        // Code 4 is returned without a step while backToInitialPb is set.
        if (backToInitialPb) {
            opt = 4;
        } else {
            if (met2PhasesActive) {
                opt = stepByStep2Phases();
            } else if (simplex) {
                opt = stepByStepSimplex();
            } else {
                opt = stepByStepLemke();
            }
            if (opt == 1) {
                if (checkDegeneration() > -1) {
                    opt = 2;
                } else {
                    List<String> listMultOpt = checkMultipleOptimality();
                    if (!listMultOpt.isEmpty()) {
                        opt = 3;
                    }
                }

            }
        }
        return opt;
    }

    /**
     * Applique les étapes de la résolution jusqu'à l'obtention de la solution
     * optimale. On appelle l'une ou l'autre des méthodes de résolution selon
     * celle utilisée.
     *
     * @return int valeur de retour de l'action réalisée
     */
    public int finalSolution() {
        int opt = 0;
        // Steps until stepByStep returns a nonzero code.
        while (opt == 0) {
            opt = stepByStep();
        }
        if (opt == 1) {
            if (checkDegeneration() > -1) {
                opt = 2;
            } else {
                List<String> listMultOpt = checkMultipleOptimality();
                if (!listMultOpt.isEmpty()) {
                    opt = 3;
                }
            }
        }
        return opt;
    }

    /**
     * Méthode pour intervertir des lignes entre elles dans la matrice des
     * coefficiens : méthode spécifique pour l'affichage lors d'une variable
     * avec 2 éléments identiques dans la ligne de la fonction-objectif dans
     * l'algorithme du Simplexe.
     *
     * @param lign1 la première ligne
     * @param lign2 la seconde ligne
     */
    protected void changeLigns(int lign1, int lign2) {
        // Swaps base names, right-hand sides and tableau rows. The cost rows do not depend on row
        // order and stay as they are.
        if (lign1 != lign2) {
            String stTemp = stBase[lign1];
            stBase[lign1] = stBase[lign2];
            stBase[lign2] = stTemp;
            double dTemp = vectorU[lign1];
            vectorU[lign1] = vectorU[lign2];
            vectorU[lign2] = dTemp;
            for (int i = 0; i < (numVar + numConst + numConstSup); i++) {
                dTemp = matrixP[lign1][i];
                matrixP[lign1][i] = matrixP[lign2][i];
                matrixP[lign2][i] = dTemp;
            }
        }
    }

    /**
     * Méthode qui permet d'exprimer une base donnée en entrée dans la base
     * actuelle du problème
     *
     * @param intBase un array de la base du problème qu'on souhaite définir
     * @return boolean si la base souhaitée est valide
     */
    protected boolean expressInBaseWithoutInit(int[] intBase) {
        // intBase holds numConst column indices of the wanted basis. Each row first gets a target:
        // a non-structural column whose name number matches the row, or a structural column that
        // is the only listed one with a nonzero matrixA coefficient in that row. A row with no
        // candidate at all returns false.
        int[] tempIntBase = new int[intBase.length];
        int position = -1;
        List<Integer> list = new ArrayList<>();
        boolean baseChange = false;
        for (int i = 0; i < numConst; i++) {
            list.add(intBase[i]);
            tempIntBase[i] = -1;
        }
        for (int i = 0; i < numConst; i++) {
            int constOK = 0;
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j) < numVar) {
                    if (matrixA[i][list.get(j)] != 0.0) {
                        constOK++;
                        position = j;
                    }
                } else if (Integer.parseInt(stVar[list.get(j)].substring(1)) == (i + 1)) {
                    // Non-structural names are parsed as one leading character followed by the
                    // constraint number, so row i matches name number i + 1.
                    constOK = -1;
                    tempIntBase[i] = list.get(j);
                    list.remove(j);
                    break;
                }
            }
            if (constOK == 0) {
                return false;
            } else if (constOK == 1) {
                tempIntBase[i] = list.get(position);
                list.remove(position);
            }
        }
        // A slack or artificial column still listed shares its row with another one: the columns
        // are dependent. Unassigned rows take the remaining columns in list order.
        for (int column : list) {
            if (column >= numVar) {
                return false;
            }
        }

        //On supprime les intersections en prenant n'importe quelle variable hors-base dans une intersection
        for (int i = 0; i < numConst; i++) {
            if (tempIntBase[i] == -1) {
                tempIntBase[i] = list.get(0);
                // Une fois sélectionnée, on supprime la variable de la liste
                list.remove(0);
            }
        }

        //On commence par supprimer les éléments identiques entre tempIntBase et stBase
        for (int i = 0; i < numConst; i++) {
            baseChange = true;
            // A target that is already basic in another row is moved there by swapping rows;
            // otherwise it is pivoted into row i.
            for (int j = 0; j < numConst; j++) {
                if (stBase[j].equals(stVar[tempIntBase[i]])) {
                    changeLigns(i, j);
                    baseChange = false;
                    break;
                }
            }
            if (baseChange) {
                // A zero pivot takes a later row that does not hold its own target and has a
                // nonzero entry; with none, the column is a combination of the chosen ones above.
                for (int k = i + 1; k < numConst && matrixP[i][tempIntBase[i]] == 0.0; k++) {
                    if (!stBase[k].equals(stVar[tempIntBase[k]]) && matrixP[k][tempIntBase[i]] != 0.0) {
                        changeLigns(i, k);
                    }
                }
                if (matrixP[i][tempIntBase[i]] == 0.0) {
                    return false;
                }
                //On applique le baseChange
                baseChange(i, tempIntBase[i]);
            }
        }

        // Rows are finally reordered so row i holds intBase[i] where possible, matching the order
        // passed in.
        for (int i = 0; i < numConst; i++) {
            for (int j = i; j < numConst; j++) {
                if (intBase[i] == tempIntBase[j]) {
                    changeLigns(i, j);
                    position = tempIntBase[j];
                    tempIntBase[j] = tempIntBase[i];
                    tempIntBase[i] = position;
                    break;
                }
            }
        }
        toStringArray();
        return true;
    }

    /**
     * Méthode qui impose la base d'un problème à partir d'un array d'un autre
     * problème. L'intérêt est d'obtenir un problème-fils avec exactement la
     * même base que le problème-père de l'application : cela permet justement
     * de faire une régénération de bas points par l'algortithme du Simplexe,
     * même si dans l'instance paralèle le problème est non borné ou
     * inconsistant.
     *
     * @param intBase un array de la base du problème qu'on souhaite définir
     * @return int code lié à la base
     */
    public int expressInBase(int[] intBase) {
        // Return codes: -1 means the base was rejected. 5 means phase 1 must run (an artificial
        // variable is basic, checked first) or Lemke must run (a right-hand side is negative). 0
        // means primal simplex must continue. Otherwise 2, 3 or 1 as in stepByStep.
        if (expressInBaseWithoutInit(intBase)) {
            for (int i = 0; i < numConst; i++) {
                // As in stepByStep2Phases, artificial variables are recognised by the first
                // character of their name.
                if (stBase[i].charAt(0) == MainActivity.getStVarArt().charAt(0)) {
                    // Neither phase 1 nor Lemke can start from an artificial variable basic with
                    // a negative value in the base: it is rejected.
                    for (int k = 0; k < numConst; k++) {
                        if (vectorU[k] < 0) {
                            return -1;
                        }
                    }
                    simplex = true;
                    met2PhasesActive = true;
                    return 5;
                }
            }
            for (int i = 0; i < numConst; i++) {
                if (vectorU[i] < 0) {
                    simplex = false;
                    met2PhasesActive = false;
                    return 5;
                }
            }
            for (int i = 0; i < numVar + numConstInf + numConstSup; i++) {
                if (vectorV[i] > 0) {
                    simplex = true;
                    return 0;
                }
            }
            if (checkDegeneration() > -1) {
                return 2;
            } else {
                List<String> listMultOpt = checkMultipleOptimality();
                if (!listMultOpt.isEmpty()) {
                    return 3;
                } else {
                    return 1;
                }
            }
        }
        return -1;
    }

    /**
     * Convertit une valeur sous forme de chaîne (nombre décimal ou fraction
     * "a/b") en une valeur numérique de type double.
     *
     * @param stValue valeur à convertir
     * @return la valeur en format double
     */
    protected double convertToDouble(String stValue) {
        // Accepts a decimal or an integer fraction "a/b"; "3/4" gives 0.75. Both parts of a
        // fraction must be integers, so "1.5/2" throws NumberFormatException. A zero denominator
        // gives an infinite value or NaN because the division is done in double.
        int positionChar = searchCharacter(stValue, '/');
        double dValue;
        if (positionChar == -1) {
            dValue = Double.parseDouble(stValue);
        } else {
            int num = Integer.parseInt(stValue.substring(0, positionChar));
            int den = Integer.parseInt(stValue.substring(positionChar + 1));
            dValue = (double) num / den;
        }
        return dValue;
    }

    /**
     * Convertit une valeur sous forme numérique de type double en une
     * représentation String; si la valeur est un entier on n'affiche pas les
     * décimales, sinon on affiche le nombre maximal de décimales défini par
     * l'utilisateur.
     *
     * @param d valeur numérique à convertir en String
     * @return la valeur en format String
     */
    protected String convertToString(double d) {
        String result;
        // Integral values print without decimals, so 3.0 gives "3". Values outside the int range
        // fail this test because the cast saturates, and they go through DecimalFormat.
        if ((int) d == d) {
            result = Integer.toString((int) d);
        } else {
            // DecimalFormat uses the default locale, so the decimal and grouping separators follow
            // it.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(Preferences.getNumDigitMax());
            df.setMinimumFractionDigits(Preferences.getNumDigitMin());
            result = df.format(d);
            // A small negative value rounded to zero would show "-0"; only that exact string is
            // replaced.
            if (result.equals("-0")) {
                result = "0";
            }
        }

        return result;
    }

    /**
     * Méthode qui permet de changer le second membre d'une contrainte.
     *
     * @param stNewLimit nouvelle valeur de la contrainte
     * @param lign ligne-contrainte que l'on souhaite modifier
     */
    public void changeLimitation(String stNewLimit, int lign) {
        // The new right-hand side gets the same sign change the row received at setup. The
        // original right-hand side in stConst decides, since stConst is not updated here.
        double oldLimit = convertToDouble(stConst[lign][numVar]);
        optZ = 0.0;
        if (rowsSetUpForSimplex()) {
            if (oldLimit < 0) {
                vectorB[lign] = -convertToDouble(stNewLimit);
            } else {
                vectorB[lign] = convertToDouble(stNewLimit);
            }
        } else {
            if (newSignConst[lign] == -1) {
                vectorB[lign] = -convertToDouble(stNewLimit);
            } else if ((newSignConst[lign] == 1) && (oldLimit < 0)) {
                vectorB[lign] = -convertToDouble(stNewLimit);
            } else {
                vectorB[lign] = convertToDouble(stNewLimit);
            }
        }

        //On recalcule les seconds membres et la valeur de la fonction-objectif :

        for (int i = 0; i < numConst; i++) {
            // The new right-hand sides are B^-1 b, read from the initial-basis columns of P. If
            // those columns hold rows [1, 0] and [-1, 1] and b = (4, 6), vectorU becomes (4, 2).
            // optZ is rebuilt as minus the sum of basic costs times their values, the same sign
            // baseChange keeps.
            vectorU[i] = 0.0;
            for (int j = 0; j < numConst; j++) {
                vectorU[i] += matrixP[i][initialBase[j]] * vectorB[j];
            }
            vectorU[i] = zeroIfNearZero(vectorU[i]);
            for (int j = 0; j < numVar; j++) {
                if (stBase[i].equals(stVar[j])) {
                    optZ -= vectorC[j] * vectorU[i];
                    break;
                }
            }
        }
        // Reduced costs are unchanged, so the basis stays dual feasible, and Lemke continues if
        // any right-hand side turned negative.
        simplex = false;
        toStringArray();
    }

    /**
     * Méthode qui permet de modifier la fonction-objectif.
     *
     * @param stNewObjFunc nouvelle fonction-objectif
     */
    public void changeObjFunc(String[] stNewObjFunc) {

        // The new reduced costs are c minus the basic costs times the tableau, and artificial
        // columns keep their old values.
        double[] newObjFunc = new double[numVar + numConstInf + numConstSup];
        double[] vectorCBase = new double[numConst];
        optZ = 0.0;

        if (min) {
            for (int i = 0; i < numVar; i++) {
                newObjFunc[i] = -convertToDouble(stNewObjFunc[i]);
                vectorV[i] = newObjFunc[i];
            }
        } else {
            for (int i = 0; i < numVar; i++) {
                newObjFunc[i] = convertToDouble(stNewObjFunc[i]);
                vectorV[i] = newObjFunc[i];
            }
        }

        for (int i = 0; i < (numConstInf + numConstSup); i++) {
            newObjFunc[numVar + i] = 0.0;
            vectorV[numVar + i] = 0.0;
        }
        for (int i = 0; i < numConst; i++) {
            //On récupère les coûts des variables dans la base
            for (int j = 0; j < (numVar + numConstInf + numConstSup); j++) {
                if (stBase[i].equals(stVar[j])) {
                    vectorCBase[i] = newObjFunc[j];
                    break;
                }
            }
            // For one basic variable with new cost 3 at value 2, optZ is -6, which shows as 6 when
            // maximising.
            optZ -= vectorCBase[i] * vectorU[i];
        }
        for (int i = 0; i < (numVar + numConstInf + numConstSup); i++) {
            for (int j = 0; j < numConst; j++) {
                vectorV[i] -= vectorCBase[j] * matrixP[j][i];
            }
        }
        // The right-hand sides are unchanged, so the basis stays feasible and primal simplex
        // continues. vectorC is not updated here, so methods that read it still see the previous
        // costs.
        simplex = true;
        toStringArray();
    }

    /**
     * Méthode qui permet de modifier un coefficient de la matrice A, et de
     * faire évoluer le problème en fonction de la modification.
     *
     * @param stNewCoef nouvelle valeur du coefficient
     * @param lign ligne-contrainte
     * @param col colonne-variable
     */
    public void changeCoefMatrix(String stNewCoef, int lign, int col) {
        boolean varInBase = false;
        boolean lemke = false;
        double oldLimit = convertToDouble(stConst[lign][numVar]);
        for (int i = 0; i < numConst; i++) {
            //On vérifie si la variable est une variable de base
            if (stBase[i].equals(MainActivity.getStVarPrimal() + (col + 1))) {
                varInBase = true;
                break;
            }
        }
        //On convertit le coefficient :
        if (rowsSetUpForSimplex()) {
            // The coefficient follows the sign change its row received at setup.
            if (oldLimit < 0) {
                matrixA[lign][col] = -convertToDouble(stNewCoef);
            } else {
                matrixA[lign][col] = convertToDouble(stNewCoef);
            }
        } else {
            if (newSignConst[lign] == -1) {
                matrixA[lign][col] = -convertToDouble(stNewCoef);
            } else if ((newSignConst[lign] == 1) && (oldLimit < 0)) {
                matrixA[lign][col] = -convertToDouble(stNewCoef);
            } else {
                matrixA[lign][col] = convertToDouble(stNewCoef);
            }
        }

        // If the variable is basic, the basis matrix itself changes, so the tableau is rebuilt
        // from the input and pivoted back into the same basis.
        if (varInBase) {
            //On réinitialise la base à partir du problème initial :
            int[] intBase = new int[numConst];
            for (int i = 0; i < numConst; i++) {
                for (int j = 0; j < (numVar + numConst + numConstSup); j++) {
                    //On vérifie si la variable est une variable de base
                    if (stBase[i].equals(stVar[j])) {
                        intBase[i] = j;
                        break;
                    }
                }
            }
            initialisationCoefMatrix();
            // A base that can no longer be expressed leaves the problem to be solved again.
            if (!expressInBaseWithoutInit(intBase)) {
                backToInitialPb = true;
            }
            simplex = false;

            //On détermine l'algorithme à appliquer :
            for (int i = 0; i < numVar + numConst + numConstSup; i++) {
                // Primal simplex is chosen if a reduced cost is positive. If a right-hand side is
                // also negative, neither method applies, and backToInitialPb makes stepByStep
                // return 4.
                if (vectorV[i] > 0) {
                    simplex = true;
                    break;
                }
            }

            for (int i = 0; i < numConst; i++) {
                if (vectorU[i] < 0) {
                    lemke = true;
                    break;
                }
            }

            if (lemke && simplex) {
                backToInitialPb = true;
            }
            // Nor can phase 1 go on from a negative value while an artificial variable is basic.
            for (int i = 0; i < numConst; i++) {
                if (lemke && (stBase[i].charAt(0) == MainActivity.getStVarArt().charAt(0))) {
                    backToInitialPb = true;
                }
            }
        } else {
            // For a nonbasic variable only its column and reduced cost change: the column becomes
            // B^-1 a, and the reduced cost becomes c minus the basic costs times that column.
            vectorV[col] = vectorC[col];
            simplex = true;
            for (int i = 0; i < numConst; i++) {
                matrixP[i][col] = 0.0;
                for (int j = 0; j < numConst; j++) {
                    matrixP[i][col] += matrixP[i][initialBase[j]] * matrixA[j][col];
                }
                for (int j = 0; j < numVar; j++) {
                    if (stBase[i].equals(stVar[j])) {
                        vectorV[col] += -vectorC[j] * matrixP[i][col];
                        break;
                    }
                }
            }
        }
        toStringArray();
    }

    /**
     * Méthode qui crée un problème fils suite à un problème père dont on a
     * rajouté une contrainte.
     *
     * @param stNewCons nouvelle contrainte
     * @param sign signe de la nouvelle contrainte
     * @return une nouvelle instance de la classe
     */
    public SimplexMatrixDouble addNewConstraint(String[] stNewCons, int sign) {
        //On ajoute la contrainte :
        int[] newSign = new int[numConst + 1];
        // The child reuses this object's row arrays of stConst. The signs passed on are the
        // normalised newSignConst values, not signConst. stNewCons holds numVar coefficients
        // followed by the right-hand side.
        String[][] tempStConst = new String[numConst + 1][numVar + 1];
        for (int i = 0; i < numConst; i++) {
            tempStConst[i] = stConst[i];
            newSign[i] = newSignConst[i];
        }
        tempStConst[numConst] = stNewCons;
        newSign[numConst] = sign;
        return new SimplexMatrixDouble(this, tempStConst, newSign);
    }

    /**
     * Méthode qui crée un problème fils suite à un problème père dont on a
     * rajouté une variable.
     *
     * @param stNewVar nouvelle variable
     * @return une nouvelle instance de la classe
     */
    public SimplexMatrixDouble addNewVariable(String[] stNewVar) {
        //On ajoute la variable :
        String[] tempObjFunc = new String[numVar + 1];
        // stNewVar[0] is the new cost and stNewVar[1..numConst] is its column. Each row gets the
        // new coefficient at numVar, with the right-hand side moved to numVar + 1.
        String[][] tempStConst = new String[numConst][numVar + 2];
        //On prépare les coefficients temporaires de la nouvelle contrainte et de la fonction-objectif
        for (int i = 0; i < numVar; i++) {
            tempObjFunc[i] = stObjFunc[i];
            for (int j = 0; j < numConst; j++) {
                tempStConst[j][i] = stConst[j][i];
            }
        }
        tempObjFunc[numVar] = stNewVar[0];
        for (int i = 0; i < numConst; i++) {
            tempStConst[i][numVar] = stNewVar[i + 1];
            tempStConst[i][numVar + 1] = stConst[i][numVar];
        }
        return new SimplexMatrixDouble(this, tempObjFunc, tempStConst);
    }

    /**
     * Méthode qui génère le problème dual associé au problème de programmation
     * primal.
     */
    public void toStringArrayPrimal() {
        // The dual view has one row per nonzero reduced cost, at most numVar rows, and numConst +
        // numVar variable columns. The two header prefixes are used the other way round from the
        // main tableau.
        primalArray = new String[numVar + 2][numVar + numConst + 2];
        primalArray[0][0] = "";
        primalArray[0][1] = "val";
        primalArray[1][0] = "z";

        for (int i = 2; i < (numConst + 2); i++) {
            //on initialise les écarts sur la ligne du dessus
            primalArray[0][i] = MainActivity.getStVarPrimal() + (i - 1);
            primalArray[1][i] = "0";
        }

        for (int i = (numConst + 2); i < (numVar + numConst + 2); i++) {
            //On initialise les variables primales sur la ligne du dessus
            primalArray[0][i] = MainActivity.getStRangePrimal() + (i - numConst - 1);
            primalArray[1][i] = "0";
        }

        for (int i = 0; i < numConst; i++) {
            //on initialise la colonne de l'objectif dual - v-
            if (stBase[i].charAt(0) == MainActivity.getStVarDual().charAt(0)) {
                // Base names starting with the first character of getStVarDual() carry their
                // number after one character and land in the second block of columns. Slack names
                // carry it after two characters and land in the first block; an artificial variable
                // gives no primal value. The value shown is -|vectorU|.
                primalArray[1][numConst + Integer.parseInt(stBase[i].substring(1)) + 1] = convertToString(-Math.abs(vectorU[i]));
            } else if (stBase[i].charAt(0) != MainActivity.getStVarArt().charAt(0)) {
                primalArray[1][Integer.parseInt(stBase[i].substring(2)) + 1] = convertToString(-Math.abs(vectorU[i]));
            }
        }

        primalArray[1][1] = getStOptZ();

        int elementBase = 0;
        int coefMult;
        boolean inBase;
        // Rows come from the structural and slack columns, never from an artificial one.
        for (int i = 0; (i < numVar + numConstInf + numConstSup) && (elementBase < numVar); i++) {
            if (vectorV[i] != 0.0) {
                if (i < numVar) {
                    primalArray[elementBase + 2][0] = MainActivity.getStRangePrimal() + (i + 1);
                    //on rajoute à nouveau un -1 comme coef multiplicateur 
                    //à cause de l'inversion des contraintes inf et sup
                    if (vectorV[i] < 0) {
                        coefMult = -1;
                    } else {
                        coefMult = 1;
                    }
                } else {
                    primalArray[elementBase + 2][0] = MainActivity.getStVarPrimal() + (i + 1 - numVar);
                    coefMult = -1;
                    //on rajoute un -1 comme coef multiplicateur à cause 
                    //de l'inversion des contraintes inf et sup
                }
                for (int j = 0; j < numConst; j++) {
                    // on met une seule fois le coefficient de chaque variable d'écart
                    // dans les autres colonnes, on ne met que des 0
                    inBase = false;
                    for (int k = 0; k < numConst; k++) {
                        if (stVar[numVar + j].equals(stBase[k])) {
                            primalArray[elementBase + 2][j + 2] = convertToString(coefMult * matrixP[k][i]);
                            inBase = true;
                            break;
                        }
                    }
                    if (!inBase) {
                        if (primalArray[elementBase + 2][0].equals(primalArray[0][j + 2])) {
                            //Mais si la variable est aussi une table en colonne 
                            //le strVarFinal connait une exception
                            primalArray[elementBase + 2][j + 2] = "1";
                        } else {
                            primalArray[elementBase + 2][j + 2] = "0";
                        }
                    }
                }
                for (int j = 0; j < numVar; j++) {
                    // Dans les autres colonnes, si la variable n'est pas dans la base --> coefficient colonne;
                    inBase = false;
                    for (int k = 0; k < numConst; k++) {
                        if (stVar[j].equals(stBase[k])) {
                            primalArray[elementBase + 2][numConst + j + 2] = convertToString(coefMult * matrixP[k][i]);
                            inBase = true;
                            break;
                        }
                    }
                    if (!inBase) {
                        if (primalArray[elementBase + 2][0].equals(primalArray[0][numConst + j + 2])) {
                            //Mais si la variable est aussi une table en colonne 
                            //le strVarFinal connait une exception
                            primalArray[elementBase + 2][numConst + j + 2] = "1";
                        } else {
                            primalArray[elementBase + 2][numConst + j + 2] = "0";
                        }
                    }
                }
                // The value column of each row is |vectorV[i]|.
                primalArray[elementBase + 2][1] = convertToString(Math.abs(vectorV[i]));
                elementBase++;
            }
        }

    }

    /**
     * Méthode pour renvoyer la valeur de la fonction-objectif du problème au
     * point courant.
     *
     * @return la valeur de la fonction-objectif du problème au point courant
     */
    public String getStOptZ() {
        // optZ equals the minimisation objective directly, and the negated objective when
        // maximising.
        return min ? convertToString(optZ) : convertToString(-optZ);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //On sauvegarde toutes les variables de l'instance en format Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the fields in exactly this order.
        super.writeToParcel(dest, flags);
        boolean[] bArray = {simplex, met2Phases, met2PhasesActive};
        dest.writeBooleanArray(bArray);
        dest.writeInt(numConstInf);
        dest.writeInt(numConstEqual);
        dest.writeInt(numConstSup);
        dest.writeDoubleArray(vectorC);
        dest.writeDoubleArray(vectorU);
        dest.writeSerializable(matrixP);
        dest.writeDouble(optZ);
        dest.writeDoubleArray(vectorV);
        // vectorVPhase2 is written only when met2Phases, and the reader decides from the flags
        // restored first, so the flags must stay at the front.
        if (met2Phases) {
            dest.writeDoubleArray(vectorVPhase2);
        }
        dest.writeDouble(optZPhase2);
        dest.writeStringArray(stBase);
        dest.writeStringArray(stVar);
        dest.writeSerializable(stFinalArray);
        dest.writeDoubleArray(vectorB);
        dest.writeIntArray(initialBase);
        dest.writeSerializable(matrixA);

        dest.writeIntArray(newSignConst);
    }

    //On renseigne les attributs suivant les données retrouvées
    public SimplexMatrixDouble(Parcel in) {
        super(in);
        boolean[] bArray = in.createBooleanArray();
        simplex = bArray[0];
        met2Phases = bArray[1];
        met2PhasesActive = bArray[2];
        numConstInf = in.readInt();
        numConstEqual = in.readInt();
        numConstSup = in.readInt();
        vectorC = in.createDoubleArray();
        vectorU = in.createDoubleArray();
        // The two-dimensional arrays are written with writeSerializable, so they are read back by
        // cast.
        matrixP = (double[][]) in.readSerializable();
        optZ = in.readDouble();
        vectorV = in.createDoubleArray();
        // vectorVPhase2 stays null after a restore when the problem has no phase 1.
        if (met2Phases) {
            vectorVPhase2 = in.createDoubleArray();
        }
        optZPhase2 = in.readDouble();
        stBase = in.createStringArray();
        stVar = in.createStringArray();
        stFinalArray = (String[][]) in.readSerializable();
        vectorB = in.createDoubleArray();
        initialBase = in.createIntArray();
        matrixA = (double[][]) in.readSerializable();
        newSignConst = in.createIntArray();
    }

    public static final Parcelable.Creator<SimplexMatrixDouble> CREATOR
            = new Parcelable.Creator<SimplexMatrixDouble>() {
                @Override
                public SimplexMatrixDouble createFromParcel(Parcel in) {
                    return new SimplexMatrixDouble(in);
                }

                @Override
                public SimplexMatrixDouble[] newArray(int size) {
                    return new SimplexMatrixDouble[size];
                }
            };

    public double[] getVectorC() {
        return vectorC;
    }

    public void setVectorC(double[] vectorC) {
        this.vectorC = vectorC;
    }

    /**
     * Returns the same field as getVectorU.
     */
    public double[] getvectorU() {
        return vectorU;
    }

    public void setvectorU(double[] vectorU) {
        this.vectorU = vectorU;
    }

    public double[][] getmatrixP() {
        return matrixP;
    }

    public void setmatrixP(double[][] matrixP) {
        this.matrixP = matrixP;
    }

    public double getOptZ() {
        return optZ;
    }

    public void setOptZ(double optZ) {
        this.optZ = optZ;
    }

    public double[] getvectorV() {
        return vectorV;
    }

    public void setvectorV(double[] vectorV) {
        this.vectorV = vectorV;
    }

    public double[] getVectorVPhase2() {
        return vectorVPhase2;
    }

    public void setVectorVPhase2(double[] vectorVPhase2) {
        this.vectorVPhase2 = vectorVPhase2;
    }

    public double getOptZPhase2() {
        return optZPhase2;
    }

    public void setOptZPhase2(double optZPhase2) {
        this.optZPhase2 = optZPhase2;
    }

    public double[] getVectorU() {
        return vectorU;
    }

    public void setVectorU(double[] vectorU) {
        this.vectorU = vectorU;
    }

    public double[][] getMatrixP() {
        return matrixP;
    }

    public void setMatrixP(double[][] matrixP) {
        this.matrixP = matrixP;
    }

    public double[] getVectorB() {
        return vectorB;
    }

    public void setVectorB(double[] vectorB) {
        this.vectorB = vectorB;
    }

    public double[][] getMatrixA() {
        return matrixA;
    }

    public void setMatrixA(double[][] matrixA) {
        this.matrixA = matrixA;
    }

    public double[] getVectorV() {
        return vectorV;
    }

    public void setVectorV(double[] vectorV) {
        this.vectorV = vectorV;
    }

    public double[][] getPostOpt() {
        return postOpt;
    }

    public void setPostOpt(double[][] postOpt) {
        this.postOpt = postOpt;
    }

    @Override
    public int[] getNewSignConst() {
        return newSignConst;
    }

    @Override
    public void setNewSignConst(int[] newSignConst) {
        this.newSignConst = newSignConst;
    }

}
