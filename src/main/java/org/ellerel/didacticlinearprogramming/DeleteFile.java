/*
 * Lists the file names passed in the "filesArray" extra in a spinner and deletes the chosen file
 * when the button is pressed. The selected position is saved and restored across recreation, and
 * the screen closes after each delete attempt, showing whether it worked.
 */
package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a dialog where user could delete a given file. 
 *
 */
public class DeleteFile extends Activity implements View.OnClickListener{
	
	private Spinner spinFiles;
	private Button butDeleteFile;
	private String[] filesArray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_file);
		
		spinFiles= (Spinner)findViewById(R.id.spinDeleteFile);
		butDeleteFile=(Button)findViewById(R.id.butDeleteFile);
		
		butDeleteFile.setOnClickListener(this);
		
		//Load all problems names from string array.
		filesArray=getIntent().getStringArrayExtra("filesArray");
		
		// The list keeps the order of filesArray, so a spinner position maps straight back to the
		// file name.
		List<String> names=new ArrayList<String>();
		for(int i=0; i<filesArray.length; i++) {
			names.add(filesArray[i]);
		}
		
		ArrayAdapter<String> adaptador=new ArrayAdapter<String>(this,
    			android.R.layout.simple_spinner_item, names);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spinFiles.setAdapter(adaptador);
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
		
		saveState.putInt("filePosition", spinFiles.getSelectedItemPosition());
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle loadState) {
		super.onRestoreInstanceState(loadState);
		
		// Falls back to the first entry when no position was saved.
		spinFiles.setSelection(loadState.getInt("filePosition", 0));
		
	}
	
	/**
	 * Deletes the selected file and shows a short-message indicating if 
	 * it has been correctly deleted.
	 */
	@Override
	public void onClick(View v) {
		//Delete the selected file.
		if(deleteFile(filesArray[spinFiles.getSelectedItemPosition()])) {
			// Context.deleteFile removes a file from this app's private storage and returns
			// whether it did so; both outcomes show a short message and then finish the screen.
			Toast.makeText(this, getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
			finish();
		}else {
			Toast.makeText(this, getString(R.string.file_no_deleted), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

}
