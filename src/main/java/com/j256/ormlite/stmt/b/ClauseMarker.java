package com.j256.ormlite.stmt.b;

/**
 * Marker interface for clauses; it adds no methods of its own.
 */
public interface ClauseMarker extends b_2 {
}
