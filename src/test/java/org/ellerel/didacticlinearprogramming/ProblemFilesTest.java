/*
 * Works through entering, saving, loading and deleting problems, the random problem, settings and
 * menus, starting each screen as the app does. next takes the intent a screen recorded through
 * Robolectric's shadow, checks its target class and builds that activity with it, so menu and
 * click pass real intents from screen to screen. fill types values into the data screen, grid
 * reads it back as one line of text, and file returns a saved file's raw bytes as a string.
 */
package org.ellerel.didacticlinearprogramming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Entering a problem and keeping it in files, each job started where a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemFilesTest {

	/** Builds the screen that from started last, with the intent it was started with. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the oldest started intent off the shadow, so each start is read once and a second
		// call sees the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup takes the new activity through create, start and resume, so its views exist when
		// the caller reads them.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static <T extends Activity> T menu(Activity a, int item, Class<T> cls) {
		shadowOf(a).clickMenuItem(item);
		return next(a, cls);
	}

	private static <T extends Activity> T click(Activity a, int id, Class<T> cls) {
		a.findViewById(id).performClick();
		return next(a, cls);
	}

	/** The data screen, reached from MainActivity's Next. */
	static ProblemDatas datas(String numVar, String numConst) {
		return next(MainActivityTest.enter(numVar, numConst), ProblemDatas.class);
	}

	/** Types the values into the data screen's fields, objective first, row by row. */
	private static void fill(Activity d, String... values) {
		List<EditText> fields = SolvingScreensTest.all(d, EditText.class);
		for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
	}

	/** What the data screen shows, e.g. "Min Fractions | 3 5 | 1 2 ≤ 4". */
	private static String grid(Activity d) {
		StringBuilder sb = new StringBuilder(((ToggleButton) d.findViewById(R.id.toggleButMax)).getText()
				+ " " + ((ToggleButton) d.findViewById(R.id.toggleButFrac)).getText());
		TableLayout table = (TableLayout) d.findViewById(R.id.problemTable);
		// Every row but the table's last is read; for 3 constraints that is the objective and
		// three constraint rows, as the default grid for datas("2", "3") shows.
		for (int r = 0; r < table.getChildCount() - 1; r++) {
			sb.append(" |");
			for (View v : SolvingScreensTest.all(table.getChildAt(r), View.class, new ArrayList<View>())) {
				if (v instanceof EditText) sb.append(' ').append(((EditText) v).getText());
				if (v instanceof Spinner) sb.append(' ').append(((Spinner) v).getSelectedItem());
			}
		}
		return sb.toString();
	}

	/**
	 * Checking the first toggle makes the problem Min and the second Fractions, as the grid after
	 * toggles(d, true, true) shows.
	 */
	static void toggles(Activity d, boolean min, boolean frac) {
		((ToggleButton) d.findViewById(R.id.toggleButMax)).setChecked(min);
		((ToggleButton) d.findViewById(R.id.toggleButFrac)).setChecked(frac);
	}

	/** Saves through the screen's menu under the name; returns the save screen. */
	private static SaveDatas save(Activity a, String name) {
		SaveDatas save = menu(a, R.id.saveProblem, SaveDatas.class);
		((EditText) save.findViewById(R.id.editSaveFile)).setText(name);
		save.findViewById(R.id.butSaveFile).performClick();
		return save;
	}

	private static String file(Activity a, String name) throws Exception {
		// ISO-8859-1 maps each byte to one char, so the count and sign bytes compare as the
		// control chars in the expected strings.
		return new String(Files.readAllBytes(new File(a.getFilesDir(), name).toPath()), StandardCharsets.ISO_8859_1);
	}

	/** A 2 x 2 problem with an equality, in the second sign spinner. */
	private static ProblemDatas problem(String... values) {
		ProblemDatas d = datas("2", "2");
		fill(d, values);
		SolvingScreensTest.all(d, Spinner.class).get(1).setSelection(1);
		return d;
	}

	@Test
	public void enterAProblemAndSolveItInFractionsOrDecimals() {
		ProblemDatas d = datas("2", "3");
		// A new data screen starts as a Max problem in decimals, with every field 0 and every sign
		// ≤.
		assertEquals("Max Decimals | 0 0 | 0 0 ≤ 0 | 0 0 ≤ 0 | 0 0 ≤ 0", grid(d));
		Spinner sign = SolvingScreensTest.all(d, Spinner.class).get(0);
		assertEquals("≤=≥", "" + sign.getItemAtPosition(0) + sign.getItemAtPosition(1) + sign.getItemAtPosition(2));
		// Objective first, then each row's coefficients followed by its right-hand side; 3/4 is
		// typed as a fraction.
		fill(d, "3", "5", "1", "0", "4", "0", "2", "12", "3/4", "2", "18");
		SolvingScreensTest.all(d, Spinner.class).get(1).setSelection(1);
		toggles(d, true, true);
		assertEquals("Min Fractions | 3 5 | 1 0 ≤ 4 | 0 2 = 12 | 3/4 2 ≤ 18", grid(d));

		ProblemComplements complements = click(d, R.id.butNextProblemDatas, ProblemComplements.class);
		SimplexMatrix typed = complements.getIntent().getParcelableExtra("problemMatrix");
		// The typed strings are kept as written; sign codes 0 and 1 are ≤ and = here, and the
		// checked toggles give min and fractional true.
		assertEquals("[3, 5] [[1, 0, 4], [0, 2, 12], [3/4, 2, 18]] [0, 1, 0] true true", Arrays.toString(typed.getStObjFunc())
				+ " " + Arrays.deepToString(typed.getStConst()) + " " + Arrays.toString(typed.getSignConst()) + " " + typed.getMin() + " " + typed.getFractional());
		assertTrue(complements.getIntent().getParcelableExtra("pbMatrix") instanceof SimplexMatrixFraction);

		toggles(d, false, false);
		complements = click(d, R.id.butNextProblemDatas, ProblemComplements.class);
		assertFalse(((SimplexMatrix) complements.getIntent().getParcelableExtra("problemMatrix")).getMin());
		assertTrue(complements.getIntent().getParcelableExtra("pbMatrix") instanceof SimplexMatrixDouble);
	}

	/** The random problem on the data screen: a max problem with coefficients up to 10 by default. */
	@Test
	public void randomProblemFollowsTheDefaultPreferences() {
		ProblemDatas d = datas("3", "2");
		toggles(d, true, false);
		d.findViewById(R.id.butRand).performClick();
		assertRandom(d, "Max", "≤", 10);
	}

	private static void assertRandom(Activity d, String type, String sign, int coefMax) {
		// With 3 variables and 2 constraints, the tokens are Max, Decimals, |, three objective
		// values, then for each row |, three coefficients, the sign and the right side; row r's
		// coefficients sit at 7 + 6r to 9 + 6r, its sign at 10 + 6r and its right side at 11 + 6r.
		String[] cells = grid(d).split(" ");
		assertEquals(type, cells[0]);
		// Objective coefficients run from 1 to coefMax, constraint coefficients from 0.
		for (int i = 0; i < 3; i++) assertTrue(grid(d), Integer.parseInt(cells[3 + i]) >= 1 && Integer.parseInt(cells[3 + i]) <= coefMax);
		for (int r = 0; r < 2; r++) {
			for (int j = 0; j < 3; j++) {
				int coef = Integer.parseInt(cells[7 + 6 * r + j]);
				assertTrue(grid(d), coef >= 0 && coef <= coefMax);
			}
			assertEquals(sign, cells[10 + 6 * r]);
			assertTrue(grid(d), Integer.parseInt(cells[11 + 6 * r]) >= 0);
		}
	}

	@Test
	public void addAVariableOrAConstraint() {
		ProblemDatas d = problem("3", "5", "1", "2", "4", "3", "2", "12");
		toggles(d, true, false);
		AddDatas add = menu(d, R.id.add, AddDatas.class);
		// Both buttons act on the one add screen, and each opens a new data screen: a variable
		// adds a 0 column to every row, a constraint adds a row of zeros with ≤, and the Min
		// toggle stays.
		assertEquals("Min Decimals | 3 5 0 | 1 2 0 ≤ 4 | 3 2 0 = 12", grid(click(add, R.id.butNewVarDatas, ProblemDatas.class)));
		assertEquals("Min Decimals | 3 5 | 1 2 ≤ 4 | 3 2 = 12 | 0 0 ≤ 0", grid(click(add, R.id.butNewConstDatas, ProblemDatas.class)));
	}

	@Test
	public void saveThenOverwriteOnlyAfterYes() throws Exception {
		ProblemDatas d = problem("3", "5", "1", "2", "4", "3/4", "2", "12");
		SaveDatas save = save(d, "pb");
		assertEquals(d.getString(R.string.datas_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(save.isFinishing());
		// The saved file holds a byte per count (variables, then constraints), each value followed
		// by _, a byte per constraint sign (0 then 1) and a byte per toggle, both 0 as neither is
		// checked.
		String saved = "\2\2" + "3_5_1_2_4_3/4_2_12_" + "\0\1" + "\0\0";
		assertEquals(saved, file(d, "pb.txt"));

		fill(d, "7");
		save = save(d, "pb");
		// The name is taken, so the save screen opens OverwriteFile instead of writing.
		OverwriteFile overwrite = next(save, OverwriteFile.class);
		overwrite.findViewById(R.id.butNo).performClick();
		// No's result reaches the save screen with no data; the screen stays open and the file
		// keeps its first content.
		shadowOf(save).receiveResult(overwrite.getIntent(), shadowOf(overwrite).getResultCode(), null);
		assertFalse(save.isFinishing());
		assertEquals(saved, file(d, "pb.txt"));

		save.findViewById(R.id.butSaveFile).performClick();
		overwrite = next(save, OverwriteFile.class);
		// Cleared so the toast checked next can only come from Yes.
		ShadowToast.reset();
		overwrite.findViewById(R.id.butYes).performClick();
		assertEquals(d.getString(R.string.datas_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(overwrite.isFinishing());
		shadowOf(save).receiveResult(overwrite.getIntent(), shadowOf(overwrite).getResultCode(), shadowOf(overwrite).getResultIntent());
		assertTrue(save.isFinishing());
		// \0023_ is the escape \002 followed by 3_, so only the first value, right after the
		// counts, changes to 7.
		assertEquals(saved.replace("\0023_", "\0027_"), file(d, "pb.txt"));
	}

	@Test
	public void loadOpensTheChosenProblemAsSaved() throws Exception {
		ProblemDatas first = problem("3", "5", "1", "2", "4", "3", "2", "12");
		save(first, "first");
		// Negatives, a decimal and fractions, with the second sign then set to ≥ and the type to
		// Min Fractions, so the file holds more than the defaults.
		ProblemDatas second = problem("3/4", "-5", "1", "2.5", "4", "-1/3", "2", "12");
		SolvingScreensTest.all(second, Spinner.class).get(1).setSelection(2);
		toggles(second, true, true);
		save(second, "second");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoadDatas load = menu(main, R.id.load, LoadDatas.class);
		Spinner files = (Spinner) load.findViewById(R.id.spinLoadFile);
		for (ProblemDatas saved : new ProblemDatas[] {first, second}) {
			for (int i = 0; i < files.getCount(); i++) {
				if (files.getItemAtPosition(i).equals(saved == first ? "first.txt" : "second.txt")) files.setSelection(i);
			}
			assertEquals(grid(saved), grid(click(load, R.id.butLoadFile, ProblemDatas.class)));
		}
		assertEquals("Min Fractions | 3/4 -5 | 1 2.5 ≤ 4 | -1/3 2 ≥ 12", grid(second));
		// A file cut short in its last field: that field ends with the file.
		Files.write(new File(main.getFilesDir(), "cut.txt").toPath(), ("\2\1" + "3_5_1_2_4").getBytes(StandardCharsets.ISO_8859_1));
		load = menu(main, R.id.load, LoadDatas.class);
		files = (Spinner) load.findViewById(R.id.spinLoadFile);
		for (int i = 0; i < files.getCount(); i++) if (files.getItemAtPosition(i).equals("cut.txt")) files.setSelection(i);
		String cut = grid(click(load, R.id.butLoadFile, ProblemDatas.class));
		assertTrue(cut, cut.endsWith(" | 3 5 | 1 2 ≤ 4"));
	}

	@Test
	public void deleteTheChosenFile() {
		ProblemDatas d = problem("3", "5", "1", "2", "4", "3", "2", "12");
		save(d, "first");
		save(d, "second");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DeleteFile delete = menu(main, R.id.deleteFileMain, DeleteFile.class);
		Spinner files = (Spinner) delete.findViewById(R.id.spinDeleteFile);
		// Both saves from the same screen made two files; after deleting the second entry, only
		// the first is left in the files dir.
		assertEquals(2, files.getCount());
		files.setSelection(1);
		delete.findViewById(R.id.butDeleteFile).performClick();
		assertEquals(d.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] {(String) files.getItemAtPosition(0)}, main.fileList());
	}

	/** Settings changed from the data screen's menu are what its random problem then uses. */
	@Test
	public void preferencesShowFiveSettingsAndTheChangedValuesAreUsed() {
		ProblemDatas d = datas("3", "2");
		Preferences preferences = menu(d, R.id.config, Preferences.class);
		assertEquals(5, preferences.getPreferenceScreen().getPreferenceCount());
		((EditTextPreference) preferences.findPreference("coefMax")).setText("3");
		((ListPreference) preferences.findPreference("pbType")).setValue("1");
		d.findViewById(R.id.butRand).performClick();
		assertRandom(d, "Min", "≥", 3);
	}

	@Test
	public void aboutShowsTheDescription() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		About about = menu(main, R.id.aboutMain, About.class);
		List<String> texts = new ArrayList<String>();
		for (TextView v : SolvingScreensTest.all(about, TextView.class)) texts.add(v.getText().toString());
		assertTrue(texts.contains(about.getString(R.string.about_description)));
	}

	/** The shared menu on the solving screens, on one holding the typed problem and one holding a solver matrix. */
	@Test
	public void solvingScreensMenuCarriesTheProblem() throws Exception {
		ProblemDatas d = problem("3", "5", "1", "2", "4", "3", "2", "12");
		toggles(d, false, true);
		// Saved from the data screen first, so its file holds the bytes each solving screen's save
		// must match.
		save(d, "typed");
		ProblemComplements complements = click(d, R.id.butNextProblemDatas, ProblemComplements.class);
		SolveChoice choice = click(complements, R.id.butSolve, SolveChoice.class);
		Activity solution = click(choice, R.id.butStepByStep, SolutionFraction.class);
		for (Activity screen : new Activity[] {complements, solution}) {
			assertEquals(grid(d), grid(menu(screen, R.id.returnDatas, ProblemDatas.class)));
			save(screen, screen.getLocalClassName());
			assertEquals(file(d, "typed.txt"), file(d, screen.getLocalClassName() + ".txt"));
			menu(screen, R.id.config, Preferences.class);
			menu(screen, R.id.newProblem, MainActivity.class);
		}
	}

	/** The harmless mistakes the screens check for: they show their message and open nothing. */
	@Test
	public void mistakesShowTheirMessageAndOpenNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With nothing saved yet, load and delete each show a toast instead of opening a screen.
		shadowOf(main).clickMenuItem(R.id.load);
		assertEquals(main.getString(R.string.no_saved_file), ShadowToast.getTextOfLatestToast());
		shadowOf(main).clickMenuItem(R.id.deleteFileMain);
		assertEquals(main.getString(R.string.no_saved_file), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		ProblemDatas d = datas("2", "2");
		EditText field = SolvingScreensTest.all(d, EditText.class).get(1);
		// A number ending in a point is refused: the error lands on the field, and Next starts
		// nothing.
		field.setText("3.");
		field.requestFocus();
		d.findViewById(R.id.butNextProblemDatas).performClick();
		assertEquals(d.getString(R.string.error_format_end), field.getError().toString());
		assertNull(shadowOf(d).getNextStartedActivity());

		// Two emptied fields: the focus settles on one of them rather than passing back and forth.
		EditText other = SolvingScreensTest.all(d, EditText.class).get(2);
		// A one-element array lets the lambda count while the variable stays effectively final.
		int[] moves = {0};
		d.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((from, to) -> moves[0]++);
		field.setText("");
		other.requestFocus();
		other.setText("");
		// Two seconds of main-looper time let any queued focus changes run before they are
		// counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue("" + moves[0], moves[0] <= 2);
		other.setText("0");

		// With the fields filled again, the empty name is the only mistake left: a toast shows,
		// the save screen stays open and no file is written.
		field.setText("3");
		SaveDatas save = save(d, "");
		assertEquals(d.getString(R.string.name_file_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(save.isFinishing());
		assertEquals(0, d.fileList().length);
	}
}
