package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class SolutionDouble extends GenerateViews implements
		View.OnClickListener {
	// Tabla del problema
	private TableLayout problemTable;

	// Mensaje para cambiar de base y para mostrar nuevo resultado
	private TextView message;

	// Array para guardas las dimensiones
	private int[] dimensions = new int[2];

	// Array de TextView para mostrar la solución
	private TextView solution[][];

	// Guardo problema formado por valores decimales
	private SimplexMatrixDouble problemMatrixDouble;

	// Variables
	private int opt, iteration;
	private Boolean baseChoice, postOpt, dual, primalSol;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// The layout must be set before findViewById, or every lookup below returns null.
		setContentView(R.layout.solution);

		problemTable = (TableLayout) findViewById(R.id.solutionTable);

		// Elementos de la interfaz
		TextView title = (TextView) findViewById(R.id.titleSolution);
		TableRow rowButtons = (TableRow) findViewById(R.id.rowButtons);
		TableRow rowVarToIntro = (TableRow) findViewById(R.id.rowVarToIntro);
		TableRow rowVarToPullOut = (TableRow) findViewById(R.id.rowVarToPullOut);

		TableRow.LayoutParams lyTableRow = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// Recogemos la matriz con el problema resuelto
		Bundle extras = getIntent().getExtras();
		// primalSol is a Boolean wrapper and would be null until set. Unboxing it in onClick would
		// then throw, so it starts as false.
		primalSol = false;

		// extras must not be null and must hold "problemMatrixDouble". Every later step reads from
		// this matrix.
		problemMatrixDouble = extras.getParcelable("problemMatrixDouble");

		dimensions = problemMatrixDouble.getStFinalArrayDimensions();

		// Inicializo array solution
		solution = new TextView[dimensions[0]][dimensions[1]];

		// Muestro problema final (con columna independientes)
		TableRow tableRow = new TableRow(this);
		tableRow.setLayoutParams(lyTableRow);

		for (int i = 0; i < dimensions[1]; i++) {
			solution[0][i] = generateTextView(
					problemMatrixDouble.getStFinalArray()[0][i],
					R.drawable.grey_square);
			tableRow.addView(solution[0][i]);
		}

		problemTable.addView(tableRow);

		// Row 0 was built above with every cell grey. From here on only column 0 is grey and the
		// inner cells are white.
		for (int i = 1; i < dimensions[0]; i++) {
			tableRow = new TableRow(this);
			tableRow.setLayoutParams(lyTableRow);

			solution[i][0] = generateTextView(
					problemMatrixDouble.getStFinalArray()[i][0],
					R.drawable.grey_square);
			tableRow.addView(solution[i][0]);

			for (int j = 1; j < dimensions[1]; j++) {
				solution[i][j] = generateTextView(
						problemMatrixDouble.getStFinalArray()[i][j],
						R.drawable.white_square);
				tableRow.addView(solution[i][j]);
			}

			problemTable.addView(tableRow);
		}

		// Parametros de las dos vistas finales
		TableRow.LayoutParams lyFinalView = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Spanning every tableau column lets the entering and leaving messages take a full row
		// width.
		lyFinalView.span = dimensions[1];

		// Muestro el resultado o IMPRIMIR el bucle
		String[] varToIntro = problemMatrixDouble.getVarToIntro();

		// Si opt ha sido pasado en el Bundle lo recojo, sino recurro a
		// stepByStep()
		if (extras.containsKey("opt"))
			opt = extras.getInt("opt");
		else
			opt = problemMatrixDouble.stepByStep();

		// Si baseChoice ha sido pasado en el Bundle lo recojo, sino pongo
		// baseChoice a false
		if (extras.containsKey("baseChoice"))
			baseChoice = extras.getBoolean("baseChoice");
		else
			baseChoice = false;

		// Si iteration ha sido pasado en el Bundle lo recojo, sino pongo
		// iteration a 0
		if (extras.containsKey("iteration"))
			iteration = extras.getInt("iteration");
		else
			iteration = 0;

		// Si postOpt ha sido pasado en el Bundle lo recojo, sino pongo postOpt
		// a false
		if (extras.containsKey("postOpt"))
			postOpt = extras.getBoolean("postOpt");
		else
			postOpt = false;

		// Si dual ha sido pasado en el Bundle lo recojo, sino pongo dual a
		// false
		if (extras.containsKey("dual"))
			dual = extras.getBoolean("dual");
		else
			dual = false;

		// Si no es la 1er iteracion añado botonAnterior
		if (iteration > 0) {
			// Previous appears only after the first iteration, since iteration 0 has no earlier
			// screen to go back to.
			Button butPrevious = generateButton(R.id.butPrevious,
					R.drawable.previous);

			rowButtons.addView(butPrevious);

			butPrevious.setOnClickListener(this);
		}

		switch (opt) {
		// Caso 0: No hay solucion optima
		case 0:
			// At iteration 0 the title changes only when baseChoice or postOpt is true. Otherwise
			// the layout's own title stays.
			if (iteration > 0) {
				title.setText(getString(R.string.iteration) + iteration);
			} else {
				if (baseChoice || postOpt) {
					title.setText(getString(R.string.no_opt_sol));
				}
			}

			// varToIntro[1] is always labelled as the variable to enter and varToIntro[0] as the
			// one to leave. isSimplex only decides which of the two rows shows which label.
			if (problemMatrixDouble.isSimplex()) {
				rowVarToIntro.addView(generateTextView(getString(R.string.var_to_intro) + " " + varToIntro[1], lyFinalView));
				rowVarToPullOut.addView(generateTextView(getString(R.string.var_to_pull_out)+ " " + varToIntro[0], lyFinalView));
			} else {
				rowVarToIntro.addView(generateTextView(getString(R.string.var_to_pull_out)+ " " + varToIntro[0], lyFinalView));
				rowVarToPullOut.addView(generateTextView(getString(R.string.var_to_intro) + " " + varToIntro[1], lyFinalView));
			}

			if (baseChoice) {
				opt = problemMatrixDouble.stepByStep();
			}

			Button butNext = generateButton(R.id.butNext, R.drawable.next);

			rowButtons.addView(butNext);

			butNext.setOnClickListener(this);
			break;

		// Caso 1: Solucion optima
		case 1:
			// Muestro mensaje y boton post-optimizacion
			title.setText(getString(R.string.optimal_sol));

			if (dual) {
				tableRow = new TableRow(this);
				tableRow.setLayoutParams(lyTableRow);

				TableRow.LayoutParams lybutDual = new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				// This button row spans three columns of the tableau and has a larger top margin
				// so it sits apart from the cells.
				lybutDual.span = 3;
				lybutDual.setMargins(2, 10, 2, 2);

				Button butDualToPrimal = generateButton(R.id.butDualToPrimal,
						getString(R.string.dual_to_primal), lybutDual);
				tableRow.addView(butDualToPrimal);

				butDualToPrimal.setOnClickListener(this);

				problemTable.addView(tableRow);
			} else if (!postOpt) {
				Button butPostOpt = generateButton(R.id.butPostOpt,
						getString(R.string.post_opt));
				rowButtons.addView(butPostOpt);

				butPostOpt.setOnClickListener(this);
			}

			break;
		// Caso 2: Solucion_optima_degenerada
		case 2:
			// Muestro mensaje y boton post-optimizacion
			title.setText(getString((R.string.degenerated_opt_sol)));

			// Muestro las variables degeneradas
			List<String> degeneratedVar = problemMatrixDouble
					.getDegeneratedVar();

			// get(0) throws when the list is empty, so case 2 needs at least one degenerated
			// variable. With "x1" and "x3" the text is the label, x1, then the "or" string, then
			// x3.
			String result = getString(R.string.degenerated_var)
					+ degeneratedVar.get(0);

			for (int i = 1; i < degeneratedVar.size(); i++) {
				result = result.concat(" " + getString(R.string.or) + " "
						+ degeneratedVar.get(i));
			}

			rowVarToIntro.addView(generateTextView(result, lyFinalView));

			if (dual) {
				tableRow = new TableRow(this);
				tableRow.setLayoutParams(lyTableRow);

				TableRow.LayoutParams lybutDual = new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				lybutDual.span = 3;
				lybutDual.setMargins(2, 10, 2, 2);

				Button butDualToPrimal = generateButton(R.id.butDualToPrimal,
						getString(R.string.dual_to_primal), lybutDual);
				tableRow.addView(butDualToPrimal);

				butDualToPrimal.setOnClickListener(this);

				problemTable.addView(tableRow);
			} else if (!postOpt) {
				Button butPostOpt = generateButton(R.id.butPostOpt,
						getString(R.string.post_opt));
				rowButtons.addView(butPostOpt);

				butPostOpt.setOnClickListener(this);
			}

			break;
		// Caso 3: Optimalidad_multiple
		case 3:
			// Muestro mensaje y boton post-optimizacion
			title.setText(getString(R.string.multiple_opt_sol));

			List<String> multipleOpt = problemMatrixDouble
					.checkMultipleOptimality();

			// As in case 2, multipleOpt must not be empty, or get(0) throws.
			String resultMultOpt = getString(R.string.multiple_opt_var)
					+ multipleOpt.get(0);

			for (int i = 1; i < multipleOpt.size(); i++) {
				resultMultOpt = resultMultOpt.concat(" " + getString(R.string.or)
						+ " " + multipleOpt.get(i));
			}

			Button butMultipleSol = generateButton(R.id.butMultipleSol,
					getString(R.string.change_base));

			rowVarToIntro.addView(butMultipleSol);

			butMultipleSol.setOnClickListener(this);

			if (dual) {
				tableRow = new TableRow(this);
				tableRow.setLayoutParams(lyTableRow);

				TableRow.LayoutParams lybutDual = new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				lybutDual.span = 3;
				lybutDual.setMargins(2, 10, 2, 2);

				Button butDualToPrimal = generateButton(R.id.butDualToPrimal,
						getString(R.string.dual_to_primal), lybutDual);
				tableRow.addView(butDualToPrimal);

				butDualToPrimal.setOnClickListener(this);

				problemTable.addView(tableRow);
			} else if (!postOpt) {
				Button butPostOpt = generateButton(R.id.butPostOpt,
						getString(R.string.post_opt));
				rowButtons.addView(butPostOpt);

				butPostOpt.setOnClickListener(this);
			}

			message = generateTextView(resultMultOpt, lyFinalView);

			rowVarToPullOut.addView(message);
			break;
		// Caso 4: No hay solucion factible
		case 4:
			// Muestro mensaje indicando que no hay solucion factible
			title.setText(getString(R.string.no_feasible_sol));
			break;
		// Caso 5: No hay solucion factible acotada
		case 5: {
			// Muestro mensaje indicando que no hay solucion optima acotada
			// pero si factible
			title.setText(getString(R.string.no_feasible_sol));

			rowVarToIntro.addView(generateTextView(
					getString(R.string.var_to_pull_out) + " " + varToIntro[0],
					lyFinalView));
			rowVarToPullOut.addView(generateTextView(
					getString(R.string.var_to_intro) + " " + varToIntro[1],
					lyFinalView));

			if (baseChoice) {
				opt = problemMatrixDouble.stepByStep();
			}

			Button butNextStep = generateButton(R.id.butNext, R.drawable.next);

			rowButtons.addView(butNextStep);

			butNextStep.setOnClickListener(this);
			break;
		}
		// -1 and -2 only set a title, with no buttons, so the step sequence stops here.
		case -1:
			title.setText(getString(R.string.there_no_feasible_sol));
			break;
		case -2:
			title.setText(getString(R.string.no_enclosed_problem));
			break;
		}
	}

	// Inflo el menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	// Asigno que ha de hacerse en cada elemento del menu pulsado
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.config:
			Intent myIntent = new Intent(this, Preferences.class);
			startActivity(myIntent);
			break;
		case R.id.saveProblem:
			Intent saveIntent = new Intent(this, SaveDatas.class);

			// The double matrix is wrapped in a new SimplexMatrix before it is sent under
			// "problemMatrix".
			saveIntent.putExtra("problemMatrix", new SimplexMatrix(problemMatrixDouble));

			startActivity(saveIntent);
			break;
		case R.id.newProblem:
			myIntent = new Intent(this, MainActivity.class);
			startActivity(myIntent);
			break;
		case R.id.returnDatas:
			myIntent = new Intent(this, ProblemDatas.class);

			myIntent.putExtra("problemMatrix", new SimplexMatrix(problemMatrixDouble));

			startActivity(myIntent);

			break;
		}

		// Every item, including an unlisted id, is reported as handled.
		return true;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Si se recibe informacion de MultipleOptimality
		switch (requestCode) {
		case (1):
			if (resultCode == Activity.RESULT_OK) {
				String[] stArray = data.getStringArrayExtra("stArray");

				// Cambio base
				problemMatrixDouble.changeMultipleOptimality(stArray[0],
						stArray[1]);

				// Muestro solution
				for (int i = 0; i < dimensions[0]; i++) {
					for (int j = 0; j < dimensions[1]; j++) {
						solution[i][j].setText(problemMatrixDouble
								.getStFinalArray()[i][j]);
					}
				}

				// Muestro el nuevo resultado
				List<String> multipleOpt = problemMatrixDouble
						.checkMultipleOptimality();

				String resultMultOpt = getString(R.string.multiple_opt_var)
						+ multipleOpt.get(0);

				for (int i = 1; i < multipleOpt.size(); i++) {
					resultMultOpt = resultMultOpt.concat(" "
							+ getString(R.string.or) + " "
							+ multipleOpt.get(i));
				}

				// message is only set in case 3. Request code 1 is only sent from butMultipleSol,
				// which case 3 alone creates, so message is not null here.
				message.setText(resultMultOpt);
			}
			break;
		}
	}

	// Control de los botones que se pueden pulsar
	public void onClick(View v) {
		Intent myIntent;

		// Dependiendo de la id del componente pulsado un sitio u otro
		switch (v.getId()) {
		case R.id.butPostOpt:
			try {
				myIntent = new Intent(this, PostOptimization.class);

				myIntent.putExtra("fractional", false);

				myIntent.putExtra("problemMatrix", problemMatrixDouble);

				startActivity(myIntent);
			} catch (Exception e) {
				// Muestro mensaje indicando que hubo un error
				// intentando pasar a postOptimizacion
				Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT)
				.show();
			}
			break;
		case R.id.butMultipleSol:
			myIntent = new Intent(this, MultipleOptimality.class);

			myIntent.putExtra("fractional", false);

			myIntent.putExtra("problemMatrix", problemMatrixDouble);

			startActivityForResult(myIntent, 1);

			break;
		case R.id.butDualToPrimal:

			// primalSol makes sure the primal tableau is appended only once, however often the
			// button is pressed.
			if (!primalSol) {
				// toStringArrayPrimal runs before any getPrimalArray read, so the rows below come
				// from the array it builds.
				problemMatrixDouble.toStringArrayPrimal();

				TableRow.LayoutParams lyTableRow = new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

				TableRow tableRow = new TableRow(this);
				tableRow.setLayoutParams(lyTableRow);

				for (int i = 0; i < problemMatrixDouble.getPrimalArray()[0].length; i++) {
					tableRow.addView(generateTextView(
							problemMatrixDouble.getPrimalArray()[0][i],
							R.drawable.grey_square));
				}

				problemTable.addView(tableRow);

				for (int i = 1; i < problemMatrixDouble.getPrimalArray().length; i++) {
					tableRow = new TableRow(this);
					tableRow.setLayoutParams(lyTableRow);

					tableRow.addView(generateTextView(
							problemMatrixDouble.getPrimalArray()[i][0],
							R.drawable.grey_square));

					// Every row uses the length of row 0, so the primal array is taken to be
					// rectangular.
					for (int j = 1; j < problemMatrixDouble.getPrimalArray()[0].length; j++) {
						tableRow.addView(generateTextView(
								problemMatrixDouble.getPrimalArray()[i][j],
								R.drawable.white_square));
					}

					problemTable.addView(tableRow);
				}

				tableRow = new TableRow(this);
				tableRow.setLayoutParams(lyTableRow);

				tableRow.addView(generateTextView("0", R.drawable.grey_square));

				for (int j = 1; j < problemMatrixDouble.getPrimalArray()[0].length; j++) {
					tableRow.addView(generateTextView("0",
							R.drawable.white_square));
				}

				problemTable.addView(tableRow);

				// The zero row is hidden with INVISIBLE, not GONE, so it still takes up its space
				// in the table.
				tableRow.setVisibility(View.INVISIBLE);

				primalSol = true;
			}

			break;
		case R.id.butPrevious:
			// Each Next opens a new SolutionDouble on top of this one, so finishing goes back to
			// the previous iteration's screen.
			this.finish();

			break;
		case R.id.butNext:
			try {
				// Only the matrix, iteration + 1, postOpt and dual go forward. The next screen has
				// no "opt" or "baseChoice", so it calls stepByStep() itself and starts with
				// baseChoice false.
				myIntent = new Intent(this, SolutionDouble.class);

				myIntent.putExtra("problemMatrixDouble", problemMatrixDouble);
				myIntent.putExtra("iteration", iteration + 1);
				myIntent.putExtra("postOpt", postOpt);
				myIntent.putExtra("dual", dual);

				startActivity(myIntent);
			} catch (Exception e) {
				// Muestro mensaje de error indicando que hubo un error
				// intentando pasar a solution
				Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT)
				.show();
			}

			break;
		}
	}
}
