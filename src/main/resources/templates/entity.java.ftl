package ${package};

<#list table.imports as imp>
import ${imp};
</#list>
<#if table.hasBaseEntity>
import ${table.baseEntityPath};
</#if>

/**
 * ${table.comment!}
 *
 * @author ${author!}
 */
public class ${className}<#if table.hasBaseEntity> extends ${table.baseEntityClassName}</#if> {
<#list table.columns as column>

    /**
     * ${column.comment!}
     */
    private ${column.javaType} ${column.fieldName};
</#list>
}
