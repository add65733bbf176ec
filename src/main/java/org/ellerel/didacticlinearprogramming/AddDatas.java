/*
 * Shows a screen with two buttons that both open ProblemDatas. Each passes along the problem
 * matrix received in the launching intent, plus an "addVar" flag: true for the variable button and
 * false for the constraint button. If starting that activity throws, a short error toast is shown
 * instead.
 */
package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * This class is the activity that appears after setting the number of
 * variables and constraints. Two options to input a variable or a
 * constraints exist.
 *
 */
public class AddDatas extends Activity implements View.OnClickListener{

	/**
	 * Read from the "problemMatrix" extra in onCreate and forwarded unchanged by both buttons.
	 */
	private SimplexMatrix problemMatrix;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_datas);
		
		Bundle b = getIntent().getExtras();
		// The launching intent is expected to carry the problem under the "problemMatrix" key.
		problemMatrix = b.getParcelable("problemMatrix");
		
		Button butNewVar = (Button) findViewById(R.id.butNewVarDatas);
		butNewVar.setOnClickListener(this);
		
		Button butNewConst = (Button) findViewById(R.id.butNewConstDatas);
		butNewConst.setOnClickListener(this);
	}
	
	//============================LISTENERS====================================
	
	@Override
	public void onClick(View v){
		
		Intent myIntent;
		
		// Only the two buttons registered in onCreate reach this switch; any other id does
		// nothing.
		switch(v.getId()){
		
			//ADD A NEW VARIABLE
			case R.id.butNewVarDatas :
				try{
					myIntent = new Intent(this, ProblemDatas.class);
					myIntent.putExtra("problemMatrix", problemMatrix);
					// This flag tells ProblemDatas which kind of element to add; the constraint
					// branch below sends false.
					myIntent.putExtra("addVar", true);
				
					this.startActivity(myIntent);
				} catch(Exception e){
					Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
				}
				break;
			
			//ADD A NEW CONSTRAINT
			case R.id.butNewConstDatas :
				try{
					myIntent = new Intent(this, ProblemDatas.class);
					myIntent.putExtra("problemMatrix", problemMatrix);
					myIntent.putExtra("addVar", false);
				
					this.startActivity(myIntent);
				} catch(Exception e){
					Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
}
