/*
 * Exports the plan items of one fixed plan id and all weight entries to timestamped CSV files in
 * the app's external files folder, and imports such files back. Each export fetches page after
 * page until a null or empty page arrives, writing each row as comma-terminated values. Quotes and
 * commas are stripped from values rather than escaped, so splitting on commas recovers the columns
 * on restore. Restore saves each parsed row as a record. Plan rows always get the backup plan id,
 * and weight rows need a positive date and a positive weight.
 */
package com.valberen.dietplan.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.List;

public class BackupHelper {

    /**
     * Every exported and restored plan item uses this plan id.
     */
    private static final long BACKUP_PLAN_ID = 99999999L;

    public static File backupPlan(Context context) {
        final File outputFolder = context.getExternalFilesDir(null);
        // Returns null when no external folder is available or it cannot be created.
        if (outputFolder != null && (outputFolder.exists() || outputFolder.mkdirs())) {
            // The millisecond timestamp gives each export its own file name.
            final String outputFileName = String.format("ww_backup_point_%s.csv", System.currentTimeMillis());
            final File outputFile = new File(outputFolder, outputFileName);
            try {
                // If either deleting an old file or creating the new one fails, the method returns
                // null before writing anything.
                if (outputFile.exists() && !outputFile.delete()) {
                    return null;
                }
                if (!outputFile.createNewFile()) {
                    return null;
                }
                final FileWriter fileWriter = new FileWriter(outputFile);
                final PrintWriter printWriter = new PrintWriter(fileWriter);

                // Plan pages start at 1. Each page is written before the emptiness check, and
                // writePlanItems ignores a null list, so the last null or empty page adds no rows.
                int page = 1;
                while (true) {
                    List<PlanItem> items = PlanItemQuery.listItemsPage(BACKUP_PLAN_ID, page++);
                    writePlanItems(printWriter, items);
                    if (items == null || items.isEmpty()) {
                        break;
                    }
                }
                printWriter.flush();
                // PrintWriter swallows IO errors, so checkError after flush is how a failed write
                // shows up here. A file with errors is not returned.
                final boolean writeFailed = printWriter.checkError();
                printWriter.close();
                if (writeFailed) {
                    return null;
                }
                return outputFile;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static File backupWeight(Context context) {
        final File outputFolder = context.getExternalFilesDir(null);
        if (outputFolder != null && (outputFolder.exists() || outputFolder.mkdirs())) {
            final String outputFileName = String.format("ww_backup_weight_%s.csv", System.currentTimeMillis());
            final File outputFile = new File(outputFolder, outputFileName);
            try {
                if (outputFile.exists() && !outputFile.delete()) {
                    return null;
                }
                if (!outputFile.createNewFile()) {
                    return null;
                }

                final FileWriter fileWriter = new FileWriter(outputFile);
                final PrintWriter printWriter = new PrintWriter(fileWriter);

                // Weight pages are numbered from 0, unlike plan pages.
                int page = 0;
                while (true) {
                    List<Weight> items = WeightRepository.listWeightsPage(page++);
                    writeWeights(printWriter, items);
                    if (items == null || items.isEmpty()) {
                        break;
                    }
                }
                printWriter.flush();
                final boolean writeFailed = printWriter.checkError();
                printWriter.close();
                if (writeFailed) {
                    return null;
                }
                return outputFile;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private static void writePlanItems(PrintWriter printWriter, List<PlanItem> planItemList) {
        if (printWriter == null || planItemList == null) {
            return;
        }
        for (PlanItem item: planItemList) {
            // This column order must match the indices restorePlan reads: day, food number, title,
            // points, time period, serving count.
            final String[] row = {
                    String.valueOf(item.getDay()),
                    item.getFoodNo(),
                    item.getTitle(),
                    String.valueOf(item.getPoints()),
                    String.valueOf(item.getTimePeriod()),
                    String.valueOf(item.getFoodServingNum())
            };
            StringBuilder sb = new StringBuilder();
            for (String data: row) {
                // Every value is followed by a comma, so a row such as "3,A1,Oats,2,1,1," ends in
                // an empty field that String.split drops on restore.
                sb.append(escapeCsv(data)).append(",");
            }
            printWriter.println(sb.toString());
        }

        printWriter.flush();
    }

    private static void writeWeights(PrintWriter printWriter, List<Weight> weightList) {
        if (printWriter == null || weightList == null) {
            return;
        }
        for (Weight item: weightList) {
            // The columns are date added and then original weight, the order restoreWeight reads.
            final String[] row = {
                    String.valueOf(item.getDateAdded()),
                    String.valueOf(item.getWeightOrigin())
            };
            StringBuilder sb = new StringBuilder();
            for (String data: row) {
                sb.append(escapeCsv(data)).append(",");
            }
            printWriter.println(sb.toString());
        }

        printWriter.flush();
    }

    public static boolean restorePlan(File csvFile) {
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(csvFile))) {
            String strLine;
            while ((strLine = bufferedReader.readLine()) != null)   {
                // 0: day
                // 1: food no
                // 2: title
                // 3: points
                // 4: time
                // 5: serving
                final String[] dataValue = strLine.split(",");
                final PlanItem planItem = new PlanItem();
                planItem.setPlanId(BACKUP_PLAN_ID);
                // Numbers go through Double and are truncated, so "2.7" gives 2, and an empty
                // field gives 0. A row with fewer than six fields throws, and the catch below then
                // returns false, leaving earlier rows already saved.
                planItem.setDay(parseLongValue(dataValue[0]));
                // Stripping quotes and commas again keeps the text in the same form the export
                // wrote.
                planItem.setFoodNo(escapeCsv(dataValue[1]));
                planItem.setTitle(escapeCsv(dataValue[2]));
                planItem.setPoints(parseLongValue(dataValue[3]));
                planItem.setTimePeriod(parseLongValue(dataValue[4]));
                planItem.setFoodServingNum(parseLongValue(dataValue[5]));
                planItem.save();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean restoreWeight(File csvFile) {
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(csvFile))) {
            String strLine;
            while ((strLine = bufferedReader.readLine()) != null)   {
                // 0: date
                // 1: weight
                final String[] dataValue = strLine.split(",");
                final long date = parseLongValue(dataValue[0]);
                final double weight = parseDoubleValue(dataValue[1]);
                // Rows with a zero, negative or empty date or weight are skipped rather than
                // failing the restore.
                if (date > 0 && weight > 0) {
                    final Weight weightObj = new Weight();
                    weightObj.setDateAdded(date);
                    weightObj.setWeightOrigin(weight);
                    weightObj.save();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null or empty input becomes "". Otherwise quotes and commas are removed, so "Oats, rolled"
     * becomes "Oats rolled".
     */
    private static String escapeCsv(final String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        return data.replace("\"", "").replace(",", "");
    }

    /**
     * Parsing through Double accepts decimal text, so 12.9 becomes 12. Non-numeric text throws
     * NumberFormatException to the caller's catch.
     */
    private static long parseLongValue(final String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }

        return Double.valueOf(escapeCsv(num)).longValue();
    }

    private static double parseDoubleValue(final String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }

        return Double.parseDouble(escapeCsv(num));
    }

}
