package org.ellerel.didacticlinearprogramming;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * Shows the text of a particular problem
 */
public class PbWording extends GenerateViews {
	
  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pb_wording);
    
    //Obtain the bundle
    Bundle bundle = getIntent().getExtras();    
    //Obtain a matrix with the actual parameters of the problem
    SimplexMatrix pbMatriz = bundle.getParcelable("pbMatrix");
  
   int numVar = pbMatriz.getNumVar();
   int numConst = pbMatriz.getNumConst();
   String [] stObjFunc = new String [numVar];
   // Each constraint row holds numVar coefficients plus one more entry, the right-hand side, which
   // is read at index numVar below.
   String [][] stConst = new String [numConst][numVar+1];
   int [] signConst = new int [numConst];
   
   int i,j;
   
   //Generate the objective function coefficients
   for (i=0; i<numVar; i++)
	   stObjFunc[i] = pbMatriz.getStObjFunc()[i];
   //Generate the all the constraints coefficients
   for (i=0; i<numConst; i++){
	   for (j=0; j<numVar+1; j++)
		   stConst[i][j] = pbMatriz.getStConst()[i][j];
	   signConst[i] = pbMatriz.getSignConst()[i];
   }
   
   //Obtain the presentation interface
   TableLayout pbWordingTable = (TableLayout) findViewById(R.id.pbWordingTable);   
   TableRow rowObjFunc = (TableRow) findViewById(R.id.rowObjFuncPbWording);
   TableRow tableRow;   
   
   //Layout for generation of the rows in the table
   TableRow.LayoutParams lyTableRow = new TableRow.LayoutParams (TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
   //Layout for generation of the elements in the rows of the table
   TableRow.LayoutParams lyView = new TableRow.LayoutParams (TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
   //Add a bit of margin between every element
   lyView.setMargins(2,10,2,10);
   // This single params object is shared by every view added with it, so the margins and the
   // column setting apply to every cell of the constraint rows.
   lyView.column = 1;
   
   //Write the objective function
   if (pbMatriz.getMin())
	   rowObjFunc.addView(generateTextViewColor("Min ", Color.WHITE));
   else
	   rowObjFunc.addView(generateTextViewColor("Max ", Color.WHITE));
   // Requires numVar >= 1. The first coefficient is written as given, with its sign kept in the
   // text.
   rowObjFunc.addView(generateTextViewColor(stObjFunc[0], Color.WHITE));
   // Each label holds the previous variable's name and the operator of the next term, and a
   // leading '-' moves into that operator. For coefficients 3, -2, 5 the cells read 3 | X1 - | 2 |
   // X2 + | 5 | X3, where X is getStVarPrimal(). An empty coefficient string makes charAt(0)
   // throw.
   for (i=1; i<numVar; i++)
   {
	   //Write the coefficients in a correct way, writing in other way the negative coefficients
	   if (stObjFunc[i].charAt(0) == '-')
	   {
		   rowObjFunc.addView(generateTextViewColor(MainActivity.getStVarPrimal() + i + " - ", Color.WHITE));
		   rowObjFunc.addView(generateTextViewColor(stObjFunc[i].substring(1), Color.WHITE));
	   }
	   else
	   {
		   rowObjFunc.addView(generateTextViewColor(MainActivity.getStVarPrimal() + i + " + ", Color.WHITE));
		   rowObjFunc.addView(generateTextViewColor(stObjFunc[i], Color.WHITE));
	   }
   }
   //Write the last variable
   rowObjFunc.addView(generateTextViewColor(MainActivity.getStVarPrimal() + numVar, Color.WHITE));
   
   //Write all the constraints
   for (i=0; i<numConst; i++)
   {
	   tableRow = new TableRow(this);
	   tableRow.setLayoutParams(lyTableRow);
	   //Write the first coefficient without the sign
	   tableRow.addView(generateTextViewColor(stConst[i][0], Color.WHITE), lyView);
	   for (j=1; j<numVar; j++)
	   {
		   //Write the coefficients in a correct way
		   if (stConst[i][j].charAt(0) == '-')
		   {
			   tableRow.addView(generateTextViewColor(MainActivity.getStVarPrimal() + j + " - ", Color.WHITE), lyView);
			   tableRow.addView(generateTextViewColor(stConst[i][j].substring(1), Color.WHITE), lyView);
		   }
		   else
		   {
			   tableRow.addView(generateTextViewColor(MainActivity.getStVarPrimal() + j + " + ", Color.WHITE), lyView);
			   tableRow.addView(generateTextViewColor(stConst[i][j], Color.WHITE), lyView);
		   }
	   }
	   // Closes the row with the last variable name, which the loop never writes. Sign codes: 0 is
	   // lower-or-equal, 1 is equal, any other value is greater-or-equal.
	   tableRow.addView(generateTextViewColor(MainActivity.getStVarPrimal() + numVar, Color.WHITE), lyView);
	   //Write the sign of each constraint
	   if (signConst[i] == 0)
		   tableRow.addView(generateTextViewColor(getString(R.string.lower_equal), Color.WHITE), lyView);
	   else if (signConst[i] == 1)  
		   tableRow.addView(generateTextViewColor(getString(R.string.equal), Color.WHITE), lyView);
	   else
		   tableRow.addView(generateTextViewColor(getString(R.string.greater_equal), Color.WHITE), lyView);
	   //The last coefficient is the limitation
	   tableRow.addView(generateTextViewColor(stConst[i][numVar] + " (" + getString(R.string.constraint_letter) + (i+1) + ")", Color.WHITE), lyView);
	   // Labels are numbered from i+1, so the first constraint gets 1.
	   pbWordingTable.addView(tableRow);
   }
   // A final row states that every variable is non-negative, with names numbered 1 to numVar.
   tableRow = new TableRow(this);
   tableRow.setLayoutParams(lyTableRow);
   //Write the conditions that the variables must respect
   for (i=0; i<numVar; i++)
   {
	   tableRow.addView(generateTextViewColor(MainActivity.getStVarPrimal() + (i+1), Color.WHITE), lyView);
	   tableRow.addView(generateTextViewColor(getString(R.string.greater_equal) + " 0", Color.WHITE), lyView);
   }
   pbWordingTable.addView(tableRow);   
  }
}
