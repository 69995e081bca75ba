/*
 * Holds two package-visible 3-by-2 int tables, zero-filled until written.
 */
package com.common.ui;

public final class GridTables {
    static int[][] firstGrid = new int[3][2];
    static int[][] secondGrid = new int[3][2];

}
