/*
 * Holds the database name, a schema version and a CREATE TABLE prefix.
 */
package com.belvovex.dbmanager.constants;

public interface DBUniversal {
    String DATABASE_NAME = "Souq.sqlite";
    int DATABASE_VERSION = 9;
    String CREATE_TABLE = "CREATE TABLE ";
}
