package org.ellerel.didacticlinearprogramming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Graphic extends Activity implements View.OnTouchListener
{
	private List<double[]> feasibleSolList;
	private SimplexMatrix pbMatrix;
	private double[][] constCoef;
	private double[][] pointCoordinates;
	private double[][] constScreenEquations;
	private double[] objFunc;
	private double scaleX;
	private double scaleY;    
	private double minX;
	private double minY;    
	private double maxX;
	private double maxY;
	private int xWidth;
	private int yHeight;
	/**
	 * Fraction of the screen kept as a margin at each edge; the half values size tick marks and
	 * arrows. On a 1000 px wide screen the margin is 20 px and a tick reaches 10 px either side.
	 */
	private static double yieldX=0.02;
	private static double yieldY=0.02;
	private static double halfYieldX=yieldX/2;
	private static double halfYieldY=yieldY/2;
	/**
	 * Sentinel for "no finite value": a line with no axis intercept, vertical, parallel or the
	 * same line. It is compared with ==, so every producer and checker must use this exact
	 * constant.
	 */
	private static double infinite = 1000000.012;
    private static int red=255;
    private static int green=240;
    private static int blue=188;
	private double opt;
	private int[] constRespect;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Drawing happens only after onCreate returns, so onDraw sees the fields computed below.
		GraphicView graphicView = new GraphicView (this);
		graphicView.setOnTouchListener (this);

		setContentView(graphicView);

		//Recogemos parametros
		Bundle bundle = getIntent().getExtras();
		pbMatrix = bundle.getParcelable("problemMatrix");

		//Dimensiones de la pantalla
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		xWidth=metrics.widthPixels;	//Ancho pantalla
		yHeight=metrics.heightPixels;	//Altura pantalla

		//Inicializaciones
		minX=0.0;
		minY=0.0;
		maxX=0.0;
		maxY=0.0;
		
		//Crea las matrices donde se almacenan los valores de comprobacion de soluciones factibles
		constCoef = new double[pbMatrix.getNumConst()][3];
		constScreenEquations = new double[pbMatrix.getNumConst()][2];

		//Convierte los coeficientes de la función objetivo
		objFunc = new double[2];
		objFunc[0]=this.convertToDouble(pbMatrix.getStObjFunc()[0]); //Alpha
		objFunc[1]=this.convertToDouble(pbMatrix.getStObjFunc()[1]); //Beta
		
		//Inicializa el listado de soluciones factibles
		feasibleSolList = new ArrayList < double [] >();
		pointCoordinates = new double[1][2]; // Una solucion consta de dos coordenadas que se almacenan en un vector
		pointCoordinates[0][0] = 0; // X1
		pointCoordinates[0][1] = 0; // X2
		feasibleSolList.add(pointCoordinates[0]);
		
		//Recorre las restricciones calculando los puntos limites (puntos mapa)
		for (int i=0;i<pbMatrix.getNumConst();i++)
		{
			//Convierte las restricciones en array de double
			constCoef[i][0]=this.convertToDouble(pbMatrix.getStConst()[i][0]);
			constCoef[i][1]=this.convertToDouble(pbMatrix.getStConst()[i][1]);
			constCoef[i][2]=this.convertToDouble(pbMatrix.getStConst()[i][2]);
			
			// a=b=0 is not a line: it gets no screen equation and contributes no intercepts or
			// bounds.
			if((constCoef[i][1]==0.0)&&(constCoef[i][0]==0.0))
			{
				constScreenEquations[i][0]=0.0;
				constScreenEquations[i][1]=0.0;
			}
			else
			{
				//Se calculan las ecuaciones de la recta en coordenadas de pantalla
				//Para Y
				constScreenEquations[i][1]=this.calculateScreenY(constCoef[i],0);
				
				//Para X
				double aux = this.calculateScreenX(constCoef[i],0);
				if (aux==0)
				{
					constScreenEquations[i][0]=infinite;
				}
				else
				{
					// Stores the screen-space slope of the line through (0,y0) and (x0,0), which
					// is -y0/x0. When the screen x at y=0 is 0, the sentinel is stored instead.
					constScreenEquations[i][0]=(-constScreenEquations[i][1]/aux);
				}
				
				//Se calculan los limites del mapa con los valores reales
				
				// Punto corte eje X (Y=0)	
				if(constCoef[i][0]==0) // Evita la division por cero
				{ 
					aux=infinite;
				}
				else // Prima el resultado exacto
				{
					// X-axis intercept of a*x+b*y=c is c/a, e.g. 2x+4y=8 gives 4.
					aux=constCoef[i][2]/constCoef[i][0];
					pointCoordinates[0] = new double[2];
					pointCoordinates[0][0] = aux;
					pointCoordinates[0][1] = 0.0;
					feasibleSolList.add(pointCoordinates[0]);						
				}
				
				// Punto corte eje Y (X=0)	
				 double auxY;
				 if(constCoef[i][1]==0) // Evita la division por cero
				 { 
					 auxY=infinite;
				 }
				 else // Prima el resultado exacto
				 {
					 auxY=constCoef[i][2]/constCoef[i][1];
				 	 pointCoordinates[0] = new double[2];
				 	 pointCoordinates[0][0] = 0.0;
				 	 pointCoordinates[0][1] = auxY;
					 feasibleSolList.add(pointCoordinates[0]);						
				 }


				 // The bounds start at 0 and only widen, so the origin always lies inside
				 // [minX,maxX]x[minY,maxY] and maxX, maxY are never negative. The else-if is
				 // enough because a value above maxX (>=0) cannot also be below minX (<=0).
				 if((maxX<aux)&&(aux!=infinite))
				 {
					 maxX=aux;
				 }
				 else if(minX>aux)
				 {
					 minX=aux;
				 }
				 if((maxY<auxY)&&(auxY!=infinite))
				 {
					 maxY=auxY;
				 }
				 else if(minY>auxY)
				 {
					 minY=auxY;
				 }
			}			
		}

		// Punto de corte de todas las restricciones
		for(int i=0;i<pbMatrix.getNumConst();i++)
		{
			// j starts at i+1, so each unordered pair is visited once. Vertices are taken whether
			// or not they are feasible, so the view covers every crossing.
			for(int j=i+1;j<pbMatrix.getNumConst();j++)
			{
				pointCoordinates[0] = this.intersectionPoint(constCoef[i], constCoef[j]);
				feasibleSolList.add(pointCoordinates[0]);						

				if(maxX<pointCoordinates[0][0])
				{
					maxX=pointCoordinates[0][0];
				}
				else if(minX>pointCoordinates[0][0])
				{
					minX=pointCoordinates[0][0];
				}
				 if(maxY<pointCoordinates[0][1])
				 {
					 maxY=pointCoordinates[0][1];
				 }
				 else if(minY>pointCoordinates[0][1])
				 {
					 minY=pointCoordinates[0][1];
				 }
			}
		}

		//Se calculan los limites del mapa en pantalla
		if(minX==0)
		{
			scaleX=0.1;
		}
		else if(maxX==0)
		{
			scaleX=0.9;
		}
		else
		{
			scaleX = minX/(minX-maxX);
		}
		// scaleY is the fraction of height, from the top, where y=0 is drawn; screen y grows
		// downward. Example: maxY=12, minY=-4 gives 12/16 = 0.75. If only non-negative y occur,
		// the axis sits at 90%, near the bottom.
		if (minY==0)
		{
			scaleY=0.9;
		}
		else if(maxY==0)
		{
			scaleY=0.1;
		}
		else
		{
			scaleY=maxY/(maxY-minY);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.menu_graphic, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{		
		switch(item.getItemId())
		{			
			case R.id.problem_wording:
				
				//Abre el activity que muestra el enunciado
				Intent myIntent = new Intent(Graphic.this, PbWording.class);

				//Pasamos al activity hijo el objeto pbMatrix
				myIntent.putExtra("pbMatrix", pbMatrix);

				//Lanza la actividad
				startActivity(myIntent);

				break;
		}
		return true;
	}
	
	//Function for checking the feasibility of the solution
	// Compared within SimplexMatrixDouble.ZERO: at the vertex (0.8, 0.6), 3x1 + x2 is 3.0000000000000004, not 3
	public boolean isFeasibleSolution(double coordinateX, double coordinateY)
	{
		boolean feasible = true;
		for (int i=0;i<pbMatrix.getNumConst();i++)
		{
			if(pbMatrix.getSignConst()[i]==0) // Si signo es un <=
			{
				if ((constCoef[i][0] * coordinateX) + (constCoef[i][1] * coordinateY) > constCoef[i][2] + SimplexMatrixDouble.ZERO)
				{
					feasible = false;
				}
			}
			else if(pbMatrix.getSignConst()[i]==2) // Si signo es un >=
			{
				if ((constCoef[i][0] * coordinateX) + (constCoef[i][1] * coordinateY) < constCoef[i][2] - SimplexMatrixDouble.ZERO)
				{
					feasible = false;
				}
			}
			else // Si signo es un ==
			{
				if (Math.abs((constCoef[i][0] * coordinateX) + (constCoef[i][1] * coordinateY) - constCoef[i][2]) > SimplexMatrixDouble.ZERO)
				{
					feasible = false;
				}
			}
		}
		return feasible;
	}
	
	//Checks whether the point lies on the given constraint line (or axis)
	public boolean isEqualityConst(int constNumber, double coordinateX, double coordinateY)
	{
		int numConst = pbMatrix.getNumConst();
		if (constNumber==numConst) // EJE X
		{
			if (coordinateX==0)
				return true;
		}
		else if (constNumber==numConst+1) // EJE Y
		{
			if (coordinateY==0)
				return true;
		}
		else if (Math.abs((constCoef[constNumber][0] * coordinateX) + (constCoef[constNumber][1] * coordinateY) - constCoef[constNumber][2]) <= SimplexMatrixDouble.ZERO)
		{
			return true;
		}
		return false;
	}

	//Devuelve el punto de corte entre dos rectas (restricciones o ejes) identificadas por su indice
	private double[] intersectionPointByIndex(Integer const1, Integer const2)
	{		
		double[] result=new double[2];
		int numConst = pbMatrix.getNumConst();
		
		//Se reinicia el vector de coordenadas en caso de que no exista punto de corte
		result[0] = 0.0;
		result[1] = 0.0;
		
		//Comprobamos que los números no sean iguales, si lo fueran no habria punto de intersección
		if (const1==const2)
		{
			result[0]=infinite;
			result[1]=infinite;
		}
		// Caso de corte de un eje: eje X			
		else if (const1==numConst) // Caso de corte del eje X con una recta
		{
			// Solo calcula otro punto distinto al eje X, es decir, no el mismo
			if(const2!=numConst+1)
			{
				if(constCoef[const2][1] == 0)
				{					
					result[1] = infinite;
				}
				else
				{
					result[1] = (constCoef[const2][2]/constCoef[const2][1]); // constCoef[const2] = rect2
				}
			}
			//result[0] se ha inicializado a 0
		}
		// Caso de corte del eje y
		else if (const1==numConst+1) // eje Y
		{
			// Solo calcula otro punto distinto al eje Y, es decir, no el mismo
			if(const2!=numConst)
			{
				if(constCoef[const2][0] == 0)
				{
					result[0] = infinite;
				}
				else
				{
					result[0] = (constCoef[const2][2]/constCoef[const2][0]); // constCoef[const2] = rect2
				}
			}
			//result[1] se ha inicializado a 0
		}
		else if (const2==numConst) // Caso simetrico para corte del eje X
		{
			if(constCoef[const1][1] == 0)
			{
				result[1] = infinite;
			}
			else
			{
				result[1] = (constCoef[const1][2]/constCoef[const1][1]); // constCoef[const1] = rect1
			}
			//result[0] se ha inicializado a 0
		}
		else if (const2==numConst+1) // Caso simetrico para eje Y
		{
			if(constCoef[const1][0] == 0)
			{
				result[0] = infinite;
			}
			else
			{
				result[0] = (constCoef[const1][2]/constCoef[const1][0]); // constCoef[const1] = rect1
			}
			//result[1] se ha inicializado a 0
		}
		else
		{
			//Se calcula interseccion entre las restricciones const1 y const2, corte de rectas
			double[] rect1 = constCoef[const1];
			double[] rect2 = constCoef[const2];
			
			// Cramer's rule. For x+y=4 and x-y=2, den = 1*1-1*(-1) = 2, x = (2+4)/2 = 3 and y =
			// (4-2)/2 = 1.
			double den = rect2[0]*rect1[1]-rect1[0]*rect2[1];
			// Caso de rectas paralelas
			if (den==0) // rectas paralelas
			{
				result[0]=infinite;
				result[1]=infinite;
			}
			else
			{
				//Tenemos las coordenadas de los puntos extremos de las posibles soluciones factibles
				result[0]=(rect1[1]*rect2[2]-rect1[2]*rect2[1])/den;
				result[1]=(rect2[0]*rect1[2]-rect1[0]*rect2[2])/den;
			}

		}
		return result;
	}
	
	//Devuelve en un vector double el punto de corte de dos rectas
	private double[] intersectionPoint(double[] const1, double[] const2)
	{
		double[] result = {0.0,0.0};
		double originY1, originY2, coefDir1, coefDir2; // Coef direccionales son las pendientes
		
		// 	Calculo valores para const1
		if (const1[1] == 0)
		{
			if(const1[0]==0) // Si a = 0 y b = 0 no es una recta
				return result; // no hay, por tanto, punto de corte
			else // b = 0: recta vertical
			{
				originY1 = infinite;
				coefDir1 = infinite;
			}
		}
		else // const1[1] !=0
		{
			originY1 = const1[2]/const1[1]; //Punto origen (en el eje y)
			coefDir1 = -(const1[0]/const1[1]); // coef direccional o pendiente
		}
		// Calculo valores para const2
		if (const2[1] == 0)
		{
			if(const2[0]==0) // Si a = 0 y b = 0 no es una recta
				return result;  // no hay, por tanto, punto de corte
			else // b = 0: recta vertical
			{
				originY2 = infinite;
				coefDir2 = infinite;
			}
		}				
		else // b!=0
		{
			originY2 = const2[2]/const2[1];
			coefDir2 = -(const2[0]/const2[1]); // coef direccional o pendiente
		}

		//Se comprueban si las rectas son paralelas
		if (coefDir1 == coefDir2)
		{
			result[0]=0;
			result[1]=0;
		}
		else if (const1[1]==0) // const1 es paralela al eje vertical		 
		{
			result[0] = const1[2]/const1[0];
			result[1] = result[0]*coefDir2+originY2;
		}
		else if (const2[1]==0) // const2 es paralela al eje vertical		 
		{
			result[0] = const2[2]/const2[0];
			result[1] = result[0]*coefDir1+originY1;
		}
		else // Ni const1 ni const2 son paralelas al eje y
		{
			result[0]=(originY2-originY1)/(coefDir1-coefDir2);
			result[1]=result[0]*coefDir1+originY1;
		}
		
		return result;
	}

	/**
	 * Maps a problem x to pixels. When maxX>0, x=maxX lands at xWidth*(1-yieldX). Example: width
	 * 1000, scaleX 0.1, maxX 20 gives 20*0.88*50+100 = 980. When maxX==0, x=minX lands at
	 * xWidth*yieldX.
	 */
	private float getScreenX(double x)
	{
		double aux;

		if (maxX==0)
		{
			aux = xWidth/minX;
			aux = (yieldX-scaleX)*x*aux;
			aux = aux + xWidth*scaleX;
		}
		else
		{
			aux = xWidth/maxX;			
			aux = (1-scaleX-yieldX)*x*aux;
			aux = aux + xWidth*scaleX;
		}
		return (float)aux;
	}

	/**
	 * The multiplier is negative because screen y grows downward. When maxY>0, y=maxY lands at
	 * yHeight*yieldY; when maxY==0, y=minY lands at yHeight*(1-yieldY).
	 */
	private float getScreenY(double y)
	{
		double aux;

		if (maxY==0)
		{
			aux = yHeight/minY;
			aux = (1-scaleY-yieldY)*y*aux;
			aux = aux + yHeight*scaleY;
		}
		else
		{
			aux = yHeight/maxY;			
			aux = (yieldY-scaleY)*y*aux;
			aux = aux + yHeight*scaleY;
		}
		return (float)aux;
	}
	
	/**
	 * Maps a pixel x back to a problem x, the inverse of getScreenX. maxX<=0 here means maxX==0,
	 * since maxX is never negative.
	 */
	private double getRealX(float x)
	{
		return (x-scaleX*xWidth)*(maxX<=0?minX:maxX)/(xWidth*(maxX<=0?(yieldX-scaleX):(1-scaleX-yieldX)));
	}
	
	/**
	 * Maps a pixel y back to a problem y, the inverse of getScreenY.
	 */
	private double getRealY(float y)
	{
		return (scaleY*yHeight-y)*(maxY<=0?minY:maxY)/(yHeight*(maxY<=0?(scaleY+yieldY-1):(scaleY-yieldY)));
	}
	
	//Calculate the coordinate y in the screen, is needed for the draw of the coef and to know if is feasible
	private float calculateScreenY(double constCoef[],float coordinateScreenX)
	{
		
		float screenY;
		if (constCoef[1]==0) // b = 0
		{
			screenY=(float)infinite;
		}
		else
		{
			double coordinateX = this.getRealX(coordinateScreenX);
			double coordinateY = constCoef[2]/constCoef[1];
			double m = constCoef[0]/constCoef[1]; //Slope
			
			//Calculates the coordinate  Y
			coordinateY = coordinateY - m*coordinateX;
			screenY = this.getScreenY(coordinateY);
		}
		return screenY;
	}

	/**
	 * Same as calculateScreenY with the roles swapped: x = c/a - (b/a)*y, and the sentinel when
	 * a=0.
	 */
	private float calculateScreenX(double constCoef[], float coordinateScreenY)
	{
		float screenX;
		//Check if a=0
		if (constCoef[0]==0) // a = 0
		{
			screenX=(float)infinite;
		}
		else
		{
			double coordinateY = this.getRealY(coordinateScreenY);
			double coordinateX = constCoef[2]/constCoef[0];
			//Slope
			double m = constCoef[1]/constCoef[0];
			
			//Calculates the coordinate  X
			coordinateX = coordinateX - m*coordinateY;
			screenX = this.getScreenX(coordinateX);
		}
		return screenX;
	}	
	
	//Devuelve la posición del caracter ch dentro de la cadena buscada
	private int searchCharacter(String chain,char ch)
	{
		int i;
		for (i=0;i<chain.length();i++)
			if (chain.charAt(i)==ch)
				return i;

		return -1;
	}

	//Convierte numeros en formato string tipo "valor" o "fraccion" en double
	private double convertToDouble(String stNumber)
	{		
		double value;
		int num;
		int den;
		int positionChar;		

		//Comprobamos si se trata de un número o de una fraccion con '/'
		positionChar=this.searchCharacter(stNumber,'/');
		
		if (positionChar==-1) // Caso en el que es un valor numérico normal
			value=Double.parseDouble(stNumber);
		else
		{
			//Convertimos en enteros las cadenas donde se guardan los números
			num=Integer.parseInt(stNumber.substring(0,positionChar));
			den=Integer.parseInt(stNumber.substring(positionChar+1));
			value=(double)num/den;
		}
		
		return value;
	}

	protected String convertToString(double d)
	{
		String result;

		// Values outside int range fail this test and go through DecimalFormat.
		if ( (int) d == d) // Si es numero entero
		{
			result = Integer.toString( (int) d); // Convierto el numero entero en un string
		}
		else // Si tiene decimales, se formatea con el numero de digitos configurado
		{
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(Preferences.getNumDigitMax());
			df.setMinimumFractionDigits(Preferences.getNumDigitMin());
			result = df.format(d);
			// A small negative value that rounds to zero would otherwise print as "-0".
			if (result.equals("-0"))
			{
				result = "0";
			}
		}
		return result;
	}	

	public boolean onTouch (View v, MotionEvent event)
	{
		// Se recibe el gesto entero y se actua al levantar el dedo
		if (event.getAction()!=MotionEvent.ACTION_UP)
			return true;
		double realX=getRealX(event.getX());
		double realY=getRealY(event.getY());
		// Un toque a pocos pixeles de un vertice toma sus coordenadas exactas, para que cumpla sus igualdades
		for (double[] point : feasibleSolList)
		{
			if ((Math.abs(getScreenX(point[0])-event.getX())<=yieldX*xWidth)&&(Math.abs(getScreenY(point[1])-event.getY())<=yieldY*yHeight))
			{
				realX=point[0];
				realY=point[1];
			}
		}
		// Codigos: -1 incumplida, 0 con igualdad, 1 cumplida estrictamente. 0 y 1 son x1>=0 y x2>=0, k>=2 la restriccion k-2
		int numConst=pbMatrix.getNumConst();
		constRespect = new int[numConst+2];
		constRespect[0] = isEqualityConst(numConst,realX,realY) ? 0 : (realX>0 ? 1 : -1);
		constRespect[1] = isEqualityConst(numConst+1,realX,realY) ? 0 : (realY>0 ? 1 : -1);
		for (int i=0;i<numConst;i++)
		{
			double value = (constCoef[i][0] * realX) + (constCoef[i][1] * realY);
			if (isEqualityConst(i,realX,realY))
				constRespect[i+2]=0;
			else if (((pbMatrix.getSignConst()[i]==0)&&(value<constCoef[i][2]))||((pbMatrix.getSignConst()[i]==2)&&(value>constCoef[i][2])))
				constRespect[i+2]=1;
			else // Incumplida, tambien una igualdad que no se da
				constRespect[i+2]=-1;
		}

		//Abre el activity que explica el punto
		Intent myIntent = new Intent(Graphic.this, PointInformations.class);
		myIntent.putExtra("realX", realX);
		myIntent.putExtra("realY", realY);
		myIntent.putExtra("constRespect", constRespect);
		myIntent.putExtra("opt", opt);
		myIntent.putExtra("pbMatrix", pbMatrix);
		startActivity(myIntent);
		return true;
	}

	public class GraphicView extends View
	{
		Paint paintAxes=new Paint();
		Paint paintConst=new Paint();
		Paint paintRegion=new Paint();

		public GraphicView(Context context)
		{			
			super (context);

			paintAxes.setColor(Color.BLACK);
			paintConst.setColor(Color.RED);
			paintRegion.setColor(Color.rgb(red,green,blue));
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			int numConst;

			// Medidas de la vista, no de la pantalla, para que con la barra de titulo el eje X (al 90%) no quede fuera
			xWidth=getWidth();
			yHeight=getHeight();

			//Identificación de la región factible			

			numConst=pbMatrix.getNumConst();
			//List with the indexes of the constraints plus the X and Y axes
			List<Integer> constraintList = new ArrayList<Integer>();
			// Indexes 0..numConst-1 are constraints; numConst and numConst+1 are the two axes.
			for(int i=0;i<numConst+2;i++) // Numconst + eje x e y
				constraintList.add(i); //Se llena con las restricciones	

			// Los vertices son los cortes de cada par de rectas con x1, x2 >= 0 que cumplen las restricciones
			feasibleSolList.clear();
			for(int i=0;i<constraintList.size();i++)
				for(int j=i+1;j<constraintList.size();j++)
				{
					double[] point = intersectionPointByIndex(constraintList.get(i), constraintList.get(j));
					if((point[0]>=0)&&(point[1]>=0)&&(point[0]!=infinite)&&(point[1]!=infinite)&&isFeasibleSolution(point[0],point[1]))
					{
						// opt: el mejor valor de la funcion objetivo en los vertices (el menor si se minimiza)
						double value = objFunc[0]*point[0]+objFunc[1]*point[1];
						if(feasibleSolList.isEmpty()||(pbMatrix.getMin()?value<opt:value>opt))
							opt=value;
						feasibleSolList.add(point);
					}
				}

			// La region es convexa: sus vertices, ordenados por su angulo respecto al centro, la bordean
			final double[] center = new double[2];
			for(double[] point : feasibleSolList)
			{
				center[0]+=point[0]/feasibleSolList.size();
				center[1]+=point[1]/feasibleSolList.size();
			}
			Collections.sort(feasibleSolList, (a, b) -> Double.compare(Math.atan2(a[1]-center[1],a[0]-center[0]), Math.atan2(b[1]-center[1],b[0]-center[0])));
			// Se rellena antes de dibujar ejes y restricciones, que quedan por encima
			Path region = new Path();
			for(int i=0;i<feasibleSolList.size();i++)
			{
				if(i==0)
					region.moveTo(getScreenX(feasibleSolList.get(i)[0]),getScreenY(feasibleSolList.get(i)[1]));
				else
					region.lineTo(getScreenX(feasibleSolList.get(i)[0]),getScreenY(feasibleSolList.get(i)[1]));
			}
			canvas.drawPath(region,paintRegion);

			//Dibujamos el eje Y (la coordenada X x=0, no da problema)
			canvas.drawLine((float)(scaleX*xWidth),0,(float)(scaleX*xWidth),yHeight,paintAxes);

			//Dibujamos el eje X  (la coordenada Y es y=0)			
			canvas.drawLine(0,(float)(scaleY*yHeight),xWidth,(float)(scaleY*yHeight),paintAxes);

			// Marcas con los valores minimo y maximo de cada eje
			if (minX<0)
			{
				canvas.drawLine((float)(xWidth*yieldX),(float)(yHeight*(scaleY-halfYieldY)),
						(float)(xWidth*yieldX),(float)(yHeight*(scaleY+halfYieldY)),paintAxes);
				
				canvas.drawText(convertToString(minX),(float)(xWidth*yieldX),(float)(yHeight*(scaleY-yieldY)),paintAxes);
			}
			if(maxX>0) 
			{
				canvas.drawLine((float)(xWidth*(1-yieldX)),(float)(yHeight*(scaleY-halfYieldY)),
									(float)(xWidth*(1-yieldX)),(float)(yHeight*(scaleY+halfYieldY)),paintAxes);
				String stMaxX=convertToString(maxX);
				// Shifts the label left by one half-margin per character plus one; "15" starts at
				// 97% of the width.
				canvas.drawText(stMaxX,(float)(xWidth*(1-(stMaxX.length()+1)*halfYieldX)),(float)(yHeight*(scaleY-yieldY)),paintAxes);
			}
			if (minY<0)
			{
				canvas.drawLine((float)(xWidth*(scaleX-halfYieldX)),(float)(yHeight*(1-yieldY)),
								(float)(xWidth*(scaleX+halfYieldX)),(float)(yHeight*(1-yieldY)),paintAxes);
				canvas.drawText(convertToString(minY),(float)(xWidth*(scaleX+yieldX)),(float)(yHeight*(1-yieldY)),paintAxes);
			}
			if (maxY>0)
			{
				canvas.drawLine((float)(xWidth*(scaleX-halfYieldX)),(float)(yHeight*yieldY),
						(float)(xWidth*(scaleX+halfYieldX)),(float)(yHeight*yieldY),paintAxes);
				canvas.drawText(convertToString(maxY),(float)(xWidth*(scaleX+yieldX)),(float)(yHeight*yieldY),paintAxes);
			}			

			//Flecha del eje Y
			canvas.drawLine((float)(scaleX*xWidth),0,(float)(xWidth*(scaleX-halfYieldX)),(float)(halfYieldY*yHeight),paintAxes);
			canvas.drawLine((float)(scaleX*xWidth),0,(float)(xWidth*(scaleX+halfYieldX)),(float)(halfYieldY*yHeight),paintAxes);

			//Flecha del eje X
			canvas.drawLine(xWidth,(float)(yHeight*scaleY),(float)(xWidth*(1-halfYieldX)),(float)(yHeight*(scaleY-halfYieldY)),paintAxes);			
			canvas.drawLine(xWidth,(float)(yHeight*scaleY),(float)(xWidth*(1-halfYieldX)),(float)(yHeight*(scaleY+halfYieldY)),paintAxes);

			//Marcamos los ejes X como X1 y X2
			canvas.drawText(MainActivity.getStVarPrimal()+"1",(float)(xWidth*(1-3*halfYieldX)),(float)(yHeight*(scaleY+2*halfYieldY)),paintAxes);			
			canvas.drawText(MainActivity.getStVarPrimal()+"2",(float)(xWidth*(scaleX-4*halfYieldX)),(float)(2*halfYieldY*yHeight),paintAxes);

			//Variable para guardar un punto y poder marcar el nombre de la restriccion en la recta
			Path pathAux = new Path();

			for (int i=0;i<pbMatrix.getNumConst();i++)
			{
				if (constCoef[i][1]==0) // Si b=0 --> recta vertical
				{
					if(constCoef[i][0]!=0) // a != 0
					{
						// A vertical line x=c/a spans the full screen height; its label path
						// starts below the top margin.
						canvas.drawLine(getScreenX(constCoef[i][2]/constCoef[i][0]),0,getScreenX(constCoef[i][2]/constCoef[i][0]),yHeight,paintConst);

						pathAux.reset();
						pathAux.moveTo(getScreenX(constCoef[i][2]/constCoef[i][0]),(float)(yieldY*yHeight));
						pathAux.lineTo(getScreenX(constCoef[i][2]/constCoef[i][0]),yHeight);

						//Crea el path	y escribe la letra del constraint
						canvas.drawTextOnPath(getString(R.string.constraint_letter)+(i+1),pathAux,0,0,paintConst);
					}
				}
				else
				{
					//Draw the constraints (find two points of the line and draw the line)
					canvas.drawLine(0,calculateScreenY(constCoef[i],0),xWidth,calculateScreenY(constCoef[i],xWidth),paintConst);

					pathAux.reset();
					pathAux.moveTo((float)(xWidth*scaleX),getScreenY(constCoef[i][2]/constCoef[i][1]));
					pathAux.lineTo(xWidth,calculateScreenY(constCoef[i],xWidth));

					//Crea el path	y escribe la letra del constraint
					canvas.drawTextOnPath(getString(R.string.constraint_letter)+(i+1),pathAux,(float)(xWidth*yieldX),0,paintConst);							
				}
			}

		}
	}
}
