/*
 * Builds styled Android widgets in code for an Activity that subclasses extend: buttons, toggle
 * buttons, check boxes, text views, spinners and numeric edit fields, each returned already sized
 * by a given or default TableRow layout. The edit-field factories add three checks that work
 * together. An input filter limits typed characters to digits, '.', '/' and '-'. A text watcher
 * trims badly placed signs and separators after each change, and a focus listener flags empty
 * fields or fields not ending in a digit through showError. The PostOpt variants also compare the
 * field with its entry in initialText, found through the parallel initialEditText grid, so both
 * arrays must be filled before such a field loses focus; checkFormatEditText repeats the
 * end-of-input check on demand.
 */
package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Activity because every factory uses this as the Context for new views and reads
 * drawables and strings from its resources.
 */
public class GenerateViews extends Activity{
	// Para comprobar modificaciones
	protected EditText [][] initialEditText;
	/**
	 * Parallel to initialEditText: initialText[i][j] is the text expected in the field stored at
	 * initialEditText[i][j]. Both must be set before a PostOpt field loses focus. Every row of
	 * initialEditText is walked using the length of row 0, so each row of both arrays needs at
	 * least that many entries.
	 */
	protected String [][] initialText;
	
	protected Button generateButton(int id,String text){
		Button button = new Button(this);
		// LayoutParams here is TableRow.LayoutParams (see the import), so this button fills its
		// table cell, with a 2-pixel margin on every side.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		params.setMargins(2, 2, 2, 2);
		button.setId(id);
		button.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.btn_default));
		button.setGravity(Gravity.CENTER);
		button.setPadding(2,2,2,2);
		button.setText(text);
		button.setLayoutParams(params);
		return button;
	}

	/**
	 * Builds an image-only button: the drawable resource id becomes the background and no text is
	 * set.
	 */
	protected Button generateButton(int id,int image){
		Button button = new Button(this);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(2, 2, 2, 2);
		// The fixed 66 by 53 pixel size replaces the WRAP_CONTENT values passed to the
		// constructor.
		params.width = 66;
		params.height = 53;
		button.setId(id);
		button.setBackgroundDrawable(getResources().getDrawable(image));
		button.setPadding(2,2,2,2);
		button.setLayoutParams(params);
		return button;
	}
	/**
	 * Same styling as generateButton(int, String), but the caller supplies the layout, so no
	 * margins are added here.
	 */
	protected Button generateButton(int id,String text,LayoutParams params){
		Button button = new Button(this);
		button.setId(id);
		button.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.btn_default));
		button.setGravity(Gravity.CENTER);
		button.setPadding(2,2,2,2);
		button.setText(text);
		button.setLayoutParams(params);
		return button;
	}

	/**
	 * The label follows the checked state: textOff while unchecked, textOn while checked.
	 */
	protected ToggleButton generateToggleButton(int id,String textOff,String textOn,LayoutParams params){
		ToggleButton button = new ToggleButton(this);
		button.setId(id);
		button.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_rectangle));
		button.setGravity(Gravity.CENTER);
		button.setTextOff(textOff);
		button.setTextOn(textOn);
		button.setLayoutParams(params);
		return button;
	}
	
	protected CheckBox generateCheckBox(String text,LayoutParams params){
		CheckBox ck=new CheckBox(this);
		ck.setText(text);
		// Every check box starts checked; callers must uncheck it themselves if the default should
		// be off.
		ck.setChecked(true);
		ck.setLayoutParams(params);
		return ck;
	}

	protected TextView generateTextView(String text){
		TextView textView = new TextView(this);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(2,2,2,2);
		textView.setText(text);
		return textView;
	}

	/**
	 * square is a drawable resource id used as the background; the larger 20-pixel padding keeps
	 * the text clear of its border.
	 */
	protected TextView generateTextView(String text,int square){
		TextView textView = new TextView(this);
		textView.setBackgroundDrawable(getResources().getDrawable(square));
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(20,20,20,20);
		textView.setText(text);
		return textView;
	}
	protected TextView generateTextViewColor(String text,int color){
		TextView textView = new TextView(this);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTextColor(color);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(2,2,2,2);
		textView.setText(text);
		return textView;
	}

	/**
	 * Unlike the other text view factories, no padding is set here, so the text keeps the view's
	 * default padding and takes the caller's colour.
	 */
	protected TextView generateTextView(String text,LayoutParams params,int color){
		TextView textView = new TextView(this);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTextColor(color);
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		textView.setLayoutParams(params);
		return textView;
	}
	protected TextView generateTextView(String text,LayoutParams params){
		TextView textView = new TextView(this);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(2,2,2,2);
		textView.setText(text);
		textView.setLayoutParams(params);
		return textView;
	}
	protected TextView generateTextView(String text,RelativeLayout.LayoutParams params){
		TextView textView = new TextView(this);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(2,2,2,2);
		textView.setText(text);
		textView.setLayoutParams(params);
		return textView;
	}

	/**
	 * The node is stored as the view's tag, so code holding only the view can get it back with
	 * getTag and cast it to BBElementDouble.
	 */
	protected TextView generateTextViewBB(String text,RelativeLayout.LayoutParams params,BBElementDouble nodo){
		TextView textView = new TextView(this);
		textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_rectangle));
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		textView.setLayoutParams(params);
		textView.setTag(nodo);
		return textView;
	}
	protected TextView generateTextViewBB(int id,String text,RelativeLayout.LayoutParams params, BBElementDouble nodo){
		TextView textView = new TextView(this);
		textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_rectangle));
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		textView.setLayoutParams(params);
		textView.setTag(nodo);
		textView.setId(id);
		return textView;
	}
	/**
	 * Overload with no node and no caller text: it shows the no_solution string resource and sets
	 * no tag, so getTag on it returns null.
	 */
	protected TextView generateTextViewBB(int id,RelativeLayout.LayoutParams params){
		TextView textView = new TextView(this);
		textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_rectangle));
		textView.setGravity(Gravity.CENTER);
		textView.setText(getString(R.string.no_solution));
		textView.setLayoutParams(params);
		textView.setId(id);
		return textView;
	}
	/**
	 * Same as the RelativeLayout overload taking an id, but for a view placed in a TableLayout.
	 */
	protected TextView generateTextViewBB(int id,String text,TableLayout.LayoutParams params, BBElementDouble nodo){
		TextView textView = new TextView(this);
		textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_rectangle));
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		textView.setLayoutParams(params);
		textView.setTag(nodo);
		textView.setId(id);
		return textView;
	}

	/**
	 * Copies the array in order into the list backing a simple_spinner_item adapter, so a selected
	 * position equals the index in text. An empty array gives a spinner with no choices.
	 */
	protected Spinner generateSpinner(String [] text) {
		Spinner spinner = new Spinner(this);

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		params.setMargins(2, 2, 2, 2);

		List<String> list = new ArrayList<String>();

		for (int i=0;i<text.length;i++)
			list.add(text[i]);

		spinner.setBackgroundColor(Color.TRANSPARENT);
		spinner.setPadding(2,2,2,2);
		spinner.setLayoutParams(params);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		spinner.setAdapter(dataAdapter);
		// The edit_text drawable is set after the transparent colour, so it is the background that
		// remains.
		spinner.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.edit_text));
		return spinner;
	}
	/**
	 * Same as generateSpinner(String[]) except that the caller provides the layout.
	 */
	protected Spinner generateSpinner(String [] text,LayoutParams params) {
		Spinner spinner = new Spinner(this);

		List<String> list = new ArrayList<String>();

		for (int i=0;i<text.length;i++)
			list.add(text[i]);

		spinner.setBackgroundColor(Color.TRANSPARENT);
		spinner.setPadding(2,2,2,2);
		spinner.setLayoutParams(params);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		spinner.setAdapter(dataAdapter);
		spinner.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.edit_text));
		return spinner;
	}

	/**
	 * Hands the caller's list to the adapter without copying it here, and uses the drop-down
	 * button drawable as background instead of the edit-text frame.
	 */
	protected Spinner generateSpinner(List<String> list,LayoutParams params) {
		Spinner spinner = new Spinner(this);

		spinner.setBackgroundColor(Color.TRANSPARENT);
		spinner.setPadding(2,2,2,2);
		spinner.setLayoutParams(params);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		spinner.setAdapter(dataAdapter);
		spinner.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.btn_dropdown));
		return spinner;
	}
	/**
	 * Builds a numeric entry field that fills its table cell. The filter rejects characters, the
	 * watcher fixes the shape of the text after every change, and the focus listener reports
	 * whatever is still wrong.
	 */
	protected EditText generateEditText(String text) {
		final EditText editText = new EditText(this);

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		params.setMargins(2, 2, 2, 2);

		// Selecting all on focus lets a single entry replace the old value.
		editText.setSelectAllOnFocus(true);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.edit_text));
		editText.setTextColor(Color.BLACK);
		editText.setGravity(Gravity.CENTER);
		editText.setPadding(2,2,2,2);
		editText.setLayoutParams(params);
		editText.setText(text);

		// Asks for the phone keypad instead of a full keyboard; what is actually accepted is still
		// decided by the filter below.
		editText.setInputType(InputType.TYPE_CLASS_PHONE);

		InputFilter filterDatas = new InputFilter() {

			@Override

			public CharSequence filter(CharSequence cs, int start, int end, Spanned spanned, int start2, int end2) {
				// Solo se admiten dígitos, '.', '/' y '-'

				for (int i=start; i<end;i++){

					// Checks every character of the inserted range cs[start, end). One bad
					// character rejects the whole insertion: pasting "12a" adds nothing, while
					// pasting "12" is kept.
					if (!Character.isDigit(cs.charAt(i))&&cs.charAt(i)!='.'&&cs.charAt(i)!='/'&&cs.charAt(i)!='-') {

						// Returning the empty string replaces the inserted text with nothing.
						return "";}

				}

				// Returning null tells the framework to accept the inserted text unchanged.
				return null;

			}

		};

		editText.setFilters(new InputFilter[]{filterDatas});

		TextWatcher watcher = new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence cs, int start, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// No puede acabar por un menos

				String text = editText.getText().toString();
				String aux;

				// i starts at 1 so the separator check below skips the first character, which may
				// be a leading '-'.
				int i=1;

				int nLast = editText.getText().toString().length();

				// An empty field is left alone here; the focus listener reports it.
				if (nLast>0){
					if (nLast<=1){//Un elemento
						// With one character, only a digit or '-' may stay, so a lone '.' or '/'
						// that passed the filter is cleared.
						if(!Character.isDigit(text.charAt(0))&&text.charAt(0)!='-')//tiene que empezar por un num o -
						{
							editText.setText("");
						}
					}

					else{//más de un elemento
						// In a longer text '-' may not be the last character, so a minus typed
						// after the start is dropped: "3-" becomes "3". Only a '-' typed into an
						// empty field survives.
						if(text.charAt(nLast-1)=='-'){
							aux = text.substring(0, nLast-1);
							// setText fires this watcher again on the shorter text, so each
							// correction is itself re-checked.
							editText.setText(aux);
						}
						else if (text.charAt(nLast-1)=='/' || text.charAt(nLast-1)=='.'){
							// A trailing '/' or '.' stays only if every character from index 1 up
							// to just before it is a digit, so a number holds at most one
							// separator. "1/2/" has '/' at index 1 and becomes "1/2"; "-3/" only
							// checks '3' and is kept.
							for (; i < nLast-1; i++) {
								if (!Character.isDigit(text.charAt(i))){
									aux = text.substring(0, nLast-1);
									editText.setText(aux);
									break;
								}
							}
						}
					}

				}
					
				Editable etext = editText.getText();
				
				// setText puts the cursor at the start, so it is moved back to the end and typing
				// carries on after the last character.
				Selection.setSelection(etext, etext.length());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

			}
		};
		editText.addTextChangedListener(watcher);
		
		// Runs on both gaining and losing focus, because hasFocus is not checked. Either way, an
		// empty value or one not ending in a digit, such as "2/" or "-", is flagged.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	int length = editText.getText().toString().length();
		    	String text = editText.getText().toString();
		    
		    	if (length == 0)
		    		showError("Empty", editText);
		    	else if (!Character.isDigit(text.charAt(length - 1))){
		    		// The cursor goes to the end so the user can finish or delete the trailing
		    		// sign or separator at once.
		    		Editable etext = editText.getText();
		    		Selection.setSelection(etext, etext.length());

					showError("Has to finish by a digit", editText);
				}
		    }
		});
		return editText;

	}

	/**
	 * Same field as generateEditText(String), with the same filter, watcher and focus checks, but
	 * the caller supplies the layout.
	 */
	protected EditText generateEditText(String text,LayoutParams params) {
		final EditText editText = new EditText(this);

		editText.setSelectAllOnFocus(true);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.edit_text));
		editText.setTextColor(Color.BLACK);
		editText.setGravity(Gravity.CENTER);
		editText.setPadding(2,2,2,2);
		editText.setLayoutParams(params);
		editText.setText(text);

		editText.setInputType(InputType.TYPE_CLASS_PHONE);

		InputFilter filterDatas = new InputFilter() {

			@Override

			public CharSequence filter(CharSequence cs, int start, int end, Spanned spanned, int start2, int end2) {
				// Solo se admiten dígitos, '.', '/' y '-'

				for (int i=start; i<end;i++){

					// Same per-character check as above: one disallowed character rejects the
					// whole inserted text.
					if (!Character.isDigit(cs.charAt(i))&&cs.charAt(i)!='.'&&cs.charAt(i)!='/'&&cs.charAt(i)!='-') {

						return "";}

				}

				return null;

			}

		};

		editText.setFilters(new InputFilter[]{filterDatas});

		TextWatcher watcher = new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence cs, int start, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// No puede acabar por un menos

				String text = editText.getText().toString();
				String aux;

				int i=1;

				int nLast = editText.getText().toString().length();

				if (nLast>0){
					if (nLast<=1){//Un elemento
						if(!Character.isDigit(text.charAt(0))&&text.charAt(0)!='-')//tiene que empezar por un num o -
						{
							editText.setText("");
						}
					}

					else{//más de un elemento
						// A trailing '-' is removed, so a minus survives only as the first
						// character.
						if(text.charAt(nLast-1)=='-'){
							aux = text.substring(0, nLast-1);
							editText.setText(aux);
						}
						else if (text.charAt(nLast-1)=='/' || text.charAt(nLast-1)=='.'){
							// Keeps a trailing separator only when the characters from index 1 up
							// to it are all digits.
							for (; i < nLast-1; i++) {
								if (!Character.isDigit(text.charAt(i))){
									aux = text.substring(0, nLast-1);
									editText.setText(aux);
									break;
								}
							}
						}
					}

				}
					
				Editable etext = editText.getText();
				
				// Puts the cursor back at the end after any setText above.
				Selection.setSelection(etext, etext.length());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

			}
		};
		editText.addTextChangedListener(watcher);

		// Checks on every focus change, gained or lost, like the variant without params.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	int length = editText.getText().toString().length();
		    	String text = editText.getText().toString();
		    	
		    	if (length == 0)
		    		showError("Empty", editText);
		    	else if (!Character.isDigit(text.charAt(length - 1))){
		    		Editable etext = editText.getText();
		    		Selection.setSelection(etext, etext.length());
		    		
					showError("Has to finish by a digit", editText);
				}
		    }
		});
		return editText;

	}

	/**
	 * Same typing rules as generateEditText. Its focus listener runs only on loss of focus and
	 * also requires the text to match the value stored for this field in initialText.
	 */
	protected EditText generateEditTextPostOpt(String text,LayoutParams params) {

		final EditText editText = new EditText(this);

		editText.setSelectAllOnFocus(true);
		editText.setBackgroundColor(Color.LTGRAY);
		editText.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.edit_text));
		// Dark grey text on the edit_text frame, which replaces the light grey colour set just
		// before.
		editText.setTextColor(Color.DKGRAY);
		editText.setGravity(Gravity.CENTER);
		editText.setPadding(2,2,2,2);
		editText.setLayoutParams(params);
		editText.setText(text);

		InputFilter filterDatas = new InputFilter() {

			@Override

			public CharSequence filter(CharSequence cs, int start, int end, Spanned spanned, int start2, int end2) {
				// Solo se admiten dígitos, '.', '/' y '-'

				for (int i=start; i<end;i++){

					if (!Character.isDigit(cs.charAt(i))&&cs.charAt(i)!='.'&&cs.charAt(i)!='/'&&cs.charAt(i)!='-'){
						return "";
					}
				}
				return null;
			}
		};

		editText.setFilters(new InputFilter[]{filterDatas});

		TextWatcher watcher = new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence cs, int start, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// No puede acabar por un menos
				String text = editText.getText().toString();
				String aux;
				int i=1;
				int nLast = editText.getText().toString().length();
				if (nLast>0){
					if (nLast<=1){//Un elemento
						if(!Character.isDigit(text.charAt(0))&&text.charAt(0)!='-')//tiene que empezar por un num o -
						{
							editText.setText("");
						}
					}

					else{//más de un elemento
						if(text.charAt(nLast-1)=='-'){
							aux = text.substring(0, nLast-1);
							editText.setText(aux);
						}
						else if (text.charAt(nLast-1)=='/' || text.charAt(nLast-1)=='.'){
							for (; i < nLast-1; i++) {
								if (!Character.isDigit(text.charAt(i))){
									aux = text.substring(0, nLast-1);
									editText.setText(aux);
									break;
								}
							}
						}
					}
				}
				Editable etext = editText.getText();
				
				Selection.setSelection(etext, etext.length());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

			}
		};
		editText.addTextChangedListener(watcher);
		
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	String text = editText.getText().toString();
		    	
		    	// The checks run only when focus leaves the field, so entering it raises no error.
		    	if (!hasFocus)
		    	{
		    		int length = editText.getText().toString().length();
		    	    if (length == 0)
		    	    	showError("Empty", editText);
		    	    else if (!Character.isDigit(text.charAt(length - 1))){
		    			Editable etext = editText.getText();
		    			Selection.setSelection(etext, etext.length());
		    
		    			showError("Has to finish by a digit", editText);
		    		}
		    	    else {
		    	    	boolean exit = false;
		    	    	// Finds this field in the initialEditText grid by identity, since View
		    	    	// does not override equals. The exit flag stops the outer loop once it is
		    	    	// found; a field not in the grid gets no further check.
		    	    	for (int i = 0; i < initialEditText.length && !exit; i++){
		    	    		// Every row is walked with the length of row 0.
		    	    		for (int j = 0; j < initialEditText[0].length; j++){
		    	    			if (editText.equals(initialEditText[i][j])){

		    	    				// Any text other than the stored one is flagged, for example a
		    	    				// stored "3" edited to "4" or to "3.0". The new text stays in
		    	    				// place; only the error and the pull of focus are raised.
		    	    				if (!text.equals(initialText[i][j])) {
		    	    					showError("Only one shift", editText);
		    	    					Editable etext = editText.getText();
		    	    					Selection.setSelection(etext, etext.length());
		    	    				}
		    	    				exit = true;
		    	    				break;
		    	    			}
		    	    		}
		    	    	}
		    	    }
		    	}
		    }
		});
		
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		return editText;
	}


	/**
	 * Same as generateEditTextPostOpt(String, LayoutParams), but it builds its own fill-parent
	 * table-row layout with 2-pixel margins.
	 */
	protected EditText generateEditTextPostOpt(String text) {

		final EditText editText = new EditText(this);

		editText.setSelectAllOnFocus(true);
		editText.setBackgroundColor(Color.LTGRAY);
		editText.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.edit_text));
		editText.setTextColor(Color.DKGRAY);
		editText.setGravity(Gravity.CENTER);
		editText.setPadding(2,2,2,2);

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		params.setMargins(2, 2, 2, 2);

		editText.setLayoutParams(params);
		editText.setText(text);

		InputFilter filterDatas = new InputFilter() {

			@Override

			public CharSequence filter(CharSequence cs, int start, int end, Spanned spanned, int start2, int end2) {
				// Solo se admiten dígitos, '.', '/' y '-'

				for (int i=start; i<end;i++){

					// One disallowed character rejects the whole inserted text, as in the other
					// factories.
					if (!Character.isDigit(cs.charAt(i))&&cs.charAt(i)!='.'&&cs.charAt(i)!='/'&&cs.charAt(i)!='-'){
						return "";
					}
				}
				return null;
			}
		};

		editText.setFilters(new InputFilter[]{filterDatas});

		TextWatcher watcher = new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence cs, int start, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// No puede acabar por un menos
				String text = editText.getText().toString();
				String aux;
				int i=1;
				int nLast = editText.getText().toString().length();
				if (nLast>0){
					if (nLast<=1){//Un elemento
						if(!Character.isDigit(text.charAt(0))&&text.charAt(0)!='-')//tiene que empezar por un num o -
						{
							editText.setText("");
						}
					}

					else{//más de un elemento
						// A minus is removed unless it is the only character, so "5-" returns to
						// "5".
						if(text.charAt(nLast-1)=='-'){
							aux = text.substring(0, nLast-1);
							editText.setText(aux);
						}
						else if (text.charAt(nLast-1)=='/' || text.charAt(nLast-1)=='.'){
							// A trailing '.' or '/' is dropped if any character between index 1
							// and it is not a digit: "2.5." becomes "2.5".
							for (; i < nLast-1; i++) {
								if (!Character.isDigit(text.charAt(i))){
									aux = text.substring(0, nLast-1);
									editText.setText(aux);
									break;
								}
							}
						}
					}
				}
				Editable etext = editText.getText();
				
				Selection.setSelection(etext, etext.length());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

			}
		};
		editText.addTextChangedListener(watcher);
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	String text = editText.getText().toString();
		    	
		    	// Only loss of focus triggers the checks, as in the other PostOpt overload.
		    	if (!hasFocus)
		    	{
		    		int length = editText.getText().toString().length();
		    	    if (length == 0)
		    	    	showError("Empty", editText);
		    	    else if (!Character.isDigit(text.charAt(length - 1))){
		    			Editable etext = editText.getText();
		    			Selection.setSelection(etext, etext.length());
		    
		    			showError("Has to finish by a digit", editText);
		    		}
		    	    else {
		    	    	boolean exit = false;
		    	    	// Identity search through the grid; the outer loop stops through exit once
		    	    	// this field is found.
		    	    	for (int i = 0; i < initialEditText.length && !exit; i++){
		    	    		for (int j = 0; j < initialEditText[0].length; j++){
		    	    			if (editText.equals(initialEditText[i][j])){

		    	    				// A changed value is reported with the error and the cursor is
		    	    				// put at the end; a matching value raises nothing.
		    	    				if (!text.equals(initialText[i][j])) {
		    	    					showError("Only one shift", editText);
		    	    					Editable etext = editText.getText();
		    	    					Selection.setSelection(etext, etext.length());
		    	    				}
		    	    				exit = true;
		    	    				break;
		    	    			}
		    	    		}
		    	    	}
		    	    }
		    	}
		    }
		});
		
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		return editText;
	}
	
	/**
	 * Shows the error and pulls the focus back to the field, unless the field that holds the focus
	 * then shows an error of its own: two wrong fields would otherwise pass the focus back and
	 * forth for ever.
	 */
	private void showError(String error, final EditText editText)
	{
		// The message appears on the field at once; pulling the focus back waits for the posted
		// check below.
		editText.setError(error);
		// new Handler() posts to the looper of the calling thread, which for these listeners is
		// the UI thread. The check therefore runs 100 ms later, after the current focus change has
		// been handled.
		new Handler().postDelayed(new Runnable()
		{
		    @Override
		    public void run() {
		        View focused = editText.getRootView().findFocus();
		        // If findFocus returns null, the instanceof test fails and focus is pulled back,
		        // the same as when the focused view is not an EditText or shows no error.
		        if (!(focused instanceof EditText) || ((EditText) focused).getError() == null)
		            editText.requestFocus();
		    }
		}, 100);   
	}
	
	/**
	 * Returns true only for a non-empty field whose last character is a digit, such as "2/3". "2/"
	 * and "" show an error from the string resources and return false. Unlike the PostOpt
	 * listeners, it does not compare the text with initialText.
	 */
	protected boolean checkFormatEditText(EditText editText)
	{
		String text = editText.getText().toString();
		try
		{
			if (text != null && text.length() > 0)
			{
				if (!Character.isDigit(text.charAt(text.length() - 1)))
				{
					showError(getString(R.string.error_format_end), editText);
				}
				else
					return true;
			}
			else
			{
				showError(getString(R.string.error_empty), editText);
			}
		}
		catch (Exception e)
		{
			// Any exception in the checks is reported with the empty-field message, and the method
			// returns false.
			showError(getString(R.string.error_empty), editText);
		}
		return false;
	}
}
