/*
 * Holds a single public constant string whose value is happy_ghast.
 */
package com.ixravia.items;

public class FabricDocsReference {

    public static final String happy_ghast = "happy_ghast";

}
