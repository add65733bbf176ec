package org.ellerel.didacticlinearprogramming;

import android.os.Parcel;
import android.os.Parcelable;

public class Fraction implements Parcelable {
	public Fraction(int num, int den) {
		numerator = num;
		denominator = den;
	}
	
	private static int LCM(int n1, int n2) {
		return n1 * n2 / GCD(n1, n2);
	}
	
	/**
	 * Euclid's algorithm on Java's remainder, so the result takes the sign of the last nonzero
	 * divisor. GCD(-3, 6) is -3, which turns -3/6 into 1/-2. n2 must be nonzero.
	 */
	private static int GCD(int n1, int n2) {
		int r = n1 % n2;
		while(r != 0) {
			n1 = n2;
			n2 = r;
			r = n1 % n2;
		}
		
		return n2;
	}
	
	/**
	 * The sum is reduced, like the product and the quotient: 1/4 + 1/6 uses lcm 12 and gives 5/12,
	 * and 1/2 + 1/2 gives 1.
	 */
	public Fraction addFractions(Fraction f) {
		int lcm = LCM(denominator, f.getDenominator());
		Fraction ft = 
			new Fraction((numerator * lcm / denominator +
						             f.getNumerator() * lcm / f.getDenominator()), 
						             lcm);
		reductFraction(ft);
		return ft;
	}
	public Fraction soustractFractions(Fraction f) {
		return (this.addFractions( f.multiplicateFraction(-1) ));
	}
	
	public Fraction multiplicateFraction(int mult) {
		return new Fraction(numerator * mult, denominator);
	}
	
	public Fraction multiplicateFraction(Fraction f) {
		Fraction ft = new Fraction(numerator * f.getNumerator(), 
				                   denominator * f.getDenominator()); 
		reductFraction(ft);
		return ft;
	}
	
	public Fraction divideFraction(Fraction f) {
		Fraction ft = new Fraction(numerator * f.getDenominator(), 
                                   denominator * f.getNumerator());
		reductFraction(ft);
		return ft;
	}
	
	/**
	 * Compares as doubles, so a negative denominator still compares correctly.
	 */
	public boolean isSuperiorStrict(Fraction f) {
		return (double)numerator / (double)denominator > (double)f.getNumerator() / (double)f.getDenominator();
	}
	
	public boolean isInferiorStrict(Fraction f) {
		return (double)numerator / (double)denominator < (double)f.getNumerator() / (double)f.getDenominator();
	}
	
	/**
	 * The sign comes from the product, so either part may carry the minus.
	 */
	public boolean isPositiveStrict() {
		return (numerator * denominator) > 0;
	}
	
	public boolean isNegativeStrict() {
		return (numerator * denominator) < 0;
	}
	
	public boolean isEqual(Fraction f) {
		return (double)numerator / (double)denominator == (double)f.getNumerator() / (double)f.getDenominator();
	}
	
	public String toStringFraction() {
		// This reduces this object in place. The sign is then rebuilt from the product, so 1/-2
		// prints as -1/2.
		reductFraction(this);
		if(numerator % denominator == 0) {
			return Integer.toString(numerator / denominator);
		} else { 
			if((numerator * denominator) < 0) {
				return Integer.toString(-Math.abs(numerator)) + "/" + Integer.toString(Math.abs(denominator));
			} else {
				return Integer.toString(Math.abs(numerator)) + "/" + Integer.toString(Math.abs(denominator));
			}
		}
	}
	
	/**
	 * This changes the argument, not this.
	 */
	public void reductFraction(Fraction f) {
		int gcd = GCD(f.getNumerator(), f.getDenominator());
		if(gcd != 1) {
			f.setNumerator(f.getNumerator() / gcd);
			f.setDenominator(f.getDenominator() / gcd);
		}
	}
	
	public Fraction absoluteFraction() {
		return new Fraction(Math.abs(numerator), Math.abs(denominator));
	}
	
	private int numerator;
	private int denominator;
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The field order must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(numerator);
		dest.writeInt(denominator);
	}
	
	public static final Parcelable.Creator<Fraction> CREATOR = new Creator<Fraction>() {
		
		@Override
		public Fraction[] newArray(int size) {
			return new Fraction[size];
		}
		
		@Override
		public Fraction createFromParcel(Parcel source) {
			return new Fraction(source);
		}
	};
	
	public Fraction(Parcel in) {
		   numerator = in.readInt();
		   denominator = in.readInt();
	}

	public void setNumerator(int num) {
		this.numerator = num;
	}
	
	public void setDenominator(int den) {
		this.denominator = den;
	}
	public int getNumerator() {
		return this.numerator;
	}
	
	public int getDenominator() {
		return this.denominator;
	}

}
