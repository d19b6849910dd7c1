/* Stand-in for Luban's naming callback (top.zibin:Luban, not served); see Luban.java. */
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
