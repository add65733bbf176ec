package org.ellerel.didacticlinearprogramming;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A linear programming problem with coefficients kept as strings. It is Parcelable so it can
 * travel between activities in intent extras.
 */
public class SimplexMatrix implements Parcelable{
	
	protected int numVar, numConst, numConstInf, numConstEqual, numConstSup;
	
	protected boolean min, fractional, dual, met2Phases, met2PhasesActive, simplex, backToInitialPb;
	
	protected int[] signConst, newSignConst, initialBase, signVar;
	
	protected String[] stObjFunc, stBase, stVar;
	
	protected String[][] stConst, stFinalArray, primalArray, stPostOpt;
		
	// Constructor for Matrix generation :
	public SimplexMatrix(int numVar, int numConst, String[] stObjFunc, String[][] stConst, int[] signConst, 
			boolean min, boolean fractional){

		this.numVar = numVar;
		this.numConst = numConst;
		this.stObjFunc = stObjFunc;
		this.stConst = stConst;
		this.signConst = signConst;
		this.min = min;
		this.fractional = fractional;
		this.dual = false;
		// newSignConst is a copy: the solvers rewrite it, while signConst keeps the user's signs.
		this.newSignConst = signConst.clone();
		
	}
	
	/**
	 * Builds the dual of mother. For example, mother with 2 variables and 3 constraints gives 3
	 * variables and 2 constraints here. The dual's objective is mother's right-hand-side column,
	 * its rows are mother's coefficient columns, and its right-hand sides are mother's objective.
	 */
	public SimplexMatrix(SimplexMatrix mother, int[] signVar){
		
		// Data transposition :
		numVar = mother.getNumConst();
		numConst = mother.getNumVar();
		stObjFunc = new String[numVar];
	    stConst = new String[numConst][numVar+1];
	    
	    for (int i = 0; i < numVar; i++){
	    	
	    	// numConst here equals mother's numVar, which is the index of mother's right-hand-side
	    	// column.
	    	stObjFunc[i] = mother.getStConst()[i][numConst];
	    		    	
	    }
	    
	    for (int i = 0; i < numConst; i++){
	    	
	    	for (int j = 0 ; j < numVar; j++){
	    		
				stConst[i][j] = mother.getStConst()[j][i];
				
			}
	    	
			stConst[i][numVar] = mother.getStObjFunc()[i];
			
		}
	    	    
	    // The direction is flipped. A minimising dual gets every constraint coded 2, a maximising
	    // one gets 0.
	    min = !mother.getMin();
	    
	    signConst = new int[numConst];
	    
	    if (min){
	    			
			for (int i = 0; i < numConst; i++){
				
				signConst[i] = 2;
				
			}
			
		}
		
		else{
			
			for (int i = 0; i < numConst; i++){
				
				signConst[i] = 0;
				
			}
		}
		
		newSignConst = signConst.clone();

	    fractional = mother.fractional;
	    
	    dual = true;
	    
	    this.signVar = signVar;
		
	}
	
	// Constructor for copy of SimplexMatrixFraction object :
	public SimplexMatrix(SimplexMatrixFraction smf){
		
		// fractional is set from the source type, not read from it. signVar is taken only for a
		// dual problem.
		this.numVar = smf.getNumVar();
		this.numConst = smf.getNumConst();
		this.stObjFunc = smf.getStObjFunc();
		this.stConst = smf.getStConst();
		this.signConst = smf.getSignConst();
		this.newSignConst = smf.getNewSignConst();
		this.min = smf.getMin();
		this.fractional = true;
		this.dual = smf.isDual();
		
		// Sign of variables only for dual problem :
		if (dual) signVar = smf.getSignVar();
		
	}
	
	// Constructor for copy of SimplexMatrixDouble object :
	public SimplexMatrix(SimplexMatrixDouble smd){
		
		this.numVar = smd.getNumVar();
		this.numConst = smd.getNumConst();
		this.stObjFunc = smd.getStObjFunc();
		this.stConst = smd.getStConst();
		this.signConst = smd.getSignConst();
		this.newSignConst = smd.getNewSignConst();
		this.min = smd.getMin();
		this.fractional = false;
		this.dual = smd.isDual();
		
		// Sign of variables only for dual problem :
		if (dual) signVar = smd.getSignVar();
		
	}

	// Initialisation sequence for ranges and unknowns :
	protected void initialisationConst(){

		// Initialisation of ranges for Simplex method :
		stBase = new String[numConst];	
		// Initial base :
		initialBase = new int[numConst];
		
		// Initialisation of constraints numbers counters for 2 phases method :
		numConstInf = 0;
		numConstEqual=0;
		numConstSup=0;
		
		// Base range names according to constraint signs :
		for (int i = 0; i < numConst; i++){

			// Artificial ranges when equality constraint :
			if (newSignConst[i] == 1){
				
				// Number of equality constraints incrementation :
				numConstEqual += 1;
				
				// Sign codes 1 (equality) and 2 start with an artificial variable in the base.
				// Names use 1-based row numbers, so row 0 gets suffix 1.
				stBase[i] = MainActivity.getStVarArt() + Integer.toString(i + 1);
				
			}

			// Artificial ranges when suppriority constraint :
			else if (newSignConst[i] == 2){
				
				// Number of supriority constraints incrementation :
				numConstSup += 1;
				
				stBase[i]=MainActivity.getStVarArt() + Integer.toString(i + 1);
				
			}

			// Slack ranges when infiority constraint :
			else{
				
				// Every other code, 0 included, gets a slack name, with a prefix that depends on
				// dual.
				if (dual) stBase[i] = MainActivity.getStRangeDual() + Integer.toString(i + 1);
				
				else stBase[i] = MainActivity.getStRangePrimal() + Integer.toString(i + 1);
				
			}
		}
		
		// Number of constraints infiorities calculation :
		numConstInf = numConst - (numConstEqual + numConstSup);
		
		// Conditions to start 2 phases method or not :
		if (numConstEqual + numConstSup > 0){
			
			// Associated array creation :
			stFinalArray = new String[numConst + 3][numVar + numConst + numConstSup + 2];
			
			// Activate 2 phases method flags :
			met2Phases = true;
			// In the two-phase case the array above is numConst+3 by
			// numVar+numConst+numConstSup+2. For example, 2 variables, 3 constraints and one
			// code-2 row give 6 by 8.
			met2PhasesActive = true;
			
		}
		
		else{
			
			// Associated array creation :
			stFinalArray = new String[numConst + 2][numVar + numConst + 2];
			
			// Desactivate 2 phases method flags :
			met2Phases = false;
			// The single-phase array is numConst+2 by numVar+numConst+2. For example, 2 variables
			// and 3 constraints give 5 by 7.
			met2PhasesActive = false;
			
		}
	}
	
	// Characters research method :
	protected int searchCharacter(String st, char c){
		
		// Returns the index of the first c in st, or -1 if it is absent, including when st is
		// empty.
		int i;

		for (i = 0;i<st.length();i++){
			
			if (st.charAt(i) == c){

				return i;
				
			}			
		}
		
		return -1;
		
	}
	
	// No special contents in parcel :
	@Override
	public int describeContents() {
		
		return 0;
		
	}

	// Function for data storage in order to use them in another activity :
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// Boolean problematic parameters grouped in a same array :
		boolean[] booleanArray = {min, fractional, dual, backToInitialPb};
		
		// Integers writing :
		dest.writeInt(numVar);
		// The write order must match the Parcel constructor exactly. signVar comes last and only
		// when dual, so the flags must come before it. Counters, stBase, stFinalArray and
		// newSignConst are not written.
		dest.writeInt(numConst);
		dest.writeIntArray(signConst);
		
		// Strings writing :
		dest.writeStringArray(stObjFunc);
		dest.writeSerializable(stConst);
		dest.writeBooleanArray(booleanArray);
		dest.writeSerializable(primalArray);
		
		// Sign of variables only for dual problem :
		if (dual) dest.writeIntArray(signVar);
		
	}
	
	// Constructor for restoration :
	public SimplexMatrix(Parcel in){
		
		// Integers restoration :
		numVar = in.readInt();
		numConst = in.readInt();
		signConst = in.createIntArray();
		
		// Strings restoration :
		stObjFunc = in.createStringArray();
		stConst = (String[][]) in.readSerializable();
		boolean[] booleanArray = in.createBooleanArray();
		// Indexes follow the {min, fractional, dual, backToInitialPb} order used in writeToParcel.
		min = booleanArray[0];
		fractional = booleanArray[1];
		dual = booleanArray[2];
		backToInitialPb = booleanArray[3];
		primalArray = (String[][]) in.readSerializable();
		
		// Sign of variables only for dual problem :
		if (dual) signVar = in.createIntArray();
				
	}
	
	/**
	 * Android uses this to rebuild the object from a parcel.
	 */
	public static final Parcelable.Creator<SimplexMatrix> CREATOR 
	= new Parcelable.Creator<SimplexMatrix>() {
		
		public SimplexMatrix createFromParcel(Parcel in) {
			
			return new SimplexMatrix(in);
			
		}
		
		public SimplexMatrix[] newArray(int size) {
			
			return new SimplexMatrix[size];
			
		}
	};
	
	// Getters and setters :
	
	public void setNumVar(int numVar){

		this.numVar = numVar;

	}

	public void setNumConst(int numConst){

		this.numConst = numConst;

	}

	public void setSignConst(int[] signConst){

		this.signConst = signConst;

	}

	public void setStObjFunc(String[] stObjFunc){

		this.stObjFunc = stObjFunc;

	}

	public void setStConst(String[][] stConst){

		this.stConst = stConst;

	}

	public void setMin(boolean min){

		this.min = min;

	}

	public void setFractional(boolean fractional){

		this.fractional = fractional;

	}
	
	public int getNumVar(){

		return numVar;

	}

	public int getNumConst(){

		return numConst;

	}

	public int[] getSignConst(){

		return signConst;

	}

	public String[] getStObjFunc(){

		return stObjFunc;

	}

	public String[][] getStConst(){

		return stConst;

	}

	public boolean getMin(){

		return min;

	}

	public boolean getFractional(){

		return fractional;

	}
	
	public int getNumConstInf() {
		
		return numConstInf;
		
	}

	public void setNumConstInf(int numConstInf) {
		
		this.numConstInf = numConstInf;
		
	}

	public int getNumConstEqual() {
		
		return numConstEqual;
		
	}

	public void setNumConstEqual(int numConstEqual) {
		
		this.numConstEqual = numConstEqual;
		
	}

	public int getNumConstSup() {
		
		return numConstSup;
		
	}

	public void setNumConstSup(int numConstSup) {
		
		this.numConstSup = numConstSup;
		
	}
	
	public String[] getStBase() {
		
		return stBase;
		
	}

	public void setStBase(String[] stBase) {
		
		this.stBase = stBase;
		
	}

	public String[] getStVar() {
		
		return stVar;
		
	}

	public void setStVar(String[] stVar) {
		
		this.stVar = stVar;
		
	}

	public String[][] getStFinalArray() {
		
		return stFinalArray;
		
	}
	
	public int[] getStFinalArrayDimensions(){
		
		// Needs initialisationConst or setStFinalArray to have run, and at least one row.
		int[] dimensions = {stFinalArray.length, stFinalArray[0].length};
		
		return dimensions;
		
	}

	public void setStFinalArray(String[][] stFinalArray) {
		
		this.stFinalArray = stFinalArray;
		
	}
	
	public boolean isMet2Phases() {
		
		return met2Phases;
		
	}

	public void setMet2Phases(boolean met2Phases) {
		
		this.met2Phases = met2Phases;
		
	}
	
	public boolean isMet2PhasesActive() {
		
		return met2PhasesActive;
		
	}

	public void setMet2PhasesActive(boolean met2PhasesActive) {
		
		this.met2PhasesActive = met2PhasesActive;
		
	}

	public int[] getInitialBase() {

		return initialBase;

	}

	public void setInitialBase(int[] initialBase) {

		this.initialBase = initialBase;

	}

	public String[][] getStPostOpt() {

		return stPostOpt;

	}

	public void setStPostOpt(String[][] stPostOpt) {

		this.stPostOpt = stPostOpt;

	}
	
	public boolean isSimplex() {
		
		return simplex;
		
	}

	public void setSimplex(boolean simplex) {
		
		this.simplex = simplex;
		
	}
	
	public boolean isBackToInitialPb() {
		
		return backToInitialPb;
		
	}

	public void setBackToInitialPb(boolean backToInitialPb) {
		
		this.backToInitialPb = backToInitialPb;
		
	}

	public int[] getSignVar() {
		
		return signVar;
		
	}

	public void setSignVar(int[] signVar) {
		
		this.signVar = signVar;
		
	}

	public boolean isDual() {
		
		return dual;
		
	}

	public void setDual(boolean dual) {
		
		this.dual = dual;
		
	}
	
	public int[] getNewSignConst() {
		
		return newSignConst;
		
	}

	public void setNewSignConst(int[] newSignConst) {
		
		this.newSignConst = newSignConst;
		
	}
	
	public String[][] getPrimalArray() {
		
		return primalArray;
		
	}

	public void setPrimalArray(String[][] primalArray) {
		
		this.primalArray = primalArray;
		
	}
}
