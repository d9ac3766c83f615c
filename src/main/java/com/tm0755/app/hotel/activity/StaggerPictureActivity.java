/*
 * Shows the image URLs passed in the "images" extra as a full-screen, two-column vertical
 * staggered grid. The list is read before the views are bound and is handed to
 * RecyclerViewAdapter. This activity is registered as the item-click listener, so a tap opens
 * ImagepagerActivity at the tapped position. Back closes the screen.
 */
package com.tm0755.app.hotel.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.RecyclerViewAdapter;

import java.util.ArrayList;

public class StaggerPictureActivity extends BaseActivity implements RecyclerViewAdapter.onRecyclerViewItemClickListener {

    private ArrayList<String> images;
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerview;
    @InjectView(R.id.back)
    ImageView back;
    private RecyclerViewAdapter recyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stagger_picture);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Full screen is set only on API 19 and up.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // getStringArrayListExtra returns null when the extra is missing, and that null would
        // reach both the adapter and onItemClick.
        images = getIntent().getStringArrayListExtra("images");
        ButterKnife.inject(this);
        initAdapter();
    }

    private void initAdapter() {
        recyclerViewAdapter = new RecyclerViewAdapter(this, images);
        recyclerview.setAdapter(recyclerViewAdapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //防止第一行到顶部有空白区域
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);
        recyclerViewAdapter.setOnRecyclerViewItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the whole list plus the tapped index, so the pager can start on that image and
        // still page through the rest.
        Intent intent = new Intent(this, ImagepagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
