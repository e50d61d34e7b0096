/*
 * Holds path templates for generated source and test files, one String array per kind of artifact.
 * Each template mixes fixed directories with the placeholders ${pkg}, ${className}, ${biz} and
 * ${feat}. The entries of an array are alternative layouts of the same file: by layer at the
 * package root, by layer inside a business folder, and flat in a feature folder under the business
 * folder. The private constructor prevents instances.
 */
package io.github.bravovia.codegen.constant;

@SuppressWarnings("AlibabaUndefineMagicConstant")
public final class OutputPathConst {

    private OutputPathConst() {}

    /**
     * Main source and resource roots, written with forward slashes like the prefixes the arrays
     * spell out literally.
     */
    public static final String SRC = "src/main/java";
    public static final String RES = "src/main/resources";

    /**
     * For className Order, biz sales and feat order, the third layout gives
     * src/main/java/${pkg}/sales/order/OrderController.java.
     */
    public static final String[] controller = {
            "src/main/java/${pkg}/controller/${className}Controller.java",
            "src/main/java/${pkg}/${biz}/controller/${className}Controller.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}Controller.java",
    };

    /**
     * Entities take the bare class name with no suffix, so className Order yields Order.java in
     * every layout.
     */
    public static final String[] entity = {
            "src/main/java/${pkg}/entity/${className}.java",
            "src/main/java/${pkg}/${biz}/entity/${className}.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}.java"
    };

    /**
     * Mapper interfaces follow the three layouts with a Mapper suffix, sitting in a mapper folder
     * in the first two.
     */
    public static final String[] mapper = {
            "src/main/java/${pkg}/mapper/${className}Mapper.java",
            "src/main/java/${pkg}/${biz}/mapper/${className}Mapper.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}Mapper.java"
    };

    /**
     * This array has four entries: the third puts the XML under src/main/resources/mapper/${biz}
     * with no ${pkg} segment, so the feature layout sits at index 3 rather than 2, and any code
     * that picks a layout by index must allow for that.
     */
    public static final String[] mapperXml = {
            "src/main/java/${pkg}/mapper/${className}Mapper.xml",
            "src/main/java/${pkg}/${biz}/mapper/${className}Mapper.xml",
            "src/main/resources/mapper/${biz}/${className}Mapper.xml",
            "src/main/java/${pkg}/${biz}/${feat}/${className}Mapper.xml"
    };

    public static final String[] serviceInterface = {
            "src/main/java/${pkg}/service/I${className}Service.java",
            "src/main/java/${pkg}/${biz}/service/I${className}Service.java",
            "src/main/java/${pkg}/${biz}/${feat}/I${className}Service.java"
    };

    /**
     * Entries line up with serviceInterface by index: the first two layouts nest the
     * implementation in service/impl, and the third puts it beside the interface in the feature
     * folder.
     */
    public static final String[] serviceImpl = {
            "src/main/java/${pkg}/service/impl/${className}ServiceImpl.java",
            "src/main/java/${pkg}/${biz}/service/impl/${className}ServiceImpl.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}ServiceImpl.java"
    };

    public static final String[] service = {
            "src/main/java/${pkg}/service/${className}Service.java",
            "src/main/java/${pkg}/${biz}/service/${className}Service.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}Service.java"
    };

    /**
     * Repositories use the Repository suffix, and the first layout nests them under
     * service/repository at the package root.
     */
    public static final String[] repository = {
            "src/main/java/${pkg}/service/repository/${className}Repository.java",
            "src/main/java/${pkg}/${biz}/repository/${className}Repository.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}Repository.java",
    };

    /**
     * This array and those after it up to exception share one shape and differ only in the suffix
     * added to className: Request, Response, VO, DTO, Query, Condition, Converter, Validator or
     * Exception, for example OrderDTO.java.
     */
    public static final String[] request = {
            "src/main/java/${pkg}/service/repository/${className}Request.java",
            "src/main/java/${pkg}/${biz}/repository/${className}Request.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}Request.java"
    };

    public static final String[] response = {
            "src/main/java/${pkg}/service/repository/${className}Response.java",
            "src/main/java/${pkg}/${biz}/repository/${className}Response.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}Response.java"
    };

    public static final String[] vo = {
            "src/main/java/${pkg}/service/repository/${className}VO.java",
            "src/main/java/${pkg}/${biz}/repository/${className}VO.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}VO.java"
    };

    public static final String[] dto = {
            "src/main/java/${pkg}/service/repository/${className}DTO.java",
            "src/main/java/${pkg}/${biz}/repository/${className}DTO.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}DTO.java"
    };

    public static final String[] query = {
            "src/main/java/${pkg}/service/repository/${className}Query.java",
            "src/main/java/${pkg}/${biz}/repository/${className}Query.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}Query.java"
    };

    public static final String[] condition = {
            "src/main/java/${pkg}/service/repository/${className}Condition.java",
            "src/main/java/${pkg}/${biz}/repository/${className}Condition.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}Condition.java"
    };

    public static final String[] converter = {
            "src/main/java/${pkg}/service/repository/${className}Converter.java",
            "src/main/java/${pkg}/${biz}/repository/${className}Converter.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}Converter.java"
    };

    public static final String[] validator = {
            "src/main/java/${pkg}/service/repository/${className}Validator.java",
            "src/main/java/${pkg}/${biz}/repository/${className}Validator.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}Validator.java"
    };

    public static final String[] exception = {
            "src/main/java/${pkg}/service/repository/${className}Exception.java",
            "src/main/java/${pkg}/${biz}/repository/${className}Exception.java",
            "src/main/java/${pkg}/${biz}/${feat}/${className}Exception.java"
    };


    // below is test file path


    public static final String[] controllerTest = {
            "src/test/java/${pkg}/controller/${className}ControllerTest.java",
            "src/test/java/${pkg}/${biz}/controller/${className}ControllerTest.java",
            "src/test/java/${pkg}/${biz}/${feat}/${className}ControllerTest.java",
    };

    /**
     * Like controllerTest, this mirrors its main array with src/test/java as the root and a Test
     * suffix, so OrderServiceTest.java lands in the same relative folder as OrderService.java.
     */
    public static final String[] serviceTest = {
            "src/test/java/${pkg}/service/${className}ServiceTest.java",
            "src/test/java/${pkg}/${biz}/service/${className}ServiceTest.java",
            "src/test/java/${pkg}/${biz}/${feat}/${className}ServiceTest.java",
    };

    /**
     * repositoryTest, converterTest, validatorTest and exceptionTest repeat the folders of their
     * main arrays under src/test/java, keeping each test beside the relative location of the class
     * it covers.
     */
    public static final String[] repositoryTest = {
            "src/test/java/${pkg}/service/repository/${className}RepositoryTest.java",
            "src/test/java/${pkg}/${biz}/repository/${className}RepositoryTest.java",
            "src/test/java/${pkg}/${biz}/${feat}/${className}RepositoryTest.java"
    };

    public static final String[] converterTest = {
            "src/test/java/${pkg}/service/repository/${className}ConverterTest.java",
            "src/test/java/${pkg}/${biz}/repository/${className}ConverterTest.java",
            "src/test/java/${pkg}/${biz}/${feat}/${className}ConverterTest.java"
    };

    public static final String[] validatorTest = {
            "src/test/java/${pkg}/service/repository/${className}ValidatorTest.java",
            "src/test/java/${pkg}/${biz}/repository/${className}ValidatorTest.java",
            "src/test/java/${pkg}/${biz}/${feat}/${className}ValidatorTest.java"
    };

    public static final String[] exceptionTest = {
            "src/test/java/${pkg}/service/repository/${className}ExceptionTest.java",
            "src/test/java/${pkg}/${biz}/repository/${className}ExceptionTest.java",
            "src/test/java/${pkg}/${biz}/${feat}/${className}ExceptionTest.java"
    };
}
