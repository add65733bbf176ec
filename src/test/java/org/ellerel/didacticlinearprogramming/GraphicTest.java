/*
 * Drives the graph screen the way a user reaches it, then checks what it draws and what a tap
 * sends on. open builds Graphic from the intent ProblemComplements started, draws its content view
 * into a bitmap, and keeps graphic and view for the other helpers. screen turns a problem point
 * into pixels using maxX and maxY, so each test sets them after open and before screen or tap. tap
 * sends a down and an up at that pixel and returns the PointInformations intent; shown builds that
 * screen and lists its texts.
 */
package org.ellerel.didacticlinearprogramming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicTest {

	/**
	 * Both are set by open and read by every other helper.
	 */
	private Graphic graphic;
	private View view;
	private double maxX, maxY; // axis ends; with no negative crossing x1 = 0 and x2 = 0 lie at 10% and 90% of the view

	/** MainActivity → ProblemDatas, filled → Solve → ProblemComplements → butGraph → Graphic; returns it drawn. */
	private Bitmap open(String problem, boolean min) {
		Activity complements = SolvingScreensTest.complements(problem, min, false);
		complements.findViewById(R.id.butGraph).performClick();
		graphic = Robolectric.buildActivity(Graphic.class, shadowOf(complements).getNextStartedActivity()).setup().get();
		// Runs what setup left queued on the main looper before the view's size is read for the
		// bitmap.
		shadowOf(Looper.getMainLooper()).idle();
		view = ((ViewGroup) graphic.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The view's point for problem point (x, y), moved d pixels off. */
	private float[] screen(double x, double y, float d) {
		// x runs from 10% of the width at 0 to 98% at maxX, and y from 90% of the height at 0 up
		// to 2% at maxY; with maxX = 6 and maxY = 9, (1, 1) lands 24.7% across and 80.2% down.
		return new float[] {(float) (view.getWidth() * (0.1 + 0.88 * x / maxX)) + d, (float) (view.getHeight() * (0.9 - 0.88 * y / maxY)) + d};
	}

	private Intent tap(double x, double y, float d) {
		float[] at = screen(x, y, d);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0], at[1], 0));
		Intent next = shadowOf(graphic).getNextStartedActivity();
		assertEquals(PointInformations.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** What PointInformations shows for the intent, a line for each text. */
	private String shown(Intent intent) {
		ViewGroup info = Robolectric.buildActivity(PointInformations.class, intent).setup().get().findViewById(R.id.linearPointInfo);
		StringBuilder text = new StringBuilder("\n");
		// Each child of the info layout is a group of texts, and each text gets a line of its own
		// so a test can match whole lines.
		for (int i = 0; i < info.getChildCount(); i++)
			for (int j = 0; j < ((ViewGroup) info.getChildAt(i)).getChildCount(); j++)
				text.append(((TextView) ((ViewGroup) info.getChildAt(i)).getChildAt(j)).getText()).append('\n');
		return text.toString();
	}

	@Test
	public void aTapOnTheGraphOpensPointInformationsWithThePointsVerdict() {
		// max 3x1 + 5x2, x1 <= 4, 2x2 <= 12, 3x1 + 2x2 <= 18
		Bitmap bitmap = open(SolvingScreensTest.P1, false);
		// The largest axis crossings: 3x1 + 2x2 = 18 meets x1 at 6 and x2 at 9.
		maxX = 6;
		maxY = 9;
		float[] inside = screen(1, 1, 0), outside = screen(5, 5, 0);
		assertEquals(Color.rgb(255, 240, 188), bitmap.getPixel((int) inside[0], (int) inside[1]));
		assertNotEquals(Color.rgb(255, 240, 188), bitmap.getPixel((int) outside[0], (int) outside[1]));

		// Tapped 2 pixels off (2, 6), the extras still hold exactly 2 and 6, so a near tap is
		// taken to the vertex; opt is 36, here also the point's value 3·2 + 5·6. In constRespect,
		// entries 0 and 1 are x1 ≥ 0 and x2 ≥ 0, then the three constraints follow; 1 means met
		// with slack, 0 met with equality, -1 broken.
		Intent next = tap(2, 6, 2);
		assertEquals(2, next.getDoubleExtra("realX", -1), 0);
		assertEquals(6, next.getDoubleExtra("realY", -1), 0);
		assertArrayEquals(new int[] {1, 1, 1, 0, 0}, next.getIntArrayExtra("constRespect"));
		assertEquals(36, next.getDoubleExtra("opt", -1), 0);
		String text = shown(next);
		assertTrue(text, text.contains("\n" + graphic.getString(R.string.optimal_sol) + "\n"
				+ graphic.getString(R.string.equality_const) + "\n0x1 + 2x2 = 12\n3x1 + 2x2 = 18\n"));
		// (4, 0) is a vertex but gives 12, below 36, so it is basic without being optimal.
		text = shown(tap(4, 0, -2));
		assertTrue(text, text.contains("\n" + graphic.getString(R.string.basical_sol) + "\n"));
		// (1, 1) is no vertex, so the tap is read back from its pixel, hence the 0.05 tolerance.
		next = tap(1, 1, 0);
		assertEquals(1, next.getDoubleExtra("realX", -1), 0.05);
		text = shown(next);
		assertTrue(text, text.contains("\n" + graphic.getString(R.string.no_basical_sol) + "\n"));
		next = tap(5, 5, 0);
		// At (5, 5), x1 ≤ 4 and 3x1 + 2x2 ≤ 18 (25) are broken, while 2x2 = 10 stays within 12.
		assertArrayEquals(new int[] {1, 1, -1, 1, -1}, next.getIntArrayExtra("constRespect"));
		text = shown(next);
		assertTrue(text, text.contains("\n" + graphic.getString(R.string.no_feasible_sol) + "\n"
				+ graphic.getString(R.string.no_respected_const) + "\n1x1 + 0x2 ≤ 4\n3x1 + 2x2 ≤ 18\n"));
	}

	@Test
	public void aMinProblemsRegionHasItsFeasibleCrossingsAsVerticesAndItsLeastValueAsOpt() {
		// min -x1 - 2x2, x1 + x2 >= 2, x1 + 3x2 <= 6, 3x1 + x2 <= 6: the triangle (2,0), (1.5,1.5), (0,2)
		open("-1 -2 1 1 >= 2 1 3 <= 6 3 1 <= 6", true);
		maxX = 6;
		maxY = 6;
		// opt is the problem's least value, -1.5 - 3 = -4.5 at (1.5, 1.5), whichever vertex is
		// tapped; (2, 0) itself gives -2.
		for (double[] vertex : new double[][] {{2, 0}, {1.5, 1.5}, {0, 2}}) {
			Intent next = tap(vertex[0], vertex[1], 2);
			assertEquals(vertex[0], next.getDoubleExtra("realX", -1), 0);
			assertEquals(vertex[1], next.getDoubleExtra("realY", -1), 0);
			assertEquals(-4.5, next.getDoubleExtra("opt", 0), 0);
		}
		// (0,6), where 3x1 + x2 = 6 crosses x1 = 0, breaks x1 + 3x2 <= 6: no vertex to snap to
		assertNotEquals(0, tap(0, 6, 2).getDoubleExtra("realX", 0), 0.01);
	}

	@Test
	public void aVertexOffItsLinesByRoundingIsInTheRegionAndOptimal() {
		// max x1 + x2, 3x1 + x2 <= 3, x1 + 2x2 <= 2: at (0.8, 0.6), 3x1 + x2 is 3.0000000000000004 in doubles
		Bitmap bitmap = open("1 1 3 1 <= 3 1 2 <= 2", false);
		maxX = 2;
		maxY = 3;
		float[] pastX1PlusX2Is1 = screen(0.7, 0.5, 0);
		// (0.7, 0.5) meets both constraints with slack (2.6 and 1.7), so it must show the region's
		// fill colour.
		assertEquals(Color.rgb(255, 240, 188), bitmap.getPixel((int) pastX1PlusX2Is1[0], (int) pastX1PlusX2Is1[1]));
		Intent next = tap(0.8, 0.6, 2);
		assertEquals(0.8, next.getDoubleExtra("realX", -1), 0);
		assertEquals(1.4, next.getDoubleExtra("opt", -1), 1e-9);
		assertTrue(shown(next).contains("\n" + graphic.getString(R.string.optimal_sol) + "\n"));
	}

	@Test
	public void aTapLeftOfAndBelowTheAxesIsReadBackAsANegativePoint() {
		// max x1 + x2, -x1 - x2 <= 2: every crossing is at -2, so no axis has a positive end and
		// (-2, -2) lies 2% of the view from its left and bottom edges
		open("1 1 -1 -1 <= 2", false);
		float x = view.getWidth() * 0.02f, y = view.getHeight() * 0.98f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		Intent next = shadowOf(graphic).getNextStartedActivity();
		assertEquals(-2, next.getDoubleExtra("realX", 0), 0.01);
		assertEquals(-2, next.getDoubleExtra("realY", 0), 0.01);
	}
}
