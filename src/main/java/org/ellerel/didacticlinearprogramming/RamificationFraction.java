/*
 * Declares an empty class with no fields or methods.
 */
package org.ellerel.didacticlinearprogramming;

public class RamificationFraction {
}
