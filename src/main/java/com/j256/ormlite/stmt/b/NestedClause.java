package com.j256.ormlite.stmt.b;

/**
 * Clause which takes another clause inside it.
 */
public interface NestedClause extends b_2 {

	/**
	 * Pass in the inner clause.
	 */
	public void setClause(b_2 clause);
}
