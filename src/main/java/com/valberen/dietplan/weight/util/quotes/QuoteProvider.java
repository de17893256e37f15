/*
 * Picks one Traditional Chinese quote at random on each call. Repeats are possible, since no
 * history is kept.
 */
package com.valberen.dietplan.weight.util.quotes;

import java.util.Random;

/**
 * Motivational quotes in Traditional Chinese, shown for the zh-TW locale.
 */
public class QuoteProvider {

    private static final String[] QUOTES = {
            "千里之行，始於足下。",
            "每天進步一點點，就是成功的開始。",
            "堅持下去，你會感謝今天努力的自己。",
            "健康是最好的投資。",
            "不要和別人比較，只和昨天的自己比較。",
            "慢慢來，比較快。",
            "今天的汗水，是明天的笑容。",
            "改變從一個小習慣開始。",
            "相信自己，你比想像中更堅強。",
            "少吃一口，多走一步。",
            "目標不會自己實現，行動才會。",
            "累了就休息，但不要放棄。",
            "好的身材是自律的結果。",
            "多喝水，多睡覺，多微笑。",
            "每一次的選擇，都在塑造更好的你。"
    };

    /**
     * Each instance has its own generator.
     */
    private final Random random = new Random();

    public String randomQuote() {
        // nextInt(length) stays between 0 and length - 1, so the index is always valid.
        return QUOTES[random.nextInt(QUOTES.length)];
    }
}
