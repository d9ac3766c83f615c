/*
 * Shows four months of a day-picking calendar and returns the chosen start and end dates. onCreate
 * reads a price list from the "calendar" extra. initData then resets the public static startDay
 * and stopDay, builds the months on a background thread through runData and attaches
 * MonthTimeAdapter. When the adapter reports a day click, startDay and stopDay are saved to
 * SharePreferences and returned as result extras, and the screen closes two seconds later.
 * UpdataCalendar events received through EventBus tell the adapter which position to refresh.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.MonthTimeAdapter;
import com.tm0755.app.hotel.bean.CalendarPriceBean;
import com.tm0755.app.hotel.bean.DayTimeEntity;
import com.tm0755.app.hotel.bean.MonthTimeEntity;
import com.tm0755.app.hotel.bean.UpdataCalendar;
import com.tm0755.app.hotel.utils.SharePreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarActivity extends AppCompatActivity {
    @InjectView(R.id.plan_time_calender)
    RecyclerView recycler;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.help)
    ImageView help;

    private ArrayList<MonthTimeEntity> datas = new ArrayList<>();
    private MonthTimeAdapter adapter;
    /**
     * Static so they can be reached without an instance; initData overwrites both on every
     * onCreate.
     */
    public static DayTimeEntity startDay;//选中后开始时间对象
    public static DayTimeEntity stopDay;//选中后结束时间对象
    public static boolean isShow;
    private Handler handler;
    SharePreferences preferences;

    private List<CalendarPriceBean> calendarPriceBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        ButterKnife.inject(this);
        // Unchecked cast of the "calendar" extra; the list is handed to the adapter unchanged.
        calendarPriceBeans = (List<CalendarPriceBean>) getIntent().getSerializableExtra("calendar");
        preferences = new SharePreferences(this);
        handler = new Handler();
        isShow = false;
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        recycler.setFocusableInTouchMode(false);
    }

    private void initData() {
        startDay = new DayTimeEntity(0, 0, 0, 0);
        stopDay = new DayTimeEntity(-1, -1, -1, -1);
        // The months are built on a background thread and handed to datas on the main thread,
        // where the attached adapter reads it.
        new Thread(runData).start();
        // The adapter can be created after the thread starts because runData touches datas and
        // adapter only from a Runnable posted to the main thread, and that Runnable cannot run
        // until onCreate returns.
        adapter = new MonthTimeAdapter(datas, CalendarActivity.this, calendarPriceBeans);
        recycler.setAdapter(adapter);
        adapter.setOnDayItemClickListener(new MonthTimeAdapter.OnDayItemClickListener() {
            @Override
            public void onDayItemClick(View view, int position) {
                // This runs on every day click the adapter reports and stores both ends, as list
                // positions and as year, month and day.
                preferences.updateSp("start_month_position", startDay.getMonthPosition());
                preferences.updateSp("start_day_position", startDay.getDayPosition());
                preferences.updateSp("end_month_position", stopDay.getMonthPosition());
                preferences.updateSp("end_day_position", stopDay.getDayPosition());
                preferences.updateSp("start_year", startDay.getYear());
                preferences.updateSp("start_month", startDay.getMonth());
                preferences.updateSp("start_day", startDay.getDay());
                preferences.updateSp("end_year", stopDay.getYear());
                preferences.updateSp("end_month", stopDay.getMonth());
                preferences.updateSp("end_day", stopDay.getDay());

                Intent intent = new Intent();
                // The parts are joined without zero padding, so month 3, day 5 ends in "-3-5".
                intent.putExtra("start_time", startDay.getYear() + "-" + startDay.getMonth() + "-" + startDay.getDay());
                intent.putExtra("end_time", stopDay.getYear() + "-" + stopDay.getMonth() + "-" + stopDay.getDay());
                setResult(RESULT_OK, intent);
                // Closing waits 2000 ms on the main-thread handler; the result is already set, so
                // finishing later returns these extras.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            }
        });
    }

    /**
     * 异步操作时间数据
     */
    Runnable runData = new Runnable() {
        @Override
        public void run() {
            // This also changes the process-wide default time zone to GMT+8, not just this
            // Calendar.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            // Calendar.MONTH is zero-based, so one is added to get 1 to 12; setting cn below
            // subtracts it again.
            int month = c.get(Calendar.MONTH) + 1;
            int year = c.get(Calendar.YEAR);
            final ArrayList<MonthTimeEntity> months = new ArrayList<>();
            //默认生成四个月
            for (int time = 0; time < 4; time++) {
                MonthTimeEntity monthTimeEntity = new MonthTimeEntity();
                monthTimeEntity.setYear(year);
                monthTimeEntity.setMonth(month);
                //拿出当前月的第一天
                Calendar cn = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                cn.set(Calendar.YEAR, monthTimeEntity.getYear());
                cn.set(Calendar.MONTH, monthTimeEntity.getMonth() - 1);// 1月从0开始
                cn.set(Calendar.DAY_OF_MONTH, 1);
                int mDayOfWeek = cn.get(Calendar.DAY_OF_WEEK);//获取1号星期
                ArrayList<DayTimeEntity> mArrayList = new ArrayList<DayTimeEntity>();
                // DAY_OF_WEEK is 1 for Sunday, so the month's first day is preceded by that value
                // minus one placeholder entries with day 0; for example, a month starting on
                // Wednesday (4) gets three.
                for (int j = 0; j < mDayOfWeek - 1; j++) {
                    DayTimeEntity dayTimeEntity = new DayTimeEntity(0, monthTimeEntity.getMonth(), monthTimeEntity.getYear(), time);
                    mArrayList.add(dayTimeEntity);
                }
                // Moving to the first of the next month and back one day lands on the last day,
                // whose day-of-month is the day count, such as 30 for April.
                cn.add(Calendar.MONTH, 1);
                cn.add(Calendar.DATE, -1);
                int monthOfCount = cn.get(Calendar.DAY_OF_MONTH);//获取当前月有多少天
                for (int i = 1; i <= monthOfCount; i++) {
                    DayTimeEntity dayTimeEntity = new DayTimeEntity(i, monthTimeEntity.getMonth(), monthTimeEntity.getYear(), time);
                    mArrayList.add(dayTimeEntity);
                }
                monthTimeEntity.setDays(mArrayList);
                months.add(monthTimeEntity);
                // After month 12 the next month is 1 of the following year; starting from month
                // 11, the four months are 11, 12, 1 and 2, the last two one year later.
                if (month >= 12) {
                    month = 1;
                    year = c.get(Calendar.YEAR) + 1;
                } else {
                    month++;
                }
            }
            // datas and the adapter are touched only on the main thread, where the RecyclerView
            // reads them.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    datas.addAll(months);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * ThreadMode.MAIN delivers each UpdataCalendar on the main thread, so the adapter is updated
     * directly with the event's position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdataCalendar event) {
        adapter.timeDataNotify(event.getPosition());
    }

    /**
     * LinearLayoutManager实现RecycleView判断滑动并进行定位
     *
     * @param manager
     * @param mRecyclerView
     * @param n
     */
    public static void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // n is an adapter position. A position at or before the first visible one, or after the
        // last visible one, is brought in with scrollToPosition.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // A visible target is scrolled by its child's top offset so it lines up at the top.
            // getChildAt counts from the first visible child, so with first visible 3 and n 5 it
            // reads child 2.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @OnClick({R.id.back, R.id.help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.help:
                break;
        }
    }
}
