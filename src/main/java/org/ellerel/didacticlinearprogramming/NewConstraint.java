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

// This Activity asks for a new constraint to add to the problem, so post-optimization can be done
// in an easy way: after entering the new constraint, the solution Activity is launched with the
// updated problemMatrix.
public class NewConstraint extends GenerateViews implements View.OnClickListener {

	private SimplexMatrix problemMatrix; // Information about the problem
	private SimplexMatrixFraction problemMatrixFraction; // Information about the problem
	private SimplexMatrixDouble problemMatrixDouble;  
	private int numVar,numConst; // Constraints and variables of the problem
	private EditText[] editConst; // coeficients of the new constraint
	private boolean fractional;
	// Saving instance state:
	private String[] stConst; // coeficients of the new constraint
	private Spinner spin; //Dropdown spinner
	private int intSpin;
	// End 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.new_constraint);

		Bundle extra = getIntent().getExtras();
		// First of all, the program have to recover all datas of the problem, input in the first activity:
		fractional=extra.getBoolean("fractional");
		if (fractional){
			problemMatrixFraction = extra.getParcelable("problemMatrix");
			// problemMatrix is a common copy used only to draw the problem and to feed the menu.
			// The typed matrix is kept as well, because the new constraint is added to it.
			problemMatrix= new SimplexMatrix(problemMatrixFraction);
		}else{
			problemMatrixDouble = extra.getParcelable("problemMatrix");
			problemMatrix= new SimplexMatrix(problemMatrixDouble);
		}
		numVar=problemMatrix.getNumVar();
		numConst=problemMatrix.getNumConst();

		// There is one slot per variable plus one for the independent term. With numVar=3, indices
		// 0 to 2 hold the coefficients and index 3 holds the right-hand side. editConst and
		// stConst must keep this same length.
		editConst=new EditText[numVar+1];
		stConst=new String[numVar+1];

		// The spinner position is handed to addNewConstraint as the sign code. This order must
		// therefore stay 0 lower-or-equal, 1 equal, 2 greater-or-equal, matching the codes read
		// from getSignConst below.
		String[] constSign= {this.getString(R.string.lower_equal),this.getString(R.string.equal),this.getString(R.string.greater_equal)}; 

		TableLayout newConst=(TableLayout) findViewById(R.id.tableNewConst);
		TableRow rowObjFunc=(TableRow) findViewById(R.id.rowObjFuncNewConst);
		TableRow.LayoutParams lybutSolve= new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		lybutSolve.column=1;
		lybutSolve.span=5;
		lybutSolve.setMargins(2,10,2,2);
		TableRow.LayoutParams lyTableRow = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams lyView= new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT );
		TableRow.LayoutParams lyText= new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
		lyView.setMargins(2,2,2,2);
		lyView.column=1;
		lyText.setMargins(2,10,2,10);
		lyText.column=1;

		// First of all, write the objective function:
		if(problemMatrix.getMin()){
			rowObjFunc.addView(generateTextView("Min "));
		}else{
			rowObjFunc.addView(generateTextView("Max "));
		}

		rowObjFunc.addView(generateTextView(problemMatrix.getStObjFunc()[0]));

		// The first coefficient is shown bare. Each later step writes the previous variable's
		// label with the sign of coefficient i, then the coefficient without its minus.
		// Coefficients {"3","-2","5"} show 3, label1 -, 2, label2 +, 5, and label3 is added after
		// the loop.
		for (int i=1;i<numVar;i++){
			// Every coefficient string must be non-empty, because charAt(0) is read.
			if(problemMatrix.getStObjFunc()[i].charAt(0)=='-'){
				rowObjFunc.addView(generateTextView(MainActivity.getStVarPrimal()+i+" - "));
				rowObjFunc.addView(generateTextView(problemMatrix.getStObjFunc()[i].substring(1)));
			}else{
				rowObjFunc.addView(generateTextView(MainActivity.getStVarPrimal()+i+" + "));
				rowObjFunc.addView(generateTextView(problemMatrix.getStObjFunc()[i]));
			}
		}

		// Add the last seen variable:
		rowObjFunc.addView(generateTextView(MainActivity.getStVarPrimal()+numVar));


		// Now generate each constraint
		for (int i=0;i<numConst;i++){
			// =====================================================
			// ======================CONSTRAINT ===================== 
			// =====================================================
			TableRow constRow = new TableRow(this);
			constRow.setLayoutParams(lyTableRow);
			constRow.addView(generateTextView(problemMatrix.getStConst()[i][0]),lyText);

			for(int j=1;j<numVar;j++){
				if(problemMatrix.getStConst()[i][j].charAt(0)=='-'){
					constRow.addView(generateTextView(MainActivity.getStVarPrimal()+j+" - "),lyText);
					constRow.addView(generateTextView(problemMatrix.getStConst()[i][j].substring(1)),lyText);
				}else{
					constRow.addView(generateTextView(MainActivity.getStVarPrimal()+j+" + "),lyText);
					constRow.addView(generateTextView(problemMatrix.getStConst()[i][j]),lyText);
				}
			}

			// Now the coeficient of Variable (numVar)'
			constRow.addView(generateTextView(MainActivity.getStVarPrimal()+numVar),lyText);

			// =====================================================
			// ===================== SIGN OF CONST =================
			// =====================================================
			if(problemMatrix.getSignConst()[i]==0){
				constRow.addView(generateTextView(this.getString(R.string.lower_equal)),lyText);
			}else if (problemMatrix.getSignConst()[i]==1){
				constRow.addView(generateTextView(this.getString(R.string.equal)),lyText);
			}else{
				constRow.addView(generateTextView(this.getString(R.string.greater_equal)),lyText);
			}

			// =====================================================
			// ================INDEPEN TERM=========================
			// =====================================================
			constRow.addView(generateTextView(problemMatrix.getStConst()[i][numVar] ,lyText));
			// Finally add all the constraints:
			newConst.addView(constRow);
		}
		// =================================================
		// ===================== NEW CONSTRAINT ============
		// =================================================
		TableRow newConstraint=new TableRow(this);
		newConstraint.setLayoutParams(lyTableRow);
		// Every editor but the last is followed by its label and " + ". The last label is added
		// separately so the row does not end with a plus before the sign.
		for (int i=0;i<numVar-1;i++){
			editConst[i]=generateEditText("0",lyView);
			newConstraint.addView(editConst[i]);
			newConstraint.addView(generateTextView(MainActivity.getStVarPrimal()+(i+1)+" + ",lyView));
		}
		editConst[numVar-1]=generateEditText("0",lyView);
		newConstraint.addView(editConst[numVar-1]);
		newConstraint.addView(generateTextView(MainActivity.getStVarPrimal()+numVar,lyView));
		
		// The sign spinner sits between the coefficients and the independent-term editor,
		// mirroring the rows above.
		spin=generateSpinner(constSign, lyView);
		newConstraint.addView(spin);
		
		editConst[numVar]=generateEditText("0",lyView);
		newConstraint.addView(editConst[numVar]);
		
		// Finally add all the constraints:
		newConst.addView(newConstraint);
		
		// =================================================
		// ===================== SOLVE =====================
		// =================================================
		TableRow tbEdit = new TableRow(this);
		tbEdit.setLayoutParams(lyTableRow);
		Button butSolve=generateButton(R.id.butSolveNewConst,getString(R.string.solve), lybutSolve);
		tbEdit.addView(butSolve);
		butSolve.setOnClickListener(this);
		newConst.addView(tbEdit);
		
		// This is called only after every editor exists, because the listeners index into
		// editConst.
		manageNextFocus();
	}
	
	// This method manages which EditText will be the next one to be selected.
	private void manageNextFocus() {
		
		// The loop stops before index numVar, so the independent-term editor gets no Next action
		// and nextId is at most numVar, still inside the array.
		for (int i=0;i<numVar;i++){ 
			
			// A final copy is needed so the anonymous listener can capture the loop index.
			final int nextId=i+1; 
			
			editConst[i].setImeOptions(EditorInfo.IME_ACTION_NEXT); 
			editConst[i].setOnEditorActionListener(new TextView.OnEditorActionListener() {  
				@Override 
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
					boolean handled = false; 
					if (actionId == EditorInfo.IME_ACTION_NEXT) { 
						editConst[nextId].requestFocus(); 
						handled = true; 
					} 
					return handled; 
				} 
			}); 
		}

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
		// myIntent is declared in the first case and reused by the later ones, since the whole
		// switch is one scope. Every item returns true, including items not listed.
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

	/// ====================================================
	// =========== THE INSTANCE STATE METHODS ================
	// ====================================================
	
	@Override  
	protected void onSaveInstanceState(Bundle saveState) { 
		super.onSaveInstanceState(saveState);
		for (int i=0;i<(numVar+1);i++){ 
			stConst[i]=editConst[i].getText().toString(); 
		} 
		// The spinner position is saved alongside the typed texts so that recreation keeps the
		// chosen sign.
		intSpin=spin.getSelectedItemPosition();
		saveState.putStringArray("stConst", stConst); 
		saveState.putInt("intSpin", intSpin);
	} 
	
	@Override 
	protected void onRestoreInstanceState(Bundle loadState) { 
		super.onRestoreInstanceState(loadState); 
		// This runs after onCreate has rebuilt editConst from the same extras, so the saved array
		// has numVar+1 entries and lines up with the editors.
		if(loadState.containsKey("stConst")){
			stConst=loadState.getStringArray("stConst");
			for (int i=0;i<stConst.length;i++){ 
				editConst[i].setText(stConst[i]); 
			}
		}
		if(loadState.containsKey("intSpin")){
			intSpin=loadState.getInt("intSpin");
			spin.setSelection(intSpin);
		}
	} 
	
	// =====================================================
	// ================== END OF THE INSTANCE STATE ========
	// =====================================================
	
	private boolean globalCheck(){
		boolean correct=true;
		for(int i=0;i<numVar+1;i++){
			// Every editor is checked, since one left with a wrong text would reach
			// addNewConstraint as typed.
			if(!checkFormatEditText(editConst[i])){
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
			// The texts are read again at click time, because the saved state may be older or
			// never written.
			for (int i=0;i<(numVar+1);i++){ 
				stConst[i]=editConst[i].getText().toString(); 
			}

			intSpin=spin.getSelectedItemPosition();
			if (fractional){
				// The constraint is added to the typed matrix taken from the extras, not to the
				// display copy problemMatrix.
				tryFraction=problemMatrixFraction.addNewConstraint(stConst,intSpin);

				Intent  myIntent = new Intent(this, SolutionFraction.class); 

				// Here put the new Extra datas:
				myIntent.putExtra("problemMatrixFraction",tryFraction);
				// postOpt marks this launch of the solution screen as post-optimization.
				myIntent.putExtra("postOpt", true);
				startActivity(myIntent);
			}else{
				tryDouble=problemMatrixDouble.addNewConstraint(stConst,intSpin);

				Intent  myIntent = new Intent(this, SolutionDouble.class); 

				// Here put the new Extra datas:
				myIntent.putExtra("problemMatrixDouble",tryDouble);
				myIntent.putExtra("postOpt", true);
				startActivity(myIntent);
			}		
		}
	}

}
