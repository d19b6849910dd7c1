package com.j256.ormlite.stmt.query;

/**
 * Class to represent the ordering for a particular column.
 */
public class ColumnSort {

	/**
	 * Both fields are final and unchecked, so the column name may be null and never changes.
	 */
	private final String columnName;
	private final boolean ascending;

	/**
	 * Instantiate with the column name to sort and whether it is an ascending or descending sort.
	 */
	public ColumnSort(String columnName, boolean ascending) {
		this.columnName = columnName;
		this.ascending = ascending;
	}

	public String getColumnName() {
		return columnName;
	}

	public boolean isAscending() {
		return ascending;
	}
}
