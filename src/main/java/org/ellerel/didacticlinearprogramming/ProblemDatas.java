/*
 * Builds and runs an Android screen where the user enters a linear program: objective
 * coefficients, constraint coefficients, a relation sign per constraint and right-hand sides.
 * onCreate gets the problem from the launching intent and creates one EditText grid sized numVar
 * by numConst plus one. The intent can hold fresh sizes, a saved SimplexMatrix, or a matrix plus
 * an "addVar" flag that adds one variable or one constraint. Whenever the problem leaves the
 * screen, as a saved state or as an intent extra, the field texts and spinner positions are copied
 * back into the string arrays and packed into a new SimplexMatrix. The solve button, the menu's
 * save and add items, and the random button work on that same grid.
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
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ToggleButton;

public class ProblemDatas extends GenerateViews implements View.OnClickListener {
	
	/**
	 * Sizes of the grid, set once in onCreate; the later loops assume both are at least 1, since
	 * index numVar - 1 is used directly.
	 */
	private int numVar;
	private int numConst;
	private String[] stObjFunc;
	/**
	 * One row per constraint with numVar + 1 entries: the coefficients first, then the right-hand
	 * side at index numVar.
	 */
	private String[][] stConst;
	private EditText[] editTextObjFunc;
	private EditText[][] editTextConst;
	private Spinner[] spinSign;
	private SimplexMatrix problemMatrix;
	/**
	 * Per constraint, the position in the sign list built in onCreate: 0 for lower-or-equal, 1 for
	 * equal, 2 for greater-or-equal.
	 */
	private int[] intSpinSign;
	private ToggleButton toggleButFrac;
	private ToggleButton toggleButMax;
	
	/**
	 * Bounds of the random factor that randomGeneration applies to each right-hand side, as a
	 * fraction above or below 1.
	 */
	private static double coefMultMinB = 0.1, coefMultMaxB = 0.5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.problem_datas);
		
		TableRow.LayoutParams lyTableRow = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT, 
				TableRow.LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams lyView = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT, 
				TableRow.LayoutParams.WRAP_CONTENT);
		lyView.setMargins(2, 2, 2, 2);
		
		Button butRand = (Button) findViewById(R.id.butRand);
		butRand.setOnClickListener(this);
		final TableLayout problemTable = (TableLayout) findViewById(R.id.problemTable);
		final TableRow rowObjFunc = (TableRow) findViewById(R.id.rowObjFunc);
		
		toggleButFrac = (ToggleButton) findViewById(R.id.toggleButFrac);
		toggleButMax = (ToggleButton) findViewById(R.id.toggleButMax);
		
		Bundle extras = getIntent().getExtras();
		int i;
		// Without a matrix in the extras, the screen starts from the given sizes with every field
		// "0" and every sign at index 0.
		if (!extras.containsKey("problemMatrix")){
			numVar = extras.getInt("numVar");
			numConst = extras.getInt("numConst");
			stObjFunc = new String[numVar];
			stConst = new String[numConst][numVar + 1];
			intSpinSign = new int[numConst];
			for (i = 0; i < numVar; i++){
				stObjFunc[i] = "0";
			}
			for (i = 0; i < numConst; i++){
				for (int j = 0; j < numVar + 1; j++){
					stConst[i][j] = "0";
				}
				intSpinSign[i] = 0;
			}
		} else {
			problemMatrix = extras.getParcelable("problemMatrix");
			numVar = problemMatrix.getNumVar();
			numConst = problemMatrix.getNumConst();
			toggleButFrac.setChecked(problemMatrix.getFractional());
			// The min/max toggle is driven by getMin(), matching the order in which the toggle
			// states are passed to the SimplexMatrix constructor further down.
			toggleButMax.setChecked(problemMatrix.getMin());
			if (extras.containsKey("addVar")){
				boolean addVar = extras.getBoolean("addVar");
				// Adds a variable by inserting a "0" column just before the right-hand side. For
				// example, row [a, b, rhs] with numVar 2 becomes [a, b, "0", rhs], so the old
				// index numVar - 1 moves to numVar. The constraint count is unchanged, so the sign
				// array is reused as is.
				if (addVar){
					numVar += 1;
					stObjFunc = new String[numVar];
					stConst = new String[numConst][numVar + 1];
					intSpinSign = problemMatrix.getSignConst();
					for (i = 0; i < numVar - 1; i++){
						stObjFunc[i] = problemMatrix.getStObjFunc()[i];
					}
					stObjFunc[numVar - 1] = "0";
					for (i = 0; i < numConst; i++){
						for (int j = 0; j < numVar - 1; j++){
							stConst[i][j] = problemMatrix.getStConst()[i][j];
						}
						stConst[i][numVar - 1] = "0";
						stConst[i][numVar] = problemMatrix.getStConst()[i][numVar - 1];
					}
				} else {
					// Adds a constraint: the old rows and signs are copied, and the new last row
					// is all "0" with sign index 0.
					numConst = numConst + 1;
					stObjFunc = problemMatrix.getStObjFunc();
					stConst = new String[numConst][numVar + 1];
					intSpinSign = new int[numConst];
					for (i = 0; i < numConst - 1; i++){
						for (int j = 0; j < numVar + 1; j++){
							stConst[i][j] = problemMatrix.getStConst()[i][j];
						}
						intSpinSign[i] = problemMatrix.getSignConst()[i];
					}
					for (i = 0; i < numVar+1; i++){
						stConst[numConst - 1][i] = "0";
					}
					intSpinSign[numConst - 1] = 0;
				}
			}else {
				stObjFunc = problemMatrix.getStObjFunc();
				stConst = problemMatrix.getStConst();
				intSpinSign = problemMatrix.getSignConst();
			}
		}
		// The order of this array fixes what the integers in intSpinSign mean.
		final String[] constSign = {getString(R.string.lower_equal),getString(R.string.equal),getString(R.string.greater_equal)};
		editTextObjFunc = new EditText[numVar];
		editTextConst = new EditText[numConst][numVar + 1];
		spinSign = new Spinner[numConst];
		// Every objective field except the last is followed by a "+" label. The last one is
		// handled after the loop so that its label has no trailing "+".
		for (i = 0; i < numVar - 1; i++){
			editTextObjFunc[i] = generateEditText(stObjFunc[i],lyView);
			editTextObjFunc[i].setImeOptions(EditorInfo.IME_ACTION_NEXT);
			rowObjFunc.addView(editTextObjFunc[i]);
			rowObjFunc.addView(generateTextView(MainActivity.getStVarPrimal() + "" + (i + 1) + " +",lyView));
		}
		editTextObjFunc[numVar - 1] = generateEditText(stObjFunc[numVar - 1],lyView);
		editTextObjFunc[numVar - 1].setImeOptions(EditorInfo.IME_ACTION_NEXT);
		rowObjFunc.addView(editTextObjFunc[numVar - 1]);
		rowObjFunc.addView(generateTextView(MainActivity.getStVarPrimal() + "" + numVar,lyView));
		
		for (i = 0; i < numConst; i++){
			
			// Sets the column index on the shared layout params before each constraint row is
			// built.
			lyView.column = 1;
			TableRow tableRow = new TableRow(this);
			tableRow.setLayoutParams(lyTableRow);
			
			editTextConst[i][0] = generateEditText(stConst[i][0],lyView);
			tableRow.addView(editTextConst[i][0]);
			editTextConst[i][0].setImeOptions(EditorInfo.IME_ACTION_NEXT);
			
			int j;
			for (j = 1; j < numVar; j++){
				tableRow.addView(generateTextView(MainActivity.getStVarPrimal() + "" + (j) + " +",lyView));
				
				editTextConst[i][j] = generateEditText(stConst[i][j],lyView);
				tableRow.addView(editTextConst[i][j]);
				editTextConst[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
			}
			// Links each coefficient field to the next one in its row, ending at the right-hand
			// side at index numVar.
			for (j = 0; j < numVar - 1; j++){
				editTextConst[i][j].setNextFocusDownId(editTextConst[i][j+1].getId());
			}
			
			tableRow.addView(generateTextView(MainActivity.getStVarPrimal() + "" + numVar,lyView));
			
			spinSign[i] = generateSpinner(constSign,lyView);
			spinSign[i].setSelection(intSpinSign[i]);
			tableRow.addView(spinSign[i]);
			
			editTextConst[i][numVar] = generateEditText(stConst[i][numVar],lyView);
			tableRow.addView(editTextConst[i][numVar]);
			// Only the final row's right-hand side gets the Done action, so the keyboard's Next
			// key moves through every other field.
			if (i < numConst - 1) {
				editTextConst[i][numVar].setImeOptions(EditorInfo.IME_ACTION_NEXT);
			} else {
				editTextConst[i][numVar].setImeOptions(EditorInfo.IME_ACTION_DONE);
			}
			
			problemTable.addView(tableRow);
		}
		
		// Chains each row's right-hand side to the first coefficient of the following row.
		for (i = 0; i < numConst - 1; i++){
			editTextConst[i][numVar].setNextFocusDownId(editTextConst[i+1][0].getId());
		}
		
		TableRow tableRow = new TableRow(this);
		tableRow.setLayoutParams(lyTableRow);
		
		TableRow.LayoutParams lybutSolve = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT, 
				TableRow.LayoutParams.WRAP_CONTENT);
		// Places the solve button from column 1, spanning five columns, with a larger top margin
		// to separate it from the grid.
		lybutSolve.column = 1;
		lybutSolve.span = 5;
		lybutSolve.setMargins(2, 10, 2, 2);
		Button butNext = generateButton(R.id.butNextProblemDatas,getString(R.string.solve),lybutSolve);
		tableRow.addView(butNext);
		butNext.setOnClickListener(this);
		
		problemTable.addView(tableRow);
		
		// Must run after the whole grid exists, because the listeners look up neighbouring fields
		// by array index.
		manageNextFocus();
	}
	
	/**
	 * Makes the keyboard's Next action move focus in reading order. Each objective field goes to
	 * the next one, the last objective field goes to the first constraint coefficient, each
	 * coefficient goes to its right neighbour, and each right-hand side goes to the next row's
	 * start. The final right-hand side gets no listener, since it uses Done. Returning false for
	 * other actions leaves them to the default handling.
	 */
	private void manageNextFocus(){
		for (int i = 0; i < numVar - 1; i++){
			final int nextIdObjFunc = i + 1;
			editTextObjFunc[i].setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_NEXT) {
						editTextObjFunc[nextIdObjFunc].requestFocus();
						handled = true;
					}
					return handled;
				}
			});
		}
		editTextObjFunc[numVar - 1].setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					editTextConst[0][0].requestFocus();
					handled = true;
				}
				return handled;
			}
		});
		for (int i = 0; i < numConst; i++){
			for (int j = 0; j < numVar; j++){
				// The indices are copied into final locals so that each anonymous listener keeps
				// its own target cell.
				final int nextIdConst1 = i;
				final int nextIdConst2 = j + 1;
				editTextConst[i][j].setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							editTextConst[nextIdConst1][nextIdConst2].requestFocus();
							handled = true;
						}
						return handled;
					}
				});
			}
		}
		for (int i = 0; i < numConst - 1; i++){
			final int nextId = i + 1;
			editTextConst[i][numVar].setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_NEXT) {
						editTextConst[nextId][0].requestFocus();
						handled = true;
					}
					return handled;
				}
			});
		}
	}
	
	// MENU ***************************************************************************************************************************
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_datas, menu);
	    return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.config:
        	Intent myIntent = new Intent(this, Preferences.class);
			startActivity(myIntent);
			break;
        case R.id.saveProblem:
        	// Saving and adding both forward the current grid, so they are blocked until every
        	// field passes the format check. A failure to start the activity only shows a toast.
        	if (globalCheck()){
        		try{
        			launchActivityMenu(SaveDatas.class);
        		} catch (Exception e) {
        			Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
        		}
        	}
        	break;
        case R.id.newProblem:
        	Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
        	break;
        case R.id.add:
        	if (globalCheck()){
	        	try{
	        		launchActivityMenu(AddDatas.class);
	        	} catch (Exception e) {
	        		Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
	        	}
	        }
        	break;
        default: break;
        }
        return true;
    }
	
	// LIFECYCLE **********************************************************************************************************************
	
	@Override
	protected void onSaveInstanceState(Bundle saveState){
		// Reads the live widget values into the arrays and saves them as one parcelable matrix.
		// Without this, text typed since onCreate would be lost when the activity is recreated.
		super.onSaveInstanceState(saveState);
		int i;
		for (i = 0; i < numVar; i++){
			stObjFunc[i] = editTextObjFunc[i].getText().toString();
		}
		for (i = 0; i < numConst; i++){
			for (int j = 0; j < numVar + 1; j++){
				stConst[i][j] = editTextConst[i][j].getText().toString();
			}
		}
		for (i = 0; i < numConst; i++){
			intSpinSign[i] = spinSign[i].getSelectedItemPosition();
		}
		problemMatrix = new SimplexMatrix(numVar,numConst,stObjFunc,stConst,intSpinSign,toggleButMax.isChecked(),toggleButFrac.isChecked());
		saveState.putParcelable("problemMatrix", problemMatrix);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle loadState){
		super.onRestoreInstanceState(loadState);
		
		// If the bundle has no matrix, the problemMatrix field is used instead; onCreate sets it
		// only when the intent carried one.
		if (loadState.containsKey("problemMatrix")) {
			problemMatrix = loadState.getParcelable("problemMatrix");
		}
		toggleButFrac.setChecked(problemMatrix.getFractional());
		toggleButMax.setChecked(problemMatrix.getMin());
		stObjFunc = problemMatrix.getStObjFunc();
		stConst = problemMatrix.getStConst();
		intSpinSign = problemMatrix.getSignConst();
		
		// The widget grid was already sized by onCreate from the same intent, so these loops index
		// the restored arrays within those sizes.
		for (int i = 0; i < numVar; i++){
			editTextObjFunc[i].setText(stObjFunc[i]);
		}
		for (int i = 0; i < numConst; i++){
			for (int j = 0; j < numVar + 1; j++){
				editTextConst[i][j].setText(stConst[i][j]); 
			}
		}
		for (int i = 0; i < numConst; i++){
			spinSign[i].setSelection(intSpinSign[i]);
		}
	}
	
	// METHODS ************************************************************************************************************************
	
	private boolean globalCheck(){
		// Stops at the first field that fails checkFormatEditText. The objective is checked before
		// the constraints, and each constraint row from left to right.
		for (int i = 0; i < numVar; i++){
			if (!checkFormatEditText(editTextObjFunc[i])){
				return false;
			}
		}
		for (int i = 0; i < numConst; i++){
			for (int j = 0; j < numVar + 1; j++){
				if (!checkFormatEditText(editTextConst[i][j])){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Builds the hand-off to the solving screen. Besides the plain "problemMatrix", it adds a
	 * "pbMatrix" extra whose type depends on the fractional toggle: the fraction form when
	 * checked, the double form otherwise.
	 */
	private void launchActivity(Class<?> nextClass){
		Intent myIntent = new Intent(this, nextClass);
		int i;
		for (i = 0; i < numVar; i++){
			stObjFunc[i] = editTextObjFunc[i].getText().toString();
		}
		for (i = 0; i < numConst; i++){
			for (int j = 0; j < numVar + 1; j++){
				stConst[i][j] = editTextConst[i][j].getText().toString();
			}
		}
		for (i = 0; i < numConst; i++){
			intSpinSign[i] = spinSign[i].getSelectedItemPosition();
		}
		SimplexMatrix problemMatrix = new SimplexMatrix(numVar,numConst,stObjFunc,stConst,intSpinSign,toggleButMax.isChecked(),toggleButFrac.isChecked());
		myIntent.putExtra("problemMatrix", problemMatrix);
		if (problemMatrix.getFractional()){
			SimplexMatrixFraction pbMatrixFraction = new SimplexMatrixFraction(problemMatrix);
			myIntent.putExtra("pbMatrix", pbMatrixFraction);
		} else {
			SimplexMatrixDouble pbMatrixDouble = new SimplexMatrixDouble(problemMatrix);
			myIntent.putExtra("pbMatrix", pbMatrixDouble);
		}
		startActivity(myIntent);
	}
	
	/**
	 * Same capture of the widget state as launchActivity, but only "problemMatrix" is attached.
	 * The menu targets get just that extra.
	 */
	private void launchActivityMenu(Class<?> nextClass){
		Intent myIntent = new Intent(this, nextClass);
		int i;
		for (i = 0; i < numVar; i++){
			stObjFunc[i] = editTextObjFunc[i].getText().toString();
		}
		for (i = 0; i < numConst; i++){
			for (int j = 0; j < numVar + 1; j++){
				stConst[i][j] = editTextConst[i][j].getText().toString();
			}
		}
		for (i = 0; i < numConst; i++){
			intSpinSign[i] = spinSign[i].getSelectedItemPosition();
		}
		SimplexMatrix problemMatrix = new SimplexMatrix(numVar,numConst,stObjFunc,stConst,intSpinSign,toggleButMax.isChecked(),toggleButFrac.isChecked());
		myIntent.putExtra("problemMatrix", problemMatrix);
		startActivity(myIntent);
	}
	
	/**
	 * Fills the grid with a random problem built around a hidden point x. Each constraint's
	 * right-hand side starts as the sum of a[i][j]*x[j], then is scaled away from that point. For
	 * example, with coefficients 2 and 3, x = (1.5, 4) and factor 1.3, the sum is 15 and the
	 * right-hand side is (int)(19.5) = 19.
	 */
	private void randomGeneration(){
		double[] xValues = new double[numVar];
		double[] bValues = new double[numConst];
		double coefMultB;
		int pbType = Preferences.getPbType(),xMaxVal=Preferences.getXMaxVal(),coefMax=Preferences.getCoefMax(),aVal;
		for (int i = 0; i < numVar; i++){
			//Random Coef Val in [1, coefMax]
			editTextObjFunc[i].setText(Integer.toString((int)(Math.random()*coefMax + 1)));
			//Random xValues
			xValues[i] = Math.random()*(xMaxVal + 1);
		}
		for (int i = 0; i < numConst; i++){
			bValues [i] = 0;
			for (int j = 0; j < numVar; j++){
				//Random Coef Val in [0, coefMax]
				aVal = (int)(Math.random()*(coefMax + 1));
				editTextConst[i][j].setText(Integer.toString(aVal));
				//Calculate bValues[i] = sum(a[i][j]*x[j])  i=rows j=cols
				bValues[i] += aVal*xValues[j]; 
			}
		}
		
		
		//Set SpinSing and bValues modified (bVal*coeffmultB)
		//Max Problem
		if (pbType == 0){
			toggleButMax.setChecked(false);
			// For pbType 0, every sign is set to index 0 and the factor lies in [1.1, 1.5), so
			// each right-hand side sits 10 to 50 percent above the value at x before truncation to
			// int.
			for (int i = 0; i < numConst; i++){
				spinSign[i].setSelection(0);
				coefMultB = 1 + coefMultMinB + Math.random()*(coefMultMaxB - coefMultMinB);
				editTextConst[i][numVar].setText(Integer.toString((int)(bValues[i]*coefMultB)));
			}
		//Min Problem
		} else {
			// For any other pbType, every sign is set to index 2 and the factor lies in (0.5,
			// 0.9], pulling each right-hand side below the value at x.
			toggleButMax.setChecked(true);
			for (int i = 0; i < numConst; i++){
				spinSign[i].setSelection(2);
				coefMultB = 1 - coefMultMinB - Math.random()*(coefMultMaxB - coefMultMinB);
				editTextConst[i][numVar].setText(Integer.toString((int)(bValues[i]*coefMultB)));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The activity is registered as the click listener for the random button and for the
		// generated solve button; other ids are ignored.
		switch(v.getId()){
			case R.id.butNextProblemDatas:
				// Solving only proceeds once every field passes the format check; an exception
				// while building or starting the intent only shows a toast.
				if (globalCheck()){
					try{
						launchActivity(ProblemComplements.class);
					} catch (Exception e) {
						Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.butRand:
				randomGeneration();
				break;
		}
	}
}
