/*
 * Represents a rational number as a long numerator and denominator. Arithmetic returns new
 * fractions, reduced with Euclid's algorithm, and comparisons use double arithmetic. Parcel
 * support lets fractions pass between Android components. The sign may sit on either part until
 * printing.
 */
package org.ellerel.didacticlinearprogramming;

import android.os.Parcel;
import android.os.Parcelable;

public class Fraction implements Parcelable {
	public Fraction(long num, long den) {
		numerator = num;
		denominator = den;
	}
	
	/**
	 * Dividing before multiplying keeps the intermediate small: for 4 and 6, 4 / 2 * 6 = 12.
	 */
	private static long LCM(long n1, long n2) {
		return n1 / GCD(n1, n2) * n2;
	}
	
	/**
	 * A zero n2 throws ArithmeticException. Java's % keeps the dividend's sign, so the result can
	 * be negative: GCD(-2, 4) returns -2.
	 */
	private static long GCD(long n1, long n2) {
		long r = n1 % n2;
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
		long lcm = LCM(denominator, f.getDenominator());
		Fraction ft = 
			new Fraction((numerator * (lcm / denominator) +
						             f.getNumerator() * (lcm / f.getDenominator())), 
						             lcm);
		reductFraction(ft);
		return ft;
	}
	/**
	 * Negates f without reducing and lets addFractions reduce: 1/2 - 1/3 gives 1/6.
	 */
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
	 * Dividing as doubles copes with a negative denominator, since -1/2 and 1/-2 both give -0.5.
	 */
	public boolean isSuperiorStrict(Fraction f) {
		return (double)numerator / (double)denominator > (double)f.getNumerator() / (double)f.getDenominator();
	}
	
	public boolean isInferiorStrict(Fraction f) {
		return (double)numerator / (double)denominator < (double)f.getNumerator() / (double)f.getDenominator();
	}
	
	/**
	 * The product's sign is the fraction's sign wherever the minus sits, and a zero numerator is
	 * neither.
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
	
	/**
	 * Reduces this fraction in place, so printing changes the stored parts.
	 */
	public String toStringFraction() {
		reductFraction(this);
		// A whole value prints without a slash: 4/2 reduces to 2/1 and gives "2".
		if(numerator % denominator == 0) {
			return Long.toString(numerator / denominator);
		} else { 
			// Moves the minus to the numerator: 1/-2 prints "-1/2".
			if((numerator * denominator) < 0) {
				return Long.toString(-Math.abs(numerator)) + "/" + Long.toString(Math.abs(denominator));
			} else {
				return Long.toString(Math.abs(numerator)) + "/" + Long.toString(Math.abs(denominator));
			}
		}
	}
	
	/**
	 * Acts on the argument, not on this. A negative gcd flips both signs, so -2/4 becomes 1/-2.
	 */
	public void reductFraction(Fraction f) {
		long gcd = GCD(f.getNumerator(), f.getDenominator());
		if(gcd != 1) {
			f.setNumerator(f.getNumerator() / gcd);
			f.setDenominator(f.getDenominator() / gcd);
		}
	}
	
	public Fraction absoluteFraction() {
		return new Fraction(Math.abs(numerator), Math.abs(denominator));
	}
	
	private long numerator;
	private long denominator;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor, which reads the numerator first.
		dest.writeLong(numerator);
		dest.writeLong(denominator);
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
		   numerator = in.readLong();
		   denominator = in.readLong();
	}

	public void setNumerator(long num) {
		this.numerator = num;
	}
	
	public void setDenominator(long den) {
		this.denominator = den;
	}
	public long getNumerator() {
		return this.numerator;
	}
	
	public long getDenominator() {
		return this.denominator;
	}

}
