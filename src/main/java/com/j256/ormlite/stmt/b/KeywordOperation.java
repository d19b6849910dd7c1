package com.j256.ormlite.stmt.b;

import java.sql.SQLException;

/**
 * Operation that is written out as a keyword followed by a space.
 */
public class KeywordOperation extends a_2 {

	private final String keyword;

	public KeywordOperation(String columnName, com.j256.ormlite.field.e fieldType, Object value, String keyword)
			throws SQLException {
		super(columnName, fieldType, value, true);
		this.keyword = keyword;
	}

	@Override
	public void j(StringBuilder sb) {
		// Writes only the keyword and one space, e.g. "IS NULL" becomes "IS NULL ".
		sb.append(keyword).append(' ');
	}
}
