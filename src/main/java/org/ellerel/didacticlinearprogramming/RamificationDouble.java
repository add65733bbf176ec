/*
 * Shows one branch-and-bound node passed in through intent extras: the value of each variable,
 * then the objective value, then a status message. If no integer-constrained variable has a
 * fractional value, the node is reported as cut by optimality; otherwise the node's branch flags
 * can mark it as already studied or not worth branching. If none of these applies, a spinner lists
 * the fractional integer variables and a button starts the branching. The click returns two
 * constraint rows on the chosen variable, plus the view id, to the calling activity and finishes.
 * The spinner selection is saved and restored across recreation.
 */
package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Calcul de la ramification.
 */
public class RamificationDouble extends GenerateViews implements View.OnClickListener {

	/**
	 * Indexed by variable position; it is read at every index from 0 to node.getNumVar()-1, so it
	 * must have at least that many entries.
	 */
	private boolean[] intVar; // Tableau spécifiant si l'une des variables est entière ou réelle
	private int idView; // L'identifiant de la vue, renvoyé avec le résultat
	private int intSpinRamif; // Entier mémorisant l'indice de l'élément sélectionné du spinner, servant pour le changeOrientation
	private BBElementDouble node; // Le noeud
	/**
	 * Maps a spinner position to a variable index: entry k is the variable shown as spinner item
	 * k, because both lists are filled in the same order.
	 */
	private List<Integer> elementsPosition; // La liste des positions des éléments entiers qui peuvent être ramifiés
	/**
	 * Stays null unless the node is offered for branching; onSaveInstanceState checks for this.
	 */
	private Spinner spinRamif; // Le spinner utilisé pour la ramification
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ramification);
		//==========================================================================================
		//==========================================================================================
		// Réception du noeud
		//==========================================================================================
		//==========================================================================================
		
		Bundle b = this.getIntent().getExtras();
		// The caller must supply all three extras, because the fields below use them without null
		// checks.
		intVar = b.getBooleanArray("intVar");
		node = b.getParcelable("node");
		idView = b.getInt("idView");

		//==========================================================================================
		//==========================================================================================
		// Création des variables
		//==========================================================================================
		//==========================================================================================

		// Layout de la solution
		LinearLayout linearRam = (LinearLayout)this.findViewById(R.id.linearRamification);
		TableRow tableRow; // Une tableRow pour ajouter les différents éléments
		TableRow.LayoutParams lyFirstTableRow, lyTableRow, lyMediumText, lyLargeText, lyButton;
		TextView textView; // Un texte permettant d'ajouter du texte...
		
		tableRow = new TableRow(this);
		//
		// Configuration des layoutParams
		//
		lyFirstTableRow = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		lyFirstTableRow.gravity = Gravity.CENTER;

		lyTableRow = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		lyTableRow.gravity = Gravity.CENTER;
		lyTableRow.topMargin = 20;
		
		lyMediumText = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		lyMediumText.gravity = Gravity.CENTER;

		lyLargeText = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		lyLargeText.gravity = Gravity.LEFT;
		lyLargeText.setMargins(25, 0, 25, 0);
		
		lyButton = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		lyButton.gravity = Gravity.CENTER;
		lyButton.setMargins(25, 0, 25, 0);
		
		tableRow.setLayoutParams(lyFirstTableRow);
		
		List<String> elements = new ArrayList<String>();
		elementsPosition = new ArrayList<Integer>(); // Contient la position des éléments entiers qui ont une décimale pour pouvoir les ramifier
		
		// The first variable gets its own row with lyFirstTableRow, which has no top margin; the
		// rows from the loop use lyTableRow's 20-pixel top margin.
		textView = generateTextView(MainActivity.getStVarPrimal()+"1 = "+node.getStxValues(0), lyMediumText, Color.WHITE);
		textView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		tableRow.addView(textView);
		linearRam.addView(tableRow);
		// Casting truncates, so a value of 2.5 becomes 2, which differs from 2.5, and the variable
		// can be branched on; a value of 3.0 stays 3 and is skipped.
		if (intVar[0] && (int)node.getxValues()[0] != node.getxValues()[0]){
			elements.add(MainActivity.getStVarPrimal()+"1");
			elementsPosition.add(0);
		}
		
		for (int i=1;i<node.getNumVar();i++){
			tableRow = new TableRow(this);
			tableRow.setLayoutParams(lyTableRow);
			
			// Labels are numbered from 1 (i+1), but elementsPosition stores 0-based indexes.
			textView = generateTextView(MainActivity.getStVarPrimal()+(i+1)+" = "+node.getStxValues(i), lyMediumText, Color.WHITE);
			textView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			tableRow.addView(textView);
			linearRam.addView(tableRow);
			if (intVar[i] && (int)node.getxValues()[i] != node.getxValues()[i]){
				elements.add(MainActivity.getStVarPrimal()+(i+1));
				elementsPosition.add(i);
			}
		}
		
		tableRow = new TableRow(this);
		tableRow.setLayoutParams(lyTableRow);
		
		textView = generateTextView(getString(R.string.obj_func)+" = "+node.getStOptZ(), lyMediumText, Color.WHITE);
		textView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		tableRow.addView(textView);
		linearRam.addView(tableRow);
		
		tableRow = new TableRow(this);
		tableRow.setLayoutParams(lyTableRow);
		// Optimality is checked first: with no fractional integer variable, the node's branch
		// flags are never consulted.
		if (elements.isEmpty()){
			textView = generateTextView(getString(R.string.cut_optimality), lyLargeText, Color.WHITE);
			textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
			tableRow.addView(textView);
		}
		else if (node.isBranch()){
			textView = generateTextView(getString(R.string.studied_node), lyLargeText, Color.WHITE);
			textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
			tableRow.addView(textView);
		}
		else if (node.isUselessToBranch()){
			textView = generateTextView(getString(R.string.cut_measurements), lyLargeText, Color.WHITE);
			textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
			tableRow.addView(textView);
		}
		else{
			textView = generateTextView(getString(R.string.var_to_ramif), lyLargeText, Color.WHITE);
			textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
			tableRow.addView(textView);
			
			// In the branching case the message row is added here so the spinner and button rows
			// come after it; the final addView below then adds the button row, while in the other
			// cases it adds the single message row.
			linearRam.addView(tableRow);
			
			tableRow = new TableRow(this);
			tableRow.setLayoutParams(lyTableRow);
			// Generate a spinner for the variable to branch on
			spinRamif = generateSpinner(elements, lyButton);
			tableRow.addView(spinRamif);
			
			linearRam.addView(tableRow);
			
			tableRow = new TableRow(this);
			tableRow.setLayoutParams(lyTableRow);
			// Generate the branching button
			Button butRamif = generateButton(R.id.butRamif, getString(R.string.ramif), lyButton);
			butRamif.setGravity(Gravity.CENTER);
			tableRow.addView(butRamif);
			
			//==========================================================================================
			//==========================================================================================
			// Ajout des écouteurs
			//==========================================================================================
			//==========================================================================================
			
			// Bouton pour ramifier
			butRamif.setOnClickListener(this);
			
		}
		linearRam.addView(tableRow);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle saveState){
	    super.onSaveInstanceState(saveState);
	    // Le spinner n'existe que si le noeud peut être ramifié
	    if (spinRamif != null){
	        intSpinRamif = spinRamif.getSelectedItemPosition();
	        saveState.putInt("intSpinRamif", intSpinRamif);
	    }
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle loadState){
	    super.onRestoreInstanceState(loadState);
	    // The key is only saved when the spinner existed, and onCreate has already rebuilt the
	    // spinner for the same node before this runs.
	    if(loadState.containsKey("intSpinRamif")){
            intSpinRamif = loadState.getInt("intSpinRamif");
            spinRamif.setSelection(intSpinRamif);
	    }
	}

	@Override
	public void onClick(View v) {
		// Each row holds one coefficient per variable, followed by a last slot for the right-hand
		// side.
		String[] stConst1 = new String[node.getNumVar()+1];
		String[] stConst2 = new String[node.getNumVar()+1];
		
		for (int i=0;i<node.getNumVar();i++){
			// Both rows get coefficient 1 on the selected variable and 0 on every other variable,
			// so they differ only in their right-hand side.
			if (i == elementsPosition.get(spinRamif.getSelectedItemPosition())){
				stConst1[i] = "1";
				stConst2[i] = "1";
			}
			else{
				stConst1[i] = "0";
				stConst2[i] = "0";
			}
		}
		// For a chosen variable equal to 2.7, the truncated value gives "2" for the first row and
		// "3" for the second.
		stConst1[node.getNumVar()] = String.valueOf((int)node.getxValues()[elementsPosition.get(spinRamif.getSelectedItemPosition())]);
		stConst2[node.getNumVar()] = String.valueOf((int)node.getxValues()[elementsPosition.get(spinRamif.getSelectedItemPosition())]+1);
		
		Intent returnIntent = new Intent();
		returnIntent.putExtra("stConst1", stConst1);
		returnIntent.putExtra("stConst2", stConst2);
		// Sent back so the caller can tell which node view the two rows belong to.
		returnIntent.putExtra("idView", idView);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}
	
}
