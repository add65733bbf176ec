/*
 * Screen shown once a problem is solved, offering five ways to change it. It restores the problem
 * matrix from the intent as either the fraction type or the double type, chosen by the
 * "fractional" extra. It keeps that flag so every later action forwards the matching object. Each
 * button opens an editing activity with the matrix and the flag. The options menu opens settings,
 * a new problem, the data screen or the save screen, and the last two receive a SimplexMatrix
 * built from the stored matrix.
 */
package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Optimal solution. Options to modify the original problem
 */
public class PostOptimization extends Activity implements View.OnClickListener {

	
	/**
	 * Only the matrix field chosen by fractional is set and the other stays null, so every use
	 * checks the flag first.
	 */
	private SimplexMatrixDouble problemMatrixDouble;
	private SimplexMatrixFraction problemMatrixFraction;
	private boolean fractional;	
	
  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.post_optimization);

    Bundle bundle = getIntent().getExtras();

    //Obtain general parameters
    fractional = bundle.getBoolean("fractional");
    
    //Obtain the matrix of the problem
    if (fractional)
    	problemMatrixFraction = bundle.getParcelable("problemMatrix");
    else
    	problemMatrixDouble = bundle.getParcelable("problemMatrix");
    
    //Obtain the buttons for the post-optimization activity
    Button butChangeLimit = (Button) findViewById(R.id.butChangeLimit);
    // This activity handles all five buttons in onClick, which switches on the view id.
    butChangeLimit.setOnClickListener(this);
    Button butChangeObjFunc = (Button) findViewById(R.id.butChangeObjFunc);
    butChangeObjFunc.setOnClickListener(this);
    Button butChangeCoefMatrix = (Button) findViewById(R.id.butChangeCoefMatrix);
    butChangeCoefMatrix.setOnClickListener(this);
    Button butNewVar = (Button) findViewById(R.id.butNewVar);
    butNewVar.setOnClickListener(this);
    Button butNewConst = (Button) findViewById(R.id.butNewConst);
    butNewConst.setOnClickListener(this);
    
  }
  
  
  //Obtain the menu
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      getMenuInflater().inflate(R.menu.menu, menu);     
      return true;
  }
  
  //Select action in the menu
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
  	// Every item, including an unknown id, returns true, which marks the selection as handled.
  	switch (item.getItemId()) {
      case R.id.config:
        Intent myIntent=new Intent(this, Preferences.class);
        startActivity(myIntent);
        break;
  	  case R.id.newProblem:
  	    Intent intentMainActivity=new Intent(this, MainActivity.class);
  	    startActivity(intentMainActivity);
  	    break;
  	  case R.id.returnDatas:
  	    Intent intentCoveringDatas=new Intent(this, ProblemDatas.class);
  	    // The data and save screens take the common SimplexMatrix, built from whichever matrix is
  	    // held; no "fractional" extra is sent to them.
  	    SimplexMatrix pbMatriz;
  	    if (fractional)
  	    	pbMatriz = new SimplexMatrix(problemMatrixFraction);
  	    else
  	    	pbMatriz = new SimplexMatrix(problemMatrixDouble);
  	    
  	    intentCoveringDatas.putExtra("problemMatrix", pbMatriz);	  	    
  	    startActivity(intentCoveringDatas);
  	    break;
  	  case R.id.saveProblem:
  	    Intent myIntent2=new Intent(this, SaveDatas.class);
  	    
  	    SimplexMatrix pbMatriz2;
  	    if (fractional)
  	    	pbMatriz2 = new SimplexMatrix(problemMatrixFraction);
  	    else
  	    	pbMatriz2 = new SimplexMatrix(problemMatrixDouble);	    
  	    
  	    //Pass the matrix with the parameters of the problem 
  	    myIntent2.putExtra("problemMatrix", pbMatriz2);
  	    startActivity(myIntent2);
  	    break;
  	}
  	
  	return true; 
  }
	
	/**
	 * Launch an activity with the datas in an object of the class SimplexMatrixFraction
	 * @param c: class of Intent
	 * @param pbMatriz: matrix to pass to the Intent
	 */
	private void launchActivityFraction(Class<?> c, SimplexMatrixFraction pbMatriz){
		// Sends the flag as true so the target reads "problemMatrix" as the fraction type. A
		// failure to start, such as an activity missing from the manifest, is caught and shown as
		// a short toast instead of ending the app.
		try{
			Intent myIntent = new Intent(this, c);
			myIntent.putExtra("fractional", true);
			myIntent.putExtra("problemMatrix", pbMatriz);
			startActivity(myIntent);
		} catch (Exception e){
			Toast toast = Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	/**
	 * Launch an activity with the datas in an object of the class SimplexMatrixDouble
	 * @param c: class of Intent
	 * @param pbMatriz: matrix to pass to the Intent
	 */
	private void launchActivityDouble(Class<?> c, SimplexMatrixDouble pbMatriz){
		// Same as the fraction launcher, but the flag is false so the target reads the extra as
		// the double type.
		try{
			Intent myIntent = new Intent(this, c);
			myIntent.putExtra("fractional", false);
			myIntent.putExtra("problemMatrix", pbMatriz);
			startActivity(myIntent);
		} catch (Exception e){
			Toast toast = Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
  
	@Override
	public void onClick(View v) {
		// Each button picks its target activity, then forwards the matrix of the kind held, so the
		// target must read "problemMatrix" according to "fractional".
		switch (v.getId()) {
		  case R.id.butChangeLimit:
			if (fractional)
				launchActivityFraction(ChangeLimitation.class, problemMatrixFraction);
			else
				launchActivityDouble(ChangeLimitation.class, problemMatrixDouble);
			break;
		  case R.id.butChangeObjFunc:
			if (fractional)
				launchActivityFraction(ChangeObjectiveFunction.class, problemMatrixFraction);
			else
				launchActivityDouble(ChangeObjectiveFunction.class, problemMatrixDouble);
			break;
		  case R.id.butChangeCoefMatrix:
				if (fractional)
					launchActivityFraction(ChangeCoefMatrix.class, problemMatrixFraction);
				else
					launchActivityDouble(ChangeCoefMatrix.class, problemMatrixDouble);
				break;
		  case R.id.butNewVar:
				if (fractional)
					launchActivityFraction(NewVar.class, problemMatrixFraction);
				else
					launchActivityDouble(NewVar.class, problemMatrixDouble);
				break;
		  case R.id.butNewConst:
			    if (fractional)
					launchActivityFraction(NewConstraint.class, problemMatrixFraction);
				else
					launchActivityDouble(NewConstraint.class, problemMatrixDouble);
				break;
		}
	}
}
