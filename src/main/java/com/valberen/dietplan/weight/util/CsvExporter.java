package com.valberen.dietplan.weight.util;

import android.app.Activity;

import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Writes every weight entry to a CSV file in the layout the CSV import reads: a header line, then
 * year, month, day, weight in the current unit and body fat percentage (empty when unset).
 */
public class CsvExporter {

    private final String path;

    /**
     * path is a folder (the file is named WeightTrack_<millis>.csv inside it) or a file.
     */
    public CsvExporter(Activity activity, String path) {
        this.path = path;
    }

    /**
     * @return the path of the written file
     */
    public String export() throws IOException {
        File target = new File(path);
        if (target.isDirectory()) {
            target = new File(target, "WeightTrack_" + System.currentTimeMillis() + ".csv");
        }
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        List<Weight> weights = WeightRepository.getAllWeights();
        try (PrintWriter writer = new PrintWriter(target, "UTF-8")) {
            writer.println("Year,Month,Day,Weight (" + UnitUtils.getWeightUnit() + "),Fat");
            for (Weight weight : weights) {
                long day = weight.getDateAdded();
                if (day <= 0 || !(weight.getWeightOrigin() > 0)) {
                    continue;
                }
                writer.println(day / 10000 + "," + day / 100 % 100 + "," + day % 100 + ","
                        + format.format(weight.getWeight()) + ","
                        + (weight.getFat() > 0 ? format.format(weight.getFat()) : ""));
            }
        }
        return target.getPath();
    }
}
