/*
 * Offers the next steps for a problem that has already been entered: solving it, turning it into
 * an integer problem, building its dual, or plotting it. The starting Intent's extras supply the
 * problem matrix, plus a fractional or double matrix chosen by the problem's fractional flag. Each
 * button or menu item forwards problemMatrix to its target activity, and only the solve path also
 * forwards the second matrix. Menu items lead to preferences, a new problem, the data screen or
 * saving.
 */
package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Class to create ProblemComplements Class
 *
 */
public class ProblemComplements extends Activity implements View.OnClickListener{
    //Problem Matrix
    private SimplexMatrix problemMatrix;
    /**
     * onCreate fills exactly one of pbFraction and pbDouble, depending on getFractional(); the
     * other stays null.
     */
    private SimplexMatrixFraction pbFraction;
    private SimplexMatrixDouble pbDouble;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.problem_complements);

        //Load the problem matrix passed from the previous activity
        Bundle b = getIntent().getExtras();
        // Expects the starting Intent to carry extras holding problemMatrix. Without them the
        // getFractional call below has no object to work on.
        problemMatrix = b.getParcelable("problemMatrix");

        //Check if the problem is fractional or double
        if(problemMatrix.getFractional())
            pbFraction = b.getParcelable("pbMatrix");
        else
            pbDouble = b.getParcelable("pbMatrix");

        //Create pushbutton and select the right action for each button
        Button butSolve = (Button) findViewById(R.id.butSolve);
        // This activity is the one click handler for all four buttons, and onClick tells them
        // apart by view id.
        butSolve.setOnClickListener(this);

        Button butIntProgramming = (Button) findViewById(R.id.butIntegerProgramming);
        butIntProgramming.setOnClickListener(this);

        Button butDual = (Button) findViewById(R.id.butDual);
        butDual.setOnClickListener(this);

        Button butGraph = (Button) findViewById(R.id.butGraph);
        butGraph.setOnClickListener(this);
    }

    /**
     * Set the menu in the activity
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);

        //Set the menu from menu .xml
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);

        return true;
    }

    /**
     * Select the action depending on the item pressed.
     * @param item Menu option pressed
     * @return always true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Used only by the returnDatas case; the other cases declare their own Intent.
        Intent intent;

        switch(item.getItemId()){
            case R.id.config: //Configure preferences
                Intent myIntent = new Intent(this, Preferences.class);
                startActivity(myIntent);
                break;

            case R.id.newProblem: //Return to the main activity
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                break;

            // Only problemMatrix is sent back to ProblemDatas; pbMatrix is not passed on.
            case R.id.returnDatas: //Return to "Datas" option
                intent=new Intent(this,ProblemDatas.class);
                intent.putExtra("problemMatrix", problemMatrix);
                startActivity(intent);
                break;
            case R.id.saveProblem:
                //Save problem datas
                Intent saveIntent = new Intent(this, SaveDatas.class);
                saveIntent.putExtra("problemMatrix", problemMatrix);
                startActivity(saveIntent);
                break;

        }
        // Returns true for any item, including ids the switch does not handle.
        return true;
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.butSolve: //Solve the problem in Fraction or Double format
                // Any exception thrown while building or starting the intent is shown as a short
                // error toast instead of propagating. The integer-programming and dual cases do
                // the same.
                try {
                    Intent myIntent = new Intent(this, SolveChoice.class);
                    myIntent.putExtra("problemMatrix", problemMatrix);

                    // Under the key pbMatrix this passes whichever of the two matrices onCreate
                    // filled, chosen by the same fractional flag, so SolveChoice receives the same
                    // kind this screen was given.
                    if (problemMatrix.getFractional())
                        myIntent.putExtra("pbMatrix", pbFraction);
                    else
                        myIntent.putExtra("pbMatrix", pbDouble);

                    startActivity(myIntent);
                }catch(Exception e){
                    //Toast
                    Toast toast = Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;

            // This case and the dual case pass only problemMatrix; those screens do not receive
            // pbMatrix.
            case R.id.butIntegerProgramming: //Transform problem to whole values
                try {
                    Intent myIntent = new Intent(this, IntegerVariables.class);
                    myIntent.putExtra("problemMatrix", problemMatrix);
                    startActivity(myIntent);
                }catch(Exception e){
                    //Toast
                    Toast toast = Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;

            case R.id.butDual: //Solve the dual problem
                try {
                    Intent myIntent = new Intent(this, Dual.class);
                    myIntent.putExtra("problemMatrix", problemMatrix);
                    startActivity(myIntent);
                }catch(Exception e){
                    //Toast
                    Toast toast = Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;

            case R.id.butGraph:
                // The graph opens only for exactly two variables. For example, getNumVar() of 3
                // shows the const_graph message instead. Unlike the other buttons, this case has
                // no try/catch around startActivity.
                if(problemMatrix.getNumVar()==2) { //Represent the problem graphically
                    Intent myIntent = new Intent(this, Graphic.class);
                    myIntent.putExtra("problemMatrix", problemMatrix);
                    startActivity(myIntent);
                }
                else{//Toast
                    Toast toast = Toast.makeText(this, getString(R.string.const_graph), Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
        }
    }
}
