/*
 * Lets the user edit one constraint coefficient of a solved linear program and solve it again as a
 * post-optimality step. onCreate reads the problem from the intent extras as a fraction or a
 * double matrix, depending on "fractional", and wraps it in a SimplexMatrix for display. It then
 * builds a read-only objective row and one table row per constraint, in which each coefficient is
 * an editable field and the sign and right-hand side are plain text. The original strings and the
 * field grid are stored in the inherited initialText and initialEditText. On Solve, all fields are
 * format-checked, and the first cell (row by row) whose text differs from its original is applied
 * to the typed matrix, which is then sent to the solution screen with postOpt set.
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

public class ChangeCoefMatrix extends GenerateViews implements View.OnClickListener{
	
	
	/**
	 * numConst rows by numVar columns of editable coefficients; the right-hand side column has no
	 * field.
	 */
	private EditText editCoefMatrix[][];
	private int numVar; 
	private int numConst; 
	/**
	 * Filled only while saving instance state, as the buffer that goes into the Bundle.
	 */
	private String stCoefMatrix[][];
	/**
	 * Picks which of the two typed matrices is loaded; the other one stays null.
	 */
	private boolean fractional;
	private SimplexMatrixFraction problemMatrixFraction; 
	private SimplexMatrixDouble problemMatrixDouble; 
	/**
	 * Built from the typed matrix and used for display and for the save and data menu screens,
	 * while edits from onClick go to the typed matrix instead.
	 */
	private SimplexMatrix problemMatrix; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.change_coef_matrix); 
		
		Bundle extras = getIntent().getExtras();
		// getBoolean yields false when the key is absent, so the double path is the default.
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
		editCoefMatrix = new EditText[numConst][numVar]; 
		stCoefMatrix = new String[numConst][numVar]; 
		// The reference texts for change detection; this array also holds the right-hand side at
		// column numVar, which onClick never compares.
		initialText = problemMatrix.getStConst(); 
		
		TableLayout table = (TableLayout)findViewById(R.id.tableChangeCoefMatrix);
		TableRow rowObjFunc = (TableRow)findViewById(R.id.rowObjFuncChangeCoefMatrix); 
		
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
		// The first coefficient is shown as is, and each later one has its sign moved into the
		// connector before it: coefficients "3","-2" give "3", "<var>1 - ", "2", "<var>2".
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
			
			// Stops one short so the last field is followed by its variable name without a
			// trailing " + ".
			for (int i = 0; i < numVar - 1; i++) {
				editCoefMatrix[j][i] = generateEditTextPostOpt(problemMatrix.getStConst()[j][i], lyView);	
				tableRow.addView(editCoefMatrix[j][i]); 	
				tableRow.addView(generateTextView(" " + MainActivity.getStVarPrimal() + (i + 1) + " + ", lyView));
			}		
			editCoefMatrix[j][numVar - 1] = generateEditTextPostOpt(problemMatrix.getStConst()[j][numVar - 1], lyView);
			tableRow.addView(editCoefMatrix[j][numVar - 1]);
			tableRow.addView(generateTextView(" " + MainActivity.getStVarPrimal() + numVar, lyView));		
			
			// Sign code 0 shows less-or-equal, 1 shows equal, and any other value shows
			// greater-or-equal.
			if(problemMatrix.getSignConst()[j] == 0){
				tableRow.addView(generateTextView(getString(R.string.lower_equal), lyView));
			}else if(problemMatrix.getSignConst()[j] == 1){
				tableRow.addView(generateTextView(getString(R.string.equal), lyView));	
			}else{
				tableRow.addView(generateTextView(getString(R.string.greater_equal), lyView));
			}
			tableRow.addView(generateTextView(problemMatrix.getStConst()[j][numVar], lyView));
			
			table.addView(tableRow);
		}
			
		initialEditText = editCoefMatrix; 
		
		TableRow tableRow = new TableRow(this); 
		tableRow.setLayoutParams(lyTableRow);
		Button butSolve = generateButton(R.id.butSolveChangeCoefMatrix, getString(R.string.solve), lybutSolve);
		tableRow.addView(butSolve);
		//SET LISTENERS
		butSolve.setOnClickListener(this);
		table.addView(tableRow);
		
		// Must run after the whole grid exists, since the listeners look up neighbouring fields in
		// it.
		manageNextFocus();
	}

	/**
	 * Makes the keyboard's Next action move right along a row and then to the first field of the
	 * next row; with 2 rows of 3, [0][2] goes to [1][0], and [1][2] keeps its default action. The
	 * final copies are needed because the anonymous listeners can only capture effectively final
	 * values.
	 */
	private void manageNextFocus(){	
		for (int i = 0; i < numConst; i++) {
			for (int j = 0; j < numVar - 1; j++) {
				final int nextIdConst1 = i; 
				final int nextIdConst2 = j + 1;
				editCoefMatrix[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
				editCoefMatrix[i][j].setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						boolean handled = false; 
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							editCoefMatrix[nextIdConst1][nextIdConst2].requestFocus();
							handled = true;
						}
						return handled;
					}
				});
			}
		}
		
		for (int i = 0; i < numConst - 1; i++) {
			final int nextId = i+1;
			editCoefMatrix[i][numVar - 1].setImeOptions(EditorInfo.IME_ACTION_NEXT);
			editCoefMatrix[i][numVar - 1].setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false; 
					if (actionId == EditorInfo.IME_ACTION_NEXT) {
						editCoefMatrix[nextId][0].requestFocus();
						handled = true;
					}
					return handled;
				}
			});
		}
	}
	
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu); 
		MenuInflater inflater = getMenuInflater(); 
		inflater.inflate(R.menu.menu, menu);
		return true; 
	}
	
	/**
	 * Returns true for any item, including ids that match no case.
	 */
	public boolean onOptionsItemSelected(MenuItem item){
		Intent myIntent;
		switch(item.getItemId()){
			case R.id.config: 
				myIntent = new Intent(this, Preferences.class);
				this.startActivity(myIntent); 						
				break; 
			case R.id.saveProblem: 
				myIntent = new Intent(this, SaveDatas.class);
				// Sends the display SimplexMatrix, not the typed matrix, under "problemMatrix".
				myIntent.putExtra("problemMatrix", problemMatrix);
				this.startActivity(myIntent); 	
				break; 		
			case R.id.newProblem:
				myIntent = new Intent(this, MainActivity.class);
				this.startActivity(myIntent); 	
				break;
			case R.id.returnDatas:
				myIntent = new Intent(this, ProblemDatas.class);
				myIntent.putExtra("problemMatrix", problemMatrix);
				this.startActivity(myIntent); 							

		}		
		return true; 
	}	
	
	/**
	 * Copies every field's current text so that input typed but not yet solved survives
	 * recreation.
	 */
	protected void onSaveInstanceState(Bundle savedState){
		super.onSaveInstanceState(savedState);
		for (int i = 0; i < numConst; i++) {
			for (int j = 0; j < numVar; j++) {
				stCoefMatrix[i][j] = editCoefMatrix[i][j].getText().toString();
			}
		}
		savedState.putSerializable("stCoefMatrix", stCoefMatrix);  
	}
		
	/**
	 * Runs after onCreate has rebuilt the fields from the original matrix, so the saved texts
	 * overwrite the originals; the inner bound assumes the saved grid has the same shape.
	 */
	protected void onRestoreInstanceState(Bundle savedState){
		super.onRestoreInstanceState(savedState);		
		if(savedState.containsKey("stCoefMatrix")) {
			stCoefMatrix = (String[][])savedState.getSerializable("stCoefMatrix");
			for (int i = 0; i < stCoefMatrix.length; i++) {
				for (int j = 0; j < stCoefMatrix[0].length; j++) {
					editCoefMatrix[i][j].setText(stCoefMatrix[i][j]);
				}
			}
		}
	}

	/**
	 * Every field is format-checked, since a wrong one that lost the focus would be read as the
	 * changed coefficient.
	 */
	private boolean globalCheck(){		
		for (int i = 0; i < numConst; i++) {
			for (int j = 0; j < numVar; j++) {
				// Stops at the first field that fails the check.
				if(!checkFormatEditText(editCoefMatrix[i][j]))
					return false;
			}
		}		
		return true;
	}

	
	/**
	 * Scans row by row and keeps only the first changed cell; if the user edits several, the
	 * others are ignored. Example: originals [["2","5"],["1","3"]] with [1][0] typed as "4" give
	 * lign 1, col 0, coef "4".
	 */
	public void onClick(View v) {
		if(globalCheck()){ 
			String coef = initialText[0][0];
			int lign = 0; 
			int col = 0;
			boolean end = false; 
			// The outer condition on end ends the scan after the inner break.
			for (int i = 0; (i < numConst && !end); i++) {
				for (int j = 0; j < numVar; j++) {
					coef = editCoefMatrix[i][j].getText().toString();
					if(!coef.equals(initialText[i][j])){
						lign = i;
						col = j;
						end = true;
						break; 
					}
				}
			}
			// With no cell changed, a[0][0] gets its own value back and the problem stays as it was.
			if(!end) coef = initialText[0][0];
			
			if(fractional){
				// The typed matrix is changed in place and sent under a type-specific key, with
				// postOpt true marking a re-solve after a change.
				problemMatrixFraction.changeCoefMatrix(coef, lign, col);
				Intent myIntent = new Intent(this, SolutionFraction.class);
				myIntent.putExtra("problemMatrixFraction", problemMatrixFraction);
				myIntent.putExtra("postOpt", true);
				startActivity(myIntent);
			}else{
				problemMatrixDouble.changeCoefMatrix(coef, lign, col);
				Intent myIntent = new Intent(this, SolutionDouble.class);
				myIntent.putExtra("problemMatrixDouble", problemMatrixDouble);
				myIntent.putExtra("postOpt", true);
				startActivity(myIntent);
			}			
		}		
	}

}
