/*
 * Defines a fixed set of language descriptors, each pairing a language name with its source-file
 * extension. Lang builds its source directory from the name at construction with the platform file
 * separator, so JAVA's directory is src/main/java on Unix and src\main\java on Windows. The outer
 * class only hosts the constants and cannot be instantiated.
 */
package io.github.bravovia.codegen.constant;

import java.io.File;

public final class Language {
    private Language() {
    }

    public static final Lang JAVA = new Lang("java", ".java");

    public static final Lang KOTLIN = new Lang("kotlin", ".kt");

    public static final Lang SCALA = new Lang("scala", ".scala");

    public static final Lang GROOVY = new Lang("groovy", ".groovy");

    public static final Lang CLOJURE = new Lang("clojure", ".clj");

    public static final Lang JRUBY = new Lang("jruby", ".rb");

    public static final Lang JYTHON = new Lang("jython", ".py");

    public static class Lang {

        private final String name;

        private final String extension;

        private final String srcDir;

        public Lang(String name, String extension) {
            String separator = File.separator;
            this.name = name;
            this.extension = extension;
            this.srcDir = "src" + separator + "main" + separator + name;
        }

        public String getName() {
            return name;
        }

        public String getExtension() {
            return extension;
        }

        public String getSrcDir() {
            return srcDir;
        }
    }
}
