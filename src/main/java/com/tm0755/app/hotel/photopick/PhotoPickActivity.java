/*
 * Lets the user tick gallery pictures in a grid and hands the ticked ones back. Two lists hold the
 * state: paths is the grid's data, read from the media store once storage permission is granted,
 * and picked is the selection, which starts with the ImageInfo items the caller passed in. A tap
 * goes through toggle, which edits picked, redraws the grid and refreshes the count on the done
 * button. The adapter must exist before loadPhotos runs, because loading ends by notifying it.
 */
package com.tm0755.app.hotel.photopick;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 描述：选择图片. Multi-selects pictures from the device's gallery, newest first, up to
 * "EXTRA_MAX", starting from those in "EXTRA_PICKED". "完成" returns them as "photoList"
 * (ArrayList of ImageInfo) with RESULT_OK; back returns RESULT_CANCELED. "EXTRA_MODE" is sent by
 * the chat but has no meaning here.
 */
public class PhotoPickActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_MAX = "EXTRA_MAX";
    public static final String EXTRA_PICKED = "EXTRA_PICKED";
    private static final int REQUEST_STORAGE = 1;

    private GridView gridView;
    private TextView done;
    private int max;
    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<ImageInfo> picked = new ArrayList<>();
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pick);
        // When the caller sends no limit, the cap is 9.
        max = getIntent().getIntExtra(EXTRA_MAX, 9);
        // Without this extra the selection starts empty. Preselected items whose path is not in
        // the gallery stay picked and count toward max, but no tile shows them.
        ArrayList<ImageInfo> already = (ArrayList<ImageInfo>) getIntent().getSerializableExtra(EXTRA_PICKED);
        if (already != null) {
            picked.addAll(already);
        }
        gridView = (GridView) findViewById(R.id.gridView);
        done = (TextView) findViewById(R.id.done);
        findViewById(R.id.back).setOnClickListener(this);
        done.setOnClickListener(this);
        // The adapter is set before permission is checked, so loadPhotos, whether it runs now or
        // later, can notify it.
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes paths, the same list the adapter draws from, so the tapped tile
                // and its path match.
                toggle(paths.get(position));
            }
        });
        // Shows the starting count at once; for example two preselected items with the default cap
        // read "完成(2/9)".
        showCount();
        // With permission already held the grid fills now. Otherwise it stays empty until
        // onRequestPermissionsResult grants the permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // An interrupted request delivers empty grantResults, and that is handled like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
            } else {
                showToast("请开启应用存储权限");
            }
        }
    }

    /** Reads the gallery's picture paths, newest first. */
    private void loadPhotos() {
        // Cleared first so that loading a second time does not list the same pictures twice.
        paths.clear();
        // Only the DATA column is requested, which is why getString(0) reads the path; DATE_ADDED
        // DESC puts the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        // The adapter is notified even when nothing was found, so the grid matches paths.
        adapter.notifyDataSetChanged();
        if (paths.isEmpty()) {
            showToast("相册中没有图片");
        }
    }

    /**
     * Finds a path in picked by comparing each ImageInfo's path field, and returns -1 when the
     * path is not picked. getView calls it for every tile it binds.
     */
    private int indexOfPicked(String path) {
        for (int i = 0; i < picked.size(); i++) {
            if (picked.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A picked path is always removed, even at the cap; a new path is added only below max. With
     * max 9 and 9 picked, tapping a new tile shows a toast, while tapping a ticked tile drops the
     * count to 8.
     */
    private void toggle(String path) {
        int index = indexOfPicked(path);
        if (index >= 0) {
            picked.remove(index);
        } else if (picked.size() >= max) {
            showToast("最多选择" + max + "张图片");
        } else {
            picked.add(new ImageInfo(path));
        }
        // Redraws every tile so the checkboxes follow picked.
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        done.setText("完成(" + picked.size() + "/" + max + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // No data intent is sent, so the caller gets no list on cancel.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.done:
                Intent intent = new Intent();
                // picked goes out as a Serializable ArrayList, in selection order: preselected
                // items first, then taps.
                intent.putExtra("photoList", picked);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only inflation is skipped, and every field below is
            // rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoPickActivity.this).inflate(R.layout.photo_pick_item, parent, false);
            }
            ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
            String path = paths.get(position);
            // The path passes through ImageInfo.pathAddPreFix before Glide loads it.
            Glide.with(PhotoPickActivity.this).load(ImageInfo.pathAddPreFix(path)).into(photo);
            // The tick is worked out from picked each time a tile is bound, never kept in the
            // view, so recycled tiles show the right state.
            check.setChecked(indexOfPicked(path) >= 0);
            return convertView;
        }
    }
}
