/*
 * Pairs a template file name with its output location; Lombok generates both constructors and
 * accessors.
 */
package io.github.bravovia.codegen.table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class Temp {
    private String tmpl;        // 模板文件名称
    private String output;      // 输出位置
}
