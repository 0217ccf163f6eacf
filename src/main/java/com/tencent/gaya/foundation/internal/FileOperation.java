/*
 * Defines three fixed file operations, NONE, CREATE and DELETE, as an enum-like serializable class
 * with a numeric code, a label and lookups by either. Each constructor call stores the instance in
 * VALUES at the slot given by its first argument, so VALUES must be set up before the constants,
 * which its declaration order ensures.
 */
package com.tencent.gaya.foundation.internal;

import java.io.Serializable;

public final class FileOperation implements Serializable {

    public static final int _NONE = 0;
    public static final int _CREATE = 1;
    public static final int _DELETE = 2;
    /**
     * Holds exactly three slots, so constructing with a value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static FileOperation[] VALUES = new FileOperation[3];
    public static final FileOperation NONE = new FileOperation(_NONE, _NONE, "NONE");
    public static final FileOperation CREATE = new FileOperation(_CREATE, _CREATE, "CREATE");
    public static final FileOperation DELETE = new FileOperation(_DELETE, _DELETE, "DELETE");
    private static final boolean assertionsOff;
    public int code;
    public java.lang.String label = new java.lang.String();

    static {
        // Always true, so the lookups below return null for an unknown code or label instead of
        // throwing.
        assertionsOff = true;
    }

    public FileOperation(int value, int code, java.lang.String label) {
        this.label = label;
        this.code = code;
        // A later instance built with the same value replaces the earlier one in the table.
        VALUES[value] = this;
    }

    public static FileOperation fromCode(int code) {
        for (int i = 0; i < VALUES.length; ++i) {
            if (VALUES[i].getCode() == code) {
                return VALUES[i];
            }
        }

        if (!assertionsOff) {
            throw new AssertionError();
        } else {
            return null;
        }
    }

    public static FileOperation fromLabel(java.lang.String label) {
        for (int i = 0; i < VALUES.length; ++i) {
            // Matches on toString, which returns the label, case-sensitively; for example "CREATE"
            // finds CREATE.
            if (VALUES[i].toString().equals(label)) {
                return VALUES[i];
            }
        }

        if (!assertionsOff) {
            throw new AssertionError();
        } else {
            return null;
        }
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public java.lang.String toString() {
        return this.label;
    }
}
