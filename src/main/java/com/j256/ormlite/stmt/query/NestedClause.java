package com.j256.ormlite.stmt.query;

/**
 * Clause which takes another clause inside it.
 */
public interface NestedClause extends Clause {

	/**
	 * Pass in the inner clause.
	 */
	public void setClause(Clause clause);
}
