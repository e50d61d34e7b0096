/*
 * Holds a minimum and maximum row size, with accessors generated by Lombok.
 */
package io.github.bravovia.codegen.table;

import lombok.Data;

@Data
public class Row {
    private long minRowSize;
    private long maxRowSize;

    /**
     * Fixed-size rows: min and max both get rowSize.
     */
    public Row(long rowSize) {
        this.maxRowSize = this.minRowSize = rowSize;
    }

    public Row(long minRowSize, long maxRowSize) {
        this.minRowSize = minRowSize;
        this.maxRowSize = maxRowSize;
    }
}
