/*
 * Lists comments that arrive as a JSON array string in the "commentBeans" extra. onCreate parses
 * them before calling initAdapter, which gives the list to a vertical CommentAdapter. The back
 * button closes the screen.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.CommentAdapter;
import com.tm0755.app.hotel.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends BaseActivity {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CommentAdapter adapter;
    private List<CommentBean> commentBeans=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        ButterKnife.inject(this);
        // Must run before initAdapter, which hands this parsed list to the adapter.
        commentBeans=JSON.parseArray(getIntent().getStringExtra("commentBeans"),CommentBean.class);
        initAdapter();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * The adapter receives its data only here, once; nothing updates the list afterward.
     */
    private void initAdapter(){
        adapter=new CommentAdapter(this);
        LinearLayoutManager hotelManager=new LinearLayoutManager(this);
        hotelManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(hotelManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setData(commentBeans);
    }
}
