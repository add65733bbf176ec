package org.ellerel.didacticlinearprogramming;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extension of the SimplexMatrixDouble class to take into account branch-and-bound.
 */
public class BBElementDouble extends SimplexMatrixDouble implements Parcelable {
	
	private double limitSup;
	private double limitInf;
	private int ramification;
	private int idMother;
	private double[] xValues;
	private boolean integerSol;
	private int[] idSon;
	private int myId;
	private boolean branch;
	private int place, col, row;
	private boolean uselessToBranch;

	//==============================METHODS===================================
	
	/**
	 * Parent constructor
	 * @param mother
	 * @param opt End status of the Problem (solution found, unbounded function...)
	 * @param intVar Integer variables
	 */
	public BBElementDouble(SimplexMatrixDouble mother, int opt, boolean[] intVar){
		
		// The root node copies the solved parent, and opt is its end status. A negative opt leaves
		// xValues null and limitInf at 0.
		super(mother);
		ramification = opt;
		// The value -1 means no link, both for the mother here and for the children below.
		idMother = -1; //No mother
		idSon = new int[2];
		myId = 1;
		branch = false;
		place = 0;
		col = row = 0;
		uselessToBranch = false;
		
		idSon[0] = idSon[1] = -1; //No children
		
		if(ramification > -1){
			// The upper bound is optZ negated, and getStLimit undoes this sign for minimization
			// problems.
			limitSup = -optZ;
			xValues = new double[numVar];
			integerSol = true;
			
			for(int i=0; i<numVar; i++){
				boolean inBase = false;
				
				for(int j=0; j<numConst; j++){
					//The variable is in base
					if(stVar[i].equals(stBase[j])){
						xValues[i] = vectorU[j];
						// The integrality test below uses the rounded value, so 2.99996 counts as the
						// integer 3.
						xValues[i] = (Math.round(xValues[i] * 10000)/10000.); //Round
						
						//Check if solution is integer
						if(intVar[i] && ((int)xValues[i] != xValues[i]))
							integerSol = false;
						
						inBase = true;
						break;
					}
				}
				
				//The variable is not in base
				if(!inBase)
					xValues[i] = 0;
			}
			
			//Initialize inferior limit
			if(integerSol)
				limitInf = -optZ;
			else
				limitInf = Double.NEGATIVE_INFINITY;
			
		} else
			limitSup = 0;
	}
	
	/**
	 * Child class constructor
	 * @param mother
	 * @param stConst Constraints
	 * @param signConst Constraints signs (<=, ==...)
	 * @param idMother
	 * @param intVar Integer variables
	 */
	public BBElementDouble(SimplexMatrixDouble mother, String[][] stConst, int[] signConst, int idMother, boolean[] intVar, int myPlace, int myRow){
		
		super(mother, stConst, signConst);
		// Status of this child's own solution. Any negative value forces integerSol to false
		// further down.
		ramification = finalSolution();
		this.idMother = idMother;
		
		limitSup = -optZ;
		idSon = new int[2];
		// myId, place and col all start as myPlace.
		myId = myPlace;
		branch = false;
		place = myPlace;
		this.col = myPlace;
		this.row = myRow;
		uselessToBranch = false;
		
		idSon[0] = idSon[1] = -1; //No children
		xValues = new double[numVar];
		integerSol = true;
		
		for(int i=0; i<numVar; i++){
			boolean inBase = false;
			
			for(int j=0; j<numConst; j++){
				//The variable is in base
				if(stVar[i].equals(stBase[j])){
					xValues[i] = vectorU[j];
					// The integrality test below uses the rounded value, so 2.99996 counts as the
					// integer 3.
					xValues[i] = (Math.round(xValues[i] * 10000)/10000.); //Round
					
					//Check if solution is integer
					if(intVar[i] && ((int)xValues[i] != xValues[i]))
						integerSol = false;
					
					inBase = true;
					break;
				}
			}
			
			//The variable is not in base
			if(!inBase)
				xValues[i] = 0;
		}
		
		//Optimal solution is not found
		if(ramification < 0)
			integerSol = false;
		
		//Initialize inferior limit
		if(integerSol)
			limitInf = -optZ;
		else
			limitInf = Double.NEGATIVE_INFINITY;
	}
	
	/**
	 * New constraint to existing ones
	 * @param constraint
	 * @param spin
	 * @param intVar Integer variables
	 * @return new BBElement
	 */
	public BBElementDouble addNewConstraintBB(String[] constraint, int spin, int idMother, boolean[] intVar, int myPlace, int myRow){
		
		// The copies share the existing row arrays with this node, and the new constraint is
		// appended last with sign spin.
		int[] tempSignConst = new int[numConst+1];
		String[][] tempStConst = new String[numConst+1][numVar+1];
		
		for(int i=0; i<numConst; i++){
			tempStConst[i] = stConst[i];
			tempSignConst[i] = signConst[i];
		}
		
		tempStConst[numConst] = constraint;	
		tempSignConst[numConst] = spin;
		
		return new BBElementDouble(this, tempStConst, tempSignConst, idMother, intVar, myPlace, myRow);
	}
	
	/**
	 * Update father limits after branching
	 * @param son1
	 * @param son2
	 * @return result
	 */
	public int newLimitMother(BBElementDouble son1, BBElementDouble son2){
		
		// Returns 0 when no child settles the mother. It returns 2 when son1's lower bound reaches
		// son2's upper bound, and 1 in the mirror case. If both children fail, only ramification
		// changes. Example: son1 (sup 10, inf 8) and son2 (sup 7, inf 5) give limitSup 10,
		// limitInf 8 and a result of 2. A tie on sup goes to son1.
		int result = 0; //No direct solution
		
		if(son1.getRamification() < 0){
			//Both children have no optimal solution
			if(son2.getRamification() < 0){
				ramification = -1;
			} else{
				limitSup = son2.getLimitSup();
				limitInf = son2.getLimitInf();
			}
			//Only first son has an optimal solution
		} else if(son2.getRamification() < 0){
			limitSup = son1.getLimitSup();
			limitInf = son1.getLimitInf();
			
			//Both children have an optimal solution
		} else{
			if(son1.getLimitSup() >= son2.getLimitSup()){
				limitSup = son1.getLimitSup();
				
				//Father is optimal
				if(son1.getLimitInf() >= son2.getLimitSup()){
					limitInf = son1.getLimitInf();
					result = 2;
					
				} else{
					if(son1.getLimitInf() >= son2.getLimitInf()){
						limitInf = son1.getLimitInf();
					} else{//son2 limits are the best
						limitInf = son2.getLimitInf();
					}
				}
			} else{ //son2.getLimitSup() > son1.getLimitSup()
				limitSup = son2.getLimitSup();
				
				//Father is optimal
				if(son2.getLimitInf() >= son1.getLimitSup()){
					limitInf = son2.getLimitInf();
					result = 1;
					
				} else{
					//Same case like first section
					if(son2.getLimitInf() >= son1.getLimitInf()){
						limitInf = son2.getLimitInf();
					} else{//son1 limits are the best
						limitInf = son1.getLimitInf();
					}
				}
			}
		}
		
		return result;
	}
	
	//=======PARCELABLE METHODS======
	
	@Override
	public int describeContents(){
		return 0;
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags){
		
		// The order of writes here must match the read order in BBElementDouble(Parcel). The three
		// flags are packed into one array as integerSol, branch, uselessToBranch.
		super.writeToParcel(dest, flags);
		
		boolean[] boolArray = new boolean[]{integerSol, branch, uselessToBranch};
		dest.writeDouble(limitSup);
		dest.writeDouble(limitInf); 
		dest.writeInt(ramification);
		dest.writeInt(idMother);
		dest.writeInt(myId);
		dest.writeIntArray(idSon);
		// For a root with a negative status, xValues is null and is carried through the Parcel as
		// null.
		dest.writeDoubleArray(xValues);
		dest.writeInt(place);
		dest.writeInt(row);
		dest.writeInt(col);
		dest.writeBooleanArray(boolArray);
	}
	
	
    public static final Parcelable.Creator<BBElementDouble> CREATOR = new Parcelable.Creator<BBElementDouble>(){
		
		@Override
		public BBElementDouble createFromParcel(Parcel source){
			return new BBElementDouble(source);
		}
		
		@Override
		public BBElementDouble[] newArray(int size){
            return new BBElementDouble[size];
        }
	};
	
	public BBElementDouble(Parcel in){
		// Reads the fields in exactly the order writeToParcel writes them.
		super(in);

		limitSup = in.readDouble(); 
		limitInf = in.readDouble();
		ramification = in.readInt();
	    idMother = in.readInt();
	    myId = in.readInt();
	    idSon = in.createIntArray();
	    xValues = in.createDoubleArray();
	    place = in.readInt();
		row = in.readInt();
		col = in.readInt();
	    
	    boolean[] boolArray = in.createBooleanArray();
	    integerSol = boolArray[0];
	    branch = boolArray[1];
	    uselessToBranch = boolArray[2];
	}
	
	//=======GETTERS AND SETTERS======
	
	public double getLimitSup(){
		return limitSup;
	}
	
	public void setLimitSup(double limitSup){
		this.limitSup = limitSup;
	}
	
	public double getLimitInf(){
		return limitInf;
	}
	
	public void setLimitInf(double limitInf){
		this.limitInf = limitInf;
	}
	
	public int getRamification(){
		return ramification;
	}
	
	public void setRamification(int ramification){
		this.ramification = ramification;
	}
	
	public int getIdMother(){
		return idMother;
	}
	
	public void setIdMother(int idMother){
		this.idMother = idMother;
	}
	
	public double[] getxValues(){
		return xValues;
	}
	
	public void setxValues(double[] xValues){
		this.xValues = xValues;
	}
	
	public boolean isIntegerSol(){
		return integerSol;
	}
	
	public void setIntegerSol(boolean integerSol){
		this.integerSol = integerSol;
	}
	
	public int[] getIdSon(){
		return idSon;
	}
	
	public void setIdSon(int[] idSon){
		this.idSon = idSon;
	}

	public int getMyId(){
		return myId;
	}
	
	public void setMyId(int id){
		this.myId = id;
	}
	
	public String getStxValues(int pos){
		return convertToString(xValues[pos]);
	}
	
	//Returns a String[2] with superior limit and inferior limit
	public String[] getStLimit(){
		// result[0] holds the upper bound and result[1] the lower one. A limitInf of -infinity means
		// no integer bound yet and is shown as "+" or "-". Example: minimizing with limitSup -5 and
		// no integer bound gives {"+", 5}.
		String[] result = new String[2];
		
		if(min){
			//Minimization is solved as a maximization of the negated function
			if(limitInf == Double.NEGATIVE_INFINITY)
				result[0] = "+";
			else
				result[0] = convertToString(-limitInf);
			result[1] = convertToString(-limitSup);
			
		} else{
			//Same cases as minimization
			if(limitInf == Double.NEGATIVE_INFINITY)
				result[1] = "-";
			else
				result[1] = convertToString(limitInf);
			result[0] = convertToString(limitSup);
		}
		
		return result;
	}
	
	public String getStLimitSup(){
		return convertToString(limitSup);
	}
	
	public String getStLimitInf(){
		return convertToString(limitInf);
	}

	public boolean isBranch(){
		return branch;
	}

	public void setBranch(boolean branch){
		this.branch = branch;
	}

	public int getPlace(){
		return place;
	}

	public void setPlace(int place){
		this.place = place;
	}

	public int getRow(){
		return row;
	}

	public void setRow(int row){
		this.row = row;
	}

	public int getCol(){
		return col;
	}

	public void setCol(int col){
		this.col = col;
	}

	public boolean isUselessToBranch(){
		return uselessToBranch;
	}

	public void setUselessToBranch(boolean uselessToBranch){
		this.uselessToBranch = uselessToBranch;
	}

}
