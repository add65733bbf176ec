/*
 * Lets the user mark which variables of a received problem must be integers, then starts branch
 * and bound on a double-valued copy of it. onCreate reads the SimplexMatrix from the
 * "problemMatrix" extra, converts it, and fills checkBoxList with one checkbox per variable. The
 * checked states are copied into boolCheckBox on save and on click. The click hands the original
 * matrix, a BBElementDouble start element and the flags to BranchAndBoundDouble.
 */
package org.ellerel.didacticlinearprogramming;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.Toast;

public class IntegerVariables extends GenerateViews implements View.OnClickListener{

	private int numVar;
	private SimplexMatrix problemMatrix;
	/**
	 * Double-valued copy of problemMatrix; the branch-and-bound start element is built from it.
	 */
	private SimplexMatrixDouble pbDouble;
	private CheckBox checkBoxList[];
	/**
	 * Per-variable integer flags, refreshed from the checkboxes only in onSaveInstanceState and
	 * onClick.
	 */
	private boolean boolCheckBox[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.integer_variables);
		
		problemMatrix = getIntent().getExtras().getParcelable("problemMatrix");
		pbDouble = new SimplexMatrixDouble(problemMatrix);
		
		numVar = problemMatrix.getNumVar();
		
		checkBoxList = new CheckBox[numVar];
		boolCheckBox = new boolean[numVar];
		
		// Slots 0 and 1 come from the layout, so the received problem must have at least two
		// variables for these assignments to succeed.
		checkBoxList[0] = (CheckBox)findViewById(R.id.checkBoxX1);
		checkBoxList[1] = (CheckBox)findViewById(R.id.checkBoxX2);
		
		LinearLayout linearIntVar = (LinearLayout)findViewById(R.id.linearIntegerVariables);
		TableRow.LayoutParams lyTableRow = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		lyTableRow.bottomMargin = 20;
		TableRow.LayoutParams lyText = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		lyText.weight = 1f;
		
		// Labels are 1-based while array slots are 0-based: with numVar = 4 the loop makes rows
		// for x3 and x4 and stores their checkboxes in slots 2 and 3.
		for (int i = 3; i < numVar+1; i++){
			TableRow tableRow = new TableRow(this);
			tableRow.setLayoutParams(lyTableRow);
			tableRow.setWeightSum(2f);
			tableRow.addView(generateTextView(MainActivity.getStVarPrimal()+i, lyText));
			checkBoxList[i-1] = generateCheckBox(getString(R.string.integer), lyText);
			tableRow.addView(checkBoxList[i-1]);
			
			linearIntVar.addView(tableRow);
		}
		
		// If building or attaching the button throws a NullPointerException, a short toast is
		// shown and the screen has no solve button.
		try{
			Button butSolveIntVar = generateButton(R.id.butSolveIntVar, getString(R.string.branch_and_bound));
			linearIntVar.addView(butSolveIntVar);
			butSolveIntVar.setOnClickListener(this);
		}
		catch (NullPointerException e){
			Toast.makeText(this, "butSolve", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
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
            	Intent saveIntent = new Intent(this, SaveDatas.class);
            	saveIntent.putExtra("problemMatrix", problemMatrix);
            	startActivity(saveIntent);
            	break;
            case R.id.newProblem:
            	Intent mainIntent = new Intent(this, MainActivity.class);
            	startActivity(mainIntent);
            	break;
            case R.id.returnDatas:
            	Intent intent = new Intent(this, ProblemDatas.class);
        		intent.putExtra("problemMatrix", problemMatrix);
        		startActivity(intent);
        		break;
            default: break;
        }        
        return true;
    }
		
	@Override
	protected void onSaveInstanceState(Bundle saveState){
		super.onSaveInstanceState(saveState);
		
		// The array must be refreshed here, since it may still hold the state from creation or
		// from the last click.
		for (int i=0; i<numVar; i++){
			boolCheckBox[i] = checkBoxList[i].isChecked();
		}
		
		saveState.putBooleanArray("boolCheckBox", boolCheckBox);
	}
		
	@Override
	protected void onRestoreInstanceState(Bundle loadState){
		super.onRestoreInstanceState(loadState);
		// Runs after onCreate has rebuilt all numVar checkboxes, so every saved flag has a
		// matching box at the same index.
		if (loadState.containsKey("boolCheckBox")){
			boolCheckBox = loadState.getBooleanArray("boolCheckBox");
			for (int i=0; i<numVar; i++){
				checkBoxList[i].setChecked(boolCheckBox[i]);
			}
		}
	}
	
	/**
	 * Returns true at the first checked box. It returns false when no box is checked, which also
	 * covers numVar = 0.
	 */
	private boolean check(){
		
		boolean check = false;
		
		for (int i=0; i<numVar; i++){
			if (checkBoxList[i].isChecked()){
				check = true;
				return check;
			}
		}
		
		return check;
	}
	
	private void launchActivity(Class<?> nextClass, SimplexMatrix problemMatrix, BBElementDouble toSend, boolean intVar[]){
		try{
			Intent myIntent = new Intent(this, nextClass);
			myIntent.putExtra("problemMatrixInitial", problemMatrix); //the problem is send with the intent
			myIntent.putExtra("problem", toSend); //the problem is send with the intent
			myIntent.putExtra("intVar", intVar);
			startActivity(myIntent);
		}
		catch (Exception e){
			Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		
		if (check()){ //check if some integer variable has been selected
			for (int i=0; i<numVar; i++){
				boolCheckBox[i] = checkBoxList[i].isChecked();
			}
			// The start element pairs the double problem with its final continuous solution and
			// the integer flags.
			BBElementDouble problem = new BBElementDouble(pbDouble, pbDouble.finalSolution(), boolCheckBox);
			
			try{
				Intent myIntent = new Intent(this, BranchAndBoundDouble.class);
	
				// The matrix as received is sent along, separate from the converted copy inside
				// the start element.
				myIntent.putExtra("problemMatrixInitial", problemMatrix); //the problem to extract some datas, before the form maybe has been changed
				myIntent.putExtra("problem", problem); //the problem is send with the intent
				myIntent.putExtra("intVar", boolCheckBox);
				// A fractional problem still goes to the double-valued solver; the long toast only
				// warns the user.
				if (problemMatrix.getFractional()){
					Toast.makeText(this, R.string.only_decimal, Toast.LENGTH_LONG).show();
				}
				startActivity(myIntent);
			}
			catch (Exception e){
				Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
			}
		}	
		else{
			// With no box checked, nothing is launched and the user is asked to mark at least one
			// variable.
			Toast.makeText(this, getString(R.string.one_var_int), Toast.LENGTH_SHORT).show();
		}
	
	}
}
