package com.j256.ormlite.stmt.query;

/**
 * Marker interface for clauses; it adds no methods of its own.
 */
public interface ClauseMarker extends Clause {
}
