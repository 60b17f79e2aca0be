/*
 * Draws a month calendar as a seven-column grid of the current month's dates. The constructor
 * inflates the layout, sets the auto-size text, builds the grid through initCalendar, and then
 * stores itself in a static field that get() returns. initCalendar moves a single Calendar from
 * the Sunday on or before the 1st across 42 days. It marks each cell as hidden (outside the
 * current month), shown, or today. It then attaches an adapter once the RecyclerView has a height,
 * so the rows can split that height evenly.
 */
package com.pelnerex.newilauncher.ioslauncher.widget.more;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.newilauncher.ioslauncher.R;

import java.util.ArrayList;
import java.util.Calendar;

public class WidgetCalendar extends FrameLayout {

    /**
     * Holds the most recently constructed calendar. Each new instance overwrites it, and it is
     * null until the first one finishes its constructor.
     */
    private static WidgetCalendar widgetCalendar;

    public static WidgetCalendar get() {
        return widgetCalendar;
    }

    public WidgetCalendar(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_calendar, this);

        // Lets tv_date and tv_1 scale their text uniformly from 1 to 10000 in steps of 1, in unit
        // 1 (dip), so the text fits its view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(findViewById(R.id.tv_date), 1,10000,1,1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(findViewById(R.id.tv_1), 1,10000,1,1);
        initCalendar();

        widgetCalendar = this;
    }

    /**
     * Builds a fresh 6x7 grid from today's date and replaces the adapter. Because it is public, it
     * can be called again to recompute the grid.
     */
    public void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        int todayInYear = calendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);

        // tempCalendar is the same object as calendar, not a copy. The today values above must
        // therefore be read before it is moved.
        Calendar tempCalendar = calendar;
        int firstDay = 1;
        int month = tempCalendar.get(Calendar.MONTH);
        int year = tempCalendar.get(Calendar.YEAR);

        // Moves to the 1st of the current month. Month and year are set back to the values they
        // already hold.
        tempCalendar.set(Calendar.DAY_OF_MONTH, firstDay);
        tempCalendar.set(Calendar.MONTH, month);
        tempCalendar.set(Calendar.YEAR, year);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7. If the 1st is a Wednesday (4), offset = -3, so
        // the grid starts on the Sunday before it. If the 1st is a Sunday, offset = 0.
        int offset = firstDay - tempCalendar.get(Calendar.DAY_OF_WEEK);
        // After this step the calendar sits on the grid's first cell.
        tempCalendar.add(Calendar.DAY_OF_MONTH, offset);

        ArrayList<Cell> cells = new ArrayList<>();

        // Six rows of seven always fit a month: at most 6 leading days plus 31 days makes 37
        // cells, which is under 42. The calendar advances one day per cell.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                Cell cell = new Cell();
                // Days from the neighbouring months still get a cell with their number, but isHide
                // stays true. They render invisible, and the weekday columns stay aligned.
                // Comparing only the month is enough, because a 42-day span cannot reach the same
                // month in another year.
                boolean isShow = tempCalendar.get(Calendar.MONTH) == currentMonth;
                boolean isToday = tempCalendar.get(Calendar.YEAR) == currentYear
                        && isShow
                        && tempCalendar.get(Calendar.DAY_OF_YEAR) == todayInYear;

                if (isToday) {
                    cell.isHide = false;
                    cell.isToday = true;
                } else if (isShow) {
                    cell.isHide = false;
                }

                cell.day = tempCalendar.get(Calendar.DAY_OF_MONTH);
                tempCalendar.add(Calendar.DAY_OF_MONTH, 1);

                cells.add(cell);
            }
        }

        RecyclerView recyclerView = findViewById(R.id.rcv_calendar);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        // The adapter is deferred with post(), so getHeight() in onBindViewHolder is read after
        // the view has been laid out rather than during construction.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(new RecyclerView.Adapter() {
                    @NonNull
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.month_cell_day, parent, false)) {
                        };
                    }

                    @Override
                    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                        Cell cell = cells.get(position);
                        TextView tvDay = holder.itemView.findViewById(R.id.tv_day);
                        tvDay.setText(cell.day + "");

                        // Colour, background and alpha are set in both branches, because a
                        // recycled holder keeps whatever the previous cell set.
                        if (cell.isToday) {
                            tvDay.setTextColor(Color.parseColor("#fafafa"));
                            tvDay.setBackgroundResource(R.drawable.bg_cell_today);
                        } else {
                            tvDay.setTextColor(Color.parseColor("#111111"));
                            tvDay.setBackgroundResource(0);
                        }
                        if (cell.isHide) {
                            tvDay.setAlpha(0);
                        } else {
                            tvDay.setAlpha(1);
                        }

                        ViewGroup.LayoutParams layoutParams = tvDay.getLayoutParams();
                        // Row height is the RecyclerView height divided by the row count, 42 / 7 =
                        // 6. For example, a 600px view gives 100px rows.
                        layoutParams.height = recyclerView.getHeight() / (cells.size() / 7);
                    }

                    @Override
                    public int getItemCount() {
                        return cells.size();
                    }
                });
            }
        });
    }

    /**
     * Holds per-cell state. A cell starts hidden and is shown only when its date falls in the
     * current month.
     */
    private static class Cell {

        public int day;
        public boolean isToday = false;
        public boolean isHide = true;

    }

}
