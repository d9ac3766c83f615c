package com.tm0755.app.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.activity.CalendarActivity;
import com.tm0755.app.hotel.bean.CalendarPriceBean;
import com.tm0755.app.hotel.bean.DayTimeEntity;
import com.tm0755.app.hotel.bean.MonthTimeEntity;
import com.tm0755.app.hotel.bean.UpdataCalendar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The calendar's months: a title and a seven-column day grid (Sunday first) per month, each day
 * with its room price when the price list has one. The stay is picked with two taps, kept in
 * CalendarActivity.startDay and stopDay: the first tap sets the start, a later day sets the end
 * and reports it through OnDayItemClickListener, and a tap on or before the start moves the start.
 * Days before today cannot be picked. Each tap posts UpdataCalendar, whose subscriber calls
 * timeDataNotify to redraw the months, as the picked span may run over several of them.
 */
public class MonthTimeAdapter extends RecyclerView.Adapter<MonthTimeAdapter.MonthHolder> {

    private ArrayList<MonthTimeEntity> datas;
    private Context context;
    /** Price per day, keyed like price_time after the callers' rewrite: "yyyy-M-d", unpadded. */
    private Map<String, String> prices = new HashMap<>();
    private OnDayItemClickListener onDayItemClickListener;

    public static interface OnDayItemClickListener {
        void onDayItemClick(View view, int position);
    }

    public MonthTimeAdapter(ArrayList<MonthTimeEntity> datas, Context context, List<CalendarPriceBean> priceBeans) {
        this.datas = datas;
        this.context = context;
        // A later entry for the same day overwrites an earlier one. An empty list leaves every day
        // without a price, but a null list throws here.
        for (CalendarPriceBean priceBean : priceBeans) {
            prices.put(priceBean.getPrice_time(), priceBean.getPrice());
        }
    }

    public void setOnDayItemClickListener(OnDayItemClickListener listener) {
        this.onDayItemClickListener = listener;
    }

    /**
     * Redraws after a tap in the month at this position. A new tap can clear a span drawn in
     * other months, so every month is redrawn.
     */
    public void timeDataNotify(int position) {
        notifyDataSetChanged();
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.month_time_item, parent, false);
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        MonthTimeEntity month = datas.get(position);
        // Months are 1-based here, e.g. 2024年5月.
        holder.title.setText(month.getYear() + "年" + month.getMonth() + "月");
        // A new DayTimeAdapter on every bind, so each redraw rereads startDay, stopDay and today.
        holder.days.setAdapter(new DayTimeAdapter(month.getDays()));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /** Orders days as numbers, e.g. 2024-5-9 as 20240509. */
    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /**
     * Blank (0) and unset (-1) days give keys too, so callers check getDay before trusting one.
     */
    private static int key(DayTimeEntity day) {
        return key(day.getYear(), day.getMonth(), day.getDay());
    }

    class MonthHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView days;

        MonthHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.month_title);
            days = (RecyclerView) view.findViewById(R.id.day_grid);
            // Seven columns, one per weekday.
            days.setLayoutManager(new GridLayoutManager(context, 7));
            // The day grids don't scroll on their own, so the outer list of months takes the
            // scroll.
            days.setNestedScrollingEnabled(false);
        }
    }

    /**
     * One month's day cells; a day of 0 is a blank cell before the 1st.
     */
    class DayTimeAdapter extends RecyclerView.Adapter<DayHolder> {

        private List<DayTimeEntity> days;
        private int today;

        DayTimeAdapter(List<DayTimeEntity> days) {
            this.days = days;
            Calendar c = Calendar.getInstance();
            // Fixed when the grid is built. Calendar.MONTH is 0-based, hence the +1 to match the
            // days' 1-based months.
            today = key(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        }

        @Override
        public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.day_time_item, parent, false);
            return new DayHolder(view);
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        @Override
        public void onBindViewHolder(final DayHolder holder, int position) {
            final DayTimeEntity day = days.get(position);
            // Views are recycled, so every bind first clears the listener and resets the colours.
            // Otherwise a picked or past day's look would carry into another cell.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.day.setTextColor(context.getResources().getColor(R.color.screens_text));
            holder.price.setTextColor(context.getResources().getColor(R.color.screens_hint));
            // Blank cells keep no listener, so they can't be picked.
            if (day.getDay() == 0) {
                holder.day.setText("");
                holder.price.setText("");
                return;
            }
            holder.day.setText(String.valueOf(day.getDay()));
            // Built unpadded, e.g. "2024-5-9", to match the rewritten price_time keys.
            String price = prices.get(day.getYear() + "-" + day.getMonth() + "-" + day.getDay());
            holder.price.setText(price == null ? "" : "¥" + price);
            int k = key(day);
            // Earlier days are greyed and keep no listener. Today itself can still be picked.
            if (k < today) {
                holder.day.setTextColor(context.getResources().getColor(R.color.screens_disabled));
                holder.price.setTextColor(context.getResources().getColor(R.color.screens_disabled));
                return;
            }
            // An unset start holds -1s, giving key -10101, which matches no day.
            int start = key(CalendarActivity.startDay);
            // With no end, stop is -1, so no day falls strictly between start and stop and only
            // the start is marked.
            int stop = CalendarActivity.stopDay.getDay() > 0 ? key(CalendarActivity.stopDay) : -1;
            if (k == start || k == stop) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.screens_selected_bg));
                holder.day.setTextColor(context.getResources().getColor(R.color.white));
                holder.price.setTextColor(context.getResources().getColor(R.color.white));
                holder.price.setText(k == start ? "入住" : "离店");
            } else if (k > start && k < stop) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.screens_range_bg));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it is the cell's current one.
                    pick(v, day, holder.getAdapterPosition());
                }
            });
        }

        private void pick(View view, DayTimeEntity day, int dayPosition) {
            // A new entity, so setDayPosition leaves the month's own list untouched.
            DayTimeEntity picked = new DayTimeEntity(day.getDay(), day.getMonth(), day.getYear(), day.getMonthPosition());
            picked.setDayPosition(dayPosition);
            boolean hasStart = CalendarActivity.startDay.getDay() > 0;
            boolean hasStop = CalendarActivity.stopDay.getDay() > 0;
            boolean ended = false;
            if (!hasStart || hasStop) {
                // A first tap, or a new stay after a finished one.
                CalendarActivity.startDay = picked;
                // Day -1 marks "no end", since hasStop only counts days above 0.
                CalendarActivity.stopDay = new DayTimeEntity(-1, -1, -1, -1);
            } else if (key(picked) <= key(CalendarActivity.startDay)) {
                CalendarActivity.startDay = picked;
            } else {
                CalendarActivity.stopDay = picked;
                ended = true;
            }
            // Posted on every tap, even one that only moves the start, so the marks in all months
            // are redrawn.
            EventBus.getDefault().post(new UpdataCalendar(day.getMonthPosition()));
            // The listener hears only of a finished stay. Its position is within the day grid, not
            // the month list.
            if (ended && onDayItemClickListener != null) {
                onDayItemClickListener.onDayItemClick(view, dayPosition);
            }
        }
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        TextView day;
        TextView price;

        DayHolder(View view) {
            super(view);
            day = (TextView) view.findViewById(R.id.day);
            price = (TextView) view.findViewById(R.id.day_price);
        }
    }
}
