// Stand-in for com.j256.ormlite.stmt.b.b_2, ORMLite's where-clause interface (stmt.query.Clause) under
// the ProGuard name the first commit's ORMLite fragments were compiled against. The published
// ormlite-core uses the plain names, so these obfuscated ones cannot come from Maven Central.
package com.j256.ormlite.stmt.b;

public interface b_2 {
}
