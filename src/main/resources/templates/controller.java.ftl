package ${package};

import ${components.entity.pkgPath};
<#if table.hasBaseController>
import ${table.baseControllerPath};
</#if>

/**
 * ${table.comment!} 接口，实体 ${components.entity.className}
 *
 * @author ${author!}
 */
public class ${className}<#if table.hasBaseController> extends ${table.baseControllerClassName}</#if> {
}
