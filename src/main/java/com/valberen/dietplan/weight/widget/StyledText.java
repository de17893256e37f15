package com.valberen.dietplan.weight.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * A styled piece of text made by StyledTextBuilder: a label and an optional value after it, in one
 * colour and size. Style 2 shows the label as a badge (white text on the colour); style 4 does the
 * same and adds the value in bold in the colour; any other style colours the text only.
 */
public class StyledText {

    private final CharSequence text;

    private StyledText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    public static class StyledTextBuilder {
        private int style;
        private int color = Color.BLACK;
        private float size;
        private String text = "";
        private String value = "";

        public StyledTextBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public StyledTextBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * Text size in sp; 0 keeps the size of the view the text is shown in.
         */
        public StyledTextBuilder setSize(float size) {
            this.size = size;
            return this;
        }

        public StyledTextBuilder setText(String text) {
            this.text = text == null ? "" : text;
            return this;
        }

        /**
         * Appends to the value part, which follows the label.
         */
        public StyledTextBuilder appendText(String value) {
            this.value += value == null ? "" : value;
            return this;
        }

        public StyledText build() {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(text);
            int labelEnd = builder.length();
            builder.append(value);
            int end = builder.length();
            boolean badge = style == 2 || style == 4;
            if (badge && labelEnd > 0) {
                builder.setSpan(new BackgroundColorSpan(color), 0, labelEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, labelEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (labelEnd > 0) {
                builder.setSpan(new ForegroundColorSpan(color), 0, labelEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (end > labelEnd) {
                builder.setSpan(new ForegroundColorSpan(color), labelEnd, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (style == 4) {
                    builder.setSpan(new StyleSpan(Typeface.BOLD), labelEnd, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (size > 0 && end > 0) {
                builder.setSpan(new AbsoluteSizeSpan(Math.round(size), true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return new StyledText(builder);
        }
    }
}
