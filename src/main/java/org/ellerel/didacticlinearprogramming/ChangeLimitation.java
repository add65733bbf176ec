/*
 * Lets the user change one constraint's right-hand side of a solved linear program and solve it
 * again. onCreate loads the problem as a fraction or double matrix according to "fractional" and
 * shows the objective and the constraint coefficients as read-only text, with one editable field
 * per right-hand side. The inherited initialText and initialEditText each get a single row: the
 * original right-hand sides and their fields. On Solve, only the field that has focus is
 * format-checked, and its text and row index go to changeLimitation on the typed matrix, which is
 * then passed to the solution screen with postOpt set.
 */
package org.ellerel.didacticlinearprogramming;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ChangeLimitation extends GenerateViews implements View.OnClickListener {
	
	/**
	 * Buffer for the field texts, filled only when instance state is saved.
	 */
	private String stLimit[];
	private EditText editLimit[]; 
	private int numVar;
	private int numConst; 
	private boolean fractional;
	private SimplexMatrixFraction problemMatrixFraction; 
	private SimplexMatrixDouble problemMatrixDouble; 
	/**
	 * Display copy, also sent by the save and data menu items; the change itself is applied to the
	 * typed matrix.
	 */
	private SimplexMatrix problemMatrix; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.change_limitation); 
		Bundle extras = getIntent().getExtras();
		fractional = extras.getBoolean("fractional"); 
		if(fractional){
			problemMatrixFraction = extras.getParcelable("problemMatrix");
			problemMatrix = new SimplexMatrix(problemMatrixFraction);
		}else{
			problemMatrixDouble = extras.getParcelable("problemMatrix");
			problemMatrix = new SimplexMatrix(problemMatrixDouble);
		}		
		
		numVar = problemMatrix.getNumVar(); 
		numConst = problemMatrix.getNumConst(); 
		editLimit = new EditText[numConst];
		stLimit = new String[numConst];
		// One-row arrays because the inherited fields are two-dimensional, while this screen edits
		// a single column.
		initialText = new String[1][numConst]; 
		initialEditText = new EditText[1][numConst];
		
		for (int i = 0; i < numConst; i++) {
			// Column numVar of each constraint row is its right-hand side, e.g. numVar 2 gives
			// index 2 after coefficients 0 and 1.
			initialText[0][i] = problemMatrix.getStConst()[i][numVar];
		}	
		
		TableLayout table = (TableLayout)findViewById(R.id.tableChangeLimit);
		TableRow rowObjFunc = (TableRow)findViewById(R.id.rowObjFuncChangeLimit); 
		
		TableRow.LayoutParams lybutSolve = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		lybutSolve.column = 1;
		lybutSolve.span = 5; 
		lybutSolve.setMargins(2, 10, 2, 2);
				
		TableRow.LayoutParams lyTableRow = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams lyView = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		lyView.setMargins(2,2,2,2);
		lyView.column = 1;
		
		
		//OBJECTIVE FUNCTION
		if(problemMatrix.getMin()){
			rowObjFunc.addView(generateTextView("Min "));
		}else{
			rowObjFunc.addView(generateTextView("Max "));
		}	
		rowObjFunc.addView(generateTextView(problemMatrix.getStObjFunc()[0]));
		for (int i = 1; i < numVar; i++) {
			if(problemMatrix.getStObjFunc()[i].charAt(0)=='-'){
				rowObjFunc.addView(generateTextView(MainActivity.getStVarPrimal() + i + " - "));
				rowObjFunc.addView(generateTextView(problemMatrix.getStObjFunc()[i].substring(1)));
			}else{
				rowObjFunc.addView(generateTextView(MainActivity.getStVarPrimal() + i + " + "));
				rowObjFunc.addView(generateTextView(problemMatrix.getStObjFunc()[i]));
			}	
		}		
		rowObjFunc.addView(generateTextView(MainActivity.getStVarPrimal()+ numVar));
		
		for (int j = 0; j < numConst; j++) {
			TableRow tableRow = new TableRow(this); 
			tableRow.setLayoutParams(lyTableRow);
			
			// Here lyView is applied when each view is added, not passed to generateTextView.
			tableRow.addView(generateTextView(problemMatrix.getStConst()[j][0]), lyView);
			for (int i = 1; i < numVar; i++) {
				// The same sign-moving as the objective row: a leading '-' becomes " - " in the
				// connector and is stripped from the number.
				if(problemMatrix.getStConst()[j][i].charAt(0)=='-'){
					tableRow.addView(generateTextView(MainActivity.getStVarPrimal() + i + " - "), lyView);
					tableRow.addView(generateTextView(problemMatrix.getStConst()[j][i].substring(1)), lyView);
				}else{
					tableRow.addView(generateTextView(MainActivity.getStVarPrimal() + i + " + "), lyView);
					tableRow.addView(generateTextView(problemMatrix.getStConst()[j][i]), lyView);
				}
			}
			tableRow.addView(generateTextView(MainActivity.getStVarPrimal() + numVar), lyView);
			
			if(problemMatrix.getSignConst()[j] == 0){
				tableRow.addView(generateTextView(getString(R.string.lower_equal)), lyView);
			}else if(problemMatrix.getSignConst()[j] == 1){
				tableRow.addView(generateTextView(getString(R.string.equal)), lyView);	
			}else{
				tableRow.addView(generateTextView(getString(R.string.greater_equal)), lyView);
			}
			
			// The only editable cell in the row, seeded with the current right-hand side.
			editLimit[j] = generateEditTextPostOpt(problemMatrix.getStConst()[j][numVar], lyView);
			tableRow.addView(editLimit[j]);
			table.addView(tableRow);
		}
			
		initialEditText[0] = editLimit; 
		
		TableRow tableRow = new TableRow(this); 
		tableRow.setLayoutParams(lyTableRow);
		Button butSolve = generateButton(R.id.butSolveChangeLimit, getString(R.string.solve), lybutSolve);
		tableRow.addView(butSolve);
		//SET LISTENER 
		butSolve.setOnClickListener(this);
		table.addView(tableRow);
	}	

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu); 
		MenuInflater inflater = getMenuInflater(); 
		inflater.inflate(R.menu.menu, menu);
		return true; 
	}
	
	/**
	 * Every known item ends with break; other ids do nothing but still return true.
	 */
	public boolean onOptionsItemSelected(MenuItem item){		
		switch(item.getItemId()){
			case R.id.config: 
				Intent myIntent = new Intent(this, Preferences.class);
				this.startActivity(myIntent); 						
				break; 
			case R.id.saveProblem: 
				Intent myIntentSave = new Intent(this, SaveDatas.class); 
				myIntentSave.putExtra("problemMatrix", problemMatrix);
				this.startActivity(myIntentSave); 	
				break; 		
			case R.id.newProblem:
				Intent myIntent1 = new Intent(this, MainActivity.class);
				this.startActivity(myIntent1); 	
				break;
			case R.id.returnDatas:
				Intent myIntentReturn = new Intent(this, ProblemDatas.class);
				myIntentReturn.putExtra("problemMatrix", problemMatrix);
				this.startActivity(myIntentReturn); 							
				break;
		}		
		return true; 
	}	
	
	/**
	 * Saves what the user typed so it survives recreation; the restore step below puts it back.
	 */
	protected void onSaveInstanceState(Bundle savedState){
		super.onSaveInstanceState(savedState);
		for (int i = 0; i < numConst; i++) {
			stLimit[i] = editLimit[i].getText().toString();
		}
		savedState.putStringArray("stLimit", stLimit);  
	}
	
	
	/**
	 * Runs after onCreate has recreated the fields with the original values, so the saved texts
	 * replace them.
	 */
	protected void onRestoreInstanceState(Bundle savedState){
		super.onRestoreInstanceState(savedState); 
		
		if(savedState.containsKey("stLimit")) {
			stLimit = savedState.getStringArray("stLimit");
			for (int i = 0; i < stLimit.length; i++) {
				editLimit[i].setText(stLimit[i]);
			}
		}
	}

	/**
	 * Only the focused field is validated, so a malformed entry in a field that lost focus does
	 * not block Solve.
	 */
	private boolean globalCheck(){		
		for (int i = 0; i < numConst; i++) {
			if(editLimit[i].isFocused()){
				if(!checkFormatEditText(editLimit[i]))
					return false;			
			}
		}		
		return true;
	}
	
	
	/**
	 * Reads the focused field as the new limit: with focus on row 2 holding "12",
	 * changeLimitation("12", 2) is called. If no field has focus, the initial values from the
	 * declarations are passed unchanged.
	 */
	public void onClick(View v) {
		if(globalCheck()){ 
			String stNewLimit = ""; 
			int constraint = 0;
			for (int i = 0; i < numConst; i++) {
				if(editLimit[i].isFocused()){
					stNewLimit = editLimit[i].getText().toString();
					constraint = i;
				}			
			}		
			// The typed matrix is changed in place and sent under a type-specific key with postOpt
			// true.
			if(fractional){
				problemMatrixFraction.changeLimitation(stNewLimit, constraint);
				Intent myIntent = new Intent(this, SolutionFraction.class);
				myIntent.putExtra("problemMatrixFraction", problemMatrixFraction);
				myIntent.putExtra("postOpt", true);
				startActivity(myIntent);
			}else{
				problemMatrixDouble.changeLimitation(stNewLimit, constraint);
				Intent myIntent = new Intent(this, SolutionDouble.class);
				myIntent.putExtra("problemMatrixDouble", problemMatrixDouble);
				myIntent.putExtra("postOpt", true);
				startActivity(myIntent);
			}			
		}
	}
	
}
