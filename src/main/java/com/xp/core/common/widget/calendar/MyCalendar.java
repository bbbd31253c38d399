/*
 * Custom view that draws one month's dates as a seven-column grid. setYearMonth only stores year,
 * month and the marked days; remeasure must follow so that onMeasure recomputes the row count and
 * onDraw repaints. Row height comes from the text size, so setFontSize also changes the view's
 * height at the next measure.
 */
package com.xp.core.common.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month grid (Sunday first) of the dates alone, under the screen's own weekday strip; marked days get a red disc.
 */
public class MyCalendar extends View {

    private static final int MARK_COLOR = 0xFFC71616;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int year;
    private int month;
    private List<Integer> markedDays = new ArrayList<>();

    public MyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar counts months from 0 and this view from 1, hence the +1 here and the -1 in
        // firstDay.
        month = now.get(Calendar.MONTH) + 1;
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(MARK_COLOR);
        setFontSize(14);
    }

    /** Text size in sp. */
    public void setFontSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }

    /** month is 1..12. */
    public void setYearMonth(int year, int month, List<Integer> markedDays) {
        this.year = year;
        this.month = month;
        this.markedDays = markedDays;
    }

    public void remeasure() {
        requestLayout();
        invalidate();
    }

    private Calendar firstDay() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields, so DAY_OF_WEEK and the month length are computed
        // for the set date alone.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar;
    }

    private int rowHeight() {
        // A 14 sp text at density 2 is 28 px, giving rows of 70 px.
        return (int) (textPaint.getTextSize() * 2.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Calendar first = firstDay();
        // Blank cells before the 1st plus the days of the month: a 31-day month starting on a
        // Saturday gives 6 + 31 = 37 cells.
        int cells = first.get(Calendar.DAY_OF_WEEK) - 1 + first.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounds up to whole rows: 37 cells give 43 / 7 = 6 rows.
        int rows = (cells + 6) / 7;
        // The width is taken from the parent in any measure mode; the height is the grid's own.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * rowHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        int rowHeight = rowHeight();
        // ascent is negative, so this places the vertical centre of the glyphs at the middle of
        // the row.
        float baseline = (rowHeight - textPaint.ascent() - textPaint.descent()) / 2;
        Calendar first = firstDay();
        int offset = first.get(Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // Cell 0 is the Sunday of the first row; the column is cell % 7 and the row is cell /
            // 7.
            int cell = offset + day - 1;
            float x = cellWidth * (cell % 7 + 0.5f);
            float top = rowHeight * (cell / 7);
            // markedDays must not be null; the int day is boxed, so contains matches equal Integer
            // values.
            boolean marked = markedDays.contains(day);
            if (marked) {
                // The disc's radius is 40% of the cell's smaller side, so the disc stays inside
                // the cell.
                canvas.drawCircle(x, top + rowHeight / 2f, Math.min(cellWidth, rowHeight) * 0.4f, markPaint);
            }
            textPaint.setColor(marked ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(String.valueOf(day), x, top + baseline, textPaint);
        }
    }
}
