/*
 * Confirms overwriting a saved problem file: on Yes it deletes the named file from app-private
 * storage and writes the problem again, on No it just closes. The file is a byte stream: the
 * variable and constraint counts, then the objective and constraint coefficient strings each
 * followed by "_", then one byte per constraint sign and two flag bytes.
 */
package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class OverwriteFile extends Activity implements View.OnClickListener {
	
	private SimplexMatrix problemMatrix; // Information about the problem
	private String nameFile; // It is a simple String that contains the file's name
	private int numVar,numConst;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overwrite_file);
		
		problemMatrix = getIntent().getExtras().getParcelable("problemMatrix");
		nameFile= getIntent().getExtras().getString("nameFile");
		
		numVar=problemMatrix.getNumVar();
		numConst=problemMatrix.getNumConst();
		
		Button butYes=(Button) findViewById(R.id.butYes);
		butYes.setOnClickListener(this);
		Button butNo=(Button) findViewById(R.id.butNo);
		butNo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		boolean fileDeleted;
		FileOutputStream output = null;
		switch (v.getId()){
		// To overwrite the file
		case R.id.butYes:
			try {
				// Writing happens only if deleteFile reports the file was removed; otherwise
				// nothing is written and the user is told.
				fileDeleted=deleteFile(nameFile);
				if(fileDeleted){
					output = openFileOutput(nameFile, Context.MODE_PRIVATE);
					// write(int) stores only the low-order byte, so each count is kept modulo 256;
					// for 2 variables and 1 constraint the file starts with bytes 2 and 1.
					output.write(numVar);
					output.write(numConst);

					for (int i=0;i<numVar;i++){
						output.write(problemMatrix.getStObjFunc()[i].getBytes());
						output.write("_".getBytes()); // Separator between values.
					}

					for (int i=0;i<numConst;i++){
						// Each row has numVar coefficients plus the right-hand side at index
						// numVar, giving for example "1_1_4_" for two variables.
						for(int j=0;j<numVar+1;j++){
							output.write(problemMatrix.getStConst()[i][j].getBytes());
							output.write("_".getBytes()); // Separator between values.
						}
					}

					for (int i=0;i<numConst;i++){
						output.write(problemMatrix.getSignConst()[i]);	
					}

					if(problemMatrix.getMin()){
						output.write(1); // 1 if it is minimization problem.
					}else{
						output.write(0);
					}
					
					if(problemMatrix.getFractional()){
						output.write(1); // 1 if the solution is fractional.
					}else{
						output.write(0);
					}
					
					if (output!=null){
						output.close();
						Toast.makeText(this, getString(R.string.datas_saved), Toast.LENGTH_SHORT).show();
						Intent returnIntent = new Intent();
						// RESULT_OK lets the starting activity know the file was written before
						// this screen finishes.
						setResult(RESULT_OK,returnIntent );     
						finish();  
					}
				}else{
					Toast.makeText(this, getString(R.string.no_deleted), Toast.LENGTH_SHORT).show();

				}

			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				Toast.makeText(this, getString(R.string.error_save), Toast.LENGTH_SHORT).show();
			} catch (IOException e1) {
				e1.printStackTrace();
				// A failed write closes the stream, leaves no partial file and tells the user.
				try {
					output.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				deleteFile(nameFile);
				Toast.makeText(this, getString(R.string.error_save), Toast.LENGTH_SHORT).show();
			}
			break;
		// To back again to SaveDatas Activity:
		case R.id.butNo:
			finish();
			break;
		}
		
	}

}
