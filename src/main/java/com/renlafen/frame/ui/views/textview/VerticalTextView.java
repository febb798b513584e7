/*
 * Draws text one character per cell, in columns that run right to left; measuring and drawing both
 * derive the rows per column from the available height, then place character i by dividing by that
 * count.
 */
package com.renlafen.frame.ui.views.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 竖排文字：每个字自上而下排列，高度放不下时换到左侧的下一列（从右往左）
 */
public class VerticalTextView extends TextView {

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float charHeight() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Ascent is negative, so this is the full line height of one character cell.
        return fm.descent - fm.ascent;
    }

    private float charWidth(String text) {
        float width = 0;
        for (int i = 0; i < text.length(); i++) {
            // Every column uses the widest single character, so narrower characters sit centered
            // in a wider cell.
            width = Math.max(width, getPaint().measureText(text, i, i + 1));
        }
        return width;
    }

    /**
     * 给定可用高度下每列的字数，至少 1
     */
    private int rows(int count, float availableHeight) {
        // E.g. 10 characters, height 250 and cell height 60 give 4 rows; a height of 30 still
        // gives 1.
        return Math.max(1, Math.min(count, (int) (availableHeight / charHeight())));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String text = getText().toString();
        int count = text.length();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int rows = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.max(1, count) : rows(count, MeasureSpec.getSize(heightMeasureSpec) - verticalPadding);
        // Ceiling division: 10 characters in 4 rows need 3 columns.
        int columns = (count + rows - 1) / rows;
        int width = (int) Math.ceil(columns * charWidth(text)) + getPaddingLeft() + getPaddingRight();
        // Empty text gives a height of padding only.
        int height = (int) Math.ceil(Math.min(count, rows) * charHeight()) + verticalPadding;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        String text = getText().toString();
        // Recomputed from the actual height, which may differ from the height used in measuring.
        int rows = rows(text.length(), getHeight() - getPaddingTop() - getPaddingBottom());
        float charWidth = charWidth(text);
        float charHeight = charHeight();
        float ascent = paint.getFontMetrics().ascent;
        for (int i = 0; i < text.length(); i++) {
            float columnLeft = getWidth() - getPaddingRight() - (i / rows + 1) * charWidth;
            float x = columnLeft + (charWidth - paint.measureText(text, i, i + 1)) / 2;
            // Character i sits in column i / rows from the right and in row i % rows: with 4 rows,
            // i = 5 is in the second column and second row; subtracting ascent puts the baseline
            // inside the cell.
            float y = getPaddingTop() + (i % rows) * charHeight - ascent;
            canvas.drawText(text, i, i + 1, x, y, paint);
        }
    }
}
