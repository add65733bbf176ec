/*
 * Lets the user pick how a prepared linear problem is solved, holding the problem data and a
 * working matrix of fractional or decimal type. onCreate reads problemMatrix and, according to its
 * getFractional flag, stores the pbMatrix extra as a fraction or a double matrix. The step-by-step
 * button opens the matching Solution screen with the matrix alone; the final-solution button first
 * runs finalSolution and sends its result as opt; and the base-choice button hands both objects to
 * BaseChoice. onRestart rebuilds the working matrix from problemMatrix, so a choice made after
 * returning starts again from the problem data.
 */
package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

public class SolveChoice extends Activity implements OnClickListener{
	
	private SimplexMatrix problemMatrix;
	/**
	 * Only one of pbFraction and pbDouble is set, chosen by problemMatrix.getFractional(), and
	 * every branch below checks the same flag before using one.
	 */
	private SimplexMatrixFraction pbFraction;
	private SimplexMatrixDouble pbDouble;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solve_choice);
		
		Bundle extras=getIntent().getExtras();
		problemMatrix=extras.getParcelable("problemMatrix");
		if(problemMatrix.getFractional())pbFraction=extras.getParcelable("pbMatrix");
		else pbDouble=extras.getParcelable("pbMatrix");
		
		Button butStepByStep=(Button) findViewById(R.id.butStepByStep);
		butStepByStep.setOnClickListener(this);
		Button butFinSol=(Button) findViewById(R.id.butFinalSol);
		butFinSol.setOnClickListener(this);
		Button butBaseChoice=(Button) findViewById(R.id.butBaseChoice);
		butBaseChoice.setOnClickListener(this);		
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		// Returning from any launched screen replaces the working matrix with a new one built from
		// problemMatrix, discarding the state left by earlier solving.
		if(problemMatrix.getFractional())pbFraction=new SimplexMatrixFraction(problemMatrix);	
		else pbDouble=new SimplexMatrixDouble(problemMatrix);	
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
   			case R.id.config: 						Intent myIntent = new Intent(this, Preferences.class);
													startActivity(myIntent);
		    										break;
		    case R.id.saveProblem:					Intent saveIntent=new Intent(this,SaveDatas.class);
													// The menu sends the unchanged problem data, not the
													// working matrix.
													saveIntent.putExtra("problemMatrix",this.problemMatrix);
													startActivity(saveIntent);
													break;	
		    case R.id.newProblem:					Intent mainIntent=new Intent(this, MainActivity.class);
													startActivity(mainIntent);
													break;
		    case R.id.returnDatas:					Intent intent=new Intent(this,ProblemDatas.class);
													intent.putExtra("problemMatrix", problemMatrix);
													startActivity(intent);
													break;      				
		}
		return true;
	}

	/**
	 * Without an opt extra, the receiving SolutionFraction computes the first step itself.
	 */
	private void launchActivityFraction(Class<?> nextClass,SimplexMatrixFraction toSend){
		try{
			Intent myIntent=new Intent(this,nextClass);
			myIntent.putExtra("problemMatrixFraction",toSend);
			startActivity(myIntent);
		}
		catch(Exception e){
			Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * finalSolution() runs before the matrix is added, so the matrix goes out in the state that
	 * call leaves it, alongside the returned code.
	 */
	private void launchActivityFractionOpt(Class<?> nextClass,SimplexMatrixFraction toSend){
		try{
			Intent myIntent=new Intent(this,nextClass);
			myIntent.putExtra("opt", toSend.finalSolution());
			myIntent.putExtra("problemMatrixFraction",toSend);
			startActivity(myIntent);
		}
		catch(Exception e){
			Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Double counterparts of the fraction launchers, using the problemMatrixDouble key.
	 */
	private void launchActivityDouble(Class<?> nextClass,SimplexMatrixDouble toSend){
		try{
			Intent myIntent=new Intent(this,nextClass);
			myIntent.putExtra("problemMatrixDouble",toSend);
			startActivity(myIntent);
		}
		catch(Exception e){
			Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
		}
	}
	private void launchActivityDoubleOpt(Class<?> nextClass,SimplexMatrixDouble toSend){
		try{
			Intent myIntent=new Intent(this,nextClass);
			myIntent.putExtra("opt", toSend.finalSolution());
			myIntent.putExtra("problemMatrixDouble",toSend);
			startActivity(myIntent);
		}
		catch(Exception e){
			Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
			case R.id.butStepByStep:	if(problemMatrix.getFractional()) launchActivityFraction(SolutionFraction.class,this.pbFraction);
										else launchActivityDouble(SolutionDouble.class,this.pbDouble);
										break;
			case R.id.butFinalSol:		if(problemMatrix.getFractional()) launchActivityFractionOpt(SolutionFraction.class,this.pbFraction);
										else launchActivityDoubleOpt(SolutionDouble.class,this.pbDouble);
										break;
			case R.id.butBaseChoice:	try{
											Intent myIntent=new Intent(this,BaseChoice.class);
											myIntent.putExtra("problemMatrix", problemMatrix);
											// BaseChoice receives the problem data plus the
											// working matrix under pbMatrix, of whichever type the
											// flag selects.
											if(problemMatrix.getFractional())myIntent.putExtra("pbMatrix", pbFraction);
											else myIntent.putExtra("pbMatrix",pbDouble);
											startActivity(myIntent);
									}
									catch(Exception e){
											Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
									}
									break;
		}

	}
}
