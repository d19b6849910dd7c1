/* Stand-in for Luban's filter type (top.zibin:Luban, not served); see Luban.java. */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
