package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Entry screen. It reads the variable and constraint counts, loads the saved preferences into
 * Preferences, and holds the name prefixes other screens use to label variables.
 */
public class MainActivity extends Activity implements View.OnClickListener{
	
	/**
	 * At least two variables are required; IntegerVariables depends on this for its two fixed
	 * checkboxes.
	 */
	private static int minNumVar = 2; //minimun number of variables
	private static int minNumConst = 1; //minimun number of constraints

	private EditText editNumVar, editNumConst;
	
	private String stNumVar, stNumConst;
	private int numVar, numConst;
	
	//variables names
	private static String stVarDual = "y";
	private static String stRangeDual = "h'";
	private static String stVarPrimal = "x";
	private static String stRangePrimal = "h";
	private static String stVarArt = "a";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//link view components
		editNumVar = (EditText)findViewById(R.id.editNumVar);
		editNumConst = (EditText)findViewById(R.id.editNumConst);
		
		Button next = (Button)findViewById(R.id.butNext);
		next.setOnClickListener(this); //launch the activity
		
		// Preferences are stored as strings and parsed here; the defaults apply when a key is
		// absent. A stored value that is not an integer would make parseInt throw during onCreate.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
    	Preferences.setNumDigitMin(Integer.parseInt(pref.getString("numDigitMin", "0")));
    	Preferences.setNumDigitMax(Integer.parseInt(pref.getString("numDigitMax", "2")));
    	Preferences.setCoefMax(Integer.parseInt(pref.getString("coefMax", "10")));
    	Preferences.setXMaxVal(Integer.parseInt(pref.getString("xMaxVal", "5")));
    	Preferences.setPbType(Integer.parseInt(pref.getString("pbType", "0")));
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            
        	//preferences intent
            case R.id.action_settings:
                Intent myIntent = new Intent(this, Preferences.class);
                startActivity(myIntent);
                break;
            
            //List saved files
            case R.id.load:              	
            	// Files in the app's private storage. With none, a toast is shown instead of
            	// opening a screen with an empty list.
            	String filesArray[] = fileList();
            	
            	if (filesArray.length == 0){
            		Toast.makeText(this, getString(R.string.no_saved_file), Toast.LENGTH_SHORT).show();
            	}
            	else{
            		Intent intent = new Intent(this, LoadDatas.class);
            		intent.putExtra("filesArray", filesArray);
            		startActivity(intent);
            	}
            	break;
            
           //delete one file
            case R.id.deleteFileMain:
            	String fileArray[] = fileList();
            	
            	if (fileArray.length == 0){
            		Toast.makeText(this, getString(R.string.no_saved_file), Toast.LENGTH_SHORT).show();
            	}
            	else{
            		Intent intent = new Intent(this, DeleteFile.class);
            		intent.putExtra("filesArray", fileArray);
            		startActivity(intent);
            	}
            	       	
            	break;

            case R.id.aboutMain:
            	Intent intent = new Intent(this, About.class);
            	startActivity(intent);
            	break;
                
            default:
        }
        
        return true;
    }
	
	@Override
	protected void onSaveInstanceState(Bundle saveState){
		super.onSaveInstanceState(saveState);
		stNumVar = editNumVar.getText().toString();
		stNumConst = editNumConst.getText().toString();
		
		//get numConst and num Var tostring variable
		try {
			if (stNumVar != null && stNumVar.length() > 0 ){
				numVar = Integer.parseInt(stNumVar);
				// Only non-empty fields are saved, so a blank field stays blank after restore.
				saveState.putInt("numVar", numVar);
			}
			if (stNumConst != null && stNumConst.length() > 0 ){
				numConst = Integer.parseInt(stNumConst);
				saveState.putInt("numConst", numConst);
			}
		} catch (NumberFormatException e) {
			// A count beyond int range is not saved; the field keeps its own saved text.
		}
	}
		
	@Override
	protected void onRestoreInstanceState(Bundle loadState){
		super.onRestoreInstanceState(loadState);
		// Each count is restored only if it was saved.
		if (loadState.containsKey("numVar")){
			numVar = loadState.getInt("numVar");
			editNumVar.setText(String.valueOf(numVar));
		}
		if (loadState.containsKey("numConst")){
			numConst = loadState.getInt("numConst");
			editNumConst.setText(String.valueOf(numConst));
		}
	}
	
	@Override
	public void onClick(View v) {	
		
		stNumVar = editNumVar.getText().toString(); //the value of edit_text is turned into a string
		stNumConst = editNumConst.getText().toString();
		
		try{ 
			// Validation order: the variable count must be present, numeric and at least
			// minNumVar, then the same checks apply to the constraint count. A parse failure
			// (non-numeric text, or a value beyond int range) is caught by the matching catch and
			// reported with that field's message.
			if (stNumVar != null && stNumVar.length() > 0 ){ //we verify it's not a null and a existent value (thus the user enters a string before)
				numVar = Integer.parseInt(stNumVar); // we verify if it's a number or not
				
				if (numVar >= minNumVar){ //we verify the number of variables is greater than the minimum or not
					try{
						if (stNumConst != null && stNumConst.length() > 0 ){
							numConst = Integer.parseInt(stNumConst); // we verify if it's a number or not
							
							if (numConst >= minNumConst){ //we verify the number of constraints is greater than the minimum or not
					
								try{
									Intent myIntent = new Intent(this, ProblemDatas.class);
									myIntent.putExtra("numVar", numVar); //numVar the user entered is sent with this intent
									myIntent.putExtra("numConst", numConst); //numConst the user entered is sent with this intent
									startActivity(myIntent);
								}
								//open the next activity to modify the obj func and constraints when the user click on the button
								catch (Exception e){
									Toast.makeText(this, R.string.error_intent, Toast.LENGTH_SHORT).show();
								}
							}		
							else{
								// The minimum is appended to the message, for example "...1!".
								Toast.makeText(this, getString(R.string.error_num_const_2)+minNumConst+"!", Toast.LENGTH_SHORT).show();
							}				
						}
						else{
							Toast.makeText(this, R.string.error_num_const, Toast.LENGTH_SHORT).show();
						}
					}catch (Exception e){
						Toast.makeText(this, R.string.error_num_const, Toast.LENGTH_SHORT).show(); //we verify if it's a number or not
					}				
				}		
				else{
					Toast.makeText(this, getString(R.string.error_num_var_2)+minNumVar+"!", Toast.LENGTH_SHORT).show();
				}				
			}
			else{
				Toast.makeText(this, R.string.error_num_var, Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){
			Toast.makeText(this, R.string.error_num_var, Toast.LENGTH_SHORT).show(); //we verify if it's a number or not
		}
		
	}
	
	//getters
	public static String getStVarDual(){
		return stVarDual;
	}
	public static String getStRangeDual(){
		return stRangeDual;
	}
	public static String getStVarPrimal(){
		return stVarPrimal;
	}
	public static String getStRangePrimal(){
		return stRangePrimal;
	}
	public static String getStVarArt(){
		return stVarArt;
	}

}
