// Stand-in for com.j256.ormlite.stmt.b.a_2, ORMLite's BaseComparison (stmt.query.BaseComparison: a
// "column operation value" where-clause part) under the ProGuard name the first commit's ORMLite
// fragments extend; the published ormlite-core has only the plain names. j(StringBuilder) is the
// obfuscated appendOperation, which writes the operator.
package com.j256.ormlite.stmt.b;

import com.j256.ormlite.field.e;

import java.sql.SQLException;

public abstract class a_2 implements b_2 {
    protected a_2(String columnName, e fieldType, Object value, boolean isComparison) throws SQLException {
    }

    public abstract void j(StringBuilder sb);
}
