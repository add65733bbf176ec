/*
 * Displays an interactive branch-and-bound tree as a grid of TextViews, each holding its
 * BBElementDouble node as the view tag. The root comes from the launching intent and gets view id
 * 1. Branching asks for the sons of view k at ids 2k and 2k+1, so a view id fixes a node's row and
 * slot. Tapping a node opens RamificationDouble for a result. onActivityResult then adds both
 * sons, draws the connecting lines and constraint labels, and recomputes the bounds from that node
 * up to the root. numRows and widthNode hold the layout state that all placement code shares.
 */
package org.ellerel.didacticlinearprogramming;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for every node view that can still be branched.
 */
public class BranchAndBoundDouble extends GenerateViews implements View.OnClickListener {
	
	/**
	 * The container for every node, line and label; almost every layout rule is set relative to
	 * view id 1, the root.
	 */
	private RelativeLayout relativeBB;
	private TwoDScrollView sceneScroller;
	/**
	 * Not read by the tree code; it is only passed on to the save and data screens from the menu.
	 */
	private SimplexMatrix initialProblem;
	private DisplayMetrics metrics;
	private TextView rootTextView;	
	/**
	 * The number of rows below the root that already exist as views. It is 0 until the first
	 * branch, and addNewRow raises it by one per row.
	 */
	private int numRows;
	/**
	 * The horizontal gap in pixels between neighbouring node slots; one slot step is
	 * xDiff+widthNode.
	 */
	private static int xDiff = 30;
	/**
	 * The vertical gap in pixels between rows; all connector lines are drawn inside this gap.
	 */
	private static int yDiff = 50;
	/**
	 * The measured width of the root view. Every node is placed as if it had this width, and the
	 * value stays 0 until the posted runnable in onCreate has run.
	 */
	private int widthNode;
	/**
	 * Passed unchanged to each branching call and to RamificationDouble.
	 */
	private boolean[] intVar;
	/**
	 * Reads the root node from the extras and adds it at the top of the container as view id 1.
	 * The posted runnable then moves it to the middle and measures it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        setContentView(R.layout.branch_and_bound);
        
        Bundle b=getIntent().getExtras();
        initialProblem=b.getParcelable("problemMatrixInitial");
        BBElementDouble node=b.getParcelable("problem");
        intVar=b.getBooleanArray("intVar");
        relativeBB= (RelativeLayout)findViewById(R.id.relativeBranchAndBound);
        sceneScroller=(TwoDScrollView)findViewById(R.id.scene_scroller);
        // 0 sends the first branch through the dedicated root path in onActivityResult.
        numRows=0;
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        // Only widthPixels is used, to scroll the centred root into view.
        metrics= new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        addTextView(node,1,params);
        // Works because addTextView was just given id 1 for the root.
        rootTextView=(TextView) findViewById(1);
        // Center the root node once the layout has been measured
        sceneScroller.post(new Runnable(){
			@Override
			public void run() {
				RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		        // A left margin of half the container width puts the root's left edge at the
		        // centre. Scrolling by half of (container width - screen width) brings that part
		        // on screen.
		        params.setMargins(relativeBB.getWidth()/2, 0, 0, 0);
				rootTextView.setLayoutParams(params);
				sceneScroller.scrollBy((relativeBB.getWidth()-metrics.widthPixels)/2, 0);
				// Measured only after layout. Any node placed before this runs would be spaced
				// with a width of 0.
				widthNode=relativeBB.findViewById(1).getWidth();
				}
		});
	}

	/**
	 * Returning true makes the inflated menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
	}
	
	/**
	 * Each item opens another screen. The method returns true even for ids that match no case.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch(item.getItemId()){
		case R.id.newProblem:
			intent=new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.saveProblem:
			intent=new Intent(this, SaveDatas.class);
			intent.putExtra("problemMatrix", initialProblem);
			startActivity(intent);
			break;
		case R.id.config:
			intent = new Intent(this, Preferences.class);
			startActivity(intent);
			break;
		case R.id.returnDatas:
			intent = new Intent(this, ProblemDatas.class);
			intent.putExtra("problemMatrix", initialProblem);
			startActivity(intent);
			break;
		}
		return true;
	}
	
	/**
	 * Handles the result of a node tap. It builds two sons under the tapped view, lays them out
	 * and draws their branches. It then climbs to the root, recomputing each ancestor's bounds and
	 * marking pruned subtrees.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Must equal the request code 1 used in onClick.
		final int BRANCH_REQUEST= 1;
		String[] stConst1;
		String[] stConst2;
		if(requestCode==BRANCH_REQUEST && resultCode==RESULT_OK){
			stConst1=data.getStringArrayExtra("stConst1");
			stConst2=data.getStringArrayExtra("stConst2");
			// 0 is never a node id, since the root is 1, so a missing extra falls to the error
			// toast.
			int idView = data.getIntExtra("idView", 0);
			if(idView!=0){
				TextView textViewMother=(TextView) findViewById(idView);
				BBElementDouble mother=(BBElementDouble) textViewMother.getTag();
				// Sons of view k get ids 2k and 2k+1 (view 3 gives 6 and 7) and the row under the
				// mother.
				BBElementDouble son1=mother.addNewConstraintBB(stConst1, 0, idView, intVar, idView*2, mother.getRow()+1);
				BBElementDouble son2=mother.addNewConstraintBB(stConst2, 2, idView, intVar, (idView*2+1), mother.getRow()+1);
				mother.setBranch(true);
				// Only the first branch takes this path, and it can only come from the root. The
				// sons go one slot left and one slot right of it, with margins -(xDiff+widthNode)
				// and +(xDiff+widthNode), at ids 2 and 3.
				if(numRows==0){
					RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.BELOW, textViewMother.getId());
			        params.addRule(RelativeLayout.ALIGN_LEFT, textViewMother.getId());
			        params.setMargins(-xDiff-widthNode, yDiff, 0, 0);
					addTextView(son1, 2, params);

					params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.BELOW, textViewMother.getId());
			        params.addRule(RelativeLayout.ALIGN_LEFT, textViewMother.getId());
			        params.setMargins(xDiff+widthNode, yDiff, 0, 0);
					addTextView(son2, 3, params);
					
					numRows=1;
					// Scrolls one slot step right and yDiff up after the first pair is added.
					sceneScroller.scrollBy(xDiff+widthNode, -yDiff);
				}
				else{
					// A son row past numRows has no views yet, so addNewRow builds the whole row.
					// Otherwise placeholders for these ids already exist and are filled in.
					// Example: after the root branch numRows is 1. Branching node 2 gives row 2 >
					// 1, so a new row is built. Branching node 3 later reuses that row.
					if(son1.getRow()>numRows)
						addNewRow(son1,son2);	
					else{
						changeTextView(son1);
						changeTextView(son2);
					}
				}
				// Runs after the sons are placed, because the lines are positioned from the sons'
				// columns.
				drawBranches(mother, stConst1, stConst2, son1.getCol(), son2.getCol());
				// A return of 1 or 2 marks the subtree of son1 or son2 as not worth branching.
				int uselessToBranch=mother.newLimitMother(son1, son2);
				if(uselessToBranch==1)
					setBranchUselessToBranch(son1);
				else if(uselessToBranch==2)
					setBranchUselessToBranch(son2);
				if(mother.getRamification()<0){
					textViewMother.setText(getString(R.string.no_int_solution));
				}
				else
					textViewMother.setText(defineText(translateStLimit(mother.getStLimit())[0], 
							translateStLimit(mother.getStLimit())[1]));
				TextView tempTextViewSon=null;
				int idMother=mother.getIdMother();
				// Recording the sons lets later climbs find a node's sibling, and lets
				// setBranchUselessToBranch walk down from this node.
				mother.setIdSon(new int[]{son1.getMyId(),son2.getMyId()});
				// Propagate the new limits up to the root
				while(idMother!=-1){
					// On each step the node just updated becomes son1. The step moves to its
					// mother and looks up the other son as son2.
					tempTextViewSon=textViewMother;
					son1=mother;
					textViewMother=(TextView) findViewById(idMother);
					mother=(BBElementDouble) textViewMother.getTag();
					// Of the mother's two son ids, the one that differs from the child's view id
					// belongs to the sibling.
					for(int i=0;i<2;i++){
						if(mother.getIdSon()[i]!=tempTextViewSon.getId()){
							son2=(BBElementDouble) ((TextView) findViewById(mother.getIdSon()[i])).getTag();
							break;
						}
					}
					uselessToBranch=mother.newLimitMother(son1, son2);
					if(uselessToBranch==1)
						setBranchUselessToBranch(son1);
					else if(uselessToBranch==2)
						setBranchUselessToBranch(son2);
					if(mother.getRamification()<0){
						textViewMother.setText(getString(R.string.no_int_solution));
					}
					else
						textViewMother.setText(defineText(translateStLimit(mother.getStLimit())[0], 
								translateStLimit(mother.getStLimit())[1]));
					// The climb stops at the node whose mother id is -1.
					idMother=mother.getIdMother();
				}
			}
			else
				Toast.makeText(this, getString(R.string.error_ramif), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Index 0 is the upper limit shown as z+, and index 1 the lower limit shown as z-. A lower
	 * limit of "-" becomes minus infinity. The upper "+" is checked only when the lower was not
	 * "-". The given array is written into, because result refers to the same array.
	 */
	private String[] translateStLimit(String[] stLimit) {
		String[] result=stLimit;
		if(result[1].equals("-"))
			result[1]="-"+getString(R.string.infinity);
		else if(result[0].equals("+"))
			result[0]="+"+getString(R.string.infinity);
		return result;
	}
	
	/**
	 * Draws the connectors from a mother to her two sons and labels them with the branching
	 * constraints. It uses one horizontal bar, a stub down from the mother and a stub up to each
	 * son. The case depends on where the mother's column lies relative to the middle of her row.
	 */
	private void drawBranches(BBElementDouble mother, String[] stConst1, String[] stConst2, 
			int colSon1, int colSon2) {
		String stLeftConst="";
		String stRightConst="";
		int motherRow=mother.getRow();
		int motherId=mother.getMyId();
		int motherCol=mother.getCol();
		// The first id of the right half of the son row, 3*2^(row+1-1); for a mother in row 1 this
		// is 6. Half of it, 3*2^(row-1), is the first right-half id of the mother's own row, which
		// the cases compare against.
		int middleId=(int)Math.pow(2, motherRow+1)+(int)Math.pow(2, motherRow);
		// The first coefficient equal to "1" in stConst1 picks the branched variable, and entry
		// numVar holds the right-hand side. If no entry is "1", each label shows only its
		// right-hand side.
		for(int i=0;i<mother.getNumVar();i++)
			if(stConst1[i].equals("1")){
				stLeftConst=MainActivity.getStVarPrimal()+(i+1)+getString(R.string.lower_equal);
				stRightConst=MainActivity.getStVarPrimal()+(i+1)+getString(R.string.greater_equal);
				break;
			}
		stLeftConst=stLeftConst+stConst1[mother.getNumVar()];
		stRightConst=stRightConst+stConst2[mother.getNumVar()];
		
		View horLign=new View(this);
		View vertLign=new View(this);
		View vertLeftLign=new View(this);
		View vertRightLign=new View(this);
		
		// For the root, the bar runs at yDiff/2 from the left son's centre at -xDiff-widthNode/2,
		// across 2*xDiff+2*widthNode, to the right son's centre.
		if(motherCol==0){
			RelativeLayout.LayoutParams lyHor= new RelativeLayout.LayoutParams(xDiff*2+widthNode*2, 1);
			lyHor.addRule(RelativeLayout.BELOW, 1);
			lyHor.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyHor.setMargins(-xDiff-widthNode/2, yDiff/2, 0, 0);
			horLign.setLayoutParams(lyHor);
			horLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(horLign);
			
			RelativeLayout.LayoutParams lyVert= new RelativeLayout.LayoutParams(1, yDiff/2);
			lyVert.addRule(RelativeLayout.BELOW, 1);
			lyVert.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVert.setMargins(widthNode/2, 0, 0, 0);
			vertLign.setLayoutParams(lyVert);
			vertLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertLign);
			
			RelativeLayout.LayoutParams lyVertLeft= new RelativeLayout.LayoutParams(1, yDiff/2);
			lyVertLeft.addRule(RelativeLayout.BELOW, 1);
			lyVertLeft.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVertLeft.setMargins(-(xDiff+widthNode/2), yDiff/2, 0, 0);
			vertLeftLign.setLayoutParams(lyVertLeft);
			vertLeftLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertLeftLign);
			
			RelativeLayout.LayoutParams lyLeftConst= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lyLeftConst.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
			lyLeftConst.addRule(RelativeLayout.ALIGN_RIGHT, 1);
			// Right-aligned to the root, with its bottom yDiff below the root's bottom. This sets
			// the label beside the left son's stub.
			lyLeftConst.setMargins(0, 0, xDiff+widthNode*3/2, -yDiff);
			TextView leftConst=generateTextView(stLeftConst, lyLeftConst);
			leftConst.setTextAppearance(this, android.R.style.TextAppearance_Small);
			relativeBB.addView(leftConst);
			
			RelativeLayout.LayoutParams lyVertRight= new RelativeLayout.LayoutParams(1, yDiff/2);
			lyVertRight.addRule(RelativeLayout.BELOW, 1);
			lyVertRight.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVertRight.setMargins(xDiff+widthNode*3/2, yDiff/2, 0, 0);
			vertRightLign.setLayoutParams(lyVertRight);
			vertRightLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertRightLign);
			
			RelativeLayout.LayoutParams lyRightConst= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lyRightConst.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
			lyRightConst.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyRightConst.setMargins(xDiff+widthNode*3/2, 0, 0, -yDiff);
			TextView rightConst=generateTextView(stRightConst, lyRightConst);
			rightConst.setTextAppearance(this, android.R.style.TextAppearance_Small);
			relativeBB.addView(rightConst);
		}
		else if (motherCol==3*Math.pow(2, motherRow-1)){
			// The bar sits (1-yDiffFactor)*yDiff below the mother. Row 1 col 3 gives factor 1/2
			// and a bar at 25 px. Row 2 col 6 gives factor 1/3 and a bar at 33 px.
			double yDiffFactor=(1/(Math.pow(2, motherRow-1)+1));
			RelativeLayout.LayoutParams lyHor= new RelativeLayout.LayoutParams(xDiff+widthNode, 1);
			lyHor.addRule(RelativeLayout.BELOW, motherId);
			lyHor.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyHor.setMargins(xDiff+widthNode*3/2, (int)((1-yDiffFactor)*yDiff), 0, 0);
			horLign.setLayoutParams(lyHor);
			horLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(horLign);
			
			RelativeLayout.LayoutParams lyVertLeft= new RelativeLayout.LayoutParams(1, yDiff);
			lyVertLeft.addRule(RelativeLayout.BELOW, motherId);
			lyVertLeft.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVertLeft.setMargins(xDiff+widthNode*3/2, 0, 0, 0);
			vertLeftLign.setLayoutParams(lyVertLeft);
			vertLeftLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertLeftLign);
			
			RelativeLayout.LayoutParams lyLeftConst= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lyLeftConst.addRule(RelativeLayout.ALIGN_BOTTOM, motherId);
			lyLeftConst.addRule(RelativeLayout.ALIGN_RIGHT, 1);
			lyLeftConst.setMargins(0, 0, -(xDiff+widthNode)/2, -yDiff);
			TextView leftConst=generateTextView(stLeftConst, lyLeftConst);
			leftConst.setTextAppearance(this, android.R.style.TextAppearance_Small);
			relativeBB.addView(leftConst);
			
			RelativeLayout.LayoutParams lyVertRight= new RelativeLayout.LayoutParams(1, (int)(yDiff*yDiffFactor));
			lyVertRight.addRule(RelativeLayout.BELOW, motherId);
			lyVertRight.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVertRight.setMargins(xDiff*2+widthNode*5/2, (int)((1-yDiffFactor)*yDiff), 0, 0);
			vertRightLign.setLayoutParams(lyVertRight);
			vertRightLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertRightLign);
			
			RelativeLayout.LayoutParams lyRightConst= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lyRightConst.addRule(RelativeLayout.ALIGN_BOTTOM, motherId);
			lyRightConst.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyRightConst.setMargins(xDiff*2+widthNode*5/2, 0, 0, -yDiff);
			TextView rightConst=generateTextView(stRightConst, lyRightConst);
			rightConst.setTextAppearance(this, android.R.style.TextAppearance_Small);
			relativeBB.addView(rightConst);

			RelativeLayout.LayoutParams lyVert= new RelativeLayout.LayoutParams(1, (int)((1-yDiffFactor)*yDiff));
			lyVert.addRule(RelativeLayout.BELOW, motherId);
			lyVert.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVert.setMargins(xDiff+widthNode*3/2, 0, 0, 0);
			vertLign.setLayoutParams(lyVert);
			vertLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertLign);
		}
		else if (motherCol==3*Math.pow(2, motherRow-1)-1){
			double yDiffFactor=(1/(Math.pow(2, motherRow-1)+1));
			RelativeLayout.LayoutParams lyHor= new RelativeLayout.LayoutParams(xDiff+widthNode, 1);
			lyHor.addRule(RelativeLayout.BELOW, motherId);
			lyHor.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyHor.setMargins(-xDiff*2-widthNode*3/2, (int)((1-yDiffFactor)*yDiff), 0, 0);
			horLign.setLayoutParams(lyHor);
			horLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(horLign);
			
			RelativeLayout.LayoutParams lyVertLeft= new RelativeLayout.LayoutParams(1, (int)(yDiff*yDiffFactor));
			lyVertLeft.addRule(RelativeLayout.BELOW, motherId);
			lyVertLeft.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVertLeft.setMargins(-xDiff*2-widthNode*3/2, (int)((1-yDiffFactor)*yDiff), 0, 0);
			vertLeftLign.setLayoutParams(lyVertLeft);
			vertLeftLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertLeftLign);
			
			RelativeLayout.LayoutParams lyLeftConst= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lyLeftConst.addRule(RelativeLayout.ALIGN_BOTTOM, motherId);
			lyLeftConst.addRule(RelativeLayout.ALIGN_RIGHT, 1);
			lyLeftConst.setMargins(0, 0, xDiff*2+widthNode*5/2, -yDiff);
			TextView leftConst=generateTextView(stLeftConst, lyLeftConst);
			leftConst.setTextAppearance(this, android.R.style.TextAppearance_Small);
			relativeBB.addView(leftConst);
			
			RelativeLayout.LayoutParams lyVertRight= new RelativeLayout.LayoutParams(1, yDiff);
			lyVertRight.addRule(RelativeLayout.BELOW, motherId);
			lyVertRight.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVertRight.setMargins(-xDiff-widthNode/2, 0, 0, 0);
			vertRightLign.setLayoutParams(lyVertRight);
			vertRightLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertRightLign);
			
			RelativeLayout.LayoutParams lyRightConst= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lyRightConst.addRule(RelativeLayout.ALIGN_BOTTOM, motherId);
			lyRightConst.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyRightConst.setMargins(-xDiff-widthNode/2, 0, 0, -yDiff);
			TextView rightConst=generateTextView(stRightConst, lyRightConst);
			rightConst.setTextAppearance(this, android.R.style.TextAppearance_Small);
			relativeBB.addView(rightConst);

			RelativeLayout.LayoutParams lyVert= new RelativeLayout.LayoutParams(1, (int)((1-yDiffFactor)*yDiff));
			lyVert.addRule(RelativeLayout.BELOW, motherId);
			lyVert.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVert.setMargins(-xDiff-widthNode/2, 0, 0, 0);
			vertLign.setLayoutParams(lyVert);
			vertLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertLign);
		}
		else if (motherCol<3*Math.pow(2, motherRow-1)){
			double yDiffFactor=((3*Math.pow(2, motherRow-1)-motherCol)/(Math.pow(2, motherRow-1)+1));
			double coeff = 3*Math.pow(2, motherRow-1)-motherCol;
			RelativeLayout.LayoutParams lyHor= new RelativeLayout.LayoutParams((int)((xDiff+widthNode)*coeff), 1);
			lyHor.addRule(RelativeLayout.BELOW, motherId);
			lyHor.addRule(RelativeLayout.ALIGN_LEFT, 1);
			// Left-half id k of the son row sits middleId-k slots left of the root. Adding
			// widthNode/2 reaches its centre.
			lyHor.setMargins((colSon1-middleId)*(xDiff+widthNode)+widthNode/2, 
					(int)((1-yDiffFactor)*yDiff), 0, 0);
			horLign.setLayoutParams(lyHor);
			horLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(horLign);
			
			RelativeLayout.LayoutParams lyVertLeft= new RelativeLayout.LayoutParams(1, (int)(yDiff*yDiffFactor));
			lyVertLeft.addRule(RelativeLayout.BELOW, motherId);
			lyVertLeft.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVertLeft.setMargins((colSon1-middleId)*(xDiff+widthNode)+widthNode/2, 
					(int)((1-yDiffFactor)*yDiff), 0, 0);
			vertLeftLign.setLayoutParams(lyVertLeft);
			vertLeftLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertLeftLign);
			
			RelativeLayout.LayoutParams lyLeftConst= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lyLeftConst.addRule(RelativeLayout.ALIGN_BOTTOM, motherId);
			lyLeftConst.addRule(RelativeLayout.ALIGN_RIGHT, 1);
			lyLeftConst.setMargins(0, 0, (middleId-colSon1)*(xDiff+widthNode)+widthNode/2, -yDiff);
			TextView leftConst=generateTextView(stLeftConst, lyLeftConst);
			leftConst.setTextAppearance(this, android.R.style.TextAppearance_Small);
			relativeBB.addView(leftConst);
			
			RelativeLayout.LayoutParams lyVertRight= new RelativeLayout.LayoutParams(1, (int)(yDiff*yDiffFactor));
			lyVertRight.addRule(RelativeLayout.BELOW, motherId);
			lyVertRight.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVertRight.setMargins((colSon2-middleId)*(xDiff+widthNode)+widthNode/2, 
					(int)((1-yDiffFactor)*yDiff), 0, 0);
			vertRightLign.setLayoutParams(lyVertRight);
			vertRightLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertRightLign);
			
			RelativeLayout.LayoutParams lyRightConst= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lyRightConst.addRule(RelativeLayout.ALIGN_BOTTOM, motherId);
			lyRightConst.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyRightConst.setMargins((colSon2-middleId)*(xDiff+widthNode)+widthNode/2, 0, 0, -yDiff);
			TextView rightConst=generateTextView(stRightConst, lyRightConst);
			rightConst.setTextAppearance(this, android.R.style.TextAppearance_Small);
			relativeBB.addView(rightConst);
			
			RelativeLayout.LayoutParams lyVert= new RelativeLayout.LayoutParams(1, (int)((1-yDiffFactor)*yDiff));
			lyVert.addRule(RelativeLayout.BELOW, motherId);
			lyVert.addRule(RelativeLayout.ALIGN_LEFT, 1);
			// The same slot formula applied to the mother's row, whose middle id is middleId/2.
			lyVert.setMargins((motherCol-middleId/2)*(xDiff+widthNode)+widthNode/2, 0, 0, 0);
			vertLign.setLayoutParams(lyVert);
			vertLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertLign);
		}
		else {
			double yDiffFactor=((motherCol+1-3*Math.pow(2, motherRow-1))/(Math.pow(2, motherRow-1)+1));
			double coeff = motherCol+1-3*Math.pow(2, motherRow-1);
			RelativeLayout.LayoutParams lyHor= new RelativeLayout.LayoutParams((int)((xDiff+widthNode)*coeff), 1);
			lyHor.addRule(RelativeLayout.BELOW, motherId);
			lyHor.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyHor.setMargins((motherCol+1-middleId/2)*(xDiff+widthNode)+widthNode/2,
					(int)((1-yDiffFactor)*yDiff), 0, 0);
			horLign.setLayoutParams(lyHor);
			horLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(horLign);
			
			RelativeLayout.LayoutParams lyVertLeft= new RelativeLayout.LayoutParams(1, (int)(yDiff*yDiffFactor));
			lyVertLeft.addRule(RelativeLayout.BELOW, motherId);
			lyVertLeft.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVertLeft.setMargins((colSon1+1-middleId)*(xDiff+widthNode)+widthNode/2,
					(int)((1-yDiffFactor)*yDiff), 0, 0);
			vertLeftLign.setLayoutParams(lyVertLeft);
			vertLeftLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertLeftLign);
			
			RelativeLayout.LayoutParams lyLeftConst= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lyLeftConst.addRule(RelativeLayout.ALIGN_BOTTOM, motherId);
			lyLeftConst.addRule(RelativeLayout.ALIGN_RIGHT, 1);
			lyLeftConst.setMargins(0, 0, (middleId-colSon1-1)*(xDiff+widthNode)+widthNode/2, -yDiff);
			TextView leftConst=generateTextView(stLeftConst, lyLeftConst);
			leftConst.setTextAppearance(this, android.R.style.TextAppearance_Small);
			relativeBB.addView(leftConst);
			
			RelativeLayout.LayoutParams lyVertRight= new RelativeLayout.LayoutParams(1, (int)(yDiff*yDiffFactor));
			lyVertRight.addRule(RelativeLayout.BELOW, motherId);
			lyVertRight.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVertRight.setMargins((colSon2+1-middleId)*(xDiff+widthNode)+widthNode/2,
					(int)((1-yDiffFactor)*yDiff), 0, 0);
			vertRightLign.setLayoutParams(lyVertRight);
			vertRightLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertRightLign);
			
			RelativeLayout.LayoutParams lyRightConst= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lyRightConst.addRule(RelativeLayout.ALIGN_BOTTOM, motherId);
			lyRightConst.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyRightConst.setMargins((colSon2+1-middleId)*(xDiff+widthNode)+widthNode/2, 0, 0, -yDiff);
			TextView rightConst=generateTextView(stRightConst, lyRightConst);
			rightConst.setTextAppearance(this, android.R.style.TextAppearance_Small);
			relativeBB.addView(rightConst);
			
			RelativeLayout.LayoutParams lyVert= new RelativeLayout.LayoutParams(1, (int)((1-yDiffFactor)*yDiff));
			lyVert.addRule(RelativeLayout.BELOW, motherId);
			lyVert.addRule(RelativeLayout.ALIGN_LEFT, 1);
			lyVert.setMargins((motherCol+1-middleId/2)*(xDiff+widthNode)+widthNode/2, 0, 0, 0);
			vertLign.setLayoutParams(lyVert);
			vertLign.setBackgroundColor(Color.DKGRAY);
			relativeBB.addView(vertLign);
		}
	}

	// Adds a full row of nodes: the two new sons visible, the other slots as invisible placeholders
	private void addNewRow(BBElementDouble node1, BBElementDouble node2) {
		// Row numRows+1 holds ids firstId to finalId-1. With numRows 1 these are 4 to 7 with
		// middleId 6: ids 4 and 5 sit at -2 and -1 slots, and 6 and 7 at +1 and +2.
		int[] idVisibleNodes=new int[2];
		int firstId=(int)Math.pow(2, numRows+1);
		int finalId=(int)Math.pow(2, numRows+2);
		int middleId=(int)Math.pow(2, numRows+1)+(int)Math.pow(2, numRows);
		for(int myId=firstId;myId<middleId;myId++){
			if(node1.getMyId()==myId)
				idVisibleNodes[0]=myId;
			else if (node2.getMyId()==myId)
				idVisibleNodes[1]=myId;
			else{
				RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Each slot goes yDiff below node1's mother and aligns left with the root, so only
				// the margin sets its column.
				params.addRule(RelativeLayout.BELOW, node1.getIdMother());
				params.addRule(RelativeLayout.ALIGN_LEFT, 1);
				params.setMargins(-(widthNode+xDiff)*(middleId-myId), yDiff, 0, 0);
				// Slots that are not the two sons become invisible placeholders for later branches
				// in this row to fill.
				addInvisibleTextView(myId,params);
			}
		}
		for(int myId=middleId;myId<finalId;myId++){
			if(node1.getMyId()==myId)
				idVisibleNodes[0]=myId;
			else if (node2.getMyId()==myId)
				idVisibleNodes[1]=myId;
			else{
				RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, node1.getIdMother());
				params.addRule(RelativeLayout.ALIGN_LEFT, 1);
				params.setMargins((widthNode+xDiff)*(myId+1-middleId), yDiff, 0, 0);
				addInvisibleTextView(myId,params);
			}
		}
		// The sons are 2k and 2k+1 and middleId is even here, so both fall in the same half and
		// testing node1 is enough.
		if(idVisibleNodes[0]<middleId){
			RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, node1.getIdMother());
	        params.addRule(RelativeLayout.ALIGN_LEFT, 1);
	        params.setMargins(-(widthNode+xDiff)*(middleId-idVisibleNodes[0]), yDiff, 0, 0);
			addTextView(node1,idVisibleNodes[0],params);

			params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, node1.getIdMother());
	        params.addRule(RelativeLayout.ALIGN_LEFT, 1);
	        params.setMargins(-(widthNode+xDiff)*(middleId-idVisibleNodes[1]), yDiff, 0, 0);
			addTextView(node2,idVisibleNodes[1],params);
		}
		else{
			RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, node1.getIdMother());
	        params.addRule(RelativeLayout.ALIGN_LEFT, 1);
	        params.setMargins((widthNode+xDiff)*(idVisibleNodes[0]+1-middleId), yDiff, 0, 0);
			addTextView(node1,idVisibleNodes[0],params);

			params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, node1.getIdMother());
	        params.addRule(RelativeLayout.ALIGN_LEFT, 1);
	        params.setMargins((widthNode+xDiff)*(idVisibleNodes[1]+1-middleId), yDiff, 0, 0);
			addTextView(node2,idVisibleNodes[1],params);
		}
		// Must follow the row's creation, because later branches compare their son row against
		// numRows.
		numRows++;
	}

	/**
	 * An INVISIBLE view still takes layout space and keeps its id, so changeTextView can find it
	 * later. It has no tag or click listener until filled.
	 */
	private void addInvisibleTextView(int myId, RelativeLayout.LayoutParams params) {
		TextView textView = generateTextViewBB(myId, params);
		relativeBB.addView(textView);
		textView.setVisibility(View.INVISIBLE);	
	}


	// Marks the node and all its descendants as not worth branching
	private void setBranchUselessToBranch(BBElementDouble mother) {
		// A breadth-first walk that uses the list as a queue. An idSon[0] of -1 marks a node
		// without sons.
		List<Integer> nodesToChange= new ArrayList<Integer>();
		mother.setUselessToBranch(true);
		if(mother.getIdSon()[0]!=-1){
			nodesToChange.add(mother.getIdSon()[0]);
			nodesToChange.add(mother.getIdSon()[1]);		
			while(!nodesToChange.isEmpty()){
				TextView textView= (TextView)findViewById(nodesToChange.get(0));
				BBElementDouble node=(BBElementDouble) textView.getTag();
				node.setUselessToBranch(true);
				if(node.getIdSon()[0]!=-1){
					nodesToChange.add(node.getIdSon()[0]);
					nodesToChange.add(node.getIdSon()[1]);
				}
				// Removing the head only after queueing its sons keeps the order first-in,
				// first-out.
				nodesToChange.remove(0);
			}
		}
	}
	
	/**
	 * Fills a placeholder made by addNewRow. -1 and -2 show a fixed message and get no click
	 * listener, so those nodes cannot be branched further.
	 */
	private void changeTextView(BBElementDouble node) {
		TextView textView=(TextView) findViewById(node.getMyId());
		textView.setTag(node);
		switch(node.getRamification()){
		case -1:
			textView.setText(getString(R.string.no_solution));
			break;
		case -2:
			textView.setText(getString(R.string.no_enclosed_problem));
			break;
		default:
			textView.setText(defineText(translateStLimit(node.getStLimit())[0], 
					translateStLimit(node.getStLimit())[1]));
			textView.setOnClickListener(this);
			break;
		}	
		// Placeholders start invisible, so the view must be shown here.
		textView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Creates a new node view with the given id. As in changeTextView, only nodes with a
	 * non-negative ramification get a click listener.
	 */
	private void addTextView(BBElementDouble node, int myId, RelativeLayout.LayoutParams params) {
		TextView textView;
		switch(node.getRamification()){
		case -1:
			textView = generateTextViewBB(myId, getString(R.string.no_solution), params, node);
			break;
		case -2:
			textView = generateTextViewBB(myId, getString(R.string.no_enclosed_problem), params, node);
			break;
		default:
			textView = generateTextViewBB(myId, 
					defineText(translateStLimit(node.getStLimit())[0], 
					translateStLimit(node.getStLimit())[1]),
					params, node);
			textView.setOnClickListener(this);
			break;
		}	
		relativeBB.addView(textView);
		// Keeps the node's stored id equal to its view id, which the son, sibling and mother
		// lookups depend on.
		node.setMyId(textView.getId());
	}
	
	/**
	 * Builds the two-line "z+ / z-" text and pads each line for the digits missing after the
	 * comma. With a maximum of 3, "2,5" lacks 2 digits and gets 1+2*2=5 spaces, while "7" gets
	 * 1+3*2=7. Every node is spaced by the single widthNode measured from the root.
	 */
	private String defineText(String limitSup, String limitInf){
		int indexLimitSup=limitSup.indexOf(',');
		int indexLimitInf=limitInf.indexOf(',');
		String result="z+ = "+limitSup;
		if(indexLimitSup!=-1){
			if(limitSup.length()-indexLimitSup-1<Preferences.getNumDigitMax()){
				result+=" ";
				for(int i=limitSup.length()-indexLimitSup-1;i<Preferences.getNumDigitMax();i++)
					result+="  ";
			}
		}
		else{
			result+=" ";
			for(int i=0;i<Preferences.getNumDigitMax();i++)
				result+="  ";
		}
		result+="\n"+"z- = "+limitInf;
		if(indexLimitInf!=-1){
			if(limitInf.length()-indexLimitInf-1<Preferences.getNumDigitMax()){
				result+=" ";
				for(int i=limitInf.length()-indexLimitInf-1;i<Preferences.getNumDigitMax();i++)
					result+="  ";
			}
		}
		else{
			result+=" ";
			for(int i=0;i<Preferences.getNumDigitMax();i++)
				result+="  ";
		}
		return result;
	}
	
	@SuppressWarnings("unused")
	private String convertToInverse(String arg) {
		String result;
		if(arg.charAt(0)=='-')
			result=arg.substring(1);
		else
			result="-"+arg;
		return result;
	}

	/**
	 * Opens RamificationDouble with request code 1 and passes the view id. The id comes back as
	 * idView and tells onActivityResult which node to branch.
	 */
	@Override
	public void onClick(View v) {
		BBElementDouble node=(BBElementDouble) v.getTag();
		Intent intent = new Intent(this, RamificationDouble.class);
		intent.putExtra("intVar", intVar);
		intent.putExtra("node", node);
		intent.putExtra("idView", v.getId());
		startActivityForResult(intent, 1);
	}

}
