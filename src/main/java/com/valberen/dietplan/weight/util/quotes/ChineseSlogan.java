/*
 * Picks one Simplified Chinese slogan at random on each call. Earlier picks are not remembered, so
 * the same slogan can come up twice in a row.
 */
package com.valberen.dietplan.weight.util.quotes;

import java.util.Random;

/**
 * Motivational slogans in Simplified Chinese, shown for Chinese locales other than zh-TW.
 */
public class ChineseSlogan {

    private static final String[] SLOGANS = {
            "千里之行，始于足下。",
            "每天进步一点点，就是成功的开始。",
            "坚持下去，你会感谢今天努力的自己。",
            "健康是最好的投资。",
            "不要和别人比较，只和昨天的自己比较。",
            "今天的汗水，是明天的笑容。",
            "改变从一个小习惯开始。",
            "相信自己，你比想象中更坚强。",
            "管住嘴，迈开腿。",
            "目标不会自己实现，行动才会。",
            "累了就休息，但不要放弃。",
            "好身材是自律的结果。",
            "多喝水，早睡觉，多微笑。",
            "每一次选择，都在塑造更好的你。",
            "瘦下来，遇见更好的自己。"
    };

    /**
     * Each instance has its own generator.
     */
    private final Random random = new Random();

    public String getRandomSlogan() {
        // nextInt(length) returns 0 to length - 1, so the index is always valid.
        return SLOGANS[random.nextInt(SLOGANS.length)];
    }
}
