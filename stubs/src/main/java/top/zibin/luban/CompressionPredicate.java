/*
 * Stand-in for Luban 1.x's CompressionPredicate (Luban 1.x is not served): says whether the image
 * at a path is compressed; false hands back the original file.
 */
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
