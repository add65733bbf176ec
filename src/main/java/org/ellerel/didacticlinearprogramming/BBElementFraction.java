/*
 * Declares a class in this package with no fields or methods.
 */
package org.ellerel.didacticlinearprogramming;

public class BBElementFraction {
}
