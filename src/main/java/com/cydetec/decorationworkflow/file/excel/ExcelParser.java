/*
 * Converts an Excel workbook into static HTML pages, one table page per sheet. parse first unzips
 * the file's XML parts into memory. When no xl/workbook.xml part turns up, it hands the file to
 * parseXls to read as binary .xls. Otherwise it reads the shared strings, the workbook relations
 * and the sheet list, resolves each sheet's part through its relation id, and parses the part into
 * a row→column→text map that writeHtml renders. Both paths build the same map shape (1-based row
 * and column keys) and use the same page names, so writeHtml and the returned SheetInfo list
 * behave alike for both formats.
 */
package com.cydetec.decorationworkflow.file.excel;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import jxl.Cell;
import jxl.CellType;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Turns an Excel workbook into one HTML page per sheet, each a table of the sheet's cells, for
 * {@link ExcelView}: .xlsx (Office Open XML) is read here, the binary .xls (BIFF) with JExcelApi.
 */
public class ExcelParser {

    /** One sheet: its name and the file URL of its HTML page. */
    public static class SheetInfo {
        public String sheetName;
        public String url;
    }

    /**
     * Writes the pages into outDir (named after the workbook file and the sheet number).
     *
     * @return the sheets in workbook order
     */
    public static List<SheetInfo> parse(File workbook, File outDir) throws IOException {
        // Every .xml and .rels entry is held in memory under its entry name, so each later lookup
        // is a plain map get.
        Map<String, byte[]> parts = readParts(workbook);
        byte[] book = parts.get("xl/workbook.xml");
        // The format is chosen by content, not by the file's ending: a file with no workbook part
        // falls through to JExcelApi.
        if (book == null) {
            return parseXls(workbook, outDir);
        }
        // A workbook with no shared-strings part gives an empty list. Any "s" cell then renders as
        // empty text.
        List<String> shared = readSharedStrings(parts.get("xl/sharedStrings.xml"));
        Map<String, String> rels = readRelations(parts.get("xl/_rels/workbook.xml.rels"));
        List<String[]> sheets = readSheets(book);
        outDir.mkdirs();
        List<SheetInfo> result = new ArrayList<>();
        for (int i = 0; i < sheets.size(); i++) {
            String name = sheets.get(i)[0];
            // The relations map is keyed by relation id. If the sheet has no id, or the id isn't
            // found, the part is guessed by position: the second sheet becomes
            // worksheets/sheet2.xml.
            String target = rels.get(sheets.get(i)[1]);
            if (target == null) {
                target = "worksheets/sheet" + (i + 1) + ".xml";
            }
            // Relationship targets are relative to xl/ unless they start with "/", which makes
            // them package-absolute. For example, "worksheets/sheet2.xml" and
            // "/xl/worksheets/sheet2.xml" both become "xl/worksheets/sheet2.xml".
            target = target.startsWith("/") ? target.substring(1) : "xl/" + target;
            // A missing sheet part yields an empty map, which writeHtml renders as an empty table
            // rather than failing.
            TreeMap<Integer, TreeMap<Integer, String>> rows = readCells(parts.get(target), shared);
            // A workbook "plan.xlsx" gets pages such as "plan.xlsx_sheet3.html" for its third
            // sheet. Parsing the same file again overwrites the same pages.
            File page = new File(outDir, workbook.getName() + "_sheet" + (i + 1) + ".html");
            writeHtml(page, name, rows);
            SheetInfo info = new SheetInfo();
            info.sheetName = name;
            info.url = "file://" + page.getAbsolutePath();
            result.add(info);
        }
        return result;
    }

    /** A binary .xls workbook; IOException when JExcelApi cannot read it either. */
    private static List<SheetInfo> parseXls(File workbook, File outDir) throws IOException {
        Workbook book;
        try {
            book = Workbook.getWorkbook(workbook);
        } catch (BiffException e) {
            // BiffException is wrapped so callers only ever handle IOException, the same as for
            // the .xlsx stages.
            throw new IOException("not an Excel workbook: " + workbook.getName() + ": " + e.getMessage(), e);
        }
        try {
            outDir.mkdirs();
            List<SheetInfo> result = new ArrayList<>();
            Sheet[] sheets = book.getSheets();
            for (int i = 0; i < sheets.length; i++) {
                TreeMap<Integer, TreeMap<Integer, String>> rows = new TreeMap<>();
                // JExcelApi rows and columns are 0-based. The +1 below matches the 1-based keys of
                // the .xlsx path. Empty cells are skipped, so a row holding only empty cells gets
                // no entry and no table row.
                for (int r = 0; r < sheets[i].getRows(); r++) {
                    for (Cell cell : sheets[i].getRow(r)) {
                        if (cell.getType() == CellType.EMPTY) {
                            continue;
                        }
                        if (!rows.containsKey(r + 1)) {
                            rows.put(r + 1, new TreeMap<Integer, String>());
                        }
                        rows.get(r + 1).put(cell.getColumn() + 1, cell.getContents());
                    }
                }
                File page = new File(outDir, workbook.getName() + "_sheet" + (i + 1) + ".html");
                writeHtml(page, sheets[i].getName(), rows);
                SheetInfo info = new SheetInfo();
                info.sheetName = sheets[i].getName();
                info.url = "file://" + page.getAbsolutePath();
                result.add(info);
            }
            return result;
        } finally {
            // Closing in finally releases the workbook even when writing a page throws.
            book.close();
        }
    }

    /**
     * Only .xml and .rels entries are kept; media and other binary entries are skipped. The inner
     * loop reads until the current entry ends. If two entries share a name, the later one replaces
     * the earlier.
     */
    private static Map<String, byte[]> readParts(File file) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(file))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.getName().endsWith(".xml") && !entry.getName().endsWith(".rels")) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int n;
                while ((n = zip.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                parts.put(entry.getName(), out.toByteArray());
            }
        }
        return parts;
    }

    /**
     * Builds an Android pull parser over the bytes with UTF-8 declared. Callers wrap any exception
     * it throws into an IOException that names their stage.
     */
    private static XmlPullParser parser(byte[] xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        InputStream in = new ByteArrayInputStream(xml);
        parser.setInput(in, "UTF-8");
        return parser;
    }

    /**
     * Builds the shared-string table in index order, so list position equals the index that "s"
     * cells store. Each si becomes one string joining all its t runs. For example, rich text split
     * as "Ab" and "c" becomes "Abc".
     */
    private static List<String> readSharedStrings(byte[] xml) throws IOException {
        List<String> strings = new ArrayList<>();
        if (xml == null) {
            return strings;
        }
        try {
            XmlPullParser p = parser(xml);
            StringBuilder current = null;
            boolean inText = false;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    if ("si".equals(p.getName())) {
                        current = new StringBuilder();
                    } else if ("t".equals(p.getName())) {
                        inText = true;
                    } else if ("rPh".equals(p.getName())) {
                        inText = false;
                    }
                } else if (e == XmlPullParser.TEXT && inText && current != null) {
                    current.append(p.getText());
                } else if (e == XmlPullParser.END_TAG) {
                    if ("t".equals(p.getName())) {
                        inText = false;
                    } else if ("si".equals(p.getName()) && current != null) {
                        strings.add(current.toString());
                        current = null;
                    }
                }
            }
        } catch (Exception ex) {
            throw new IOException("shared strings: " + ex.getMessage(), ex);
        }
        return strings;
    }

    /**
     * Maps each Relationship Id to its Target. If the part is missing, the map is empty and parse
     * falls back to the positional part names.
     */
    private static Map<String, String> readRelations(byte[] xml) throws IOException {
        Map<String, String> rels = new HashMap<>();
        if (xml == null) {
            return rels;
        }
        try {
            XmlPullParser p = parser(xml);
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && "Relationship".equals(p.getName())) {
                    rels.put(p.getAttributeValue(null, "Id"), p.getAttributeValue(null, "Target"));
                }
            }
        } catch (Exception ex) {
            throw new IOException("workbook relations: " + ex.getMessage(), ex);
        }
        return rels;
    }

    /** name and relation id of each sheet */
    private static List<String[]> readSheets(byte[] xml) throws IOException {
        List<String[]> sheets = new ArrayList<>();
        try {
            // The relation id attribute is namespaced (r:id). Accepting any attribute named "id"
            // or ending in ":id" finds it whether or not the parser reports the prefix. If none is
            // present, relId stays null and parse falls back by position.
            XmlPullParser p = parser(xml);
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && "sheet".equals(p.getName())) {
                    String relId = null;
                    for (int i = 0; i < p.getAttributeCount(); i++) {
                        String attr = p.getAttributeName(i);
                        if ("id".equals(attr) || attr.endsWith(":id")) {
                            relId = p.getAttributeValue(i);
                        }
                    }
                    sheets.add(new String[]{p.getAttributeValue(null, "name"), relId});
                }
            }
        } catch (Exception ex) {
            throw new IOException("workbook: " + ex.getMessage(), ex);
        }
        return sheets;
    }

    /**
     * Tracks the current row and column as state across events. The text of v and inline t
     * elements is collected for each c element, then converted by the cell's t attribute. Formula
     * f text is never collected, since only v and t set inValue, so a formula cell shows its
     * cached value.
     */
    private static TreeMap<Integer, TreeMap<Integer, String>> readCells(byte[] xml, List<String> shared)
            throws IOException {
        TreeMap<Integer, TreeMap<Integer, String>> rows = new TreeMap<>();
        if (xml == null) {
            return rows;
        }
        try {
            XmlPullParser p = parser(xml);
            String ref = null;
            String type = null;
            StringBuilder value = null;
            boolean inValue = false;
            int nextRow = 0;
            int nextCol = 0;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    String name = p.getName();
                    if ("row".equals(name)) {
                        String r = p.getAttributeValue(null, "r");
                        // A row without an r attribute counts on from the previous one: after row
                        // 4 it becomes row 5. The column counter restarts for each row.
                        nextRow = TextUtils.isEmpty(r) ? nextRow + 1 : Integer.parseInt(r);
                        nextCol = 0;
                    } else if ("c".equals(name)) {
                        ref = p.getAttributeValue(null, "r");
                        type = p.getAttributeValue(null, "t");
                        value = new StringBuilder();
                    } else if ("v".equals(name) || "t".equals(name)) {
                        inValue = true;
                    }
                } else if (e == XmlPullParser.TEXT && inValue && value != null) {
                    value.append(p.getText());
                } else if (e == XmlPullParser.END_TAG) {
                    String name = p.getName();
                    if ("v".equals(name) || "t".equals(name)) {
                        inValue = false;
                    } else if ("c".equals(name) && value != null) {
                        // Only the letters of the reference decide the column; the row always
                        // comes from the enclosing row element. For example, "C7" gives column 3,
                        // and a cell without a reference after column 3 gives column 4.
                        int col = ref == null ? nextCol + 1 : column(ref);
                        nextCol = col;
                        String text = value.toString();
                        if ("s".equals(type) && !text.isEmpty()) {
                            // The shared-string index must be numeric, or the
                            // NumberFormatException surfaces as a "sheet:" IOException. An index
                            // past the table's end gives empty text.
                            int index = Integer.parseInt(text.trim());
                            text = index < shared.size() ? shared.get(index) : "";
                        } else if ("b".equals(type)) {
                            // Boolean cells store 1 or 0, so "1" becomes "TRUE" and anything else
                            // becomes "FALSE". Other types (numbers, inline strings, cached
                            // formula results) keep their raw text.
                            text = "1".equals(text) ? "TRUE" : "FALSE";
                        }
                        if (!rows.containsKey(nextRow)) {
                            rows.put(nextRow, new TreeMap<Integer, String>());
                        }
                        rows.get(nextRow).put(col, text);
                        // Clearing the builder means stray text after the cell closes is not
                        // appended until the next c element starts one.
                        value = null;
                    }
                }
            }
        } catch (Exception ex) {
            throw new IOException("sheet: " + ex.getMessage(), ex);
        }
        return rows;
    }

    /** 1-based column of a cell reference such as "AB12" */
    static int column(String ref) {
        // Leading capital letters are read as base 26 with A=1 through Z=26, stopping at the first
        // other character. For example, "AB12" gives 1, then 1*26+2 = 28. A reference starting
        // with a digit or a lowercase letter gives 0.
        int col = 0;
        for (int i = 0; i < ref.length(); i++) {
            char c = ref.charAt(i);
            if (c < 'A' || c > 'Z') {
                break;
            }
            col = col * 26 + (c - 'A' + 1);
        }
        return col;
    }

    private static void writeHtml(File page, String title, TreeMap<Integer, TreeMap<Integer, String>> rows)
            throws IOException {
        // Every row is padded to the widest column of any row, so the table stays rectangular. For
        // example, if row 1 has columns 1 and 4, it gets four cells, with 2 and 3 empty. Row
        // numbers with no cells aren't emitted, so gaps between rows close up.
        int maxCol = 0;
        for (TreeMap<Integer, String> row : rows.values()) {
            if (!row.isEmpty()) {
                maxCol = Math.max(maxCol, row.lastKey());
            }
        }
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(escape(title)).append("</title><style>")
                .append("table{border-collapse:collapse}td{border:1px solid #ccc;padding:4px;white-space:nowrap}")
                .append("</style></head><body><table>");
        // TreeMap iteration keeps rows and columns in ascending order whatever order the cells
        // were read in.
        for (TreeMap<Integer, String> row : rows.values()) {
            html.append("<tr>");
            for (int col = 1; col <= maxCol; col++) {
                String text = row.get(col);
                html.append("<td>").append(text == null ? "" : escape(text)).append("</td>");
            }
            html.append("</tr>");
        }
        html.append("</table></body></html>");
        // The page is written in UTF-8 to match the meta charset declared in the head.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(page), StandardCharsets.UTF_8)) {
            writer.write(html.toString());
        }
    }

    private static String escape(String text) {
        // The ampersand is replaced first so the entities added by the later replacements aren't
        // escaped a second time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
