/*
 * A named index with its ordered columns and a uniqueness flag; Lombok supplies the accessors.
 */
package io.github.bravovia.codegen.table;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@AllArgsConstructor
@Data
public class Index {
    private String name;
    private List<IndexColumn> columns;          // 按列在索引中的顺序
    private boolean unique;
}
