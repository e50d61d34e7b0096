/*
 * One column's entry in a named index, with uniqueness, order and sort value; Lombok generates the
 * accessors.
 */
package io.github.bravovia.codegen.table;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class IndexColumn {
    private String indexName;
    private String columnName;
    private boolean unique;
    private String order;       // ASC 或 DESC
    private int sort;
}
