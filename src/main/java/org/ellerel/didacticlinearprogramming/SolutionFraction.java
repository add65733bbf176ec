/*
 * Shows one simplex tableau from a fractional matrix, along with the controls for the next move.
 * onCreate draws the matrix's string array as a grid and reads the optional extras opt, iteration,
 * baseChoice, postOpt and dual, using defaults when they are absent. It then switches on opt to
 * choose a title, messages and buttons. Next starts another instance of this activity with the
 * same matrix and iteration+1, while Previous finishes the current one, so each step sits on the
 * activity stack. Other buttons append the primal table, open MultipleOptimality for a result that
 * refreshes the grid, or open PostOptimization.
 */
package org.ellerel.didacticlinearprogramming;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class SolutionFraction extends GenerateViews implements OnClickListener{
	
	/**
	 * Read by every display step and sent on in whatever state it holds when a button is pressed.
	 */
	private SimplexMatrixFraction problemMatrixFraction;
	private int iteration;
	/**
	 * Status code from stepByStep or from the opt extra; onCreate switches on it to pick the title
	 * and controls.
	 */
	private int opt;
	/**
	 * Cells of the grid, indexed like getStFinalArray, kept so onActivityResult can update their
	 * text without rebuilding the table.
	 */
	private TextView[][] solution;
	private TableLayout problemTable;
	/**
	 * Set once the primal table has been appended, so further taps on the dual-to-primal button
	 * add nothing.
	 */
	private Boolean primalSol;
	private Boolean dual;
	private Boolean postOpt;
	private int[]dimensions=new int[2];
	private Boolean baseChoice;
	/**
	 * Created only in case 3, which is also the only case that adds the button whose result
	 * reaches onActivityResult.
	 */
	private TextView message;


	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solution);
		
		this.problemTable=(TableLayout) findViewById(R.id.solutionTable);
		TextView title=(TextView) findViewById(R.id.titleSolution);
		TableRow rowButtons=(TableRow) findViewById(R.id.rowButtons);
		TableRow rowVarToIntro=(TableRow) findViewById(R.id.rowVarToIntro);
		TableRow rowVarToPullOut=(TableRow) findViewById(R.id.rowVarToPullOut);
		TableRow.LayoutParams lyTableRow=new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		Bundle extras=getIntent().getExtras();
		problemMatrixFraction=extras.getParcelable("problemMatrixFraction");
		// dimensions[0] is the row count and dimensions[1] the column count; the TextView grid is
		// sized to match.
		this.dimensions=problemMatrixFraction.getStFinalArrayDimensions();
		this.solution=new TextView[dimensions[0]][dimensions[1]];
		primalSol=false;
		
		TableRow tableRow=new TableRow(this);
		tableRow.setLayoutParams(lyTableRow);
		
		// Row 0 is drawn entirely grey as the header; later rows have a grey first cell and white
		// body cells.
		for(int i=0;i<dimensions[1];i++){
			solution[0][i]=generateTextView(problemMatrixFraction.getStFinalArray()[0][i],R.drawable.grey_square);
			tableRow.addView(solution[0][i]);
		}
		problemTable.addView(tableRow);

		for(int i=1;i<dimensions[0];i++){
			tableRow=new TableRow(this);
			tableRow.setLayoutParams(lyTableRow);
	
			solution[i][0]=generateTextView(problemMatrixFraction.getStFinalArray()[i][0],R.drawable.grey_square);
			tableRow.addView(solution[i][0]);
			for(int j=1;j<dimensions[1];j++){
				solution[i][j]=generateTextView(problemMatrixFraction.getStFinalArray()[i][j],R.drawable.white_square);
				tableRow.addView(solution[i][j]);
			}
			problemTable.addView(tableRow);
		}
		
		// A span equal to the column count lets the variable messages stretch across the whole
		// tableau width.
		TableRow.LayoutParams lyFinalView=new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lyFinalView.span=dimensions[1];
		String[]varToIntro=problemMatrixFraction.getVarToIntro();
		
		if(extras.containsKey("baseChoice"))this.baseChoice=extras.getBoolean("baseChoice");		
		else this.baseChoice=false;
		
		// When opt is absent the matrix is advanced by stepByStep here, after the grid above has
		// already been drawn from its earlier state; SolveChoice's final-solution button supplies
		// opt instead.
		if(extras.containsKey("opt"))
			this.opt=extras.getInt("opt");
		else this.opt=problemMatrixFraction.stepByStep();
		
		// Absent on a first screen, so it defaults to 0 and no Previous button is shown.
		if(extras.containsKey("iteration"))this.iteration=extras.getInt("iteration");
		else this.iteration=0;
		
		if(extras.containsKey("postOpt"))this.postOpt=extras.getBoolean("postOpt");
		else this.postOpt=false;
		
		if(extras.containsKey("dual"))this.dual=extras.getBoolean("dual");
		else this.dual=false;
		
		// Previous only finishes this activity, which reveals the instance that launched it, one
		// iteration back.
		if(iteration>0){
			Button butPrevious=generateButton(R.id.butPrevious,R.drawable.previous);
			rowButtons.addView(butPrevious);
			butPrevious.setOnClickListener(this);
		}
		switch(opt){
			case -2:
				title.setText(getString(R.string.no_enclosed_problem));
				break;
			case -1:
				title.setText(getString(R.string.there_no_feasible_sol));
				break;
			case 0:
				// Iteration screens show their number; a first screen gets the no_opt_sol title
				// only when reached through base choice or post-optimization, and otherwise keeps
				// the layout's title.
				if(iteration>0)title.setText(getString(R.string.iteration)+iteration);	
				else if(this.baseChoice||this.postOpt)title.setText(getString(R.string.no_opt_sol));
				
				// The two message rows swap order depending on isSimplex, but varToIntro[1] is
				// always labelled as the variable to introduce and varToIntro[0] as the one to
				// pull out.
				if(problemMatrixFraction.isSimplex()){
					rowVarToIntro.addView(generateTextView(getString(R.string.var_to_intro)+" "+varToIntro[1],lyFinalView));
					rowVarToPullOut.addView(generateTextView(getString(R.string.var_to_pull_out)+" "+varToIntro[0],lyFinalView));
				}
				else {
					rowVarToIntro.addView(generateTextView(getString(R.string.var_to_pull_out)+" "+varToIntro[0],lyFinalView));
					rowVarToPullOut.addView(generateTextView(getString(R.string.var_to_intro)+" "+varToIntro[1],lyFinalView));
				}
				// With baseChoice the shared matrix takes another stepByStep before the Next
				// button can send it on.
				if(baseChoice)opt=problemMatrixFraction.stepByStep();
				Button butNext=generateButton(R.id.butNext,R.drawable.next);
				rowButtons.addView(butNext);
				butNext.setOnClickListener(this);
				break;
			case 1:
				title.setText(getString(R.string.optimal_sol));
				// A dual problem gets an extra table row holding the dual-to-primal button across
				// three columns; otherwise the post-optimization button is offered unless this
				// screen already came from post-optimization.
				if(dual){
					tableRow=new TableRow(this);
					tableRow.setLayoutParams(lyTableRow);
					TableRow.LayoutParams lybutDual=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
					lybutDual.span=3;
					lybutDual.setMargins(2, 10, 2, 2);
					Button butDualToPrimal=generateButton(R.id.butDualToPrimal,getString(R.string.dual_to_primal),lybutDual);
					tableRow.addView(butDualToPrimal);
					butDualToPrimal.setOnClickListener(this);
					problemTable.addView(tableRow);
				}
				else if(!postOpt){
					Button butPostOpt=generateButton(R.id.butPostOpt,getString(R.string.post_opt));
					rowButtons.addView(butPostOpt);
					butPostOpt.setOnClickListener(this);
				}
	
				break;
			case 2:
				title.setText(getString(R.string.degenerated_opt_sol));
				// The list must hold at least one name, since get(0) throws on an empty list.
				List<String> degeneratedVar=problemMatrixFraction.getDegeneratedVar();
				
				// For the list [x1, x3] the text is the degenerated_var string, then x1, a space,
				// the or string, a space and x3.
				String result=getString(R.string.degenerated_var)+degeneratedVar.get(0);
				for(int i=1;i<degeneratedVar.size();i++){
					result=result.concat(" "+getString(R.string.or)+" "+degeneratedVar.get(i));
				}
				
				rowVarToIntro.addView(generateTextView(result, lyFinalView));
				if(dual){
					tableRow=new TableRow(this);
					tableRow.setLayoutParams(lyTableRow);
					TableRow.LayoutParams lybutDual=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
					lybutDual.span=3;
					lybutDual.setMargins(2, 10, 2, 2);
					Button butDualToPrimal=generateButton(R.id.butDualToPrimal,getString(R.string.dual_to_primal),lybutDual);
					tableRow.addView(butDualToPrimal);
					butDualToPrimal.setOnClickListener(this);
					problemTable.addView(tableRow);
				}
				else if(!postOpt){
				Button butPostOpt=generateButton(R.id.butPostOpt,getString(R.string.post_opt));
				rowButtons.addView(butPostOpt);
				butPostOpt.setOnClickListener(this);
				}
				break;
			case 3:
				title.setText(getString(R.string.multiple_opt_sol));
				// As with the degenerated list, at least one entry is required, and the names are
				// joined the same way.
				List<String> multipleOpt=problemMatrixFraction.checkMultipleOptimality();

				String resultMultOpt=getString(R.string.multiple_opt_var)+multipleOpt.get(0);
				for(int i=1;i<multipleOpt.size();i++){
					resultMultOpt=resultMultOpt.concat(" "+getString(R.string.or)+" "+multipleOpt.get(i));
				}
				// Opens MultipleOptimality for a result under request code 1, handled in
				// onActivityResult.
				Button butMultipleSol=generateButton(R.id.butMultipleSol,getString(R.string.change_base));
				rowVarToIntro.addView(butMultipleSol);
				butMultipleSol.setOnClickListener(this);
				if (dual){
					tableRow=new TableRow(this);
					tableRow.setLayoutParams(lyTableRow);
					TableRow.LayoutParams lybutDual=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
					lybutDual.span=3;
					lybutDual.setMargins(2, 10, 2, 2);
					Button butDualToPrimal=generateButton(R.id.butDualToPrimal,getString(R.string.dual_to_primal),lybutDual);
					tableRow.addView(butDualToPrimal);
					butDualToPrimal.setOnClickListener(this);
					problemTable.addView(tableRow);
				}
				else if(!postOpt){
					Button butPostOpt=generateButton(R.id.butPostOpt,getString(R.string.post_opt));
					rowButtons.addView(butPostOpt);
					butPostOpt.setOnClickListener(this);
				}
				// Kept in the field so onActivityResult can replace the text after a base change.
				message=generateTextView(resultMultOpt, lyFinalView);
				rowVarToPullOut.addView(message);
				break;
			case 4:
				title.setText(getString(R.string.no_feasible_sol));
				break;
			case 5:
				rowVarToIntro.addView(generateTextView(getString(R.string.var_to_pull_out)+" "+varToIntro[0],lyFinalView));
				rowVarToPullOut.addView(generateTextView(getString(R.string.var_to_intro)+" "+varToIntro[1],lyFinalView));
				if(baseChoice)opt=problemMatrixFraction.stepByStep();
				butNext=generateButton(R.id.butNext,R.drawable.next);
				rowButtons.addView(butNext);
				butNext.setOnClickListener(this);
				break;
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
   			case R.id.config: 						Intent myIntent = new Intent(this, Preferences.class);
													startActivity(myIntent);
		    										break;
		    case R.id.saveProblem:					Intent saveIntent=new Intent(this, SaveDatas.class);
													// Save and data screens receive the problem rebuilt
													// as a SimplexMatrix from the fractional matrix,
													// under the problemMatrix key.
													saveIntent.putExtra("problemMatrix", new SimplexMatrix(this.problemMatrixFraction));
													startActivity(saveIntent);
													break;	
		    case R.id.newProblem:					Intent mainIntent=new Intent(this, MainActivity.class);
													startActivity(mainIntent);
													break;
		    case R.id.returnDatas:					Intent intent=new Intent(this,ProblemDatas.class);
													intent.putExtra("problemMatrix", new SimplexMatrix(problemMatrixFraction));
													startActivity(intent);
													break;      				
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		
		// Request code 1 is the one used by the multiple-optimality button; cancelled or other
		// results are ignored.
		if(requestCode==1 && resultCode==RESULT_OK){
			String[]stArray=data.getStringArrayExtra("stArray");
			// stArray[0] and stArray[1] are passed as the two variables for the base change, so
			// the array must hold at least two entries.
			problemMatrixFraction.changeMultipleOptimality(stArray[0],stArray[1]);
			
	    	// The grid is refreshed in place using the dimensions read in onCreate, so the base
	    	// change must keep the array the same size.
	    	for(int i=0;i<dimensions[0];i++){
	    		for(int j=0;j<dimensions[1];j++){
	    			solution[i][j].setText(problemMatrixFraction.getStFinalArray()[i][j]);
	    		}
	    	}
	    	
	    	// Recomputed after the change, so the listed alternative variables match the new base.
	    	List<String> multipleOpt=problemMatrixFraction.checkMultipleOptimality();

			String resultMultOpt=getString(R.string.multiple_opt_var)+multipleOpt.get(0);
			for(int i=1;i<multipleOpt.size();i++){
				resultMultOpt=resultMultOpt.concat(" "+getString(R.string.or)+" "+multipleOpt.get(i));
			}
			
	    	message.setText(resultMultOpt);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.butNext:	
								// Only the matrix, the next iteration number, postOpt and dual are
								// sent; without opt the next screen runs stepByStep itself, and
								// baseChoice falls back to false.
								try{
									Intent myIntent=new Intent(this,SolutionFraction.class);
									myIntent.putExtra("problemMatrixFraction", problemMatrixFraction);
									myIntent.putExtra("iteration", iteration+1);
									myIntent.putExtra("postOpt", this.postOpt);
									myIntent.putExtra("dual", this.dual);
									startActivity(myIntent);
								}
								catch(Exception e){
									// A failed launch shows a short toast instead of ending the
									// activity.
									Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
								}
								break;
								
			case R.id.butPrevious:	finish();
									break;
			
			
			case R.id.butDualToPrimal:	
										if(!primalSol){
											// Fills the primal string array that getPrimalArray
											// returns below.
											problemMatrixFraction.toStringArrayPrimal();
											TableRow.LayoutParams lyTableRow=new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
											TableRow tableRow=new TableRow(this);
											tableRow.setLayoutParams(lyTableRow);
										
											// The primal table uses the same grey header row and
											// grey first column as the main grid, but is sized by
											// the primal array rather than by dimensions.
											for(int i=0;i<problemMatrixFraction.getPrimalArray()[0].length;i++){
												tableRow.addView(generateTextView(problemMatrixFraction.getPrimalArray()[0][i],R.drawable.grey_square));
											}
											problemTable.addView(tableRow);
											for(int i=1;i<problemMatrixFraction.getPrimalArray().length;i++){
												tableRow=new TableRow(this);
												tableRow.setLayoutParams(lyTableRow);
												tableRow.addView(generateTextView(problemMatrixFraction.getPrimalArray()[i][0],R.drawable.grey_square));
												for(int j=1;j<problemMatrixFraction.getPrimalArray()[0].length;j++){
													tableRow.addView(generateTextView(problemMatrixFraction.getPrimalArray()[i][j],R.drawable.white_square));
												}
												problemTable.addView(tableRow);
											}
											// A final row of zeros with the same width is added
											// and then made invisible, so it takes up layout space
											// without showing.
											tableRow=new TableRow(this);
											tableRow.setLayoutParams(lyTableRow);
											
											tableRow.addView(generateTextView("0",R.drawable.grey_square));
											for(int j=1;j<problemMatrixFraction.getPrimalArray()[0].length;j++){
												tableRow.addView(generateTextView("0",R.drawable.white_square));
											}
											problemTable.addView(tableRow);
											tableRow.setVisibility(View.INVISIBLE);
											primalSol=true;
									}
				break;
			case R.id.butMultipleSol:Intent intent=new Intent(this,MultipleOptimality.class);
									 intent.putExtra("fractional", true);
									 // Sent under problemMatrix, unlike the problemMatrixFraction
									 // key used for the next step.
									 intent.putExtra("problemMatrix", problemMatrixFraction);
									 startActivityForResult(intent,1);
									 break;
									 
			case R.id.butPostOpt:		try{
										Intent myIntent=new Intent(this,PostOptimization.class);
										myIntent.putExtra("fractional", true);
										myIntent.putExtra("problemMatrix", problemMatrixFraction);
										startActivity(myIntent);
									}
									catch(Exception e){
										Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
									}
									break;
									
		}
	}
	
}
