/*
 * Shows the signed-in student's profile, opens a separate editor screen for most fields, and
 * replaces the head picture with a camera shot or a picked gallery image. onCreate finds the
 * views, attaches the listeners, then calls getPersonInfo. That fetch copies every field into the
 * shared myApp object through saveInfo, fills the views in ensureInfo and sends a broadcast. When
 * an editor comes back with the expected result string, the profile is fetched again. For the
 * photo path, doTakePhoto or doCropPhoto stores the target file in picFile and photoUri before the
 * later result callbacks read them; a finished crop is uploaded by modifyPersonInfo, which fetches
 * the profile again on success.
 */
package com.welbenia.echurchesstudent;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbenia.echurchesstudent.api.Api;
import com.welbenia.echurchesstudent.api.CallBack;
import com.welbenia.echurchesstudent.bean.Student;
import com.welbenia.echurchesstudent.log.MyLog;
import com.welbenia.echurchesstudent.utils.ImageLoaderOption;
import com.welbenia.echurchesstudent.utils.JSONUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity {
	private final static String TAG = "PersonInfoActivity";
	
	//返回按钮及各信息项的布局
	private Button back_button;
	private RelativeLayout sex_layout;
	private RelativeLayout name_layout;
	private RelativeLayout nickname_layout;
	private RelativeLayout area_layout;
	private RelativeLayout school_layout;
	private RelativeLayout qq_layout;
	private RelativeLayout mail_layout;
	private RelativeLayout intro_layout;
	
	private ImageView head_image;
	private TextView name_txt;
	private TextView nickname_txt;
	private TextView mobile_txt;
	private TextView sex_txt;
	private TextView school_txt;
	private TextView qq_txt;
	private TextView mail_txt;
	private TextView intro_txt;
	
	private ImageLoader imageLoader;
	
	/**
	 * Stays null until the first successful fetch. modifyPersonInfo reads its fields, but the
	 * head-picture click that leads there is only attached in ensureInfo, so an upload can only
	 * start after student is set.
	 */
	private Student student;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		
		// initViews must run before bindListener, because the listeners are attached to the views
		// it finds; the network fetch comes last so its callback finds the views ready.
		initViews();
		
		bindListener();
		
		getPersonInfo();
	}

	private void initViews(){
		this.back_button = (Button) findViewById(R.id.back_button);
		this.head_image = (ImageView) findViewById(R.id.head_image);
		
		this.name_txt = (TextView) findViewById(R.id.name_txt);
		this.nickname_txt = (TextView) findViewById(R.id.nickname_txt);
		this.mobile_txt = (TextView) findViewById(R.id.mobile_txt);
		this.sex_txt = (TextView) findViewById(R.id.sex_txt);
		this.school_txt = (TextView) findViewById(R.id.school_txt);
		this.qq_txt = (TextView) findViewById(R.id.qq_txt);
		this.mail_txt = (TextView) findViewById(R.id.mail_txt);
		this.intro_txt = (TextView) findViewById(R.id.intro_txt);
		
		this.sex_layout = (RelativeLayout) findViewById(R.id.sex_layout);
		this.name_layout = (RelativeLayout) findViewById(R.id.name_layout);
		this.nickname_layout = (RelativeLayout) findViewById(R.id.nickname_layout);
		this.area_layout = (RelativeLayout) findViewById(R.id.area_layout);
		this.school_layout = (RelativeLayout) findViewById(R.id.school_layout);
		this.qq_layout = (RelativeLayout) findViewById(R.id.qq_layout);
		this.mail_layout = (RelativeLayout) findViewById(R.id.mail_layout);
		this.intro_layout = (RelativeLayout) findViewById(R.id.intro_layout);
	}
	
	private void bindListener() {
		this.back_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonInfoActivity.this.finish();
			}
		});
		
		// The sex editor is the only one started with SHFQ_CODE; onActivityResult fetches again
		// for it only when its result string is "cancle", while every other editor uses OK and
		// causes a fetch on "ok".
		this.sex_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActivity.this, SexActivity.class);
				PersonInfoActivity.this.startActivityForResult(intent, SHFQ_CODE);
			}
		});
		
		this.name_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActivity.this, NameActivity.class);
				// OK is used here as a request code; QQActivity also uses it as its result code
				// and returns "ok".
				PersonInfoActivity.this.startActivityForResult(intent, OK);
			}
		});
		
		this.nickname_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActivity.this, NicknameActivity.class);
				PersonInfoActivity.this.startActivityForResult(intent, OK);
			}
		});
		
		this.area_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		this.school_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActivity.this, SchoolActivity.class);
				PersonInfoActivity.this.startActivityForResult(intent, OK);
			}
		});
		
		this.qq_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActivity.this, QQActivity.class);
				PersonInfoActivity.this.startActivityForResult(intent, OK);
			}
		});
		
		this.mail_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActivity.this, MailActivity.class);
				PersonInfoActivity.this.startActivityForResult(intent, OK);
			}
		});
		
		this.intro_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoActivity.this, IntroActivity.class);
				PersonInfoActivity.this.startActivityForResult(intent, OK);
			}
		});
	}
	
	/***
	 * 获取个人信息
	 */
	private void getPersonInfo() 
	{
		// The dialog shown here is dismissed first thing in both callbacks, on success and on
		// failure.
		showProgressDialog();
		new Api(this, new CallBack(){
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				MyLog.i(TAG, "getPersonInfo response received");
					try{
						JSONObject jsonObject = new JSONObject(response);
						// Only retCode 0 counts as success. Any other code, a missing or empty
						// retObj, or an exception thrown while filling the views says so in a toast.
						if(jsonObject.has("retCode") && jsonObject.getInt("retCode")==0)
						{
							// Only element 0 of the retObj array is parsed; its JSON text is
							// turned into a Student by JSONUtils.fromJson.
							student = JSONUtils.fromJson(jsonObject.getJSONArray("retObj").getJSONObject(0).toString(), Student.class);
							
							// Every argument is a String, so the order must match saveInfo's
							// parameter list exactly; a swapped pair still compiles and stores the
							// wrong value in myApp.
							saveInfo(student.getHxid(),student.getHxpwd(),student.getQq(),student.getSex(),student.getGname(),
									student.getSchname(),student.getIntro(),student.getGuid(),student.getUserid(),student.getPwd(),
									student.getUsername(),student.getMobile(),student.getMail(),student.getNickname(),student.getHeadpic(),
									student.getGtype(),student.getSchid(),student.getRegtime(),student.getMoney(),student.getStatus());
							
							// Filling the views relies on student, which was assigned just above.
							ensureInfo();
							
							// Receivers registered for the action SERVER_PHOTO_ACTION get the
							// extra photo_Mssage="photo" after each successful fetch.
							Intent myIntent = new Intent();
							myIntent.setAction("SERVER_PHOTO_ACTION" );
							myIntent.putExtra("photo_Mssage", "photo" );
							sendBroadcast(myIntent); //发送广播

						} else {
							showShortToast("获取数据失败");
						}
					}catch(Exception e){
						showShortToast("获取数据失败");
					}
			}
			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
				showShortToast("获取数据失败，请检查网络");
			}
		}).getPersonInfo(myApp.getUserid());
	}
	
	private void ensureInfo() 
	{
		imageLoader = ImageLoader.getInstance();
		// A headpic that is empty after trim shows a bundled drawable; otherwise the headpic value
		// is appended to the server's file path and loaded through the ImageLoader singleton.
		if(student.getHeadpic().trim().length()==0)
		{
			String imageUri = "drawable://2130837706";
			imageLoader.displayImage(imageUri, head_image,ImageLoaderOption.getOption());
		}
		else
		{
			imageLoader.displayImage("http://files.example/jxtfile/jxtfamwebhtm5/" + student.getHeadpic(), head_image,ImageLoaderOption.getOption());
		}
		
		// Each fetch attaches a fresh listener, which replaces the one from the previous fetch.
		this.head_image.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showPhoto();
			}
		});
		
		// The phone-number field shows userid; the separate mobile value is only stored in myApp.
		this.mobile_txt.setText(student.getUserid());
		this.name_txt.setText(student.getUsername());
		this.nickname_txt.setText(student.getNickname());
		this.sex_txt.setText(student.getSex());
		this.school_txt.setText(student.getSchname());
		this.qq_txt.setText(student.getQq());
		this.mail_txt.setText(student.getMail());
		this.intro_txt.setText(student.getIntro());
	}
	
	
	/***
	 * 弹出相片对话框
	 */
	private void showPhoto() 
	{
		// The dialog window is given the full display size and anchored to the bottom, so the area
		// above pop_layout is part of the dialog and receives touches.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		
		final View view = LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.alert_dialog, null);
		// show() is called before setContentView, so the inflated layout replaces the builder's
		// default content. Because setCancelable(false) ignores the back key, only the three
		// buttons or a tap above the panel close the dialog.
		final android.app.AlertDialog dialog = new Builder(this).setCancelable(false).show();
		dialog.getWindow().setLayout(width, height);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.mystyle);
		dialog.getWindow().setContentView(view);
		
		// 点击弹出区域上方的空白处时关闭对话框
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch. The dialog is dismissed only when the
				// finger is lifted above the top edge of pop_layout; a touch that ends inside the
				// panel leaves it open.
				int popTop = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && y < popTop) {
					dialog.dismiss();
				}
				return true;
			}
		});
		
		// 设置拍照、选择图片、取消按钮的监听事件
		Button btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		btn_take_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The camera is launched before the dialog closes; its result comes back under
				// TAKE_PHOTO.
				doTakePhoto();
				dialog.cancel();
			}
		});
		Button btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		btn_pick_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doCropPhoto();
				dialog.cancel();
			}
		});
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	/***
	 * 各种状态的返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both photo paths end in CROP_IMAGE, and only then is callbackFromActivity called. A
		// RESULT_OK from the camera first starts a crop of the same file.
		switch (requestCode) {
		case CROP_IMAGE:
			if (resultCode == Activity.RESULT_OK) {
				callbackFromActivity();
			}
			break;
		// The captured photo is cropped next. That crop also comes back under CROP_IMAGE, so the
		// camera and gallery paths both end in callbackFromActivity.
		case TAKE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				cropImageUriByTakePhoto();
			}
			break;
		case SHFQ_CODE:
			Log.i(TAG, "-------2--------");
			String result=data.getStringExtra("result");
			if(result.equals("cancle")){
				getPersonInfo();
			}
			break;
		case OK:
			String str=data.getStringExtra("result");
			if(str.equals("ok")){
				getPersonInfo();
			}
			break;	
		}
	}
	
	// 拍照完成返回文件存储的Uri
	private Uri photoUri;
	private File picFile;
	private final static int CROP_IMAGE = 1006;
	private final static int TAKE_PHOTO = 1007;
	/**
	 * SHFQ_CODE and OK are public so that editor screens can return OK as their result code.
	 */
	public final static int SHFQ_CODE = 1008;
	public final static int OK = 1009;
	/**
	 * Result code this screen hands to its caller after a head picture is uploaded successfully.
	 */
	public static int MY_RESULT_OK=101;
	
	/**
	 * Creates an empty file, named with a millisecond timestamp, in the upload folder and passes
	 * its URI as EXTRA_OUTPUT so the camera writes the photo there. If anything throws, the stack
	 * trace is printed and the camera is not started.
	 */
	protected void doTakePhoto() {
		try {
			File uploadFileDir = new File(getUploadMediaPath());
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);	
			picFile = new File(uploadFileDir,
					"upload_" + System.currentTimeMillis() + ".jpeg");				
			// The delete step matters only if a file with the same timestamp name is already
			// there, so the camera always gets a fresh empty file.
			if (picFile.exists()) {
				picFile.delete();
			}
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
			photoUri = Uri.fromFile(picFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
	        
			startActivityForResult(cameraIntent, TAKE_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prepares the output file the same way as doTakePhoto, then opens the gallery picker with
	 * crop options. photoUri must be assigned before getCropImageIntent runs, because the intent
	 * reads photoUri as its "output".
	 */
	protected void doCropPhoto() {
		try {
			// 裁剪后图片的存储路径
			File pictureFileDir = new File(getUploadMediaPath());
			picFile = new File(pictureFileDir,
					"upload_" + System.currentTimeMillis() + ".jpeg");

			// 删除原来的文件
			if (picFile.exists()) {
				picFile.delete();
			}
			// 创建文件
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
			// 生成对应文件存储路径的Uri
			photoUri = Uri.fromFile(picFile);
			
			Intent intent = getCropImageIntent();
			startActivityForResult(intent, CROP_IMAGE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the folder eschool/uploadMedia on external storage, creates it if it does not exist,
	 * and returns its absolute path.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/eschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * Asks for any image, cropped to a 1:1 area, scaled to 75×75 and saved as JPEG to photoUri.
	 * Because return-data is false, no bitmap comes back in the result; the file is the only
	 * output.
	 */
	public Intent getCropImageIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 75);
		intent.putExtra("outputY", 75);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", photoUri); // save to the same file
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	/**
	 * Crops the camera photo in place: photoUri is both the input and the output, so the cropped
	 * image overwrites the captured file. The result returns under CROP_IMAGE.
	 */
	public void cropImageUriByTakePhoto() {
		Intent intent = new Intent(
				"com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 75);
		intent.putExtra("outputY", 75);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		
		startActivityForResult(intent, CROP_IMAGE);
	}

	/**
	 * Shows the local file in head_image at once, then uploads it. Nothing happens if no photo
	 * flow has set picFile; exceptions are only printed.
	 */
	public void callbackFromActivity() {
    	try {
            if (picFile != null) {
            	String filePath = picFile.getAbsolutePath();
            	BitmapUtils bu = new BitmapUtils(this);
            	bu.display(head_image, filePath);
            	modifyPersonInfo(filePath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * 上传头像并修改个人信息
	 */
	private void modifyPersonInfo(String picturePath) {
		showProgressDialog();
		// Uses the RequestCallBack interface instead of CallBack. Most profile fields are taken
		// from student, intro and gtype from myApp, and picturePath is the local file path.
		new Api(this, new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				MyLog.i(TAG, "RequestCallBack = " + responseInfo.result);
				try{
					JSONObject json = new JSONObject(responseInfo.result);
					if(json.has("retCode") && json.getInt("retCode")==0){
						Toast.makeText(PersonInfoActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
						Intent i =new Intent(); 
						i.putExtra("result", "OK");
						// Before fetching again, the result is set to MY_RESULT_OK with "OK", so
						// the screen that opened this one learns of the change when this one
						// closes; the fetch then loads the new headpic from the server.
						PersonInfoActivity.this.setResult(MY_RESULT_OK,i);
						getPersonInfo();
					}else{
						Toast.makeText(PersonInfoActivity.this, "修改头像失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}catch(JSONException e){
					Toast.makeText(PersonInfoActivity.this, "修改头像失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				Toast.makeText(PersonInfoActivity.this, "修改头像失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).modifyPersonInfo(student.getUserid(), student.getNickname(), student.getSex(),student.getSchname(),student.getQq(),student.getMail(),student.getUsername(),picturePath,myApp.getIntro(),myApp.getGtype());
	}
	
	/***
	 * 保存个人信息数据
	 */
	protected void saveInfo(String hxid, String hxpwd, String qq,
			String sex, String gname, String schname, String intro,
			String guid, String userid, String pwd, String username,
			String mobile, String mail, String nickname, String headpic,
			String gtype, String schid, String regtime, String money,
			String status) 
	{
		// Copies each argument into myApp, the shared application object. QQActivity reads these
		// values to prefill its field and to resend the fields it does not change.
		myApp.setHxid(hxid);
		myApp.setHxpwd(hxpwd);
		myApp.setQq(qq);
		myApp.setSex(sex);
		myApp.setGname(gname);
		myApp.setSchname(schname);
		myApp.setIntro(intro);
		myApp.setGuid(guid);
		myApp.setUserid(userid);
		myApp.setPwd(pwd);
		myApp.setUsername(username);
		myApp.setMobile(mobile);
		myApp.setMail(mail);
		myApp.setNickname(nickname);
		myApp.setHeadpic(headpic);
		myApp.setGtype(gtype);
		myApp.setSchid(schid);
		myApp.setRegtime(regtime);
		myApp.setMoney(money);
		myApp.setStatus(status);
	}

}
