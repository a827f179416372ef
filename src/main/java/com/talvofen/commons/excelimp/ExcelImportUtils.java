package com.talvofen.commons.excelimp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.apache.commons.lang.StringUtils;

/**
 * Reads the rows of an .xls upload.
 */
public class ExcelImportUtils {

    /**
     * The first sheet's rows from startRow on, each as column name to cell text; the names are
     * given to the columns in order, and blank rows are skipped.
     */
    public static List<Map<String, String>> getImportData(InputStream in, List<String> columnNames, Integer startRow) throws Exception {
        Workbook workbook = Workbook.getWorkbook(in);
        try {
            Sheet sheet = workbook.getSheet(0);
            List<Map<String, String>> rows = new ArrayList<>();
            for (int r = startRow; r < sheet.getRows(); r++) {
                Cell[] cells = sheet.getRow(r);
                Map<String, String> row = new HashMap<>();
                boolean blank = true;
                for (int c = 0; c < columnNames.size() && c < cells.length; c++) {
                    String text = cells[c].getContents();
                    row.put(columnNames.get(c), text);
                    blank = blank && StringUtils.isBlank(text);
                }
                if (!blank) {
                    rows.add(row);
                }
            }
            return rows;
        } finally {
            workbook.close();
        }
    }
}
