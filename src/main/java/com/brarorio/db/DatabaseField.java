package com.brarorio.db;

/**
 * Marker type of the local database.
 */
public interface DatabaseField {
}
