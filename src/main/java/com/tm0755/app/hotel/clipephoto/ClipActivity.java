package com.tm0755.app.hotel.clipephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述：裁剪头像. Shows the picture at "path" (an absolute file path; null when the gallery's Uri
 * could not be resolved) under a square frame to pan and zoom. "确定" saves the framed part as a
 * JPEG and returns its file Uri as the result data with RESULT_OK; back returns RESULT_CANCELED.
 */
public class ClipActivity extends BaseActivity implements View.OnClickListener {

    /** The longest side the picture is decoded at, in px, to keep memory use down. */
    private static final int MAX_SIDE = 1600;

    private ClipImageView clipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        clipView = (ClipImageView) findViewById(R.id.clip_view);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        String path = getIntent().getStringExtra("path");
        // A missing or empty path is treated the same as a picture that fails to decode.
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : decode(path);
        if (bitmap == null) {
            showToast("图片加载失败");
            // Cancelled without data, so the caller gets no Uri on failure.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipView.setBitmap(bitmap);
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles until the longest side fits MAX_SIDE. For 4000x3000 it goes 1,
        // 2, 4 and decodes at about 1000x750. If the bounds cannot be read, outWidth is -1, the
        // loop does not run, and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ok:
                save();
                break;
        }
    }

    private void save() {
        // A timestamped name gives each save its own file, so a Uri returned earlier is not
        // overwritten.
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            clipView.clip().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("图片保存失败");
            // Returns without finishing, so the user stays on the screen and can try again.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when compress ran without an IOException.
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(file));
        setResult(RESULT_OK, intent);
        finish();
    }
}
