/*
 * Lets the user retype the objective-function coefficients of a problem already entered, then
 * solve it again. onCreate reads the problem from the launching intent in fractional or decimal
 * form and wraps it in a SimplexMatrix for display. It builds one row of editable coefficient
 * fields and read-only rows that show each constraint. manageNextFocus chains the fields for the
 * keyboard, and the instance-state methods carry the typed texts across recreation. On Solve,
 * onClick validates every field, writes the texts into the typed matrix with changeObjFunc and
 * opens the fraction or decimal solution screen flagged as post-optimal.
 */
package org.ellerel.didacticlinearprogramming;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Display a view to modify the objective function.
 *
 */
public class ChangeObjectiveFunction extends GenerateViews implements View.OnClickListener{
	
	/**
	 * Texts of the coefficient fields, one entry per variable, copied from the fields just before
	 * they are saved or handed to changeObjFunc.
	 */
	private String[] stObjFunc;
	private EditText[] editObjFunc;
	private int numVar, numConst;
	/**
	 * Only one of these two is filled, chosen by fractional; onClick changes that one, not
	 * problemMatrix.
	 */
	private SimplexMatrixFraction problemMatrixFraction;
	private SimplexMatrixDouble problemMatrixDouble;
	private boolean fractional;
	/**
	 * Wrapper built from whichever typed matrix arrived; the layout is drawn from it and the menu
	 * actions send it on.
	 */
	private SimplexMatrix problemMatrix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_objective_function);
		
		Bundle extra=getIntent().getExtras();	
		
		// The flag decides how the "problemMatrix" parcelable is read and, later, which solution
		// activity opens.
		fractional=extra.getBoolean("fractional");
		
		if(fractional) {
			
			problemMatrixFraction=extra.getParcelable("problemMatrix");
			
			problemMatrix=new SimplexMatrix(problemMatrixFraction);
		}else{
			
			problemMatrixDouble=extra.getParcelable("problemMatrix");
			
			problemMatrix=new SimplexMatrix(problemMatrixDouble);
		}
		
		numVar=problemMatrix.getNumVar();
		numConst=problemMatrix.getNumConst();
		
		editObjFunc=new EditText[numVar];
		stObjFunc=new String[numVar];
		
		initialText=new String[1][numVar];
		initialEditText=new EditText[1][numVar];
		
		initialText[0]=problemMatrix.getStObjFunc();
		
		TableLayout table= (TableLayout)findViewById(R.id.tableChangeObjFunc);
	    TableRow rowObjFunc= (TableRow)findViewById(R.id.rowObjFuncChangeObjFunc);
	    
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
	    lyView.setMargins(2, 2, 2, 2);		
	    lyView.column=1;
	    
	    TableRow.LayoutParams lyText=new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        lyText.setMargins(2, 10, 2, 10);
        lyText.column=1;
	    
	    // The optimisation sense is shown only as a label and cannot be changed on this screen.
	    if(problemMatrix.getMin()) rowObjFunc.addView(generateTextView("Min "));
		else rowObjFunc.addView(generateTextView("Max "));
		
		// Every field but the last is followed by its variable name and " + ", and the last by its
		// name only, so for three variables the row reads Max [c1] x1 + [c2] x2 + [c3] x3; any
		// minus is typed inside the field.
		for(int i=0; i<numVar-1; i++) {
			editObjFunc[i]=generateEditTextPostOpt(problemMatrix.getStObjFunc()[i], lyView);
			rowObjFunc.addView(editObjFunc[i]);
			rowObjFunc.addView(generateTextView(" "+MainActivity.getStVarPrimal()+(i+1)+" + "));	
		}
		
		editObjFunc[numVar-1]=generateEditTextPostOpt(problemMatrix.getStObjFunc()[numVar-1]);
		rowObjFunc.addView(editObjFunc[numVar-1]);
		rowObjFunc.addView(generateTextView(" "+MainActivity.getStVarPrimal()+numVar));
	
		for(int j=0; j<numConst; j++) {
			
			TableRow tableRow=new TableRow(this);
		    tableRow.setLayoutParams(lyTableRow);
		    
		    // The first coefficient is printed alone, and each later step prints the previous
		    // variable with a joining sign, then the coefficient without its minus. With
		    // coefficients "3" and "-2" the row reads 3 x1 - 2 x2, then the relation and the
		    // right-hand side from column numVar.
		    tableRow.addView(generateTextView(problemMatrix.getStConst()[j][0]), lyText);
		    for(int i=1; i<numVar; i++) {
		    	if(problemMatrix.getStConst()[j][i].charAt(0)=='-') {
		    		tableRow.addView(generateTextView(MainActivity.getStVarPrimal()+
		    				i+" - "), lyText);
		    		tableRow.addView(generateTextView(problemMatrix.getStConst()[j][i].
		    				substring(1)), lyText);
		    	}else {
		    		tableRow.addView(generateTextView(MainActivity.getStVarPrimal()+
		    				i+" + "), lyText);
		    		tableRow.addView(generateTextView(problemMatrix.getStConst()[j][i]), lyText);
		    	}
		    }
		    tableRow.addView(generateTextView(MainActivity.getStVarPrimal()+numVar),
		    		lyText);
		    // Relation code 0 shows less-or-equal, 1 shows equal, and any other value shows
		    // greater-or-equal.
		    if(problemMatrix.getSignConst()[j]==0)
		    	tableRow.addView(generateTextView(getString(R.string.lower_equal)), lyText);
		    else
		    	if(problemMatrix.getSignConst()[j]==1)
		    		tableRow.addView(generateTextView(getString(R.string.equal)), lyText);
		    	else
		    		tableRow.addView(generateTextView(getString(R.string.greater_equal)), 
		    				lyText);
		    tableRow.addView(generateTextView(problemMatrix.getStConst()[j][numVar], 
		    		lyText));
		    table.addView(tableRow);
		    
		}
		
		// Assigned once every field exists, so the inherited row refers to the filled array.
		initialEditText[0]=editObjFunc;
		
		TableRow tableRow=new TableRow(this);
	    tableRow.setLayoutParams(lyTableRow);
	    
	    Button butSolve=generateButton(R.id.butSolveChangeObjFunc, 
				getString(R.string.solve), lybutSolve);	    
	    tableRow.addView(butSolve);
	    butSolve.setOnClickListener(this);
	    
	    table.addView(tableRow);
	    
	    // Needs editObjFunc fully built, so it runs last.
	    manageNextFocus();
		
	}
	
	/**
	 * Manages focus to make more fluent the introduction of the data to modify the objective 
	 * function.  
	 */
	private void manageNextFocus() {
		
		// Stops one short, so the last field gets no IME_ACTION_NEXT and no listener, because
		// there is no field after it.
		for(int i=0; i<numVar-1; i++) {
			
			// Copied into a final local so the anonymous listener can capture it; the loop counter
			// itself changes on each pass.
			final int nextId=i+1;
			
			editObjFunc[i].setImeOptions(EditorInfo.IME_ACTION_NEXT);			
			//Manage the virtual keyboard
			editObjFunc[i].setOnEditorActionListener(new TextView.OnEditorActionListener() {			
				
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					
					boolean handled=false;
				    // Any other action returns false and is left to the framework.
				    if (actionId == EditorInfo.IME_ACTION_NEXT) {
				        editObjFunc[nextId].requestFocus();
				        handled=true;
				    }
				    return handled;
				    
				}
							
			});		
		
		}
		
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
		
		// Save and Return send the SimplexMatrix wrapper under "problemMatrix"; every branch, and
		// any unmatched item, reports the selection as handled.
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
		
		// Reads the live field texts, so edits survive recreation even if Solve was never pressed.
		for(int i=0; i<numVar; i++) {
			stObjFunc[i]=editObjFunc[i].getText().toString();
		}
		saveState.putStringArray("stObjFunc", stObjFunc);
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle loadState) {
		super.onRestoreInstanceState(loadState);
		
		// onRestoreInstanceState runs after onCreate, so the fields already exist and the restored
		// texts overwrite the values taken from the intent.
		if(loadState.containsKey("stObjFunc")) {
			stObjFunc=loadState.getStringArray("stObjFunc");
			for(int i=0; i<stObjFunc.length; i++) {
				editObjFunc[i].setText(stObjFunc[i]);
			}
		}
		
	}
	
	/**
	 * Checks the format of every EditText.
	 * 
	 * @return boolean 		If everything is ok, then returns true. False, in other case.
	 */
	private boolean globalCheck() {
		
		// Every field is validated, since changeObjFunc reads them all.
		for(int i=0; i<numVar; i++) {
			// Returns at the first field that fails the inherited checkFormatEditText and leaves
			// the rest unchecked.
			if(!checkFormatEditText(editObjFunc[i])) {
				return false;
			}
		}
		
		return true;
		
	}
	
	/**
	 * Calls to the correspondent activity depending on if the problem is working with fractions 
	 * or with decimal representation. 
	 */
	@Override
	public void onClick(View v) {
		
		//Check the format of the new values
		if(globalCheck()) {
			
			// The fields are read again here because stObjFunc may still hold texts from an
			// earlier save.
			for(int i=0; i<numVar; i++) {
				stObjFunc[i]=editObjFunc[i].getText().toString();
			}
			
			if(fractional) {
				
				// The matrix taken from the intent is changed and then sent under a key that names
				// its type; "postOpt" marks the run as a re-solve after a change.
				problemMatrixFraction.changeObjFunc(stObjFunc);
				
				Intent myIntent=new Intent(this, SolutionFraction.class);
				myIntent.putExtra("problemMatrixFraction", problemMatrixFraction);
				myIntent.putExtra("postOpt", true);
				startActivity(myIntent);
				
			}else {
				
				problemMatrixDouble.changeObjFunc(stObjFunc);
				
				Intent myIntent=new Intent(this, SolutionDouble.class);
				myIntent.putExtra("problemMatrixDouble", problemMatrixDouble);
				myIntent.putExtra("postOpt", true);
				startActivity(myIntent);
				
			}
			
		}
		
	}

}
