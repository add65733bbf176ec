/*
 * Builds and shows the dual of the problem received as a SimplexMatrix, then solves it on request.
 * onCreate transposes the primal data: the constraint right-hand sides become objective
 * coefficients, and each primal column becomes a dual constraint whose right side is the matching
 * primal objective coefficient. The optimisation sense flips. It also stores a sign code for each
 * dual variable in signVar, derived from the primal relations. onClick passes the matrix and
 * signVar to a fractional or decimal dual matrix, runs finalSolutionDual and sends its status code
 * and the dual problem to the solution screen with the "dual" flag set.
 */
package org.ellerel.didacticlinearprogramming;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

/**
 * Displays the associated formulation of the dual problem, independently of the current problem 
 * is in primal or dual form. 
 *
 */
public class Dual extends GenerateViews implements View.OnClickListener{
	
	private SimplexMatrix problemMatrix;
	private int numVar, numConst;
    /**
     * Sign of each dual variable, one per primal constraint: 0 for >= 0, 1 for free, 2 for <= 0.
     * onCreate fills it and onClick reads it.
     */
    private int[] signVar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dual);
		
		Bundle extras=getIntent().getExtras();
		
		problemMatrix=extras.getParcelable("problemMatrix");
		
		numVar=problemMatrix.getNumVar();
		numConst=problemMatrix.getNumConst();
		
		// The sizes swap: numConst objective coefficients and variables, and numVar constraints,
		// each with numConst coefficients plus a right-hand side in the last column.
		String[] stObjFunc=new String[numConst];
		String[][] stConst=new String[numVar][numConst+1];
		int[] signConst=new int[numVar];
		signVar=new int[numConst];
		
		// Column numVar of each primal constraint row holds its right-hand side.
		for(int i=0; i<numConst; i++) stObjFunc[i]=problemMatrix.getStConst()[i][numVar];
		
		for(int i=0; i<numVar; i++) {
			for(int j=0; j<numConst; j++) {
				// Dual constraint i collects coefficient i of every primal constraint. With primal
				// rows [1, 2 | 4] and [3, 5 | 6], dual row 0 is [1, 3 | c1], where c1 is the first
				// primal objective coefficient.
				stConst[i][j]=problemMatrix.getStConst()[j][i];
			}
			stConst[i][numConst]=problemMatrix.getStObjFunc()[i];
			signConst[i]=1;
		}
		
		TableLayout dualTable= (TableLayout)findViewById(R.id.dualTable);
	    TableRow rowObjFunc= (TableRow)findViewById(R.id.rowObjFuncDual);
	    
	    TableRow.LayoutParams lybutSolve=new TableRow.LayoutParams(
	            TableRow.LayoutParams.WRAP_CONTENT,
	            TableRow.LayoutParams.WRAP_CONTENT);
	    lybutSolve.column=1;
	    lybutSolve.span=5;
	    lybutSolve.setMargins(2, 10, 2, 2);
	    
	    TableRow.LayoutParams lyTableRow=new TableRow.LayoutParams(
	            TableRow.LayoutParams.MATCH_PARENT, // ancho
	            TableRow.LayoutParams.WRAP_CONTENT);
	    
	    TableRow.LayoutParams lyView=new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
	    lyView.setMargins(2, 10, 2, 10);		
	    lyView.column=1;
	    
	    // The sense is the opposite of the primal's, so a Max primal gives a Min dual.
	    if(!problemMatrix.getMin()) rowObjFunc.addView(generateTextView("Min "));
		else rowObjFunc.addView(generateTextView("Max "));
		
		// Same layout as the constraint rows: the first coefficient alone, then the previous
		// variable with a joining sign, then the coefficient without its minus, ending with the
		// last dual variable's name.
		rowObjFunc.addView(generateTextView(stObjFunc[0]));
		for(int i=1; i<numConst; i++) {
			if(stObjFunc[i].charAt(0)=='-') {
	    		rowObjFunc.addView(generateTextView(MainActivity.getStVarDual()+
	    				i+" - "));
	    		rowObjFunc.addView(generateTextView(stObjFunc[i].substring(1)));
	    	}else {
	    		rowObjFunc.addView(generateTextView(MainActivity.getStVarDual()+
	    				i+" + "));
	    		rowObjFunc.addView(generateTextView(stObjFunc[i]));
	    	}
		}
		rowObjFunc.addView(generateTextView(MainActivity.getStVarDual()+numConst));
		
		// A Max primal gives greater-or-equal dual constraints; a Min primal, in the other branch,
		// gives less-or-equal ones.
		if(!problemMatrix.getMin()) {
			
			for(int i=0; i<numVar; i++) {
				
				TableRow tableRow=new TableRow(this);
				tableRow.setLayoutParams(lyTableRow);
			    
			    tableRow.addView(generateTextView(stConst[i][0]), lyView);
			    for(int j=1; j<numConst; j++) {
			    	if(stConst[i][j].charAt(0)=='-') {
			    		tableRow.addView(generateTextView(MainActivity.getStVarDual()+
			    				j+" - "), lyView);
			    		tableRow.addView(generateTextView(stConst[i][j].
			    				substring(1)), lyView);
			    	}else {
			    		tableRow.addView(generateTextView(MainActivity.getStVarDual()+
			    				j+" + "), lyView);
			    		tableRow.addView(generateTextView(stConst[i][j]), lyView);
			    	}
			    }
			    tableRow.addView(generateTextView(MainActivity.getStVarDual()+numConst),
			    		lyView);
			    tableRow.addView(generateTextView(getString(R.string.greater_equal)), lyView);
			    tableRow.addView(generateTextView(stConst[i][numConst]), lyView);
			    dualTable.addView(tableRow);
			
			}
			
			TableRow tableRow=new TableRow(this);
			tableRow.setLayoutParams(lyTableRow);
			
			for(int i=0; i<numConst; i++) {
				tableRow.addView(generateTextView(MainActivity.getStVarDual()+(i+1)), lyView);
				// Primal relation 0 (less-or-equal) gives a dual variable >= 0, 1 (equal) a free
				// one shown as "><", and any other code one <= 0.
				if(problemMatrix.getSignConst()[i]==0) {
					tableRow.addView(generateTextView(getString(R.string.greater_equal)+" 0"), lyView);
					signVar[i]=0;
				}else if(problemMatrix.getSignConst()[i]==1) {
					tableRow.addView(generateTextView("><"+" 0"), lyView);
					signVar[i]=1;
				}else {
					tableRow.addView(generateTextView(getString(R.string.lower_equal)+" 0"), lyView);
					signVar[i]=2;
				}
			}
			dualTable.addView(tableRow);
			
		}else {
			
			for(int i=0; i<numVar; i++) {
				
				TableRow tableRow=new TableRow(this);
				tableRow.setLayoutParams(lyTableRow);
			    
			    tableRow.addView(generateTextView(stConst[i][0]), lyView);
			    for(int j=1; j<numConst; j++) {
			    	if(stConst[i][j].charAt(0)=='-') {
			    		tableRow.addView(generateTextView(MainActivity.getStVarDual()+
			    				j+" - "), lyView);
			    		tableRow.addView(generateTextView(stConst[i][j].
			    				substring(1)), lyView);
			    	}else {
			    		tableRow.addView(generateTextView(MainActivity.getStVarDual()+
			    				j+" + "), lyView);
			    		tableRow.addView(generateTextView(stConst[i][j]), lyView);
			    	}
			    }
			    tableRow.addView(generateTextView(MainActivity.getStVarDual()+numConst),
			    		lyView);
			    tableRow.addView(generateTextView(getString(R.string.lower_equal)), lyView);
			    tableRow.addView(generateTextView(stConst[i][numConst]), lyView);
			    dualTable.addView(tableRow);
			
			}
			
			TableRow tableRow=new TableRow(this);
			tableRow.setLayoutParams(lyTableRow);
			
			// For a min primal a >= row gives a dual variable >= 0 and a <= row one <= 0.
			for(int i=0; i<numConst; i++) {
				tableRow.addView(generateTextView(MainActivity.getStVarDual()+(i+1)), lyView);
				// Two minus the code swaps codes 0 and 2 and keeps 1, so code 0 becomes 2 and
				// shows as <= 0; this relies on the codes lying in 0 to 2.
				signVar[i]=2-problemMatrix.getSignConst()[i];
				if(signVar[i]==0)
					tableRow.addView(generateTextView(getString(R.string.greater_equal)+" 0"), lyView);
				else if(signVar[i]==1)
					tableRow.addView(generateTextView("><"+" 0"), lyView);
				else
					tableRow.addView(generateTextView(getString(R.string.lower_equal)+" 0"), lyView);
			}
			dualTable.addView(tableRow);
			
		}
	    
	    // The Solve button sits in a final row of its own, starting at column 1 and spanning five
	    // columns.
	    TableRow tableRow=new TableRow(this);
	    tableRow.setLayoutParams(lyTableRow);
	    
	    Button butSolveDual=generateButton(R.id.butSolveDual, 
				getString(R.string.solve), lybutSolve);	    
	    tableRow.addView(butSolveDual);
	    butSolveDual.setOnClickListener(this);
	    
	    dualTable.addView(tableRow); 
		
	}
	
	/**
	 * Sets the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;		
	}
	
	/**
	 * Initiate the corresponding action depending on the menu option that has been pressed by the
	 * user.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()) {
			case R.id.config:
				//Intent to view the preferences 
				Intent myIntent=new Intent(this, Preferences.class);
				startActivity(myIntent);
				return true;
			case R.id.saveProblem:
				//Intent to save the problem
				Intent saveIntent=new Intent(this, SaveDatas.class);
				saveIntent.putExtra("problemMatrix", problemMatrix);
				startActivity(saveIntent);
				return true;
			case R.id.newProblem:
				Intent mainIntent=new Intent(this, MainActivity.class);
				startActivity(mainIntent);
				return true;
			case R.id.returnDatas:
				Intent intent=new Intent(this, ProblemDatas.class);
				intent.putExtra("problemMatrix", problemMatrix);
				startActivity(intent);
				return true;
		}
		
		return true;
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
		
		// The matrix is stored so that a recreated screen takes it back in onRestoreInstanceState;
		// signVar is not stored and is rebuilt by onCreate.
		saveState.putParcelable("problemMatrix", problemMatrix);		
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle loadState) {
		super.onRestoreInstanceState(loadState);
		
		if(loadState.containsKey("problemMatrix")) {
			problemMatrix=loadState.getParcelable("problemMatrix");
		}
		
	}
	
	/**
	 * Launch the next activity with the DualMatrixFraction as an extra. 
	 * 
	 * @param nextClass 			Name of the activity to be launched.
	 * 
	 * @param toSend 				DualMatrixFraction to be sent.
	 * 
	 * @param opt 					Number indicating the status of the problem if it has a
	 * 								solution, is unbounded, etc.
	 */
	private void launchActivityFraction(Class<?> nextClass, DualMatrixFraction toSend, int opt) {
		
		//Intent to solve the problem.
		try {
			// Any exception while building or starting the intent shows an error message instead;
			// "dual" tells the solution screen the problem is a dual.
			Intent myIntent=new Intent(this, nextClass);
			myIntent.putExtra("problemMatrixFraction", toSend);
			myIntent.putExtra("opt", opt);
			myIntent.putExtra("dual", true);
			startActivity(myIntent);
		}catch(Exception e) {
			Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Launch the next activity with the DualMatrixDouble as an extra. 
	 * 
	 * @param nextClass 			Name of the activity to be launched.
	 * 
	 * @param toSend 				DualMatrixDouble to be sent.
	 * 
	 * @param opt 					Number indicating the status of the problem if it has a
	 * 								solution, is unbounded, etc.
	 */
	private void launchActivityDouble(Class<?> nextClass, DualMatrixDouble toSend, int opt) {
		
		//Intent to solve the problem.
		try {
			// Same as the fractional launcher, but the problem goes under the
			// "problemMatrixDouble" key.
			Intent myIntent=new Intent(this, nextClass);
			myIntent.putExtra("problemMatrixDouble", toSend);
			myIntent.putExtra("opt", opt);
			myIntent.putExtra("dual", true);
			startActivity(myIntent);
		}catch(Exception e) {
			Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Calls to the correspondent activity depending on the type of matrix working with.
	 */
	@Override
	public void onClick(View v) {
		
		// The primal's number format decides whether the fraction or the decimal dual class and
		// solution screen are used.
		if(problemMatrix.getFractional()) {
	    	
			Class<?> c=SolutionFraction.class;
			
			//Generate the dual problem
			DualMatrixFraction dualProblem=new DualMatrixFraction(problemMatrix, signVar);
			
			// The dual is solved here before leaving, and the status from finalSolutionDual is
			// passed unchanged to the solution screen.
			int opt=dualProblem.finalSolutionDual();
			launchActivityFraction(c, dualProblem, opt);
	    	
	    }else {
	    	
	    	Class<?> c=SolutionDouble.class;
			
	    	DualMatrixDouble dualProblem=new DualMatrixDouble(problemMatrix, signVar);
			
			// Same steps as the fractional branch, using decimal arithmetic.
			int opt=dualProblem.finalSolutionDual();
			launchActivityDouble(c, dualProblem, opt);
	    	
	    }
		
	}

}
