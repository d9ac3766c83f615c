/*
 * Shows the picture URLs passed in "image_urls" as a swipeable full-screen pager, one page per
 * URL, with a "n/total" indicator that follows the selected page. ImageAdapter builds each page as
 * an ImageView loaded by Glide and keys the page by that same view. Pages are added to and removed
 * from the container by the adapter as the pager asks for them.
 */
package com.tm0755.app.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;

import java.util.ArrayList;

/**
 * 描述：图片浏览. A full-screen pager over the picture URLs in "image_urls", opened at
 * "image_index"; a tap on a picture closes it.
 */
public class ImagepagerActivity extends BaseActivity {

    private ViewPager pager;
    private TextView indicator;
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepager);
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        // The gallery passes its own list, which is null when it was opened without pictures.
        urls = getIntent().getStringArrayListExtra("image_urls");
        if (urls == null) {
            // With an empty list getCount returns 0, so the pager has no pages and showIndicator
            // clears the text.
            urls = new ArrayList<>();
        }
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with each page the user swipes to.
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        // A missing "image_index" extra opens the first picture.
        pager.setCurrentItem(index);
        // Reads the position back from the pager rather than using index, and sets the indicator
        // here so it is filled even when no page change is reported, e.g. at index 0.
        showIndicator(pager.getCurrentItem());
    }

    /** Shows "n/total", e.g. "2/5"; nothing when there are no pictures. */
    private void showIndicator(int position) {
        if (urls.isEmpty()) {
            indicator.setText("");
        } else {
            // Positions are zero based, hence the + 1.
            indicator.setText((position + 1) + "/" + urls.size());
        }
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagepagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every page closes the whole screen on a tap, not just the picture.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Glide.with(ImagepagerActivity.this).load(urls.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView returned by instantiateItem for this position.
            container.removeView((View) object);
        }
    }
}
