/*
 * Lets the user pick one starting basis variable per constraint and then solves the problem from
 * that basis. onCreate reads the problem from the intent and uses its fractional flag to choose
 * between the fraction and the double matrix. It then builds one label and one spinner per
 * constraint, each spinner listing the matrix's variable names. Pressing solve checks that no
 * variable is chosen twice and passes the chosen indices to expressInBase. On a result other than
 * -1, it opens the matching solution screen with the matrix, that result and baseChoice set to
 * true. The options menu leads to settings, saving, a new problem or back to the data screen.
 */
package org.ellerel.didacticlinearprogramming;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

//Activity for choosing an user base
public class BaseChoice extends GenerateViews implements View.OnClickListener{

	/**
	 * One spinner per constraint row; spinner i chooses the i-th basis element.
	 */
	private Spinner[] spinBase;
	/**
	 * Selected spinner positions, each an index into the matrix's getStVar list; filled before
	 * saving state and before solving.
	 */
	private int[] intSpinBase;
	private int numConst;
	/**
	 * Only one of these two matrices is read from "pbMatrix", depending on fractional; the other
	 * stays null.
	 */
	private SimplexMatrixFraction pbFraction;
	private SimplexMatrixDouble pbDouble;
	private SimplexMatrix problemMatrix;
	private boolean fractional;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_choice);
		
		Bundle b = getIntent().getExtras();
		problemMatrix = b.getParcelable("problemMatrix");
		// Decides which matrix type "pbMatrix" holds and which solution activity is launched.
		fractional = problemMatrix.getFractional();
		numConst = problemMatrix.getNumConst();
		spinBase = new Spinner[numConst];
		intSpinBase = new int[numConst];
		
		LinearLayout baseChoice = (LinearLayout) this.findViewById(R.id.linearBaseChoice);
		
		TableRow.LayoutParams lyText = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lyText.gravity = Gravity.LEFT;
		lyText.bottomMargin = 20;
		TableRow.LayoutParams lySpinner = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lySpinner.gravity = Gravity.CENTER;
		lySpinner.bottomMargin = 20;

		//Add spinners for base choice
		if(fractional){
			pbFraction = b.getParcelable("pbMatrix");
		
			for(int i=0; i<numConst; i++){
				baseChoice.addView(generateTextView(getString(R.string.base_element)+(i+1), lyText));
				spinBase[i] = generateSpinner(pbFraction.getStVar(), lySpinner);
				// The default basis is the first numConst variables; for example, with 2
				// constraints the spinners start on variables 0 and 1.
				spinBase[i].setSelection(i);
				baseChoice.addView(spinBase[i]);
			}
			
		} else{
			pbDouble = b.getParcelable("pbMatrix");
			
			for(int i=0; i<numConst; i++){
				baseChoice.addView(generateTextView(getString(R.string.base_element)+(i+1), lyText));
				spinBase[i] = generateSpinner(pbDouble.getStVar(), lySpinner);
				spinBase[i].setSelection(i);
				baseChoice.addView(spinBase[i]);
			}
		}
		
		//Add buttons
		try{
			// If building the button throws a NullPointerException, only a short toast appears,
			// and the screen has no solve button.
			Button butSolveBaseChoice = generateButton(R.id.butSolveBaseChoice, getString(R.string.solve));
			baseChoice.addView(butSolveBaseChoice);
			butSolveBaseChoice.setOnClickListener(this);
		} catch(NullPointerException e){//This shouldn't be executed
			Toast.makeText(this, "butSolve", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Menu management
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		Intent myIntent;
		
		switch(item.getItemId()){
			//Menu settings
			case R.id.config :
				myIntent = new Intent(BaseChoice.this, Preferences.class);
				this.startActivity(myIntent);
				break;
				
			//Save problem
			case R.id.saveProblem:
				Intent savIntent = new Intent(BaseChoice.this, SaveDatas.class);
				savIntent.putExtra("problemMatrix", problemMatrix);
				BaseChoice.this.startActivity(savIntent);
				break;
				
			//Create a new problem
			case R.id.newProblem :
				myIntent = new Intent(BaseChoice.this, MainActivity.class);
				this.startActivity(myIntent);
				break;
			
			//Return to datas
			case R.id.returnDatas:
				Intent intent = new Intent(BaseChoice.this, ProblemDatas.class);
				intent.putExtra("problemMatrix", problemMatrix);
				BaseChoice.this.startActivity(intent);
				break;
		}
		return true;
	}
	
	
	/**
	 * Save of the instance state
	 */
	@Override
	protected void onSaveInstanceState(Bundle saveState){
		super.onSaveInstanceState(saveState);
		
		// Positions are copied into intSpinBase so the chosen basis can be reapplied after the
		// activity is recreated.
		for(int i=0; i<numConst; i++)
			intSpinBase[i] = spinBase[i].getSelectedItemPosition();
		
		saveState.putIntArray("intSpinBase", intSpinBase);
	}
	
	
	/**
	 * Load of the instance state
	 */
	@Override
	protected void onRestoreInstanceState(Bundle loadState){
		super.onRestoreInstanceState(loadState);
		
		// This runs after onCreate has rebuilt the spinners, so the saved positions can be applied
		// to them directly; the key check skips this when nothing was saved.
		if(loadState.containsKey("intSpinBase")){
			intSpinBase = loadState.getIntArray("intSpinBase");
			
			for(int i=0; i<numConst; i++)
				spinBase[i].setSelection(intSpinBase[i]);
		}
	}
	
	
	/**
	 * Check that an element can't appear twice in the base
	 * @return true on success, false if an element appears twice
	 */
	private boolean check(){
		int sp_i;
		int i, j;
		
		// Compares every pair i<j of selections. For example, positions {0, 2, 0} return false at
		// i=0, j=2. With zero constraints the loop never runs, and the method returns true.
		for(i=0; i<numConst; i++){
			//Position of the ith element in base
			sp_i = spinBase[i].getSelectedItemPosition();
			
			//See if the ith element appears twice
			for(j=i+1; j<numConst; j++){
				if(spinBase[j].getSelectedItemPosition() == sp_i)
					return false;
			}
		}
		
		return true;
	}
	
	
	//==========================LISTENERS=======================================
	
	//Button "Solve" : obtain result from the matrix and print it
	@Override
	public void onClick(View v){
		
		Intent myIntent;
		
		// Solving only proceeds when every basis element is distinct; otherwise the uniqueness
		// error is shown.
		if(check()){
			//intSpinBase[i] is the index of the string element in base
			for(int i=0; i<numConst; i++)
				intSpinBase[i] = spinBase[i].getSelectedItemPosition();
			
			//Fractions
			if(fractional){
				// A result of -1 is treated as a rejected basis and shows error_base_choice; any
				// other value is forwarded as "opt".
				int opt = pbFraction.expressInBase(intSpinBase);
				
				if(opt == -1)
					Toast.makeText(this, R.string.error_base_choice, Toast.LENGTH_SHORT).show();
				else{
					try{
						myIntent = new Intent(this, SolutionFraction.class);
						myIntent.putExtra("problemMatrixFraction", pbFraction);
						myIntent.putExtra("opt", opt);
						// Tells the solution screen that the starting basis came from this user
						// choice.
						myIntent.putExtra("baseChoice", true);
					
						this.startActivity(myIntent);
					} catch(Exception e){
						Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
					}
				}
			
			//Decimal values
			} else{
				// Same flow as the fraction branch, but with the double matrix and SolutionDouble.
				int opt = pbDouble.expressInBase(intSpinBase);
				
				if(opt == -1)
					Toast.makeText(this, R.string.error_base_choice, Toast.LENGTH_SHORT).show();
				else{
					try{
						myIntent = new Intent(this, SolutionDouble.class);
						myIntent.putExtra("problemMatrixDouble", pbDouble);
						myIntent.putExtra("opt", opt);
						myIntent.putExtra("baseChoice", true);
					
						this.startActivity(myIntent);
					} catch(Exception e){
						Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else
			Toast.makeText(this, getString(R.string.error_unicity_base), Toast.LENGTH_SHORT).show();
	}
	
	
}
