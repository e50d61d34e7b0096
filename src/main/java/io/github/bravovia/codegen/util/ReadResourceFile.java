/*
 * Loads a classpath resource of key:value lines into a map. readRes returns an empty map when the
 * resource is missing, and keeps whatever it has read if an IOException occurs.
 */
package io.github.bravovia.codegen.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public final class ReadResourceFile {
    public static void main(String[] args) {
        Map<String, String> map = readRes("plural.txt");
        System.out.println(map);
    }

    /**
     * 读取程序 resources 资源目录下的文件
     * @param resourcePath 资源文件相对路径
     * @return 返回文件内容
     */
    public static Map<String, String> readRes(String resourcePath) {
        ClassLoader classLoader = ReadResourceFile.class.getClassLoader();
        Map<String, String> words = new HashMap<>(50);

        // The lookup goes through this class's class loader, so resourcePath is relative to the
        // classpath root.
        try (InputStream inputStream = classLoader.getResourceAsStream(resourcePath)) {

            if (inputStream == null) {
                return words;
            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each trimmed line is split on colons, and the first two pieces become key
                    // and value; a repeated key keeps its last value.
                    String[] split = line.trim().split(":");
                    words.put(split[0], split[1]);
                }
            }

        } catch (IOException e) {
            // ignore
        }

        return words;
    }

}
