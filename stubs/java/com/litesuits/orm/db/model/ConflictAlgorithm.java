// Stand-in for LiteOrm (not served by any registry): ConflictAlgorithm, what an insert does when the row's key is already stored.
package com.litesuits.orm.db.model;

public enum ConflictAlgorithm {
    /** The new row replaces the stored one. */
    Replace,
    /** The new row is dropped; the stored one stays. */
    Ignore
}
