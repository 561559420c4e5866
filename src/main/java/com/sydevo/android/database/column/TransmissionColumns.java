/*
 * Names the transmission columns in CREATE TABLE order, for use as a query projection.
 */
package com.sydevo.android.database.column;

/**
 * The columns of the transmission table.
 */
public class TransmissionColumns {
    public static final String[] PROJECTION = {
            "_id", "url", "upgrade_type", "size", "hash", "head", "tail", "version_code",
            "version_name", "path", "name", "status", "downloaded_bytes", "last_modified_at"
    };
}
