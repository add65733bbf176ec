/*
 * Lets the user add one new variable to a problem that has already been solved, then re-solves it
 * as post-optimization. onCreate unpacks the problem as a fraction or double matrix, depending on
 * the "fractional" extra, and wraps it in a SimplexMatrix used for display. It draws the objective
 * and every constraint read-only, each followed by an editable coefficient for variable numVar+1.
 * onClick validates those numConst+1 editors, hands their texts to the typed matrix's
 * addNewVariable and starts the matching solution activity. The typed texts survive activity
 * recreation through the saved instance state.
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

/**
 * View factories such as generateTextView and generateEditText, and checkFormatEditText, which
 * decides whether an editor's text is acceptable, are inherited from GenerateViews.
 */
public class NewVar extends GenerateViews implements View.OnClickListener  {
	
	
	private SimplexMatrix problemMatrix; // Information about the problem
	/**
	 * Only one of this field and the next is set, chosen by fractional; the other stays null, and
	 * onClick only reads the one that was set.
	 */
	private SimplexMatrixFraction problemMatrixFraction; // Information about the problem
	private SimplexMatrixDouble problemMatrixDouble;  
	private int numVar; // Constraints and variables of the problem
	private int numConst;
	/**
	 * Index 0 holds the new variable's objective coefficient and index i+1 its coefficient in
	 * constraint i, so the array has numConst+1 entries.
	 */
	private EditText[] editVar; // coeficients of the new variable
	private boolean fractional; // If true, the solution will be shown as fractional.
	// Saving instance state:
	private String[] stNewVar; // coeficients of the new variable
	// End 
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.new_variable);


		Bundle extra = getIntent().getExtras();
		// First of all, the program have to recover all data of the problem, input in the first activity:
		fractional=extra.getBoolean("fractional");
		if (fractional){
			problemMatrixFraction = extra.getParcelable("problemMatrix");
			problemMatrix= new SimplexMatrix(problemMatrixFraction);
		}else{
			problemMatrixDouble = extra.getParcelable("problemMatrix");
			problemMatrix= new SimplexMatrix(problemMatrixDouble);
		}
		numVar=problemMatrix.getNumVar();
		numConst=problemMatrix.getNumConst();
		
		editVar= new EditText[numConst+1];
		stNewVar=new String[numConst+1];
		
		TableLayout newVar=(TableLayout) findViewById(R.id.tableNewVar);
		TableRow rowObjFunc=(TableRow) findViewById(R.id.rowObjFuncNewVar);
		TableRow.LayoutParams lybutSolve= new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		lybutSolve.column=1;
		lybutSolve.span=5;
		lybutSolve.setMargins(2,10,2,2);
		TableRow.LayoutParams lyTableRow = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams lyView= new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT );

		lyView.setMargins(2,2,2,2);
		lyView.column=1;

		// First of all, write the objective function:
		if(problemMatrix.getMin()){
			rowObjFunc.addView(generateTextView("Min "));
		}else{
			rowObjFunc.addView(generateTextView("Max "));
		}

		// The first coefficient is shown bare; each later coefficient's sign is folded into the
		// operator after the preceding variable label, so coefficients {"3","-2"} read as 3, label
		// 1 " - ", 2, label 2. An empty coefficient string would make charAt(0) throw.
		rowObjFunc.addView(generateTextView(problemMatrix.getStObjFunc()[0]));

		for (int i=1;i<numVar;i++){
			if(problemMatrix.getStObjFunc()[i].charAt(0)=='-'){
				rowObjFunc.addView(generateTextView(MainActivity.getStVarPrimal()+i+" - "));
				rowObjFunc.addView(generateTextView(problemMatrix.getStObjFunc()[i].substring(1)));
			}else{
				rowObjFunc.addView(generateTextView(MainActivity.getStVarPrimal()+i+" + "));
				rowObjFunc.addView(generateTextView(problemMatrix.getStObjFunc()[i]));
			}
		}
		// After the last existing variable comes an editor, starting at "0", for the new
		// variable's objective coefficient, labelled with index numVar+1.
		rowObjFunc.addView(generateTextView(MainActivity.getStVarPrimal()+numVar+" + "));	
		editVar[0]=generateEditText("0", lyView);
		rowObjFunc.addView(editVar[0]);
		rowObjFunc.addView(generateTextView(" "+MainActivity.getStVarPrimal()+(numVar+1)));
		
		

		// Now generate each constraint
		for (int i=0;i<numConst;i++){
			// =====================================================
			// ======================CONSTRAINT ===================== 
			// =====================================================
			TableRow constRow = new TableRow(this);
			constRow.setLayoutParams(lyTableRow);
			constRow.addView(generateTextView(problemMatrix.getStConst()[i][0]),lyView);

			for(int j=1;j<numVar;j++){
				if(problemMatrix.getStConst()[i][j].charAt(0)=='-'){
					constRow.addView(generateTextView(MainActivity.getStVarPrimal()+j+" - "),lyView);
					constRow.addView(generateTextView(problemMatrix.getStConst()[i][j].substring(1)),lyView);
				}else{
					constRow.addView(generateTextView(MainActivity.getStVarPrimal()+j+" + "),lyView);
					constRow.addView(generateTextView(problemMatrix.getStConst()[i][j]),lyView);
				}
			}
			constRow.addView(generateTextView(MainActivity.getStVarPrimal()+numVar+" + "),lyView);
			// Constraint i's editor goes at index i+1 because index 0 belongs to the objective
			// row.
			editVar[i+1]=generateEditText("0", lyView);
			constRow.addView(editVar[i+1]);	
			constRow.addView(generateTextView(MainActivity.getStVarPrimal()+(numVar+1), lyView));	
			// =====================================================
			// ===================== SIGN OF CONST =================
			// =====================================================
			if(problemMatrix.getSignConst()[i]==0){
				constRow.addView(generateTextView(this.getString(R.string.lower_equal)),lyView);
			}else if (problemMatrix.getSignConst()[i]==1){
				constRow.addView(generateTextView(this.getString(R.string.equal)),lyView);
			}else{
				constRow.addView(generateTextView(this.getString(R.string.greater_equal)),lyView);
			}
			
			// =====================================================
			// ================INDEPEN TERM=========================
			// =====================================================
			constRow.addView(generateTextView(problemMatrix.getStConst()[i][numVar] ,lyView));
			// Finally add all the constraints:
			newVar.addView(constRow);
		}

		// =================================================
		// ===================== SOLVE =====================
		// =================================================
		TableRow tbEdit = new TableRow(this);
		tbEdit.setLayoutParams(lyTableRow);
		Button butSolve=generateButton(R.id.butSolveNewVar,getString(R.string.solve), lybutSolve);
		tbEdit.addView(butSolve);
		butSolve.setOnClickListener(this);
		newVar.addView(tbEdit);
	}
	
	// This generate the options menu, from there the user can do something similar to back button
	// Also, here can change all the configuration datas:
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every branch returns true, even for an item not listed. The save and return entries pass
		// the SimplexMatrix as received, so the coefficients typed for the new variable are not
		// part of it.
		switch (item.getItemId()) {
		case R.id.config:
			Intent  myIntent = new Intent(this, Preferences.class);
			startActivity(myIntent);
			break;
			
		case R.id.saveProblem:
			myIntent = new Intent(this, SaveDatas.class);
			// Here put the new Extra datas:
			myIntent.putExtra("problemMatrix",problemMatrix);
			startActivity(myIntent);
			break;
		case R.id.newProblem:
			myIntent = new Intent(this, MainActivity.class);
			startActivity(myIntent);
			break;
		case R.id.returnDatas:
			// Goes back to the problem datas:
			myIntent = new Intent(this, ProblemDatas.class);
			// Here put the new Extra datas:
			myIntent.putExtra("problemMatrix",problemMatrix);
			startActivity(myIntent);
			break;
		}
		return true;
	}
	
	// ====================================================
	// =========== THE INSTANCE STATE METHODS ================
	// ====================================================
	
	@Override  
	protected void onSaveInstanceState(Bundle saveState) { 
		super.onSaveInstanceState(saveState);
		// onCreate has built editVar before this runs, so every editor exists and the texts are
		// stored in the same index order.
		for (int i=0;i<(numConst+1);i++){ 
			stNewVar[i]=editVar[i].getText().toString(); 
		} 
		
		saveState.putStringArray("stNewVar", stNewVar);
	} 
	
	@Override 
	protected void onRestoreInstanceState(Bundle loadState) { 
		super.onRestoreInstanceState(loadState); 
		// This runs after onCreate, so the freshly built editors with their "0" defaults are
		// overwritten by the saved texts; the loop follows the saved array's length, which matches
		// editVar while the problem keeps the same number of constraints.
		if(loadState.containsKey("stNewVar")){
			stNewVar=loadState.getStringArray("stNewVar");
			for (int i=0;i<stNewVar.length;i++){ 
				editVar[i].setText(stNewVar[i]); 
			} 
		}
	} 
	
	// =====================================================
	// ================== END OF THE INSTANCE STATE ========
	// =====================================================
	
	private boolean globalCheck(){
		boolean correct=true;
		// Returns false at the first editor whose text fails checkFormatEditText; the editors
		// after it are not examined.
		for(int i=0;i<numConst+1;i++){
			// Every editor is validated, since one left with a wrong text would reach
			// addNewVariable as typed.
			if(!checkFormatEditText(editVar[i])){
				correct=false;
				break;
			}
		}
		return correct;
	}
	
	@Override
	public void onClick(View v) {
		SimplexMatrixFraction tryFraction;
		SimplexMatrixDouble tryDouble;

		
		if(globalCheck()){	
			// Texts are copied in editVar order, so addNewVariable receives the objective
			// coefficient first and then one coefficient per constraint.
			for (int i=0;i<(numConst+1);i++){ 
				stNewVar[i]=editVar[i].getText().toString(); 
			}
			
			if (fractional){
				tryFraction=problemMatrixFraction.addNewVariable(stNewVar);

				// The extended matrix is sent under a key naming its type, not the "problemMatrix"
				// key this activity reads, together with postOpt set to true.
				Intent  myIntent = new Intent(this, SolutionFraction.class); 

				// Here put the new Extra datas:
				myIntent.putExtra("problemMatrixFraction",tryFraction);
				myIntent.putExtra("postOpt", true);
				startActivity(myIntent);
			}else{
				tryDouble=problemMatrixDouble.addNewVariable(stNewVar);

				Intent  myIntent = new Intent(this, SolutionDouble.class); 

				// Here put the new Extra datas:
				myIntent.putExtra("problemMatrixDouble",tryDouble);
				myIntent.putExtra("postOpt", true);
				startActivity(myIntent);
			}		
		}
	}

}
