/*
 * Collects a guest's name, ID number and phone, plus photos of both sides of an ID card, then
 * submits them as a check-in. Each photo comes from the camera or the gallery through an action
 * sheet; isPositive records which side the sheet was opened for, so onActivityResult stores the
 * returned path in mPositivePhotoPath or mReversePhotoPath and previews it. Submitting runs
 * checkEmpty and then three requests in strict order: front photo upload, back photo upload, form
 * post. Each request starts only from the previous one's success callback, because the post needs
 * both returned image references, card_up and card_dw. On success a popup offers to clear the form
 * for another guest or to close the screen.
 */
package com.tm0755.app.hotel.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.utils.ActionSheetDialog;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.FileUtils;
import com.tm0755.app.hotel.utils.GetPathFromUri;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state flows one way: picker results fill the photo paths, the uploads fill card_up and
 * card_dw, and the popup's confirm button resets all of them.
 */
public class FillRoomActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_card)
    EditText etCard;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.card_positive)
    ImageView cardPositive;
    @InjectView(R.id.take_pic_positive)
    ImageView takePicPositive;
    @InjectView(R.id.card_reverse)
    ImageView cardReverse;
    @InjectView(R.id.take_pic_reverse)
    ImageView takePicReverse;
    @InjectView(R.id.submit)
    Button submit;

    /**
     * Read in onActivityResult, so a camera or gallery result always goes to whichever side was
     * tapped last.
     */
    private boolean isPositive;//是否选择的是身份证正面
    private String mPositivePhotoPath;
    private String mReversePhotoPath;
    /**
     * File the camera is writing to; it becomes the chosen side's path only when the camera
     * returns a photo.
     */
    private String mCapturePhotoPath;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result; they
     * are separate from the permission codes 3 and 4.
     */
    static final int REQUEST_IMAGE_CAPTURE = 0;
    static final int REQUEST_IMAGE_GALLERY = 1;
    private String order_id;
    private String room_id;
    /**
     * Inflated once in init and reused by every showPop call, which wraps it in a new PopupWindow.
     */
    private View popView;
    private PopupWindow popupWindow;
    public static final int IMAGE_COMPLETE = 2;
    /**
     * Server-side references returned by the two photo uploads; both are posted by uploadData and
     * emptied by the popup's confirm button.
     */
    private String card_up;
    private String card_dw;
    private Button sure;
    private Button no;
    /**
     * Passed to requestPermissions so onRequestPermissionsResult can resume either the camera or
     * the gallery once access is granted.
     */
    public static final int RESULT_CODE_STARTCAMERA = 3; //相机权限
    public static final int RESULT_CODE_STARTSTORAGE = 4; //读写权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_room);
        // inject must follow setContentView because it finds the layout's views by id, and init's
        // listeners rely on the injected fields.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        // The popup's view and its two buttons are built once here, before any submit can show it.
        popView = LayoutInflater.from(this).inflate(R.layout.once_again_pop,null);
        sure = (Button) popView.findViewById(R.id.sure);
        no = (Button) popView.findViewById(R.id.no);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the text fields, both photo paths and both upload results, so checkEmpty
                // blocks the next submit until a new guest's data is entered, and puts the
                // placeholder card images back.
                popupWindow.dismiss();
                etName.setText("");
                etCard.setText("");
                etPhone.setText("");
                mPositivePhotoPath="";
                mReversePhotoPath="";
                card_dw="";
                card_up="";
                Glide.with(FillRoomActivity.this).load(R.drawable.sfzzm).into(cardPositive);
                Glide.with(FillRoomActivity.this).load(R.drawable.sfzfm).into(cardReverse);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining closes both the popup and the whole screen.
                popupWindow.dismiss();
                finish();
            }
        });
    }

    /**
     * The two take-picture cases differ only in the isPositive value they set before showing the
     * same camera-or-gallery sheet.
     */
    @OnClick({R.id.back, R.id.submit, R.id.take_pic_positive, R.id.take_pic_reverse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // checkEmpty returns true when something is missing and has already toasted it, so
                // the upload chain starts only when all fields and both photos are present.
                if (!checkEmpty()){
                    uploadPositivePic();
                }
                break;
            case R.id.take_pic_positive:
                // The side must be set before the sheet opens, because the result handled later is
                // routed by this flag.
                isPositive = true;
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(false)
                        .setBottomTextColor(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("相机", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Without camera permission the request is sent with code
                                        // 3, and onRequestPermissionsResult calls takePicture if
                                        // the user grants it.
                                        if (ContextCompat.checkSelfPermission(FillRoomActivity.this
                                                ,Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
                                            takePicture();
                                        }else {
                                            String[] perms = {Manifest.permission.CAMERA};
                                            ActivityCompat.requestPermissions(FillRoomActivity.this,perms,RESULT_CODE_STARTCAMERA);
                                        }
                                    }
                                })
                        .addSheetItem("从相册中获取", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Gallery picking is gated on the storage permission; a
                                        // refused request ends in a toast from
                                        // onRequestPermissionsResult rather than a retry.
                                        if (ContextCompat.checkSelfPermission(FillRoomActivity.this,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            getPicFromGallery();
                                        } else {
                                            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            ActivityCompat.requestPermissions(FillRoomActivity.this, perms, RESULT_CODE_STARTSTORAGE);
                                        }
                                    }
                                }).show();
                break;
            case R.id.take_pic_reverse:
                // Same sheet as the front side; only the flag differs, so results land in the
                // back-side path and preview.
                isPositive = false;
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(false)
                        .setBottomTextColor(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("相机", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        if (ContextCompat.checkSelfPermission(FillRoomActivity.this
                                                ,Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
                                            takePicture();
                                        }else {
                                            String[] perms = {Manifest.permission.CAMERA};
                                            ActivityCompat.requestPermissions(FillRoomActivity.this,perms,RESULT_CODE_STARTCAMERA);
                                        }
                                    }
                                })
                        .addSheetItem("从相册中获取", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        if (ContextCompat.checkSelfPermission(FillRoomActivity.this,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            getPicFromGallery();
                                        } else {
                                            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            ActivityCompat.requestPermissions(FillRoomActivity.this, perms, RESULT_CODE_STARTSTORAGE);
                                        }
                                    }
                                }).show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked because each request asks for exactly one
        // permission; an empty array, as on a cancelled request, counts as denied.
        switch (requestCode){
            case RESULT_CODE_STARTCAMERA:
                boolean cameraAccepted = grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED;
                if (cameraAccepted){
                    takePicture();
                }else {
                    showToast("请开启应用拍照权限");
                }
                break;
            case RESULT_CODE_STARTSTORAGE:
                boolean albumAccepted = grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED;
                if (albumAccepted){
                    getPicFromGallery();
                }else {
                    showToast("请开启应用存储权限");
                }
                break;
        }
        // The result is still forwarded to the base activity after the local handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Holds the URI of the latest gallery pick; it is set in onActivityResult.
     */
    Uri photoUri = null;

    /**
     * Launches the camera to write into a new file from FileUtils.createImageFile; nothing happens
     * if no camera app resolves the intent or if creating the file throws.
     */
    private void takePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            //Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = FileUtils.createImageFile();
            } catch (IOException ex) {
                //Error occurred while creating the File
            }
            //Continue only if the File was successfully created
            if (photoFile != null) {
                // The path is recorded before launch because with EXTRA_OUTPUT the image location
                // is not taken from the result intent; onActivityResult copies it to the chosen
                // side.
                mCapturePhotoPath = photoFile.getAbsolutePath();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    startActivityForResult(takePictureIntent,REQUEST_IMAGE_CAPTURE);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);//7.0以上的版本
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(takePictureIntent,REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }

    private void getPicFromGallery() {// 选择本地图片
        // ACTION_PICK on the external images collection returns the chosen item's content URI in
        // the result data.
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(openAlbumIntent, REQUEST_IMAGE_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the side keeps its earlier photo path and
        // preview.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE:
                    if (isPositive){
                        mPositivePhotoPath = mCapturePhotoPath;
                        Glide.with(this).load("file://"+mPositivePhotoPath).into(cardPositive);
                    }else {
                        mReversePhotoPath = mCapturePhotoPath;
                        Glide.with(this).load("file://"+mReversePhotoPath).into(cardReverse);
                    }
                    break;
                case REQUEST_IMAGE_GALLERY:
                    // GetPathFromUri turns the content URI into a file path, which is what
                    // checkEmpty tests and what modifyImage later uploads.
                    Uri uri = data.getData();
                    if (uri != null) {
                        photoUri = uri;
                        if (isPositive){
                            mPositivePhotoPath=GetPathFromUri.getPath(this,uri);
                            Glide.with(this).load("file://"+mPositivePhotoPath).into(cardPositive);
                        }else {
                            mReversePhotoPath=GetPathFromUri.getPath(this,uri);
                            Glide.with(this).load("file://" + mReversePhotoPath).into(cardReverse);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns true when anything is missing and toasts only the first gap, in the order name, ID
     * number, phone, front photo, back photo; for example, with a name but an empty ID number it
     * shows one ID-number prompt and returns true. TextUtils.isEmpty treats both null and the
     * empty string left by the confirm button as missing.
     */
    private boolean checkEmpty() {
        boolean flag = false;
        if (TextUtils.isEmpty(etName.getText())) {
            flag = true;
            showToast("请填写姓名");
        } else if (TextUtils.isEmpty(etCard.getText())) {
            flag = true;
            showToast("请填写身份证号");
        } else if (TextUtils.isEmpty(etPhone.getText())) {
            flag = true;
            showToast("请填写联系电话");
        } else if (TextUtils.isEmpty(mPositivePhotoPath)){
            flag = true;
            showToast("请选择身份证正面照片");
        } else if (TextUtils.isEmpty(mReversePhotoPath)){
            flag = true;
            showToast("请选择身份证背面照片");
        }
        return flag;
    }

    /**
     * Shows the result popup at the bottom of the screen at 332 by 320 dp, converted to pixels by
     * DensityUtil, and dims the window behind it to half opacity.
     */
    private void showPop() {
        popupWindow = new PopupWindow(popView, DensityUtil.dip2px(this,332),DensityUtil.dip2px(this,320));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置popwindow出现在底部
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        // Restores full opacity however the popup closes, including the dismiss calls made by both
        // popup buttons.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Uploads the front photo file on a new thread; on code 1 it saves the returned data as
     * card_up and only then starts the back-side upload.
     */
    private void uploadPositivePic(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestManager.modifyImage(mPositivePhotoPath, UrlUtils.UPLOAD_PIC, new RequestManager.RequestListener() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The result is kept only when code is "1". On other codes, and on
                            // failure (which is toasted), the chain stops and nothing after this
                            // step runs.
                            if ("1".equals(jsonObject.getString("code"))){
                                card_up = jsonObject.getString("data");
                                uploadReversePic();
                            }
                            // The server's res message is toasted for every parsed response,
                            // whatever the code.
                            showToast(jsonObject.getString("res"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast("网络连接失败");
                    }
                });
            }
        }).start();
    }

    /**
     * Runs only from the front upload's success callback, so card_up is already set when this
     * upload stores card_dw and moves on to the form post.
     */
    private void uploadReversePic(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestManager.modifyImage(mReversePhotoPath, UrlUtils.UPLOAD_PIC, new RequestManager.RequestListener() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Code 1 is the only case that continues to uploadData; any other code
                            // ends the chain after the res toast.
                            if ("1".equals(jsonObject.getString("code"))){
                                card_dw = jsonObject.getString("data");
                                uploadData();
                            }
                            showToast(jsonObject.getString("res"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast("网络连接失败");
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the trimmed text fields, the saved login token and both upload references to the
     * check-in endpoint; code 1 shows the popup, and any other code toasts the msg field.
     */
    private void uploadData(){
        FormBody.Builder builder = new FormBody.Builder();
        // The token defaults to an empty string when none is saved.
        builder.add("token",sp.getString("token",""));
        builder.add("mobile",etPhone.getText().toString().trim());
        builder.add("truename",etName.getText().toString().trim());
        builder.add("card",etCard.getText().toString().trim());
        builder.add("card_up",card_up);
        builder.add("card_dw",card_dw);
        requestManager.requestPost(builder, UrlUtils.CHECKIN, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")){
                        showPop();
                    }else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String error) {
                showToast("网络连接失败");
            }
        });
    }


}
