package org.ellerel.didacticlinearprogramming;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Implementation of the dual method algorithms, using the fractions package.
 */
public class DualMatrixFraction  extends SimplexMatrixFraction{

	/**
	 * Android needs this public static CREATOR to rebuild the object from a Parcel through the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<DualMatrixFraction> CREATOR = new Parcelable.Creator<DualMatrixFraction>() {

		@Override
		public DualMatrixFraction createFromParcel(Parcel source) {
			return new DualMatrixFraction(source);
		}

		@Override
		public DualMatrixFraction[] newArray(int size) {
			return new DualMatrixFraction[size];
		}
	};

	public DualMatrixFraction(SimplexMatrix mother, int[] signVar) {
		super(mother, signVar);

		fVectorC=new Fraction[numVar];
		fVectorB= new Fraction[numConst];
		fVectorU= new Fraction[numConst];
		fMatrixA= new Fraction[numConst][numVar];
		fOptZ= new Fraction(0,1);
		backToInitialPb=false;
		simplex=false;

		//We check if only simplex is necessary to resolve this problem
		if(min){
			for(int i=0;i<numVar;i++){
				fVectorC[i]=convertToFraction(stObjFunc[i]).multiplicateFraction(-1);
				//variable of sign 0 with a positive coefficient, variable of sign 2 with a negative coefficient
				//	or variable of sign 1 with a non zero coefficient
				if((signVar[i]==0 && fVectorC[i].isPositiveStrict()) || (signVar[i]==2 && fVectorC[i].isNegativeStrict()) || signVar[i]==1 && fVectorC[i].getNumerator() != 0){
					// The coefficients do not meet the optimality rule for their sign class (sign
					// 0 must be <= 0, sign 2 >= 0, sign 1 zero), so the primal simplex is used;
					// otherwise the start is dual-feasible and Lemke is used.
					simplex=true;
				}
			}
		}else{
			for(int i=0;i<numVar;i++){
				fVectorC[i]=convertToFraction(stObjFunc[i]);
				//variable of sign 0 with a positive coefficient, variable of sign 2 with a negative coefficient
				//	or variable of sign 1 with a non zero coefficient
				if((signVar[i]==0 && fVectorC[i].isPositiveStrict()) || (signVar[i]==2 && fVectorC[i].isNegativeStrict()) || signVar[i]==1 && fVectorC[i].getNumerator() != 0){
					simplex=true;
				}
			}
		}

		//Determines the vector U and the dual vector will be negative 
		if(simplex){
			for(int i=0;i<numConst;i++){
				fVectorB[i]=convertToFraction(stConst[i][numVar]);
				//Line multiplicated by -1 to have the value of U positive
				if(fVectorB[i].isNegativeStrict()){
					fVectorB[i]=fVectorB[i].multiplicateFraction(-1);
					// Flipping the row's sign also flips the direction of the constraint. Since
					// sign 2 marks a >= row, 2-s swaps 0 and 2 and leaves 1 unchanged.
					newSignConst[i]=2-signConst[i];	//inversion of the sign of the constraint
					for(int j=0;j<numVar;j++){
						fMatrixA[i][j]=convertToFraction(stConst[i][j]).multiplicateFraction(-1);
					}
				}else{
					for(int j=0;j<numVar;j++){
						fMatrixA[i][j]=convertToFraction(stConst[i][j]);
					}
				}
				//The RHS vector will be equal to the second member of the constraints
				fVectorU[i]=fVectorB[i];
			}
		}else{
			for(int i=0;i<numConst;i++){
				//For a constraint of the form A*x>=b, we transform into A*x<=b
				if(signConst[i]==2){
					// Example: 2x+3y >= 5 becomes -2x-3y <= -5, so U may go negative here; Lemke
					// later removes negative U values.
					fVectorB[i]=convertToFraction(stConst[i][numVar]).multiplicateFraction(-1);
					// -1 marks a row turned into <=; initDual2Phases gives rows with newSignConst
					// <= 0 only a slack and no artificial.
					newSignConst[i]=-1;
					for(int j=0;j<numVar;j++){
						fMatrixA[i][j]=convertToFraction(stConst[i][j]).multiplicateFraction(-1);
					}
				}else{
					fVectorB[i]=convertToFraction(stConst[i][numVar]);
					for(int j=0;j<numVar;j++){
						fMatrixA[i][j]=convertToFraction(stConst[i][j]);
					}
				}
				//The RHS vector will be equal to the second member of the constraints
				fVectorU[i]=fVectorB[i];
			}
		}

		// Called before the tableau initialiser, which reads met2Phases below.
		initialisationConst();

		//Determine initial tableau
		if(met2Phases){
			initDual2Phases();
		}else{
			initDual();
		}

		toStringArray();
	}


	/********************
	 * INITIALISATION
	 ********************/	
	/**
	 * Inits the initial tableau in the case where no slack variable is necessary.
	 */
	protected void initDual() {

		// Layout: decision columns [0,numVar), then one slack per constraint with an identity
		// block, so the slacks form the initial basis.
		fVectorV=new Fraction[numVar+numConst];
		fMatrixP=new Fraction[numConst][numVar+numConst];

		stVar = new String[numVar+numConst];

		stFinalArray[0][0] = "";
		stFinalArray[0][1] = "val";
		stFinalArray[1][0] = "z";
		for(int i=0;i<numVar;i++){
			fVectorV[i]=fVectorC[i];
			// Header columns are shifted by 2: column 0 holds row labels and column 1 holds "val".
			stFinalArray[0][i+2]=MainActivity.getStVarDual()+ (i+1);
			stVar[i]=MainActivity.getStVarDual()+(i+1);
		}

		for (int i = 0; i < numConst; i++) {

			for(int j=0;j<numVar;j++){
				fMatrixP[i][j]=fMatrixA[i][j];
			}

			//Slack variable corresponding to the initial base
			for(int j=0;j<numConst;j++){
				if(i==j){
					fMatrixP[i][numVar+j]=new Fraction(1,1);
				}else{
					fMatrixP[i][numVar+j]=new Fraction(0,1);
				}
			}
			// Slacks cost nothing in the objective.
			fVectorV[numVar+i]=new Fraction(0,1);

			stFinalArray[0][numVar+i+2]=MainActivity.getStRangeDual()+(i+1);

			//The initial base
			initialBase[i]=numVar+i;

			stVar[numVar+i]=MainActivity.getStRangeDual()+(i+1);
		}	
	}

	/**
	 * Inits the initial tableau in the case where there are slack variables.
	 */
	protected void initDual2Phases() {
		int numArtVar=0, numVarH=0;

		// Layout: decision columns, then one slack or surplus per constraint in constraint order,
		// then artificials starting at numVar+numConstInf+numConstSup. The width leaves room for
		// numConstSup artificials.
		fVectorV=new Fraction[numVar+numConst+numConstSup];
		fVectorVPhase2=new Fraction[numVar+numConst+numConstSup];
		stVar = new String[numVar+numConst+numConstSup];
		fMatrixP=new Fraction[numConst][numVar+numConst+numConstSup];

		fOptZPhase2=new Fraction(0,1);

		stFinalArray[0][0] = "";
		stFinalArray[0][1] = "val";
		stFinalArray[1][0] = "z";
		for(int i=0;i<numVar;i++){
			fVectorV[i]=fVectorC[i];
			fVectorVPhase2[i]=new Fraction(0,1);
			stFinalArray[0][i+2]=MainActivity.getStVarDual()+ (i+1);
			stVar[i]=MainActivity.getStVarDual()+(i+1);
		}

		for (int i = 0; i < numConst; i++) {

			for(int j=0;j<numVar;j++){
				fMatrixP[i][j]=fMatrixA[i][j];
			}

		}

		
		for (int i = 0; i < numConst; i++) {
			//Slack variables
			//Creation of slack variables
			if(newSignConst[i] <=0){
				stFinalArray[0][numVar+numVarH+2]=MainActivity.getStRangeDual()+(i+1);
				//The initial base
				initialBase[i]=numVar+numVarH;

				stVar[numVar+numVarH]=MainActivity.getStRangeDual()+(i+1);
				fVectorVPhase2[numVar+numVarH]=new Fraction(0,1);

				for(int j=0;j<numConst;j++){
					if(i==j){
						fMatrixP[j][numVar+numVarH]=new Fraction(1,1);
					}else{
						fMatrixP[j][numVar+numVarH]=new Fraction(0,1);
					}
				}
				numVarH++;
			}
			//Slack and artificial variables
			else{
				//Slack variables
				stFinalArray[0][numVar+numVarH+2]=MainActivity.getStRangeDual()+(i+1);
				//Artificial variables
				stFinalArray[0][numVar+numConstInf+numConstSup+numArtVar+2]=MainActivity.getStVarArt()+(i+1);
				//The initial base
				initialBase[i]=numVar+numConstInf+numConstSup+numArtVar;

				stVar[numVar+numVarH]=MainActivity.getStRangeDual()+(i+1);
				stVar[numVar+numConstInf+numConstSup+numArtVar]=MainActivity.getStVarArt()+(i+1);


				// The surplus gets -1 in its own row, and the artificial gets +1 and takes the
				// basis for that row.
				fVectorVPhase2[numVar+numVarH]=new Fraction(-1,1);
				fVectorVPhase2[numVar+numConstInf+numConstSup+numArtVar]=new Fraction(0,1);

				for(int j=0;j<numConst;j++){
					if(i==j){
						fMatrixP[j][numVar+numVarH]=new Fraction(-1,1);
						fMatrixP[j][numVar+numConstInf+numConstSup+numArtVar]=new Fraction(1,1);
					}else{
						fMatrixP[j][numVar+numVarH]=new Fraction(0,1);
						fMatrixP[j][numVar+numConstInf+numConstSup+numArtVar]=new Fraction(0,1);
					}
				}


				//We reduce the form of Phase2
				for(int j=0;j<numVar;j++){
					// This writes the phase objective in terms of the nonbasic variables by adding
					// each artificial row. Example: one row (2,3|5) gives coefficients (2,3),
					// surplus -1 and value 5.
					fVectorVPhase2[j]=fVectorVPhase2[j].addFractions(fMatrixP[i][j]);
				}
				fOptZPhase2=fOptZPhase2.addFractions(fVectorU[i]);

				numArtVar++;
				numVarH++;
			}
		}

		// The real objective costs nothing for slack, surplus and artificial columns.
		for(int i=numVar;i<numVar+numConst+numConstSup;i++){
			fVectorV[i]= new Fraction(0,1);
		}

	}


	/********************
	 * BASE CHANGE COMPUTING
	 ********************/
	/**
	 * Determines the exiting variable when the chosen entring value is positive (Simplex Criterion)
	 * @param col The column number of the entring variable
	 * @return The line number of the exiting variable
	 */
	private int varToPullOutPos(int col){
		Fraction valLignMax=new Fraction(0,1);
		int lignMax=-1;

		for(int i=0;i<numConst;i++){
			//We search the variable which goes out, only if this one is not a variable of sign 1
			if(stBase[i].charAt(0)!=MainActivity.getStVarDual().charAt(0) || signVar[Integer.parseInt(stBase[i].substring(1))-1]!=1){
				//If the values of U are positive, or 0 outside a variable of sign 2 : Simplex Criterion
				if(fVectorU[i].isPositiveStrict() || fVectorU[i].getNumerator()==0 && (stBase[i].charAt(0)!=MainActivity.getStVarDual().charAt(0) || signVar[Integer.parseInt(stBase[i].substring(1))-1]!=2)){
					//The pivot in A must be positive too, or nonzero for an artificial variable at 0
					if(fMatrixP[i][col].isPositiveStrict() || fVectorU[i].getNumerator()==0 && fMatrixP[i][col].getNumerator()!=0 && stBase[i].charAt(0)==MainActivity.getStVarArt().charAt(0)){
						//We search the minimal value of this positive contraint
						if(lignMax==-1 || fVectorU[i].divideFraction(fMatrixP[i][col]).isInferiorStrict(valLignMax)){
							valLignMax=fVectorU[i].divideFraction(fMatrixP[i][col]);
							lignMax=i;
						}
					}
				}
				//If the values of U are not positive : Opposite of Simplex Criterion
				else{
					//The pivot in A must be negative
					if(fMatrixP[i][col].isNegativeStrict()){
						//We search the minimal value of this contraint
						if(lignMax==-1 || fVectorU[i].divideFraction(fMatrixP[i][col]).isInferiorStrict(valLignMax)){
							valLignMax=fVectorU[i].divideFraction(fMatrixP[i][col]);
							lignMax=i;
						}
					}
				}
			}
		}

		// -1 means no row limits the entering column.
		return lignMax;
	}

	/**
	 * Determines the exiting variable when the chosen entring value is negative (Simplex Criterion)
	 * @param col The column number of the entring variable
	 * @return The line number of the exiting variable
	 */
	private int varToPullOutNeg(int col){
		Fraction valLignMax=new Fraction(0,1);
		int lignMax=-1;

		for(int i=0;i<numConst;i++){
			//We search the variable which goes out, only if this one is not a variable of sign 1
			if(stBase[i].charAt(0)!=MainActivity.getStVarDual().charAt(0) || signVar[Integer.parseInt(stBase[i].substring(1))-1]!=1){
				//If the values of U are positive, or 0 outside a variable of sign 2 : Opposite of Simplex Criterion
				if(fVectorU[i].isPositiveStrict() || fVectorU[i].getNumerator()==0 && (stBase[i].charAt(0)!=MainActivity.getStVarDual().charAt(0) || signVar[Integer.parseInt(stBase[i].substring(1))-1]!=2)){
					//The pivot in A must be negative, or nonzero for an artificial variable at 0
					if(fMatrixP[i][col].isNegativeStrict() || fVectorU[i].getNumerator()==0 && fMatrixP[i][col].getNumerator()!=0 && stBase[i].charAt(0)==MainActivity.getStVarArt().charAt(0)){
						//We search the maximal value of this contraint
						if(lignMax==-1 || fVectorU[i].divideFraction(fMatrixP[i][col]).isSuperiorStrict(valLignMax)){
							valLignMax=fVectorU[i].divideFraction(fMatrixP[i][col]);
							lignMax=i;
						}
					}
				}
				//If the values of U are not positive
				else{
					//The pivot in A must be positive
					if(fMatrixP[i][col].isPositiveStrict()){
						//We search the maximal value of this contraint
						if(lignMax==-1 || fVectorU[i].divideFraction(fMatrixP[i][col]).isSuperiorStrict(valLignMax)){
							valLignMax=fVectorU[i].divideFraction(fMatrixP[i][col]);
							lignMax=i;
						}
					}
				}
			}
		}

		return lignMax;
	}


	/**
	 * Determines the entring and exiting variables during a simplex step for the dual method
	 * @param vector The optimality vector
	 * @return The line and column numbers 
	 */
	private int[] varToIntroduceSimplexDual(Fraction[] vector){

		int colMax=-1;
		int lignMax=-1;
		Fraction valColMax=new Fraction(0,1);
		int[] result=new int[2];
		//If the maximum found for values in the optimal vector is unique
		boolean unicity=true;
		//If the found optimal value is positive or negative
		boolean simplexCriterionPos=true;

		int numCol;
		//Number of columns to look through
		if(met2PhasesActive){
			numCol=vector.length;
		}else{
			numCol=numVar+numConstInf+numConstSup;
		}
		for(int i=0;i<numCol;i++){
			//Value for variables of sign 1 (absolute value)
			if(i<numVar && signVar[i]==1){
				//The absolute value must be superior to the current max
				if(vector[i].absoluteFraction().isSuperiorStrict(valColMax)){
					valColMax=vector[i].absoluteFraction();
					colMax=i;
					unicity=true;
					if(vector[i].isNegativeStrict()){
						simplexCriterionPos=false;
					}else{
						simplexCriterionPos=true;
					}
				}
				else if(vector[i].absoluteFraction().isEqual(valColMax)){
					unicity=false;
				}
			}
			//Value for variables of sign 2 (respect the opposite of the criterion)
			else if(i<numVar && signVar[i]==2){
				//The opposite of the value (for this kind of variable) must be superior to the current max
				if(vector[i].multiplicateFraction(-1).isSuperiorStrict(valColMax)){
					valColMax=vector[i].multiplicateFraction(-1);
					colMax=i;
					unicity=true;
					simplexCriterionPos=false;
				}
				else if(vector[i].multiplicateFraction(-1).isEqual(valColMax)){
					unicity=false;
				}
			}
			//Value for the other variables (respect the criterion)
			else{
				// The search starts from 0 and uses strict comparisons, so a column whose measure
				// is 0 or less is never chosen and colMax stays -1 at optimum.
				if(vector[i].isSuperiorStrict(valColMax)){
					valColMax=vector[i];
					colMax=i;
					unicity=true;
					simplexCriterionPos=true;
				}
				else if(vector[i].isEqual(valColMax)){
					unicity=false;
				}	
			}
		}

		if(colMax!=-1){
			if(simplexCriterionPos){
				lignMax=varToPullOutPos(colMax);
			}else{
				lignMax=varToPullOutNeg(colMax);
			}
			//If the values in the optimality vector are the same, we check if the order of choice will change the entring variable too
			if(!unicity){
				//We start by the smallest index of the maximum
				for(int col=colMax;lignMax==-1&&col<numCol;col++){
					//Variable of sign 1
					if(col<numVar && signVar[col]==1){
						//Same absolute value than the first
						if(vector[col].absoluteFraction().isEqual(valColMax)){
							//Right criterion to use
							if(vector[col].isPositiveStrict()){
								lignMax=varToPullOutPos(col);
							}
							else{
								lignMax=varToPullOutNeg(col);
							}
						}
					}
					//Variable of sign 2: same opposite value than the first
					else if(col<numVar && signVar[col]==2){
						if(vector[col].multiplicateFraction(-1).isEqual(valColMax)){
							lignMax=varToPullOutNeg(col);
						}
					}else{
						//Same value than the first
						if(vector[col].isEqual(valColMax)){
							lignMax=varToPullOutPos(col);
						}
					}
					//The pivot is taken in the column whose ratio test found the line
					if(lignMax!=-1){
						colMax=col;
					}
				}
			}
		}

		// The order is line then column; the Lemke selector uses the reverse order.
		result[0]=lignMax;
		result[1]=colMax;

		return result;
	}

	/**
	 * Determines the entring variable when the chosen leaving variable has value's superior to 0 (Simplex Criterion)
	 * @param lign The line number of the exiting variable
	 * @return The column number of the entring variable
	 */
	private int varToIntroPos(int lign, Fraction[] vector){

		Fraction valColMax=new Fraction(0,1);
		int colMax=-1;

		// Artificial columns are excluded; only columns whose coefficient and pivot share a sign
		// give ratios >= 0.
		for(int i=0;i<numVar+numConstInf+numConstSup;i++){
			//If the value in the optimal vector is negative, or 0 outside a variable of sign 2
			if(vector[i].isNegativeStrict() || vector[i].getNumerator()==0 && (i>=numVar || signVar[i]!=2)){
				//When the value in the matrix is negative too
				if(fMatrixP[lign][i].isNegativeStrict()){
					//We search for the minimal value of all entring variable candidates
					if (colMax==-1 || vector[i].divideFraction(fMatrixP[lign][i]).isInferiorStrict(valColMax)){
						valColMax=vector[i].divideFraction(fMatrixP[lign][i]);
						colMax=i;
					}
				}
			}
			//If the value in the optimal vector is positive
			else{
				//Only the positive values of the matrix
				if(fMatrixP[lign][i].isPositiveStrict()){
					//We search for the minimal value of all entring variable candidates
					if (colMax==-1 || vector[i].divideFraction(fMatrixP[lign][i]).isInferiorStrict(valColMax) ){
						valColMax=vector[i].divideFraction(fMatrixP[lign][i]);
						colMax=i;
					}
				}	
			}
		}

		// -1 means no entering column exists for this line.
		return colMax;
	}

	/**
	 * Determines the entring variable when the chosen leaving variable has value's inferior to 0 (OPPOSITE of the Simplex Criterion)
	 * @param lign The line number of the exiting variable
	 * @return The column number of the entring variable
	 */
	private int varToIntroNeg(int lign, Fraction[] vector){

		Fraction valColMax=new Fraction(0,1);
		int colMax=-1;

		// The leaving variable moves up to its bound here, so only opposite-sign pairs qualify and
		// the largest (least negative) ratio is kept.
		for(int i=0;i<numVar+numConstInf+numConstSup;i++){
			//Opposite of the criterion (a value of 0 counts as negative outside a variable of sign 2)
			if(vector[i].isNegativeStrict() || vector[i].getNumerator()==0 && (i>=numVar || signVar[i]!=2)){
				//We can change just if the matrix used respect the OPPOSITE of the criterion 
				if(fMatrixP[lign][i].isPositiveStrict()){
					//We search for the maximal value of all entring variable candidates
					if (colMax==-1 || vector[i].divideFraction(fMatrixP[lign][i]).isSuperiorStrict(valColMax)){
						valColMax=vector[i].divideFraction(fMatrixP[lign][i]);
						colMax=i;
					}
				}
			}
			else{
				//Only the negative values of the matrix
				if(fMatrixP[lign][i].isNegativeStrict()){
					//We search for the maximal value of all entring variable candidates
					if (colMax==-1 || vector[i].divideFraction(fMatrixP[lign][i]).isSuperiorStrict(valColMax)){
						valColMax=vector[i].divideFraction(fMatrixP[lign][i]);
						colMax=i;
					}
				}	
			}
		}

		return colMax;
	}


	/**
	 * Determines the entring and exiting variable for a step of the Lemke algorithm for the dual method.
	 * @param vector The optimality vector
	 * @return The column and line numbers 
	 */
	private int[] varToIntroduceLemkeDual(Fraction[] vector){

		int colMax=-1;
		int lignMax=-1;
		Fraction valLignMax=new Fraction(0,1);
		int[] result=new int[2];
		//If the maximum found for values in the optimal vector is unique
		boolean unicity=true;
		//If the variable chosen is in a positive or negative boundary (to respect the lemke variation of criteria)
		boolean varPos=true;

		// valLignMax holds the size of the violation. Slack rows and sign-0 variables violate with
		// negative U, sign-2 variables with positive U; sign-1 basic variables are never chosen.
		for(int i=0; i<numConst;i++){
			//A base variable which is not a decision variable
			if(stBase[i].charAt(0) != MainActivity.getStVarDual().charAt(0) ){
				//We change just if we find a negative U
				if(fVectorU[i].isInferiorStrict(valLignMax.multiplicateFraction(-1))){
					valLignMax=fVectorU[i].multiplicateFraction(-1);
					lignMax=i;
					varPos=true;
					unicity=true;
				}
				else if(fVectorU[i].isEqual(valLignMax.multiplicateFraction(-1))){
					unicity=false;
				}
			}
			else{
				//	if the base variable is a variable of sign 0 and it has a negative U
				//	if the base variable is a variable of sign 2 and it has a positive U
				if(signVar[Integer.parseInt(stBase[i].substring(1))-1]==0 && fVectorU[i].isInferiorStrict(valLignMax.multiplicateFraction(-1))){
					valLignMax=fVectorU[i].multiplicateFraction(-1);
					lignMax=i;
					varPos=true;
					unicity=true;
				}
				else if(signVar[Integer.parseInt(stBase[i].substring(1))-1]==2 && fVectorU[i].isSuperiorStrict(valLignMax)){
					valLignMax=fVectorU[i];
					lignMax=i;
					varPos=false;
					unicity=true;
				}
				else if(fVectorU[i].absoluteFraction().isEqual(valLignMax)){
					unicity=false;
				}
			}

		}

		if(lignMax!=-1){
			if(varPos){
				colMax=varToIntroPos(lignMax,vector);
			}
			else{
				colMax=varToIntroNeg(lignMax,vector);
			}


			//If the values of U are the same, we check if the order of choice will change the leaving variable too
			if(!unicity){
				//We start by the smallest index of the maximum
				for(int lign=lignMax;colMax==-1&&lign<numConst;lign++){
					//A base variable which is not a decision variable
					if(stBase[lign].charAt(0) != MainActivity.getStVarDual().charAt(0)){
						//Same value than the first
						if(fVectorU[lign].isEqual(valLignMax.multiplicateFraction(-1))){
							colMax=varToIntroPos(lign,vector);
						}
					}else{
						if(signVar[Integer.parseInt(stBase[lign].substring(1))-1]==0){
							//Same value than the first
							if(fVectorU[lign].isEqual(valLignMax.multiplicateFraction(-1))){
								//We have to follow the criterion of the same value of the entering variable
								colMax=varToIntroPos(lign,vector);
							}
						}
						else if(signVar[Integer.parseInt(stBase[lign].substring(1))-1]==2){
							//Same value than the first
							if(fVectorU[lign].isEqual(valLignMax)){
								//We have to follow the OPPOSITE of the criterion
								colMax=varToIntroNeg(lign,vector);
							}
						}
					}
					//The pivot is taken in the line whose ratio test found the column
					if(colMax!=-1){
						lignMax=lign;
					}
				}
			}			
		}

		// The order is column then line, the opposite of varToIntroduceSimplexDual;
		// stepByStepLemkeDual relies on it.
		result[0]=colMax;
		result[1]=lignMax;

		return result;
	}


	/********************
	 * CONDITIONAL BLOC OF SPECIFIC COMPUTING
	 ********************/
	/**
	 * Calculate one step of the simplex method for the 2phases simplex dual method
	 * @return The type of the step :
	 * 				-2 : The method wasn't possible to get a solution
	 * 				-1 : The optimal value of the first phase is not 0
	 * 				 0 : We ended
	 */
	private int stepByStep2PhasesDual(){
		int[] varToIntro;
		int opt=1;

		// The phase objective vector drives this phase; any artificial columns are candidates.
		varToIntro=varToIntroduceSimplexDual(fVectorVPhase2);
		//If there is no entering variable
		if(varToIntro[1]==-1){
			//Test if the optimal value is 0
			if(fOptZPhase2.getNumerator() != 0){
				// The phase objective is optimal but not zero, so no feasible point exists.
				opt=-1;
			}else{
				// The phase has ended and 0 is returned, so finalSolutionDual continues with the
				// phase-two steps.
				met2PhasesActive=false;
				opt=0;
			}
		}
		else{
			if(varToIntro[0]==-1){
				opt=-2;
			}else{
				baseChange(varToIntro[0], varToIntro[1]);		
				toStringArray();
				opt=0;
				// Once the phase value reaches zero after a pivot, later steps use fVectorV.
				if(fOptZPhase2.getNumerator() == 0){
					met2PhasesActive=false;
				}
			}

		}

		return opt;		
	}

	/**
	 * Calculate one step of the simplex method for the simplex dual method
	 * @return The type of the step :
	 * 				-2 : There is no solution, no leaving variable exists for an entering variable
	 * 				 0 : We did a simplex step and worked the tableau
	 * 				 1 : We finished to determine the optimal solution
	 */
	private int stepByStepSimplexDual(){
		int[] varToIntro;
		int opt=1;	

		varToIntro=varToIntroduceSimplexDual(fVectorV);
		//If there is an entering variable
		if(varToIntro[1]!=-1){
			if(varToIntro[0]==-1){
				// The entering column has no limiting row, so the objective is unbounded.
				opt=-2;
			}else{
				baseChange(varToIntro[0], varToIntro[1]);		
				toStringArray();
				opt=0;
			}
		}
		return opt;
	}
	/**
	 * Calculate one step of the lemke method for the simplex dual method
	 * @return The type of the step :
	 * 				-1 : The method wasn't possible to get a solution
	 * 				 0 : We did a Lemke step and worked the tableau
	 * 				 1 : We finished to determine the optimal solution
	 */
	private int stepByStepLemkeDual(){
		int[] varToIntro;
		int opt=1;	

		varToIntro=varToIntroduceLemkeDual(fVectorV);
		//If there is a leaving variable
		if(varToIntro[1]!=-1){
			//If there is no entering variable for this leaving variable
			if(varToIntro[0]==-1){
				// The leaving row has no entering column, so the problem is infeasible.
				opt=-1;
			}else{
				// varToIntroduceLemkeDual returns {column, line}, the reverse of the simplex
				// selector, so the arguments are swapped here to keep baseChange(line, column).
				baseChange(varToIntro[1], varToIntro[0]);
				toStringArray();
				opt=0;
			}
		}
		return opt;
	}


	/********************
	 * GLOBAL COMPUTING
	 ********************/
	/**
	 * Make step by step one computation of the current tableau
	 * @return The type of the step (see sub algorithm in 2phases, simplex or lemke)
	 */
	public int stepByStepDual(){
		int opt;
		if(backToInitialPb){
			// 4 is reported once the initial problem has been restored; no more pivots are done.
			opt=4;
		}
		else{
			//Conditional Bloc
			if(met2PhasesActive){
				opt=stepByStep2PhasesDual();

			}else if(simplex){
				opt=stepByStepSimplexDual();

			}else{
				opt=stepByStepLemkeDual();
			}

			//If there is one more step where similar coefficient (degeneration or multiple optimality)
			if(opt==1){
				if(checkDegeneration()>-1){
					//another equivalent solution can be taken in account => there is one more step
					opt=2;
				}else{
					List<String> listMultOpt=checkMultipleOptimality();
					if(!listMultOpt.isEmpty()){
						//another equivalent solution can be taken in account => there is one more step
						opt=3;
					}
				}
			}
		}

		return opt;
	}

	/**
	 * Make all the computations of the current tableau
	 * @return The type of the last calculation (see sub algorithm in 2phases, simplex or lemke)
	 */
	public int finalSolutionDual(){

		int opt=0;

		// The loop stops at the first nonzero code: optimum, end state or error.
		while(opt==0){
			opt=stepByStepDual();
		}

		if(opt==1){
			if(checkDegeneration()>-1){
				//another equivalent solution can be taken in account => there is one more step
				opt=2;
			}else{
				List<String> listMultOpt=checkMultipleOptimality();
				if(!listMultOpt.isEmpty()){
					//another equivalent solution can be taken in account => there is one more step
					opt=3;
				}	
			}
		}

		return opt;	

	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This class declares no fields of its own, so the superclass writes the whole state and
		// the Parcel constructor reads it back.
		super.writeToParcel(dest, flags);
	}


	public DualMatrixFraction(Parcel in){ 
		super(in);	
	}
}
