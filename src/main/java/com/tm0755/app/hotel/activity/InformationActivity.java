/*
 * Shows and edits the signed-in user's profile: nickname, sex, birthday, masked phone number and
 * avatar. Values load from the shared preference store sp on every resume. Edits are first shown
 * on screen, then posted as form fields to UrlUtils.MODIFY and kept in sp. A new avatar goes
 * through a chain of results: camera or gallery, then the ClipActivity crop screen, then uploadPic
 * on a worker thread. mCurrentPhotoPath carries the file between those steps. A camera or storage
 * permission that is missing is requested first, and the chain resumes in
 * onRequestPermissionsResult.
 */
package com.tm0755.app.hotel.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.permissions.XXPermissions;
import com.limxing.library.AlertView;
import com.limxing.library.OnConfirmeListener;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.clipephoto.ClipActivity;
import com.tm0755.app.hotel.dbUtils.SqliteHelper;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.FileUtils;
import com.tm0755.app.hotel.utils.GetPathFromUri;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.SoftKeyBoardListener;
import com.tm0755.app.hotel.utils.StringsUtils;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.widget.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends BaseActivity implements OnConfirmeListener {
	/**
	 * Codes 0 to 2 are request codes for startActivityForResult and are handled in
	 * onActivityResult. Codes 3 and 4 are permission request codes and are handled in
	 * onRequestPermissionsResult.
	 */
	static final int REQUEST_IMAGE_CAPTURE = 0;
	static final int REQUEST_IMAGE_GALLERY = 1;
	public static final int IMAGE_COMPLETE = 2;
	public static final int RESULT_CODE_STARTCAMERA = 3;
	public static final int RESULT_CODE_STARTSTORAGE = 4;
	
	@InjectView(R.id.back)
	ImageView back;
	@InjectView(R.id.head)
	CircleImageView head;
	@InjectView(R.id.name)
	EditText name;
	@InjectView(R.id.man)
	TextView man;
	@InjectView(R.id.women)
	TextView women;
	@InjectView(R.id.birthday)
	TextView birthday;
	@InjectView(R.id.phone)
	TextView phone;
	
	@InjectView(R.id.edittext)
	EditText edittext;
	
	
	/**
	 * The popup content is inflated once in init, and every showHeadPop reuses it.
	 */
	private View view;
	private TextView picture;
	private TextView gallery;
	private TextView close;
	private PopupWindow popupWindow;
	private PopupWindow popupWindow1;
	/**
	 * takePicture sets this before the camera starts. The gallery and crop results overwrite it,
	 * and uploadPic reads it from its background thread.
	 */
	private String mCurrentPhotoPath;
	private int mHeight;
	Uri photoUri = null;
	private SqliteHelper sqliteHelper;
	private final int MODIFY_PHONE = 3;
	
	@InjectView(R.id.rl_bottom)
	RelativeLayout rl_bottom;
	
	@InjectView(R.id.rl_birthday)
	RelativeLayout rl_birthday;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		setContentView(R.layout.activity_information);
		// Injection must run before init, because init already uses the name field.
		ButterKnife.inject(this);
		
		sqliteHelper = new SqliteHelper(this,"message_db");
		
		// initClick attaches listeners to the views that init inflates, so init has to run first.
		init();
		
		initClick();
	}

	private void init() {
		view = LayoutInflater.from(this).inflate(R.layout.pop_select_pic, null);
		picture = (TextView)view.findViewById(R.id.picture);
		gallery = (TextView)view.findViewById(R.id.gallery);
		close = (TextView)view.findViewById(R.id.close_pic);
		
		//    隐藏输入框光标
		name.setCursorVisible(false);
	}
	
	private void initClick() {
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 申请camera权限
				if (ContextCompat.checkSelfPermission(InformationActivity.this, Manifest.permission.CAMERA)
						== PackageManager.PERMISSION_GRANTED){ // 已有权限
					takePicture();
				} else {
					// 没有权限，先申请权限
					String[] perms = {Manifest.permission.CAMERA};
					ActivityCompat.requestPermissions(InformationActivity.this, perms, RESULT_CODE_STARTCAMERA);
				}
				// 弹出框消失
				popupWindow.dismiss();
			}
		});
		
		gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ContextCompat.checkSelfPermission(InformationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED){ // 已有权限
					getPicFromGallery();
				} else {
					// 没有权限，先申请权限
					String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
					ActivityCompat.requestPermissions(InformationActivity.this, perms, RESULT_CODE_STARTSTORAGE);
				}
				// 弹出框消失
				popupWindow.dismiss();
			}
		});
		
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		
		// Closing the keyboard is how a nickname edit gets committed. An empty or invalid name is
		// replaced by the stored one. A changed valid name is sent to the server, kept in sp and
		// hides rl_bottom. An unchanged name sends nothing.
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				mHeight = height;
			}
			
			@Override
			public void keyBoardHide(int height) {
				// 隐藏输入法后隐藏输入框光标
				name.setCursorVisible(false);
				
				if (TextUtils.isEmpty(name.getText().toString().trim())){
					showToast("昵称不能为空");
					name.setText(sp.getString("name",""));
				} else if (!StringsUtils.isLegalStr(name.getText().toString().trim())){
					showToast("请输入合法字符");
					name.setText(sp.getString("name",""));
				} else {
					// Input is compared after trimming, so a stored "Tom" and a typed " Tom "
					// count as equal and no request is made.
					if (!name.getText().toString().trim().equals(sp.getString("name",""))){
						// 修改用户昵称
						modifyInformation("",name.getText().toString().trim(),"","");
						// 保存昵称至sp
						sp.keepString("name",name.getText().toString().trim());
					}
					rl_bottom.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case RESULT_CODE_STARTCAMERA:
				// This assumes one permission per request, so only grantResults[0] is read. An
				// empty array, as with a cancelled dialog, counts as a denial.
				boolean cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
				
				if (cameraAccepted) {
					// 申请camera权限成功之后立即拍照
					takePicture();
				} else {
					// On a denial the system settings screen opens, so the user can grant the
					// permission there by hand.
					XXPermissions.gotoPermissionSettings(this);
					showToast("请开启应用拍照权限");
				}
				break;
			case RESULT_CODE_STARTSTORAGE:
				boolean albumAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
				if (albumAccepted) {
					getPicFromGallery();
				} else {
					XXPermissions.gotoPermissionSettings(this);
					showToast("请开启应用存储权限");
				}
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	protected void onResume() {
		// initData runs on every resume, so the masked phone is shown again after a return from
		// ModifyPhoneActivity.
		super.onResume();
		// 加载个人信息
		initData();
	}
	
	private void initData() {
		name.setText(sp.getString("name",""));
		
		if (!TextUtils.isEmpty(sp.getString("phone",""))){
			StringBuilder sb = new StringBuilder(sp.getString("phone",""));
			// Characters 3 to 6 become asterisks; for example "13812345678" turns into
			// "138****5678".
			phone.setText(sb.replace(3,7,"****").toString());
		}
		if (TextUtils.isEmpty(sp.getString("birthday",""))){
			birthday.setText("未填写");
		} else {
			birthday.setText(sp.getString("birthday",""));
		}
		// Only the stored value "0" checks the man option. Any other value, including an empty
		// one, checks the woman option.
		if ("0".equals(sp.getString("sex",""))){
			// 男
			showSexChecked(true,man);
			showSexChecked(false,women);
		} else {
			// 女
			showSexChecked(false,man);
			showSexChecked(true,women);
		}
		// 加载用户头像url
		if (!TextUtils.isEmpty(sp.getString("head",""))){
			// A failed load shows the default head drawable.
			Glide.with(this).asBitmap().load(sp.getString("head",""))
					.error(R.drawable.head)
					.into(head);
		}
		
	}

	@OnClick({R.id.back,R.id.head,R.id.name,R.id.man,R.id.women,R.id.birthday,R.id.phone})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.back:
				// 返回键
				finish();
				break;
			case R.id.head:
				showHeadPop();
				break;
			case R.id.name:
				// 显示输入框光标
				name.setCursorVisible(true);
				
				// 设置输入框聚焦
				name.setFocusable(true);
				name.setFocusableInTouchMode(true);
				name.requestFocus();
				// The window is set to always show the keyboard, so that the nickname can be
				// edited right away.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				
				// 显示输入法
				InputMethodManager inputManager =(InputMethodManager)name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(name, 0);
				break;
			case R.id.man:
				// 选择男
				if (!sp.getString("sex","").equals("0")){
					sp.keepString("sex","0");
					showSexChecked(true,man);
					showSexChecked(false,women);
					// 修改性别
					modifyInformation("","","1","");
				}
				break;
			case R.id.women:
				// 选择女
				if (!sp.getString("sex","").equals("1")){
					sp.keepString("sex","1");
					showSexChecked(true,women);
					showSexChecked(false,man);
					// 修改性别
					modifyInformation("","","2","");
				}
				break;
			case R.id.birthday:
				// 选择生日
				// 获取当前日期
				Calendar calendar=Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				// An empty birthday or "0" opens the picker at December 31 of the current year,
				// with years from 1950 to now. Otherwise the stored string is split on "-" into
				// three numeric parts; for example "1990-05-12" gives 1990, 5 and 12.
				if (TextUtils.isEmpty(sp.getString("birthday","")) || "0".equals(sp.getString("birthday",""))){
					new AlertView("完成",InformationActivity.this,1950,year,InformationActivity.this,year,12,31).show();
				}else {
					// 拆分生日字符串,获取年，月，日
					String[] strings = sp.getString("birthday", "").split("-");
					
					new AlertView("完成", InformationActivity.this, 1950, year, this
							, Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2])).show();
					
				}
				break;
			case R.id.phone:
				// 点击手机号
				Intent intent = new Intent(this,ModifyPhoneActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * Puts the checked or unchecked icon to the left of the text.
	 */
	private void showSexChecked(boolean isChecked,TextView textView){
		Drawable drawable = null;
		if (isChecked){
			// 选中
			drawable = getResources().getDrawable(R.drawable.pay_gou);
		}else {
			// 未选中
			drawable = getResources().getDrawable(R.drawable.pay_ungou);
		}
		// setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be set
		// first or the icon does not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawablePadding(20);
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void result(String s) {
		// 得到选择的年月日
		birthday.setText(s);
		// 修改生日数据
		modifyInformation("","","",s);
		sp.keepString("birthday",s);
	}
	
	private void showHeadPop() {
		// A new popup is created on each tap, 160dp high, and assigned to the field that the three
		// popup buttons dismiss.
		popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 160));
		popupWindow.setAnimationStyle(R.style.popwin_pay_style);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Older platform versions dismiss a popup on outside touches only when it has a
		// background, hence the empty bitmap drawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The window is dimmed to half strength while the popup is open, and the dismiss listener
		// sets it back to 1.
		backgroundAlpha(0.5f);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	private void takePicture() {
		// 拍照
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// When no app can handle the capture intent, nothing happens.
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				// When the file cannot be created, photoFile stays null and the camera is not
				// started.
				photoFile = FileUtils.createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File
				
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				// The path is saved before the camera starts, because the result intent carries no
				// image and onActivityResult reads this field instead.
				mCurrentPhotoPath = photoFile.getAbsolutePath();
				// Below Android N a file URI is passed directly. From N on, a MediaStore row is
				// inserted for the file and its content URI is passed instead.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
					startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
				} else {
					// 以ContentProvider的方式提供Uri给其他相机程序, 防止出现FileUriExposedException
					ContentValues contentValues = new ContentValues(1);
					contentValues.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
					Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
					
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
				}
				
			}
			
		}
		
	}
	
	private void getPicFromGallery() {
		// 从相册获取图片
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// The photo is already at mCurrentPhotoPath, which takePicture set.
			case REQUEST_IMAGE_CAPTURE://这里采用了intent的"EXTRA_OUTPUT"路径关联模式保存照片
				
				if (resultCode == Activity.RESULT_OK) {
					//  对照片进行裁剪
					startPhotoZoom(mCurrentPhotoPath);
					
				}
				break;
			case REQUEST_IMAGE_GALLERY://获取到照片Uri后进行裁剪操作
				if (resultCode == Activity.RESULT_OK) {
					// The gallery returns a content URI, which is turned into a file path before
					// cropping.
					Uri uri = data.getData();
					if (uri != null) {
						mCurrentPhotoPath = GetPathFromUri.getPath(this, uri);
						// 获取图片路径后先经过图片裁剪,
						startPhotoZoom(mCurrentPhotoPath);
						photoUri = uri;
					}
					
					if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
					
					}
				}
				break;
			// The crop screen returns a URI for the cropped image, and its path is what gets
			// uploaded.
			case IMAGE_COMPLETE:
				if (resultCode == Activity.RESULT_OK) {
					Uri clipUri = data.getData();
					mCurrentPhotoPath = GetPathFromUri.getPath(this, clipUri);
					// 上傳图片
					uploadPic();
				}
				break;
		}
		
	}
	
	/**
	 * 打开截图界面
	 */
	protected void startPhotoZoom(String mCurrentPhotoPath) {
		// The file goes to the crop screen in the "path" extra, and its result comes back as
		// IMAGE_COMPLETE.
		Intent intent = new Intent(this, ClipActivity.class);
		intent.putExtra("path", mCurrentPhotoPath);
		startActivityForResult(intent, IMAGE_COMPLETE);
	}
	
	private void uploadPic() {
		// 上傳圖片
		new Thread(new Runnable() {
			@Override
			public void run() {
				requestManager.modifyImage(mCurrentPhotoPath, UrlUtils.UPLOAD_PIC, new RequestManager.RequestListener() {
					@Override
					public void onResponse(String json) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							if ("1".equals(jsonObject.getString("code"))) {
								Glide.with(InformationActivity.this).load(jsonObject.getString("data")).into(head);
								sp.keepString("head",jsonObject.getString("data"));
								// 更新数据库中用户头像
								sqliteHelper.updateClientHeadPic(sp.getString("user_id",""),jsonObject.getString("data"));
								// 修改个人信息中的头像地址
								modifyHead(jsonObject.getString("data"));
								
							}
							showToast(jsonObject.getString("res"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(String e) {
						
					}
				});
			}
		}).start();
	}
	
	/**
	 * 修改个人信息
	 *
	 * @param phone
	 * @param nickName
	 * @param sex
	 * @param birthday
	 */
	private void modifyInformation(String phone,String nickName,String sex,String birthday) {
		// The token is always sent. Any other field is added only when it is not empty, so callers
		// pass "" for the values they leave unchanged. For example,
		// modifyInformation("","","1","") sends only token and sex=1.
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("token", sp.getString("token",""));
		if (!TextUtils.isEmpty(phone)){
			builder.add("mobile",phone);
		}
		if (!TextUtils.isEmpty(nickName)){
			builder.add("nickname",nickName);
		}
		if (!TextUtils.isEmpty(sex)){
			builder.add("sex",sex);
		}
		if (!TextUtils.isEmpty(birthday)){
			builder.add("birthday",birthday);
		}
		requestManager.requestPost(builder, UrlUtils.MODIFY, new RequestManager.RequestListener() {
			@Override
			public void onResponse(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					// A successful reply is silent, and only a code other than "1" shows the
					// server's "msg".
					if (!jsonObject.getString("code").equals("1")){
						showToast(jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String e) {
			
			}
		});
	}
	
	/**
	 * 修改头像
	 *
	 * @param path
	 */
	private void modifyHead(String path) {
		// The new avatar URL goes to the same MODIFY endpoint as the other fields, as head_pic.
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("token", sp.getString("token",""));
		builder.add("head_pic",path);
		requestManager.requestPost(builder, UrlUtils.MODIFY, new RequestManager.RequestListener() {
			@Override
			public void onResponse(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (!jsonObject.getString("code").equals("1")){
						showToast(jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String e) {
				
			}
		});
	}
}
