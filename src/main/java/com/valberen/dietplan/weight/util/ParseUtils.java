package com.valberen.dietplan.weight.util;

import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.widget.cell.TableCell;

import java.util.Calendar;
import java.util.List;

/**
 * Checks and conversions for weight rows imported from a CSV table. A row's cells are year, month
 * (1-12), day, weight and an optional body fat percentage.
 */
public class ParseUtils {

    public static boolean isNumeric(String text) {
        if (text == null) {
            return false;
        }
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True when year, month and day are whole numbers forming a real date and the weight is a
     * positive number.
     */
    public static boolean isValidRow(List<TableCell> cells) {
        if (cells == null || cells.size() < 4) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            Object value = cells.get(i).getValue();
            if (value == null || !isNumeric(value.toString())) {
                return false;
            }
        }
        int year = intValue(cells.get(0));
        int month = intValue(cells.get(1));
        int day = intValue(cells.get(2));
        if (month < 1 || month > 12 || day < 1 || year < 1) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return day <= c.getActualMaximum(Calendar.DAY_OF_MONTH) && doubleValue(cells.get(3)) > 0;
    }

    /**
     * The row as that day's entry (the stored one updated, or a new one), weight converted from
     * the given unit code (1 lb, 2 kg, 3 st) to kg, fat set when the cell holds a positive number.
     * The entry is not saved; null for an invalid row.
     */
    public static Weight toWeight(List<TableCell> cells, Integer unit) {
        if (!isValidRow(cells)) {
            return null;
        }
        long day = intValue(cells.get(0)) * 10000L + intValue(cells.get(1)) * 100L + intValue(cells.get(2));
        Weight weight = WeightRepository.getByDate(day);
        if (weight == null) {
            weight = new Weight();
            weight.setDateAdded(day);
        }
        weight.setSync(0D);
        weight.setWeightOrigin(UnitUtils.toOriginWeight(unit != null ? unit : UnitUtils.WEIGHT_KG, doubleValue(cells.get(3))));
        if (cells.size() > 4) {
            Object fat = cells.get(4).getValue();
            if (fat != null && isNumeric(fat.toString()) && Double.parseDouble(fat.toString().trim()) > 0) {
                weight.setFat(Double.parseDouble(fat.toString().trim()));
            }
        }
        return weight;
    }

    private static int intValue(TableCell cell) {
        return (int) doubleValue(cell);
    }

    private static double doubleValue(TableCell cell) {
        return Double.parseDouble(cell.getValue().toString().trim());
    }
}
