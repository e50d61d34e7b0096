/*
 * Holds one foreign-key link, with the constraint name, the referencing column, and the referenced
 * table and column; Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package io.github.bravovia.codegen.table;

import lombok.Data;

@Data
public class ForeignKey {
    private String fkName;
    private String fkColumnName;
    private String pkTableName;
    private String pkColumnName;

    public ForeignKey() {
    }

    public ForeignKey(String fkName, String fkColumnName, String pkTableName, String pkColumnName) {
        this.fkName = fkName;
        this.fkColumnName = fkColumnName;
        this.pkTableName = pkTableName;
        this.pkColumnName = pkColumnName;
    }
}
