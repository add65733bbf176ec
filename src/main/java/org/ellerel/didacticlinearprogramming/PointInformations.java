/*
 * Explains one clicked point of a two-variable problem. It reads the point's coordinates, a status
 * code for each condition, the optimal value and the problem matrix from the launching intent,
 * then fills a vertical layout with rows of text. It prints the coordinates and the objective
 * value at the point. It then classifies the point as infeasible, not basic, basic, optimal or
 * degenerate from how many conditions hold with equality, and lists the conditions behind that
 * verdict. Fraction strings such as "3/4" become doubles through convertToDouble, and numbers are
 * printed by convertToString with the digit limits from Preferences.
 */
package org.ellerel.didacticlinearprogramming;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableRow;

import java.text.DecimalFormat;

/**
 * Show the information about the specific point that the user has clicked
 */
public class PointInformations extends GenerateViews {
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_informations);

		//Obtain the bundle
		Bundle bundle = getIntent().getExtras();
		//Obtain all the parameter necessary for the informations
		double realX = bundle.getDouble("realX");
		double realY = bundle.getDouble("realY");
		// Entries 0 and 1 are the status of the first and second variable's nonnegativity, and
		// entry k from 2 on belongs to constraint k-2. -1 means violated, 0 means held with
		// equality, and any other value counts as satisfied without equality.
		int constRespect[] = bundle.getIntArray("constRespect");
		// Compared by exact equality with the objective value at this point to tell optimal points
		// from merely basic ones.
		double opt = bundle.getDouble("opt");
		// Only the first two objective coefficients and the first three strings of each constraint
		// row are read below, which fits a problem with two variables.
		SimplexMatrix pbMatriz = bundle.getParcelable("pbMatrix");

		//Coefficients of the objective function
		double [] objectiveFunction = {
				convertToDouble(pbMatriz.getStObjFunc()[0]), 
				convertToDouble(pbMatriz.getStObjFunc()[1])
		};

		int i;
		//Variables to show the information
		boolean feasibleSol = true;
		int equalConstNum = 0;

		//Look the respect of the constraints
		for (i=0; i<constRespect.length; i++){
			// The loop stops at the first violation. The point is then infeasible, and
			// equalConstNum may be left partial, since the infeasible branch does not use it.
			if (constRespect[i] == -1)
			{
				feasibleSol = false;
				break;
			}
			if (constRespect[i] == 0)
				equalConstNum++;
		}

		//Obtain the presentation interface
		LinearLayout linearPointInfo = (LinearLayout) findViewById(R.id.linearPointInfo); 
		// tableRow is reused: each block makes a fresh row, sets its layout, adds one text and
		// appends the row to the layout.
		TableRow tableRow = new TableRow(this);
		//Layouts
		TableRow.LayoutParams lyFirstTableRow = new TableRow.LayoutParams (TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		//Layout for generation of the rows in the table
		lyFirstTableRow.gravity = Gravity.LEFT;
		// Detail rows are centered with a 20-pixel top margin.
		TableRow.LayoutParams lyTableRow = new TableRow.LayoutParams (TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		//Layout for generation of the rows in the table
		lyTableRow.gravity = Gravity.CENTER;
		lyTableRow.topMargin = 20;
		// Heading rows stay left-aligned with the same margin.
		TableRow.LayoutParams lyTableRowSolType = new TableRow.LayoutParams (TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		//Layout for generation of the rows in the table
		lyTableRowSolType.gravity = Gravity.LEFT;
		lyTableRowSolType.topMargin = 20;
		TableRow.LayoutParams lyText = new TableRow.LayoutParams (TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		//Layout for the centered texts
		lyText.gravity = Gravity.CENTER;
		TableRow.LayoutParams lyTextLeft = new TableRow.LayoutParams (TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		//Layout for the left aligned texts
		lyTextLeft.gravity = Gravity.LEFT;


		tableRow.setLayoutParams(lyFirstTableRow);
		tableRow.addView(generateTextView(getString(R.string.point_coordinates), lyTextLeft, Color.WHITE));
		linearPointInfo.addView(tableRow);	
		tableRow = new TableRow(this);
		tableRow.setLayoutParams(lyTableRow);
		tableRow.addView(generateTextView(MainActivity.getStVarPrimal()+"1 = " + convertToString(realX), lyText, Color.WHITE));
		linearPointInfo.addView(tableRow);
		tableRow = new TableRow(this);
		tableRow.setLayoutParams(lyTableRow);
		tableRow.addView(generateTextView(MainActivity.getStVarPrimal()+"2 = " + convertToString(realY), lyText, Color.WHITE));
		linearPointInfo.addView(tableRow);	
		tableRow = new TableRow(this);
		tableRow.setLayoutParams(lyTableRow);
		// Objective value at the point, c1*x1 + c2*x2; for example, coefficients 3 and 2 at (4, 1)
		// give 14.
		tableRow.addView(generateTextView(getString(R.string.obj_func) + " = " + convertToString(objectiveFunction[0]*realX+objectiveFunction[1]*realY), lyText, Color.WHITE));
		linearPointInfo.addView(tableRow);
		// The classification row is appended now so it sits right after the objective value; the
		// branches below put its text in later.
		TableRow tableRowSolType = new TableRow(this);
		tableRowSolType.setLayoutParams(lyTableRowSolType);
		linearPointInfo.addView(tableRowSolType);

		if (!feasibleSol){
			tableRowSolType.addView(generateTextView(getString(R.string.no_feasible_sol), lyTextLeft, Color.WHITE));

			tableRow = new TableRow(this);
			tableRow.setLayoutParams(lyTableRowSolType);
			tableRow.addView(generateTextView(getString(R.string.no_respected_const), lyTextLeft, Color.WHITE));
			linearPointInfo.addView(tableRow);

			// The two nonnegativity conditions are not stored in the matrix, so their text is
			// built here as "variable >= 0".
			if (constRespect[0] == -1){
				tableRow = new TableRow(this);
				tableRow.setLayoutParams(lyTableRow);
				tableRow.addView(generateTextView(MainActivity.getStVarPrimal()+ "1 " + getString(R.string.greater_equal) + " 0", lyText, Color.WHITE));
				linearPointInfo.addView(tableRow);
			}
			if (constRespect[1] == -1){
				tableRow = new TableRow(this);
				tableRow.setLayoutParams(lyTableRow);
				tableRow.addView(generateTextView(MainActivity.getStVarPrimal()+ "2 " + getString(R.string.greater_equal) + " 0", lyText, Color.WHITE));
				linearPointInfo.addView(tableRow);
			}
			// Constraint entries are offset by two, so entry i maps to row i-2 of the matrix and
			// to its sign code: 0 is <=, 1 is =, anything else is >=.
			for (i=2; i<constRespect.length; i++){
				if (constRespect[i] == -1){
					tableRow = new TableRow(this);
					tableRow.setLayoutParams(lyTableRow);
					int signAdress;
					if (pbMatriz.getSignConst()[i-2] == 0)
						signAdress = R.string.lower_equal;
					else if (pbMatriz.getSignConst()[i-2] == 1)
						signAdress = R.string.equal;
					else
						signAdress = R.string.greater_equal;
					// Rebuilds the constraint as "a1 x1 + a2 x2 sign b" from the raw coefficient
					// strings of that row.
					tableRow.addView(generateTextView(pbMatriz.getStConst()[i-2][0] + MainActivity.getStVarPrimal() + "1 + " + 
							pbMatriz.getStConst()[i-2][1] + MainActivity.getStVarPrimal() + "2 " + getString(signAdress)
							+ " " + pbMatriz.getStConst()[i-2][2], lyText, Color.WHITE));
					linearPointInfo.addView(tableRow);
				}
			}
		}
		else{
			// Fewer than two tight conditions cannot fix a vertex with two variables, so the point
			// is reported as not basic. With no tight condition, only that heading is shown.
			if (equalConstNum < 2){
				tableRowSolType.addView(generateTextView(getString(R.string.no_basical_sol), lyTextLeft, Color.WHITE));

				if (equalConstNum == 1){
					tableRow = new TableRow(this);
					tableRow.setLayoutParams(lyTableRowSolType);
					tableRow.addView(generateTextView(getString(R.string.equality_const), lyTextLeft, Color.WHITE));
					linearPointInfo.addView(tableRow);

					// With exactly one tight condition, the first match in the order x1, x2,
					// constraints is the only one, which is why the constraint loop breaks once it
					// is found.
					if (constRespect[0] == 0){
						tableRow = new TableRow(this);
						tableRow.setLayoutParams(lyTableRow);
						tableRow.addView(generateTextView(MainActivity.getStVarPrimal()+ "1 " + getString(R.string.equal) + " 0", lyText, Color.WHITE));
						linearPointInfo.addView(tableRow);
					}
					else if (constRespect[1] == 0){
						tableRow = new TableRow(this);
						tableRow.setLayoutParams(lyTableRow);
						tableRow.addView(generateTextView(MainActivity.getStVarPrimal()+ "2 " + getString(R.string.equal) + " 0", lyText, Color.WHITE));
						linearPointInfo.addView(tableRow);
					}
					else{
						for (i=2; i<constRespect.length; i++){
							if (constRespect[i] == 0){
								tableRow = new TableRow(this);
								tableRow.setLayoutParams(lyTableRow);
								tableRow.addView(generateTextView(pbMatriz.getStConst()[i-2][0] + MainActivity.getStVarPrimal() + "1 + " + 
										pbMatriz.getStConst()[i-2][1] + MainActivity.getStVarPrimal() + "2 " + getString(R.string.equal)
										+ " " + pbMatriz.getStConst()[i-2][2], lyText, Color.WHITE));
								linearPointInfo.addView(tableRow);
								break;
							}
						}
					}
				}
			}
			else{
				// An objective value equal to opt means the point is optimal. Exactly two tight
				// conditions make a plain vertex, and three or more, such as three lines meeting
				// at one point, make it degenerate.
				if ((objectiveFunction[0]*realX + objectiveFunction[1]*realY) == opt){
					if (equalConstNum == 2)
						tableRowSolType.addView(generateTextView(getString(R.string.optimal_sol), lyTextLeft, Color.WHITE));
					else
						tableRowSolType.addView(generateTextView(getString(R.string.degenerated_opt_sol), lyTextLeft, Color.WHITE));
				}
				else{
					if (equalConstNum == 2)
						tableRowSolType.addView(generateTextView(getString(R.string.basical_sol), lyTextLeft, Color.WHITE));
					else
						tableRowSolType.addView(generateTextView(getString(R.string.degenerated_basical_sol), lyTextLeft, Color.WHITE));
				}
				// Every tight condition is listed here, unlike the single-match path above.
				tableRow = new TableRow(this);
				tableRow.setLayoutParams(lyTableRowSolType);
				tableRow.addView(generateTextView(getString(R.string.equality_const), lyTextLeft, Color.WHITE));
				linearPointInfo.addView(tableRow);

				if (constRespect[0] == 0){
					tableRow = new TableRow(this);
					tableRow.setLayoutParams(lyTableRow);
					tableRow.addView(generateTextView(MainActivity.getStVarPrimal()+ "1 " + getString(R.string.equal) + " 0", lyText, Color.WHITE));
					linearPointInfo.addView(tableRow);
				}
				if (constRespect[1] == 0){
					tableRow = new TableRow(this);
					tableRow.setLayoutParams(lyTableRow);
					tableRow.addView(generateTextView(MainActivity.getStVarPrimal()+ "2 " + getString(R.string.equal) + " 0", lyText, Color.WHITE));
					linearPointInfo.addView(tableRow);
				}

				for (i=2; i<constRespect.length; i++){
					if (constRespect[i] == 0){
						tableRow = new TableRow(this);
						tableRow.setLayoutParams(lyTableRow);
						tableRow.addView(generateTextView(pbMatriz.getStConst()[i-2][0] + MainActivity.getStVarPrimal() + "1 + " + 
								pbMatriz.getStConst()[i-2][1] + MainActivity.getStVarPrimal() + "2 " + getString(R.string.equal)
								+ " " + pbMatriz.getStConst()[i-2][2], lyText, Color.WHITE));
						linearPointInfo.addView(tableRow);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the index of the first c in cadena, or -1 when c is absent; for example, "3/4" with
	 * '/' gives 1.
	 */
	private int searchCharacter(String cadena, char c){
		int posic=-1;
		
		for (int i=0; i<cadena.length(); i++)
			if (cadena.charAt(i) == c){
				posic=i;
				break;
			}
		return posic;
	}

	/**
	 * Takes a plain decimal or an integer fraction: "3/4" splits at index 1 into 3 and 4 and gives
	 * 0.75, and "-1/2" gives -0.5. A zero denominator gives infinity or NaN through double
	 * division, while non-numeric text throws NumberFormatException.
	 */
	private double convertToDouble (String cadena){
		int charPosic;
		double figure;
		
		charPosic = searchCharacter(cadena,'/');
		
		if (charPosic == -1)
			figure = Double.parseDouble(cadena);
		else
			figure = ((double)Integer.parseInt(cadena.substring(0, charPosic))/(double)Integer.parseInt(cadena.substring(charPosic+1)));
			
		return figure;
	}
	
	/**
	 * Converts a double number to convenient string of chars
	 * @param number: number that we want to convert
	 * @return the number as a string
	 */
	protected String convertToString(double number){
		String result;
		
		// Whole values print without decimals, so 3.0 gives "3". The int cast saturates outside
		// the int range, so such values fail the test and go through DecimalFormat.
		if ((int)number == number)
			result = Integer.toString((int)number);
		else{
			// Uses the default locale's pattern, so the separators follow the device settings.
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(Preferences.getNumDigitMax());
			df.setMinimumFractionDigits(Preferences.getNumDigitMin());
	
			result = df.format(number);
			// A tiny negative value such as -0.0001 formats as "-0" when the minimum fraction
			// digits is 0, and is shown as "0".
			if (result.equals("-0"))
				result = "0";
		}

		return result;
	}
}
