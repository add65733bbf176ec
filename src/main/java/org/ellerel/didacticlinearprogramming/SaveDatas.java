package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen that saves the current problem to a private app file named after the user's text plus
 * ".txt". If that file already exists, it hands the job to OverwriteFile instead.
 */
public class SaveDatas extends Activity implements View.OnClickListener {
	
	private SimplexMatrix problemMatrix;
	
	private int numVar, numConst;

	private EditText editNameFile;
	
	private Button butSaveFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.save_datas);
		
		// Out principal problem matrix from data previously transmitted :
		problemMatrix = getIntent().getExtras().getParcelable("problemMatrix");
		// The intent must carry a "problemMatrix" extra. Both sizes are cached because onClick
		// writes them first and uses them to bound every loop.
		numVar = problemMatrix.getNumVar();
		numConst = problemMatrix.getNumConst();
		
		// Edits and button recovery :
		editNameFile = (EditText)findViewById(R.id.editSaveFile);
		
		// Define input filter (fo filename) :
		InputFilter inputFilterDatas = new InputFilter(){
			
			// Returning "" drops the whole inserted chunk if any character is not a letter, digit
			// or '_'. Returning null keeps it as typed. No dot or slash can get in, so ".txt" is
			// the only extension.
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				
				// Loop for checking pattern :
				for (int i = start; i < end; i++) {
					
					if (!Character.isLetterOrDigit(source.charAt(i)) && source.charAt(i) !='_') {
						
						// Entry rejected :
						return "";
						
					}
				}
				
				// Entry accepted if method not already left :
				return null;

			}
		};
		
		// Assignment of input filer to EditText :
		editNameFile.setFilters(new InputFilter[]{inputFilterDatas});
		
		butSaveFile = (Button)findViewById(R.id.butSaveFile);
		butSaveFile.setOnClickListener(this);

	}
	
	/**
	 * An empty name is not stored, so onRestoreInstanceState only refills the field when the key
	 * exists.
	 */
	@Override
	protected void onSaveInstanceState(Bundle saveState) {
		
		super.onSaveInstanceState(saveState);

		// Recovery of name of the file to create :
		String nameFile  = editNameFile.getText().toString();
		
		// Conditions for saving :
		if (nameFile.length() > 0) saveState.putString("fileName", nameFile);
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle loadState) {
		
		super.onRestoreInstanceState(loadState);
		
		// Conditions for loading :
		if (loadState.containsKey("fileName")) editNameFile.setText(loadState.getString("fileName"));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 1 matches the startActivityForResult call in onClick. Only RESULT_OK closes
		// this screen; any other result leaves it open so another name can be tried.
		if (requestCode == 1){
			
			if (resultCode == RESULT_OK){
				
				// Close activity :
				finish();
			}
		}
	}

	/**
	 * The file layout here must match whatever reads the file back. Fields are written in a fixed
	 * order with no header.
	 */
	@Override
	public void onClick(View v) {
		
		// Recovery of filename data entered by user and adding extension to it :
		String nameFile = editNameFile.getText().toString() + ".txt";
		
		// Check filename isn't empty :
		if (nameFile.length() >= 5){
			
			// Initialisation of filename dupliate variable :
			boolean doubleFile = false;
			
			// Recovery of filename list to checl if file already exists in app :
			String[] filesArray = fileList();
			
			// Loop to look iterate list :
			for (int i = 0; i < filesArray.length; i++){
				
				// Check of filename with current element :
				if (nameFile.equals(filesArray[i])){

					// Duplicate name founded :
					doubleFile = true;
					
					// Quit loop to save calculations :
					break;
					
				}
			}
			
			// Save operation only if new file or after user confirmation :
			if (doubleFile){
				
				// File already exists :
				Intent myIntent = new Intent(this, OverwriteFile.class);
				
				// Transmission of SimplexMatrix object :
				myIntent.putExtra("problemMatrix", problemMatrix);
				
				// Transmission of filename :
				myIntent.putExtra("nameFile", nameFile);
				
				// Start new activity to know file overwriting confirmation :
				startActivityForResult(myIntent, 1);
				
			}
			
			else{

				// Linear programming problem saving sequence :
				FileOutputStream output = null;
				try {

					// File creation :
					output = openFileOutput(nameFile,Context.MODE_PRIVATE);

					// Writing pattern :
					// numVar byte --> numConst byte --> numVar nStObjFunc String
					// --> numConst*(numVar+1) nStConst String --> numConst byte -->
					// min boolean --> fractional boolean

					// Number of objective function variables :
					output.write(numVar);

					// Number of functional constraints :
					output.write(numConst);

					// Objective function coefficients :
					for (int i = 0; i < numVar; i++){

						// Coefficients of expressions :
						output.write(problemMatrix.getStObjFunc()[i].getBytes());

						// Separator :
						output.write("_".getBytes());

					}

					// Functional constraints coefficients :
					for (int j = 0; j < numConst; j++){

						// Each row has numVar+1 entries: the coefficients, then the right-hand
						// side. For example, numVar 2 and numConst 1 gives 2 objective strings
						// plus 3 constraint strings, each ending in '_'.
						for (int i = 0; i < numVar + 1; i++){

							// Coefficients of expressions :
							output.write(problemMatrix.getStConst()[j][i].getBytes());

							// Separator :
							output.write("_".getBytes());

						}
					}

					// Functional constraints signs :
					for (int j = 0; j < numConst; j++){

						// Sign of expression :
						output.write(problemMatrix.getSignConst()[j]);

					}

					// Minimise or maximise choice :
					if (problemMatrix.getMin()) output.write(1);
					else output.write(0);

					// Fractional or decimal choice :
					if (problemMatrix.getFractional()) output.write(1);
					else output.write(0);

					// The toast and finish() run only after every field has been written. An
					// exception skips them and leaves the screen open.
					if (output != null){

						// Stream output closure :
						output.close();

						// Valider data correctly saved :
						Toast.makeText(this, this.getString(R.string.datas_saved), Toast.LENGTH_SHORT).show();

						// Close activity :
						finish();

					}

				} catch (FileNotFoundException e) {

					// The user is told that nothing was saved.
					e.printStackTrace();
					Toast.makeText(this, this.getString(R.string.error_save), Toast.LENGTH_SHORT).show();

				} catch (IOException e) {

					// A failed write closes the stream and leaves no partial file.
					e.printStackTrace();
					try {
						output.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					deleteFile(nameFile);
					Toast.makeText(this, this.getString(R.string.error_save), Toast.LENGTH_SHORT).show();

				}
			}
		} else Toast.makeText(this, this.getString(R.string.name_file_empty), Toast.LENGTH_SHORT).show();
	}
}
