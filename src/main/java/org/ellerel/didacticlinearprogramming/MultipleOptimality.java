/*
 * Lets the user pick two variable names at a tied optimum and returns them to the calling
 * activity. The "fractional" extra picks whether the problem is read as a SimplexMatrixFraction or
 * as a SimplexMatrixDouble. Its checkMultipleOptimality list fills the intro spinner. The pull-out
 * list comes from listMultipleOptimality for the chosen intro entry, and it is recomputed whenever
 * that choice changes. Clicking the button ends the activity with RESULT_OK and both names.
 */
package org.ellerel.didacticlinearprogramming;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.List;

public class MultipleOptimality extends GenerateViews implements View.OnClickListener{

	private Spinner spinVarToPullOut, spinVarToIntro;
	private SimplexMatrixFraction pbFraction;
	private SimplexMatrixDouble pbDouble;
	/**
	 * Decides which of pbFraction or pbDouble is set; the other stays null and is never used.
	 */
	private boolean fractional;
	private Button butSolve;
	private List<String> varToPullOut, varToIntro;
	private ArrayAdapter<String> adapterToPullOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiple_optimality);
		
		Bundle b = getIntent().getExtras();
		fractional = b.getBoolean("fractional");

		spinVarToPullOut = (Spinner)findViewById(R.id.spinVarToPullOut);
		spinVarToIntro = (Spinner)findViewById(R.id.spinVarToIntro);

		butSolve = (Button) findViewById(R.id.butChangeMultOpt);
		butSolve.setOnClickListener(this);

		if (fractional){
			pbFraction = b.getParcelable("problemMatrix");
			varToIntro = pbFraction.checkMultipleOptimality();
			// The intro list must be non-empty, since its first entry seeds the initial pull-out
			// choices.
			varToPullOut = pbFraction.listMultipleOptimality(varToIntro.get(0));
		}
		else{
			pbDouble = b.getParcelable("problemMatrix");
			varToIntro = pbDouble.checkMultipleOptimality();
			varToPullOut = pbDouble.listMultipleOptimality(varToIntro.get(0));
		}

		adapterToPullOut = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, varToPullOut);
		adapterToPullOut.setDropDownViewResource(android.R.layout.simple_spinner_item);
		spinVarToPullOut.setAdapter(adapterToPullOut);

		ArrayAdapter<String> adapterToIntro = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, varToIntro);
		adapterToIntro.setDropDownViewResource(android.R.layout.simple_spinner_item);
		spinVarToIntro.setAdapter(adapterToIntro);		

		// Each new intro choice recomputes the pull-out candidates and swaps them into the
		// existing adapter.
		spinVarToIntro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
					int position, long id) {
				if (fractional){
					varToPullOut = pbFraction.listMultipleOptimality(varToIntro.get(spinVarToIntro.getSelectedItemPosition()));
				}
				else{
					varToPullOut = pbDouble.listMultipleOptimality(varToIntro.get(spinVarToIntro.getSelectedItemPosition()));

				}

				// clean the array
				while (!adapterToPullOut.isEmpty()) {
					adapterToPullOut.remove(adapterToPullOut.getItem(0));
				}

				// fill the array
				for (int i = 0; i < varToPullOut.size(); i++) {
					adapterToPullOut.add(varToPullOut.get(i));
				}


			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

	}

	@Override
	protected void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);

		saveState.putInt("varToIntroPosition", spinVarToIntro.getSelectedItemPosition());
		saveState.putInt("varToPullOutPosition", spinVarToPullOut.getSelectedItemPosition());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle loadState) {
		super.onRestoreInstanceState(loadState);
		
		// A missing key falls back to position 0, the first entry of each spinner.
		spinVarToIntro.setSelection(loadState.getInt("varToIntroPosition", 0));
		spinVarToPullOut.setSelection(loadState.getInt("varToPullOutPosition", 0));
	}

	@Override
	public void onClick(View view) {
		// Order matters: index 0 holds the variable to pull out and index 1 the variable to
		// introduce.
		String[] stArray = {varToPullOut.get(spinVarToPullOut.getSelectedItemPosition()), varToIntro.get(spinVarToIntro.getSelectedItemPosition())};

		Intent returnIntent = new Intent();
		returnIntent.putExtra("stArray",stArray);
		setResult(RESULT_OK,returnIntent);     
		finish();
	}
}
