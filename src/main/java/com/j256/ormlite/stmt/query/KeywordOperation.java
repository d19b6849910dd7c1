package com.j256.ormlite.stmt.query;

import java.sql.SQLException;

/**
 * Operation that is written out as a keyword followed by a space.
 */
public class KeywordOperation extends BaseComparison {

	private final String keyword;

	public KeywordOperation(String columnName, com.j256.ormlite.field.FieldType fieldType, Object value, String keyword)
			throws SQLException {
		super(columnName, fieldType, value, true);
		this.keyword = keyword;
	}

	@Override
	public void appendOperation(StringBuilder sb) {
		// Writes only the keyword and one space, e.g. "IS NULL" becomes "IS NULL ".
		sb.append(keyword).append(' ');
	}
}
