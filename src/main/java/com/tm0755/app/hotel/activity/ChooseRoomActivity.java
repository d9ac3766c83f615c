/*
 * Shows the rooms for a stay range and lets the user change the range, open a room's details or
 * book a room. onCreate reads the start and end dates, the night-count text and a JSON price
 * calendar from the launching intent. It then fills the header, wires the list and posts the range
 * to the room-list endpoint. Dates picked in CalendarActivity come back through onActivityResult,
 * which stores them in cal_start_time and cal_end_time and reloads the list. From then on those
 * picked dates replace the intent dates in every request, detail launch and booking. The load view
 * acts both as the empty or failure notice and as the retry button.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.HomeTuijianAdapter;
import com.tm0755.app.hotel.bean.AttributeBean;
import com.tm0755.app.hotel.bean.CalendarPriceBean;
import com.tm0755.app.hotel.bean.HomeHotelBean;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.utils.NetworkUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseRoomActivity extends BaseActivity implements HomeTuijianAdapter.OnRecyclerViewItemClickListener {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.iv_calendar)
    ImageView iv_calendar;
    @InjectView(R.id.start_week)
    TextView startWeek;
    @InjectView(R.id.end_week)
    TextView endWeek;
    @InjectView(R.id.start_time)
    TextView startTime;
    @InjectView(R.id.end_time)
    TextView endTime;
    @InjectView(R.id.total_day)
    TextView totalDay;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.load)
    TextView load;
    @InjectView(R.id.rl_start)
    RelativeLayout rlStart;
    @InjectView(R.id.rl_end)
    RelativeLayout rlEnd;

    /**
     * Year-month-day text separated by '-'; init reads the second and third parts as month and
     * day.
     */
    private String start_time;
    private String end_time;
    /**
     * Shown as-is in totalDay until a calendar pick replaces it with a computed count.
     */
    private String total_day;
    private HomeTuijianAdapter adapter;
    /**
     * Reassigned by the calendar launch and by the logged-in booking path; the back button reuses
     * whichever intent was assigned last as its result.
     */
    private Intent intent;
    private String calendar_data;
    /**
     * Request code that onActivityResult matches to recognise a calendar result.
     */
    private static int CALENDAR_TIME = 0;
    /**
     * Turns true after the first calendar pick and is never reset; it decides which date pair
     * requestData posts.
     */
    private boolean isCalendar=false;
    private List<HomeHotelBean> hotelBeans =new ArrayList<>();
    /**
     * Handed to CalendarActivity; holds entries only when the "calendar" extra was non-empty.
     */
    private List<CalendarPriceBean> calendarPriceBeans=new ArrayList<>();
    /**
     * Null until a calendar pick; each branch below tests its emptiness to choose between the
     * picked dates and the intent dates.
     */
    private String cal_start_time;
    private String cal_end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_room);
        ButterKnife.inject(this);
        start_time =getIntent().getStringExtra("start");
        end_time=getIntent().getStringExtra("end");
        total_day=getIntent().getStringExtra("total_day");
        calendar_data=getIntent().getStringExtra("calendar");

        if (!TextUtils.isEmpty(calendar_data)){
            calendarPriceBeans= JSON.parseArray(calendar_data,CalendarPriceBean.class);
            for (CalendarPriceBean calendarPriceBean : calendarPriceBeans) {
                // price_time arrives as a numeric string and is rewritten in place to "yyyy-M-d"
                // form, so a non-numeric value throws NumberFormatException here.
                calendarPriceBean.setPrice_time(DateUtils.getDateToString(Long.valueOf(calendarPriceBean.getPrice_time()),"yyyy-M-d"));
            }
        }
        // Seeds total_day with "1" when sp has no value; onActivityResult later overwrites it with
        // the picked night count.
        if (TextUtils.isEmpty(sp.getString("total_day",""))){
            sp.keepString("total_day","1");
        }
        if (TextUtils.isEmpty(sp.getString("token",""))){
            sp.keepString("level","1");
        }

        // init must run first because it shows the loading dialog that the response callbacks
        // dismiss; initAdapter must run before requestData because the response calls
        // adapter.setData.
        init();
        initAdapter();
        requestData(isCalendar);
    }

    /**
     * The parameter shadows the field of the same name; every caller passes that field.
     */
    private void requestData(boolean isCalendar){
        // When offline, the notice is shown and the list hidden, but the request is still sent;
        // its failure callback dismisses the dialog.
        if (!NetworkUtils.isNetworkAvailable(this)){
            load.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }else {
            load.setVisibility(View.INVISIBLE);
        }
        FormBody.Builder builder=new FormBody.Builder();
        // Each chosen date passes through DateUtils.getTime before it is posted.
        if (isCalendar){
            builder.add("start_time",DateUtils.getTime(cal_start_time));
            builder.add("end_time",DateUtils.getTime(cal_end_time));
        }else {
            builder.add("start_time",DateUtils.getTime(start_time));
            builder.add("end_time",DateUtils.getTime(end_time));
        }
        requestManager.requestPost(builder, UrlUtils.ROOMLIST, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                // Emptied first, so a reply whose code is not "1" leaves the list empty and the
                // delayed task shows the load notice.
                hotelBeans.clear();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))){
                        JSONArray list=jsonObject.getJSONArray("list");
                        // Replaces the list reference; reservation indexes positions into this
                        // latest list.
                        hotelBeans=JSON.parseArray(list.toString(),HomeHotelBean.class);
                        adapter.setData(hotelBeans);

                    }
                    // The dialog is dismissed and the list revealed 1500 ms later; a malformed
                    // reply throws before this point and is handled below.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hotelBeans.size()==0){
                                load.setVisibility(View.VISIBLE);
                            }else {
                                load.setVisibility(View.INVISIBLE);
                            }
                            loadingDialog.dismiss();
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    },1500);

                } catch (JSONException e) {
                    // The emptied list is shown with the retry view, as on a failure.
                    adapter.setData(hotelBeans);
                    load.setVisibility(View.VISIBLE);
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // Leaves the list's visibility as it was, so rows from an earlier success can stay
                // on screen.
                load.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }
        });
    }

    private void initAdapter(){
        adapter=new HomeTuijianAdapter(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The activity receives both row clicks (onItemClick) and booking clicks (reservation).
        adapter.setOnItemClickListener(this);
    }

    /**
     * A date string without two '-' separators makes the [1] and [2] reads below throw
     * ArrayIndexOutOfBoundsException; a month part of 3 and a day part of 15 display as "3月15日".
     */
    private String[] splitDate(String date){
        return date.split("-");
    }

    private void init() {
        // Shown before the first request so it covers the wait; the retry click below shows it
        // again for each new attempt.
        loadingDialog.show();
        startTime.setText(splitDate(start_time)[1]+"月"+splitDate(start_time)[2]+"日");
        endTime.setText(splitDate(end_time)[1]+"月"+splitDate(end_time)[2]+"日");
        startWeek.setText("入住  " + DateUtils.getWeek(start_time));
        endWeek.setText("退房  " + DateUtils.getWeek(end_time));
        totalDay.setText(total_day);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reuses the current isCalendar value, so after a pick it resends the
                // picked dates.
                requestData(isCalendar);
                loadingDialog.show();
            }
        });

    }

    @OnClick({R.id.back, R.id.rl_start, R.id.rl_end,R.id.iv_calendar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // A result is returned only after a calendar pick; otherwise the screen closes
                // without setting one.
                if (!TextUtils.isEmpty(cal_start_time)){
                    intent.putExtra("start_time",cal_start_time);
                    intent.putExtra("end_time",cal_end_time);
                    setResult(RESULT_OK,intent);
                }
                finish();
                break;
            case R.id.rl_start:
            case R.id.rl_end:
            case R.id.iv_calendar:
                intent=new Intent(this,CalendarActivity.class);
                // A List is not Serializable as a static type, so it is cast; the concrete list
                // must still be serializable at run time.
                intent.putExtra("calendar",(Serializable)calendarPriceBeans);
                startActivityForResult(intent,CALENDAR_TIME);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the calendar request is handled, and data is expected to carry
        // start_time and end_time in year-month-day form.
        if (resultCode==RESULT_OK){
            if (requestCode==CALENDAR_TIME){
                cal_start_time=data.getStringExtra("start_time");
                cal_end_time=data.getStringExtra("end_time");
                startTime.setText(splitDate(cal_start_time)[1]+"月"+splitDate(cal_start_time)[2]+"日");
                endTime.setText(splitDate(cal_end_time)[1]+"月"+splitDate(cal_end_time)[2]+"日");
                startWeek.setText("入住  "+DateUtils.getWeek(cal_start_time));
                endWeek.setText("退房  "+DateUtils.getWeek(cal_end_time));
                // Set before the reload so that request, and every later one, posts the picked
                // dates.
                isCalendar=true;
                requestData(isCalendar);
                try {
                    // If getGapCount returns 2, the header reads "共2晚" and "2" is stored. A parse
                    // failure leaves the old header and stored value in place, but the reload has
                    // already been sent by then.
                    int day=DateUtils.getGapCount(DateUtils.stringToDate(cal_start_time,"yyyy-MM-dd"),DateUtils.stringToDate(cal_end_time,"yyyy-MM-dd"));
                    totalDay.setText("共"+day+"晚");
                    sp.keepString("total_day",day+"");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(View view, HomeHotelBean bean) {
        StringBuffer stringBuffer=new StringBuffer();
        // Each attribute name is followed by two spaces, so the names A and B give "A  B  ".
        for (AttributeBean s : bean.getAttribute()) {
            stringBuffer.append(s.getAttribute_name()+"  ");
        }
        Intent intent=new Intent(this, RoomDetailActivity.class);
        intent.putExtra("id",bean.getList_id());
        intent.putExtra("attribute_name",stringBuffer.toString());
        intent.putExtra("price_time",bean.getPrice_time());
        if (TextUtils.isEmpty(cal_start_time)){
            intent.putExtra("start_time",start_time);
            intent.putExtra("end_time",end_time);
        }else {
            intent.putExtra("start_time",cal_start_time);
            intent.putExtra("end_time",cal_end_time);
        }

        startActivity(intent);

    }

    /**
     * position indexes hotelBeans, so it must match the list the adapter last received.
     */
    @Override
    public void reservation(int position,String money) {
        // With no token the user is sent to login, carrying the room and price; the chosen dates
        // are kept in sp for use after login.
        if(TextUtils.isEmpty(sp.getString("token",""))){
            Intent intent=new Intent(this,LoginActivity.class);
            intent.putExtra("hotelBean", hotelBeans.get(position));
            intent.putExtra("room_price",money);
            if (TextUtils.isEmpty(cal_start_time)){
                sp.keepString("start_time",start_time);
                sp.keepString("end_time",end_time);
            }else {
                sp.keepString("start_time",cal_start_time);
                sp.keepString("end_time",cal_end_time);
            }
            startActivity(intent);
        }else {
            HomeHotelBean bean= hotelBeans.get(position);
            StringBuffer stringBuffer=new StringBuffer();
            for (AttributeBean s : bean.getAttribute()) {
                stringBuffer.append(s.getAttribute_name()+"  ");
            }
            // Reassigns the field, not a local, so a later back press returns this intent as its
            // result.
            intent=new Intent(this, FillInformationActivity.class);
            intent.putExtra("user_id",bean.getId());
            intent.putExtra("room_id",bean.getList_id());
            intent.putExtra("title",bean.getRoomname());
            intent.putExtra("attribute_name",stringBuffer.toString());
            intent.putExtra("room_price",money);
            // The logged-in path likewise passes the dates through sp rather than as extras.
            if (TextUtils.isEmpty(cal_start_time)){
                sp.keepString("start_time",start_time);
                sp.keepString("end_time",end_time);
            }else {
                sp.keepString("start_time",cal_start_time);
                sp.keepString("end_time",cal_end_time);
            }
            intent.putExtra("integral",bean.getIntegral());
            startActivity(intent);
        }
    }

}
