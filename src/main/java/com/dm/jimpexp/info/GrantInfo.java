/*
 * Shared base of the grant descriptors. It holds grantee, privilege code, grant-option flag and
 * grantor, and a static table that maps each privilege code to its SQL keyword. getBaseString and
 * setBaseString write and read grantee and privilege as the first two SEP2_STR fields, which the
 * subclasses put at the start of their own text forms.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbTypes;

import java.util.HashMap;

public abstract class GrantInfo extends BaseInfo {

    /**
     * Codes 24 to 29 map to object privileges, and 0 to 23 plus 30 map to system privileges. The
     * numbers themselves are stored in the text form, so changing a value changes what existing
     * data means.
     */
    public static final short OP_SELECT = 24;

    public static final short OP_INSERT = 25;

    public static final short OP_DELETE = 26;

    public static final short OP_UPDATE = 27;

    public static final short OP_REFERENCES = 28;

    public static final short OP_EXECUTE = 29;

    public static final short OP_CREATE_DATABASE = 0;

    public static final short OP_DROP_DATABASE = 1;

    public static final short OP_CREATE_USER = 2;

    public static final short OP_DROP_USER = 3;

    public static final short OP_ALTER_USER = 4;

    public static final short OP_CREATE_ROLE = 5;

    public static final short OP_DROP_ROLE = 6;

    public static final short OP_ALTER_ROLE = 7;

    public static final short OP_CREATE_TABLE = 8;

    public static final short OP_DROP_TABLE = 9;

    public static final short OP_ALTER_TABLE = 10;

    public static final short OP_CREATE_INDEX = 11;

    public static final short OP_DROP_INDEX = 12;

    public static final short OP_CREATE_VIEW = 13;

    public static final short OP_DROP_VIEW = 14;

    public static final short OP_ALTER_VIEW = 15;

    public static final short OP_CREATE_PROCEDURE = 16;

    public static final short OP_DROP_PROCEDURE = 17;

    public static final short OP_ALTER_PROCEDURE = 18;

    public static final short OP_CREATE_FUNCTION = 19;

    public static final short OP_DROP_FUNCTION = 20;

    public static final short OP_ALTER_FUNCTION = 21;

    public static final short OP_CREATE_SESSION = 22;

    public static final short OP_DROP_SESSION = 23;

    public static final short OP_CREATE_SCHEMA = 30;

    /**
     * Keys are Short objects, so lookups must also use Short. An Integer with the same value is
     * not equal to a Short and would find nothing.
     */
    private static HashMap htSysGrant = new HashMap();
    static {
        htSysGrant.put(new Short(OP_SELECT), "SELECT");
        htSysGrant.put(new Short(OP_INSERT), "INSERT");
        htSysGrant.put(new Short(OP_DELETE), "DELETE");
        htSysGrant.put(new Short(OP_UPDATE), "UPDATE");
        htSysGrant.put(new Short(OP_REFERENCES), "REFERENCES");
        htSysGrant.put(new Short(OP_EXECUTE), "EXECUTE");

        htSysGrant.put(new Short(OP_CREATE_DATABASE), "CREATE DATABASE");
        htSysGrant.put(new Short(OP_DROP_DATABASE), "DROP DATABASE");

        htSysGrant.put(new Short(OP_CREATE_USER), "CREATE USER");
        htSysGrant.put(new Short(OP_DROP_USER), "DROP USER");
        htSysGrant.put(new Short(OP_ALTER_USER), "ALTER USER");

        htSysGrant.put(new Short(OP_CREATE_ROLE), "CREATE ROLE");
        htSysGrant.put(new Short(OP_DROP_ROLE), "DROP ROLE");
        htSysGrant.put(new Short(OP_ALTER_ROLE), "ALTER ROLE");

        htSysGrant.put(new Short(OP_CREATE_TABLE), "CREATE TABLE");
        htSysGrant.put(new Short(OP_DROP_TABLE), "DROP TABLE");
        htSysGrant.put(new Short(OP_ALTER_TABLE), "ALTER TABLE");

        htSysGrant.put(new Short(OP_CREATE_INDEX), "CREATE INDEX");
        htSysGrant.put(new Short(OP_DROP_INDEX), "DROP INDEX");

        htSysGrant.put(new Short(OP_CREATE_VIEW), "CREATE VIEW");
        htSysGrant.put(new Short(OP_DROP_VIEW), "DROP VIEW");
        htSysGrant.put(new Short(OP_ALTER_VIEW), "ALTER VIEW");

        htSysGrant.put(new Short(OP_CREATE_PROCEDURE), "CREATE PROCEDURE");
        htSysGrant.put(new Short(OP_DROP_PROCEDURE), "DROP PROCEDURE");
        htSysGrant.put(new Short(OP_ALTER_PROCEDURE), "ALTER PROCEDURE");

        htSysGrant.put(new Short(OP_CREATE_FUNCTION), "CREATE FUNCTION");
        htSysGrant.put(new Short(OP_DROP_FUNCTION), "DROP FUNCTION");
        htSysGrant.put(new Short(OP_ALTER_FUNCTION), "ALTER FUNCTION");

        htSysGrant.put(new Short(OP_CREATE_SESSION), "CREATE SESSION");
        htSysGrant.put(new Short(OP_DROP_SESSION), "DROP SESSION");
        htSysGrant.put(new Short(OP_CREATE_SCHEMA), "CREATE SCHEMA");
    }

    /**
     * Returns the SQL keyword, or "UNKNOWN" for an unmapped code; for example, 31 yields UNKNOWN,
     * which then appears in the generated GRANT text.
     */
    protected String getPrivNameByType(short priv) {
        String name = (String) htSysGrant.get(new Short(priv));
        if (name == null) {
            return "UNKNOWN";
        }
        return name;
    }

    public String grantee;

    public short privilege;

    /**
     * Not part of the text form, so after setString it keeps whatever value the object already
     * had.
     */
    public boolean grantable = false;

    /**
     * Not written by getBaseString and not read by setBaseString.
     */
    public String grantor;

    /**
     * For example, grantee USER1 and privilege 24 give USER1<sep2>24.
     */
    public String getBaseString() {
        return new StringBuffer().append(grantee).append(JlbTypes.SEP2_STR).append(privilege).toString();
    }

    /**
     * A privilege field that is not a valid short raises NumberFormatException. Grantable and
     * grantor are left unchanged.
     */
    public void setBaseString(String gs, String ps) {
        grantee = gs;
        privilege = Short.parseShort(ps);
    }

}
