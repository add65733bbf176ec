package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved problem files and rebuilds a SimplexMatrix from the chosen one.
 */
public class LoadDatas extends Activity implements View.OnClickListener{

	private Spinner spinFiles;
	private Button butLoadFile;
	private String filesArray[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_datas);
		
		spinFiles = (Spinner)findViewById(R.id.spinLoadFile);
		butLoadFile = (Button)findViewById(R.id.butLoadFile);
		butLoadFile.setOnClickListener(this);
		
		filesArray = getIntent().getStringArrayExtra("filesArray");
		List<String> elements = new ArrayList<String>();
		for (int i=0; i<filesArray.length;i++){
			elements.add(filesArray[i]);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, elements);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		spinFiles.setAdapter(adapter);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle saveState){
		super.onSaveInstanceState(saveState);
		
		saveState.putInt("filePosition", spinFiles.getSelectedItemPosition());
	}
		
	@Override
	protected void onRestoreInstanceState(Bundle loadState){
		super.onRestoreInstanceState(loadState);
		spinFiles.setSelection(loadState.getInt("filePosition", 0));
	}
	
	/**
	 * Reads one field up to the '_' terminator, which is consumed and not kept, or up to the end
	 * of the file. Each byte becomes one char. An empty field, or an IOException, gives "0".
	 */
	private String readString(FileInputStream input){
		
		String result = "0";
		
		int value;
		try {
			value = input.read();
			StringBuffer stBuffer = new StringBuffer();
			while (value != -1 && (char)value != '_'){
				stBuffer.append((char)value);
				value = input.read();
			}
			
			result = (stBuffer.length() == 0) ? "0" : stBuffer.toString();
			
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return result;
	}

	@Override
	public void onClick(View v) {
		try {
			int numVar, numConst;
			String stObjFunc[], stConst[][];
			int signConst[];
			Boolean min;
			SimplexMatrix problemMatrix;
			
			FileInputStream input = openFileInput(filesArray[spinFiles.getSelectedItemPosition()]);
			// The file layout must be read in exactly this order: variable count byte, constraint
			// count byte, numVar objective fields, numConst rows of numVar+1 fields, one sign byte
			// per constraint, the min flag byte, then the fractional flag byte. Counts are single
			// bytes, so they range from 0 to 255.
			numVar = input.read();   //the first byte is the number of variables
			numConst = input.read();  // the second byte is the number of constraints
			stObjFunc = new String[numVar]; //obj func
			stConst = new String[numConst][numVar+1]; //constraints
			signConst = new int[numConst]; //inequality sign
			
			for (int i=0; i<numVar; i++){ //read the obj. func.
				stObjFunc[i] = readString(input);
			}
			
			for (int i=0; i<numConst; i++){ //read the constraints
				for (int j=0; j<numVar+1; j++){
					stConst[i][j] = readString(input);
				}
			}	
			
			for (int i=0; i<numConst; i++){ //read the inequality sign
				signConst[i] = input.read();
			}
			
			int val = input.read();
			// Any nonzero byte means min is true.
			min = val != 0;
							
			// 0 builds a non-fractional matrix; any other value builds a fractional one.
			if (input.read() == 0){ //we read if the problem data are fractional or not
				problemMatrix = new SimplexMatrix(numVar, numConst, stObjFunc, stConst, signConst, min, false);
			}
			else{
				problemMatrix = new SimplexMatrix(numVar, numConst, stObjFunc, stConst, signConst, min, true);
			}
			
			
			if (input != null){
				input.close();
				
				Intent myIntent = new Intent(this, ProblemDatas.class);
				myIntent.putExtra("problemMatrix", problemMatrix);
				startActivity(myIntent);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
