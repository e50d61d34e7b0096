/*
 * Generates source files from FreeMarker templates for tables named at the console. run reads a
 * business prefix and a comma-separated table list from standard input. It loads each table
 * through Database, drops ignored columns, then walks the configured templates in list order. For
 * each template, the output setting is itself rendered to get a path under absPath. The package
 * comes from that path, optional base entity and controller classes are located, and the file is
 * written unless it already exists. run dereferences temps, templatePath and basePackage, so their
 * setters must be called first.
 */
package io.github.bravovia.codegen;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import io.github.bravovia.codegen.constant.DbType;
import io.github.bravovia.codegen.constant.Jdk;
import io.github.bravovia.codegen.constant.Language;
import io.github.bravovia.codegen.table.Table;
import io.github.bravovia.codegen.table.Temp;
import io.github.bravovia.codegen.util.FileNameUtil;
import io.github.bravovia.codegen.util.StringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Generator {
    /**
     * The platform separator, which the captured path uses, is replaced with dots to form a
     * package name.
     */
    private static final String separator = File.separator;
    // The part of a path after its last folder named exactly "java"; for example
    // /app-java/src/main/java/com/acme gives /com/acme.
    private static final Pattern SOURCE_ROOT = Pattern.compile(".*[/\\\\]java([/\\\\].+)");

    private String dbName;
    private String jdbcUrl;
    private String username;
    private String password;
    private String basePackage;
    private List<Temp> temps;
    private String templatePath;
    /**
     * Root directory against which both rendered output paths and base class paths are resolved.
     */
    private String absPath;
    private String pkg;
    private int jdk = Jdk.JDK8;
    private String author;
    private String email;
    private String dbType = DbType.MYSQL;
    private Language.Lang lang = Language.JAVA;
    private String baseEntityPath;
    private String baseControllerPath;
    /**
     * Column names are matched with exact, case-sensitive equals.
     */
    private List<String> ignoreColumns = new LinkedList<>();
    /**
     * run reloads this from the "messages" bundle for the default locale, replacing any value
     * given through setMessages.
     */
    private ResourceBundle messages;
    // One Scanner per run for all prompts, so piped answers are not lost in another's buffer.
    private Scanner input;

    private boolean enableExcel = false;

    public Generator(String jdbcUrl, String dbName, String username, String password) {
        this.jdbcUrl = jdbcUrl;

        this.dbName = dbName;
        this.username = username;
        this.password = password;
    }

    /**
     * Prints the prompt and returns the next whitespace-delimited token, or "" when input has
     * ended. Because a token stops at whitespace, the answer "a, b" is split: "a," answers this
     * prompt and "b" the next.
     */
    private String scanner(String tip) {
        System.out.println(MessageFormat.format(messages.getString("please_prompt"), tip));

        if (input.hasNext()) {
            String ipt = input.next();
            if (StringUtil.isNotBlank(ipt)) {
                return ipt;
            }
        }

        return "";
    }

    /**
     * 启动代码生成器
     *
     * @throws IOException       IOException
     * @throws TemplateException TemplateException
     */
    public void run() throws IOException, TemplateException {
        Locale userLocale = Locale.getDefault();
        messages = ResourceBundle.getBundle("messages", userLocale);

        // Checked before any prompt, so an empty template list fails without reading input.
        if (temps.isEmpty()) {
            throw new RuntimeException(messages.getString("tmpl_not_empty"));
        }

        input = new Scanner(System.in);
        String biz = scanner(messages.getString("biz_prompt"));
        // Blank input splits into one empty name; readTable finds no columns for it, so only the
        // not-exists message is printed.
        String[] tables = scanner(messages.getString("table_prompt")).split(",");

        // Templates are loaded by name from templatePath and read as UTF-8.
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_28);
        configuration.setDefaultEncoding("UTF-8");
        configuration.setDirectoryForTemplateLoading(new File(templatePath));

        Database database = new Database(jdbcUrl, username, password);

        for (String tableName : tables) {
            // Trimming lets the answer contain spaces after commas when piped as one line, e.g.
            // "auth_user,auth_role".
            tableName = tableName.trim();
            Table table = database.readTable(dbName, tableName);

            // An empty column list is how a missing table is detected; the other tables still run.
            if (table.getColumns().isEmpty()) {
                System.err.println(MessageFormat.format(messages.getString("table_not_exists"), tableName));
                continue;
            }

            // 过滤用户配置的数据库字段
            table.getColumns().removeIf((column) -> ignoreColumns.contains(column.getName()));

            // Every occurrence of biz + "_" is removed, not only the prefix: biz "auth" with table
            // "auth_user" gives feature "user".
            String feature = tableName.replace(biz + "_", "");
            table.setName(feature);
            table.setBiz(biz);
            table.setBasePackageName(basePackage.replace("/", "."));

            // Shared by all templates of this table. Because templates run in list order, each
            // rendered file sees entries for itself and earlier templates only.
            Map<String, io.github.bravovia.codegen.table.Class> components = new HashMap<>(temps.size());

            for (Temp temp : temps) {
                Template template;

                try {
                    // Any load or parse failure is reported as tmpl_not_found, and the cause is
                    // not kept.
                    template = configuration.getTemplate(temp.getTmpl());
                } catch (Exception e) {
                    throw new RuntimeException(MessageFormat.format(messages.getString("tmpl_not_found"), temp.getTmpl()));
                }

                // The output setting is a FreeMarker template rendered with dataModel to get the
                // relative output path; with feature "user_role", feat is "user/role".
                Template inlineTemplate = new Template("inlineTemplate", temp.getOutput(), configuration);
                Map<String, Object> dataModel = new HashMap<>(4);

                dataModel.put("biz", biz);
                dataModel.put("feat", feature.replace("_", "/"));
                dataModel.put("className", StringUtil.toCapitalize(StringUtil.toCamelCase(feature)));
                dataModel.put("pkg", this.pkg);

                // 将模板渲染输出到 StringWriter 对象
                StringWriter writer = new StringWriter();
                inlineTemplate.process(dataModel, writer);

                // 获取文件相对路径
                String outputPath = writer.toString();
                File outAbspath = new File(absPath, outputPath);
                File parentFile = outAbspath.getParentFile();
                // Base classes are looked up again for every template. A failed lookup returns
                // null and leaves values set by an earlier one unchanged.
                if (StringUtil.isNotBlank(baseEntityPath)) {
                    io.github.bravovia.codegen.table.Class entity = processExtend(baseEntityPath, dataModel, configuration);
                    if (entity != null) {
                        table.setBaseEntityPath(entity.getPkgPath());
                        table.setBaseEntityClassName(entity.getClassName());

                        table.setHasBaseEntity(true);
                    }
                }

                if (StringUtil.isNotBlank(baseControllerPath)) {
                    io.github.bravovia.codegen.table.Class controller = processExtend(baseControllerPath, dataModel, configuration);
                    if (controller != null) {
                        table.setBaseControllerPath(controller.getPkgPath());
                        table.setBaseControllerClassName(controller.getClassName());

                        table.setHasBaseController(true);
                    }
                }

                // 将 Java 文件路径转换为包名
                Matcher matcher = SOURCE_ROOT.matcher(parentFile.toString());
                // Example: parent /proj/src/main/java/com/acme/user gives group "/com/acme/user",
                // then "com.acme.user".
                if (matcher.find()) {
                    table.setPackageName(matcher.group(1).substring(1).replace(separator, "."));
                }

                // 如果目录不存在，则创建目录
                if (!parentFile.exists()) {
                    // mkdirs returns false when it could not create the directory, which is
                    // reported as create_dir_err.
                    if (!parentFile.mkdirs()) {
                        throw new RuntimeException(messages.getString("create_dir_err"));
                    }
                }

                // 获取文件的主文件名
                String className = FileNameUtil.mainName(outputPath);
                // The key is the template name before its first dot, e.g. "entity.java.ftl" gives
                // "entity". It is registered before the skip below, so an existing file still
                // counts for later templates.
                components.put(temp.getTmpl().split("\\.")[0], new io.github.bravovia.codegen.table.Class(table.getPackageName() + "." + className, className));

                // Existing files are never overwritten; the message is printed and this template
                // is skipped.
                if (outAbspath.exists()) {
                    System.err.println(outAbspath + messages.getString("dir_exists"));
                    continue;
                }

                Map<String, Object> dataMap = new HashMap<>(11);

                dataMap.put("jdk", jdk);
                dataMap.put("lang", lang);
                // Jdk.JDK8 selects the javax namespace; any other jdk value selects jakarta.
                dataMap.put("namespace", jdk == Jdk.JDK8 ? "javax" : "jakarta");
                dataMap.put("dbType", dbType);
                dataMap.put("author", author);
                dataMap.put("email", email);
                dataMap.put("table", table);
                dataMap.put("package", table.getPackageName());
                dataMap.put("components", components);
                dataMap.put("className", className);
                dataMap.put("excel", enableExcel);

                // Templates see the shared table, including base class data found so far, and the
                // components map.
                render(outAbspath, template, dataMap);
            }
        }
    }

    /**
     * Replaces the whole list; Arrays.asList returns a fixed-size list backed by the given array.
     */
    public void setIgnoreColumns(String... columns) {
        ignoreColumns = Arrays.asList(columns);
    }

    /**
     * OutputStreamWriter is given no charset, so the platform default is used. On any failure the
     * partly written file is deleted before the error is rethrown with its cause.
     */
    private void render(File outFile, Template template, Map<String, Object> data) {
        try (Writer out = new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(outFile.toPath())))) {
            template.process(data, out);
        } catch (Exception e) {
            outFile.delete();
            throw new RuntimeException(messages.getString("render_err"), e);
        }
    }

    /**
     * Renders superClassPath with the same dataModel, resolves it under absPath and returns its
     * dotted import path and class name. Any failure, including the superclass_not_found thrown
     * here, is caught and becomes null, so the caller just skips setting the base class.
     */
    private io.github.bravovia.codegen.table.Class processExtend(String superClassPath, Map<String, Object> dataModel, Configuration configuration) {
        try {
            StringWriter writer = new StringWriter();
            Template inlineTemplate = new Template("inlineTemplate", superClassPath, configuration);
            inlineTemplate.process(dataModel, writer);

            String extendClassPath = writer.toString();
            File extendClassFile = new File(absPath, extendClassPath);

            // 检查文件是否存在
            if (!extendClassFile.exists()) {
                throw new RuntimeException(messages.getString("superclass_not_found"));
            }

            // 获取主文件名
            String className = FileNameUtil.mainName(extendClassPath);

            // 获取包路径
            Matcher matcher = SOURCE_ROOT.matcher(extendClassFile.toString());

            String importPath = "";
            if (matcher.find()) {
                // Example: /proj/src/main/java/com/acme/BaseEntity.java gives
                // "com.acme.BaseEntity" once the language extension is removed. If no java folder
                // matches, importPath stays "".
                importPath = matcher.group(1).substring(1).replace(separator, ".").replace(lang.getExtension(), "");
            }

            return new io.github.bravovia.codegen.table.Class(importPath, className);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setJdbcUrl(String jdbcUrl) {
        this.jdbcUrl = jdbcUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setBasePackage(String basePackage) {
        this.basePackage = basePackage;
    }

    public void setTemps(List<Temp> temps) {
        this.temps = temps;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public void setAbsPath(String absPath) {
        this.absPath = absPath;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setJdk(int jdk) {
        this.jdk = jdk;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    /**
     * Supplies the file extension removed from base class paths and is passed to templates as
     * "lang".
     */
    public void setLang(Language.Lang lang) {
        this.lang = lang;
    }

    public void setBaseEntityPath(String baseEntityPath) {
        this.baseEntityPath = baseEntityPath;
    }

    public void setBaseControllerPath(String baseControllerPath) {
        this.baseControllerPath = baseControllerPath;
    }

    public void setMessages(ResourceBundle messages) {
        this.messages = messages;
    }

    /**
     * Passed to every template as "excel".
     */
    public void setEnableExcel(boolean enableExcel) {
        this.enableExcel = enableExcel;
    }
}
