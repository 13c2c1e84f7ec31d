/*
 * Joins a live class as a student and shows its video, shared document and chat. onCreate reads
 * the lesson's broadcast URL and token into an InitParam and passes it to RtComp; onInited hands
 * the returned rtParam to RtSdk, and onInit registers this activity as every callback and joins
 * the room. The join result is kept in self; room leave, a failed join and back presses all end in
 * release, which frees the SDK and finishes the activity. Chat traffic is stored in the public and
 * private chat managers, and mHandler redraws the list for the conversation chosen by mUserID.
 */
package com.welbenia.echurchesstudent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.net.RtComp.Callback;
import com.gensee.pdu.GSDocView;
import com.gensee.pdu.GSDocView.OnDocViewEventListener;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RTRoom;
import com.gensee.room.RtSdk;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.rtlib.ChatResource;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.RTLog;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSVideoView;
import com.welbenia.echurchesstudent.adapter.OnChatAdapter;
import com.welbenia.echurchesstudent.bean.LessonItem;
import com.welbenia.echurchesstudent.chat.PrivateChatManager;
import com.welbenia.echurchesstudent.chat.PrivateChatMessage;
import com.welbenia.echurchesstudent.chat.PublicChatManager;
import com.welbenia.echurchesstudent.chat.PublicChatMessage;

import java.util.Calendar;
import java.util.List;

/**
 * Implements the SDK callback interfaces itself, so this one instance is handed to RtComp and
 * RtSdk as every listener; many of the methods below are left empty.
 */
public class BroadcastActivity extends BaseActivity implements Callback, IRoomCallBack,
		IAudioCallBack, IChatCallBack, IAsCallBack,
		IVideoCallBack, ILodCallBack, IQACallback,
		OnClickListener, OnTouchListener, OnTaskRet {
	private final String TAG = "BroadcastActivity";
	/**
	 * Set by onInited and cleared by onRoomLeave, so onJoin only re-initialises while a session is
	 * still open.
	 */
	private String rtParam;

	/**
	 * 域名 ，注意不能加http
	 */
	private String domain = "classroom.example";

	/**
	 * 服务类型
	 */
	private ServiceType serviceType = ServiceType.ST_TRAINING;

	/**
	 * 直播编号或者点播编号
	 */
	private String number = "03705954";

	/**
	 * 参与直播的用户名
	 */
	private String account = "";

	/**
	 * 参与直播的审核密码
	 */
	private String pwd = "";

	/**
	 * 直播中的显示名
	 */
	private String nickName = "";

	/**
	 * 参与观看直播的口令
	 */
	private String joinPwd = "JOIN_PWD_PLACEHOLDER";
	/**
	 * Holds the lower part of the portrait layout; it is hidden in landscape so the video or
	 * document can fill the screen.
	 */
	private RelativeLayout hideLayout;
	private int screenHeight;
	private int screenWidth;
	private LessonItem lesson;
	private Button back_button;
	private TextView exchangeTxt, joinTxt;
	private RtSdk rtSdk;

	private GSVideoView gsView;

	// 显示文档的控件
	private GSDocView docView;

	/**
	 * Created lazily by showProgressDialog and reused afterwards; it is only dismissed, never set
	 * back to null.
	 */
	protected ProgressDialog dialog;
	private Button mSendmsgButton;
	private OnChatAdapter mOnChatAdapter;
	private ListView mChatListView;
	private ChatEditText mChatEditText;
	// 选中用户ID
	private long mUserID = -1000;

	// 视频双击检测
	private int count = 0;
	/**
	 * Timestamps of the first and second ACTION_DOWN on the video view, paired with count to
	 * detect a double tap.
	 */
	private long firClick;
	private long secClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broadcast);

		// The lesson must arrive as the serializable extra "lesson", because it is read right
		// after this without a null check.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			lesson = (LessonItem) b.getSerializable("lesson");
		}
		// 解析URL
		String zbUrl = lesson.getZburl();
		if(zbUrl!=null&&!zbUrl.equals("")){
			String[] strs = zbUrl.split("\\/");
			for(int i = 0;i<strs.length;i++){
				domain = strs[2];//域名
				number = strs[6];//直播号码
			}
		}
		
		// The lesson token is used as the join password, and a null token becomes an empty string.
		joinPwd = lesson.getKhdtoken();
		if(joinPwd == null)
			joinPwd = "";
		back_button = (Button) findViewById(R.id.back_button);
		back_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveCast();
			}
		});
		// The chat callback is set here and again in onInit, so messages reach this activity from
		// initialisation onward.
		rtSdk = new RtSdk();
		
		//设置聊天接口回调
		rtSdk.setChatCallback(this);
		mSendmsgButton = (Button) findViewById(R.id.chat_sendmsg);
		//聊天输入框
		mChatEditText = (ChatEditText) findViewById(R.id.chat_edittext);
		//listview界面
		mChatListView = (ListView) findViewById(R.id.chat_context_listview);
		mOnChatAdapter = new OnChatAdapter(this);

		mChatListView.setAdapter(mOnChatAdapter);
		
		hideLayout = (RelativeLayout)findViewById(R.id.hide_layout);
		// Screen size is read once here, in whatever orientation the activity starts.
		Display dp = getWindowManager().getDefaultDisplay();// 得到屏幕窗口管理器
		DisplayMetrics dm = new DisplayMetrics();// 创建屏幕信息的描述类
		dp.getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		
		exchangeTxt = (TextView)findViewById(R.id.exchange_txt);
		exchangeTxt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// docView and gsView take the same place on screen, so only one is visible at a
				// time. The toggle text is white while video shows and gray while the document
				// shows.
				if(docView.getVisibility()==View.VISIBLE){
					docView.setVisibility(View.INVISIBLE);
					gsView.setVisibility(View.VISIBLE);
					exchangeTxt.setTextColor(getResources().getColor(R.color.white));
				}else{					
					docView.setVisibility(View.VISIBLE);
					gsView.setVisibility(View.INVISIBLE);
					exchangeTxt.setTextColor(getResources().getColor(R.color.gray_59));
				}
			}
		});

		// The exchange listener above reads docView and gsView at click time, so assigning them
		// after it was set does not matter.
		gsView = (GSVideoView) findViewById(R.id.videoCasting);
		docView = (GSDocView) findViewById(R.id.docView);
		docView.showAdaptView();
		// A double tap on the document switches orientation, the same as a double tap on the video
		// view.
		docView.setOnDocViewClickedListener(new OnDocViewEventListener() {
			public boolean onSingleClicked(GSDocView docView) {
				GenseeLog.d(TAG, "onSingleClicked ");
				return true;
			}

			@Override
			public boolean onEndHDirection(GSDocView docView, int direction) {
				return false;
			}

			@Override
			public boolean onDoubleClicked(GSDocView docView) {
				changeScreenOrientation();
				return true;
			}
		});

		gsView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action) {
				// Two downs less than 400 ms apart switch orientation. With a first tap at 1000 ms
				// and a second at 1300 ms the gap is 300, so it switches; at 1500 ms it does not.
				// Either way the counter resets, so a third tap starts a new pair.
				case MotionEvent.ACTION_DOWN:
					count++;
					if (count == 1) {
						firClick = System.currentTimeMillis();
					} else if (count == 2) {
						secClick = System.currentTimeMillis();
						if (secClick - firClick < 400) {
							changeScreenOrientation();
						}
						count = 0;
						firClick = 0;
						secClick = 0;
					}
					break;
				case MotionEvent.ACTION_UP:

					break;
				default:
					break;
				}
				// Every touch is consumed, so the video view never passes touches to views
				// underneath.
				return true;
			}
		});

		mSendmsgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mUserID of -1000 means the public chat is selected; any other value sends a
				// private message to that user id. Passing this activity makes onTaskRet refresh
				// the list once the send completes.
				String mStringText = mChatEditText.getText().toString();
				//判断是公聊还是私聊
				if(mUserID==-1000){
					rtSdk.chatWithPublic(mStringText, BroadcastActivity.this);
				}
				else{
					rtSdk.chatWithPersion(mStringText, mUserID, BroadcastActivity.this);
				}
			mChatEditText.setText("");
			}
		});

		joinTxt = (TextView) findViewById(R.id.join);
		// account and pwd stay empty, so only the nickname, the number and the join token identify
		// this viewer.
		nickName = myApp.getNickname();
		Log.i(TAG, domain + "/" + number + "/" + account + "/"
				+ nickName);
		// RtComp reports back to this activity through onInited on success or onErr on failure.
		rtComp = new RtComp(this, this);

		InitParam p = new InitParam();
		p.setDomain(domain);
		p.setNumber(number);
		p.setLoginAccount(account);
		p.setLoginPwd(pwd);
		p.setNickName(nickName);
		p.setJoinPwd(joinPwd);
		p.setServiceType(serviceType);
		// Starts the asynchronous first step; nothing in the room is usable until onInited and
		// then onInit have run.
		rtComp.initWithGensee(p);

		joinTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// The dialog stays up until onErr, onInit, onRoomJoin or onRoomReconnecting dismisses it.
		showProgressDialog();
		ChatResource.initChatResource(this);
	}

	/** 切换横竖屏 */
	public void changeScreenOrientation() {
		// Any requested orientation other than landscape goes to landscape with both views filling
		// the parent. So the else branch runs only when landscape was requested, and it always
		// returns to portrait.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// 横向
			
			docView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			gsView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			hideLayout.setVisibility(View.GONE);
		} else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			// Portrait restores the small window: the px720 dimension as height, placed below the
			// title bar. Both views share one params object.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// 竖向
			
			// 回复小窗口
			RelativeLayout.LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.px720));
			params.addRule(RelativeLayout.BELOW, R.id.title_layout);
			docView.setLayoutParams(params);
			gsView.setLayoutParams(params);
			hideLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private RtComp rtComp;
	private UserInfo self;

	@Override
	public void onInited(String rtParam) {
		Log.i(TAG, "rtparam:" + rtParam);
		this.rtParam = rtParam;
		rtSdk.initWithParam("", rtParam, this);
	}

	@Override
	public void onErr(int errCode) {
		RTLog.d(TAG, "onErr = " + errCode);

		dismissProgressDialog();
		switch (errCode) {
		case 4:
			toast("口令错误");
			break;
		case -100:
			toast("domain不正确");
			break;
		case -101:
			toast("连接超时，请重试");
			break;
		case -104:

			toast("请检查网络");
			break;
		case -106:
			toast("请选择正确服务类型（webcast meeting training）");
			break;
		case -107:
			toast("initParam 不正确");
			break;

		case 0:
			toast("直播间不存在");
			break;
		default:
			toast("初始化错误，错误码：" + errCode + ",请查对");
			break;
		}
	}

	@Override
	public void onInit(boolean result) {
		dismissProgressDialog();
		RTLog.d(TAG, "OnInit = " + result);
		if (result) {
			rtSdk.setDocView(docView);
			rtSdk.setVideoCallBack(this);
			rtSdk.setAudioCallback(this);

			rtSdk.setLodCallBack(this);
			rtSdk.setChatCallback(this);

			rtSdk.setAsCallBack(this);

			// 设置问答 通知、查询回调
			rtSdk.setQACallback(this);

			rtSdk.join(new OnTaskRet() {

				@Override
				public void onTaskRet(boolean ret, int id, String desc) {
					RTLog.i("join ret = " + ret);
					if (!ret) {
						toast("加入失败");
					}
				}
			});
		}
	}

	@Override
	public void onRoomJoin(int result, UserInfo self) {

		RTLog.d(TAG, "onRoomJoin = " + result + " self " + self);

		dismissProgressDialog();
		switch (result) {
		case 0:
			this.self = self;
			toast("加入成功");
			break;
		case -1:
			toast("加入参数错误");
			break;
		case 2:
			toast("直播间（课堂）被锁定");
			break;
		case 3:
			toast("组织者已经加入（老师已经加入）");
			break;
		case 4:
			toast("人数已满");
			break;
		case 5:
			toast("音频编码不匹配");
			break;
		default:
			break;
		}
		if (result != 0) {
			release();
		}
	}

	@Override
	public void onRoomLeave(int reason) {
		RTLog.d(TAG, "onRoomLeave = " + reason);
		rtParam = null;
		switch (reason) {
		case 0:
			toast("已经退出直播（课堂）");
			break;
		case 1:
			toast("被踢出直播（课堂）");
			break;
		case 2:
			toast("超时，直播(课堂已过期)");
			break;
		case 3:
			toast("直播（课堂）已经关闭");
			break;
		default:
			break;
		}
		release();
	}

	/**
	 * Clearing self first makes a later back press take the not-joined path. finish is posted to
	 * the UI thread from the release callback, so the activity closes only after the SDK has
	 * reported the release.
	 */
	private void release() {
		self = null;
		release(new OnTaskRet() {

			@Override
			public void onTaskRet(boolean ret, int id, String desc) {
				toast("释放完成，你可以重新加入");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		});
	}

	private void release(OnTaskRet ret) {
		rtSdk.release(ret);
	}

	@Override
	public void onRoomReconnecting() {
		dismissProgressDialog();
		toast("正在重连中");
	}

	@Override
	public void onRoomLock(boolean isLock) {

	}

	@Override
	public void onRoomPublish(State state) {

	}

	@Override
	public void onRoomRecord(State state) {

	}

	@Override
	public void onRoomData(String key, long value) {

	}

	@Override
	public void onRoomUserJoin(UserInfo userInfo) {

	}

	@Override
	public void onRoomUserUpdate(UserInfo userInfo) {

	}

	@Override
	public void onRoomUserLeave(UserInfo userInfo) {

	}

	@Override
	public void onRoomBroadcastMsg(String msg) {

	}

	@Override
	public void onRoomRollcall(int timeout) {

	}

	@Override
	public void onRoomRollcallAck(long userId) {

	}

	@Override
	public void onRoomHandup(long userId, String userName) {

	}

	@Override
	public void onRoomHanddown(long userId) {

	}

	@Override
	public Context onGetContext() {
		return BroadcastActivity.this;
	}

	@Override
	public void onAudioJoinConfirm(boolean isAutoMicGiven) {

	}

	@Override
	public void onAudioMicAvailable(boolean isAvailable) {

	}

	@Override
	public void onAudioMicOpened() {

	}

	@Override
	public void onAudioMicClosed() {

	}

	@Override
	public void onAudioSpeakerOpened() {

	}

	@Override
	public void onAudioSpeakerClosed() {

	}

	@Override
	public void onAudioLevel(int level, long userId) {

	}

	@Override
	public void onChatJoinConfirm(boolean bRet) {

	}

	@Override
	public void onChatWithPersion(UserInfo userInfo, String msg, String rich) {
		PrivateChatMessage message = new PrivateChatMessage();
		message.setMsg(msg);
		message.setTime(Calendar.getInstance().getTimeInMillis());
		message.setmSendID(userInfo.getId());
		message.setRich(rich);
		message.setmSendName(userInfo.getName());
		PrivateChatManager.getIns().addMsg(userInfo.getId(), message);
		// 处理选中用户消息更新
		if(mUserID==userInfo.getId())
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onChatWithPublic(UserInfo userInfo, String msg, String rich) {

		PublicChatMessage mPublicChatMessage = new PublicChatMessage();
		mPublicChatMessage.setMsg(msg);
		mPublicChatMessage.setRich(rich);
		mPublicChatMessage.setmSendName(userInfo.getName());
		mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
		PublicChatManager.getIns().addMsg(mPublicChatMessage);
		// 处理选中用户消息更新
		// 当前选中用户消息时
		if(mUserID==-1000)
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onChatToPersion(long userId, String msg, String rich) {
		PrivateChatMessage message = new PrivateChatMessage();
		message.setMsg(msg);
		message.setTime(Calendar.getInstance().getTimeInMillis());
		message.setmSendID(RTRoom.getIns().getUserId());
		message.setRich(rich);
		message.setReceiveUserId(userId);
		message.setmSendName(rtSdk.getSelfUserInfo().getName());
		PrivateChatManager.getIns().addMsg(userId, message);
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onChatEnable(boolean enable) {

	}

	@Override
	public void onAsJoinConfirm(boolean ok) {

	}

	@Override
	public void onAsBegin(long owner) {

	}

	@Override
	public void onAsEnd() {

	}

	@Override
	public void onAsData(byte[] data, int width, int height) {

	}

	/**
	 * No callback is passed, so the result of leaving comes only through onRoomLeave, which then
	 * releases and finishes.
	 */
	private void leaveCast() {
		rtSdk.leave(false, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		leaveCast();
	}

	@Override
	public ServiceType getServiceType() {
		return null;
	}

	@Override
	public void onLodFailed(String id) {

	}

	@Override
	public void onLodStart(LiveodItem liveodItem) {

	}

	@Override
	public void onLodSkip(LiveodItem liveodItem) {

	}

	@Override
	public void onLodPause(LiveodItem liveodItem) {

	}

	@Override
	public void onLodStop(LiveodItem liveodItem) {

	}

	@Override
	public void onLodPlaying(LiveodItem liveodItem) {

	}

	@Override
	public void onLodAdd(LiveodItem liveodItem) {

	}

	@Override
	public void onLodRemove(String id) {

	}

	@Override
	public void onVideoJoinConfirm(boolean isOpenCamera) {

	}

	@Override
	public void onVideoCameraAvailiable(boolean isAvailiable) {

	}

	@Override
	public void onVideoCameraOpened() {

	}

	@Override
	public void onVideoCameraClosed() {

	}

	@Override
	public void onVideoJoin(UserInfo user) {
		if (user != null) {
			long userId = user.getId();
			if (9151314442816847872l == userId) {
				rtSdk.displayVideo(userId, null);
			}
		}
	}

	@Override
	public void onVideoLeave(long userId) {
		if (9151314442816847872l == userId) {
			rtSdk.unDisplayVideo(userId, null);
		}
	}

	@Override
	public void onVideoActived(UserInfo user, boolean actived) {
		if (user != null) {
			long userId = user.getId();
			if (actived) {
				rtSdk.displayVideo(userId, null);
			} else {
				rtSdk.unDisplayVideo(userId, null);
			}
		}
	}

	@Override
	public void onVideoDisplay(UserInfo user) {

	}

	@Override
	public void onVideoUndisplay(long userId) {

	}

	@Override
	public void onVideoDataRender(long userId, int width, int height,
			int videoType, float ratio, byte[] data) {

		if (9151314442816847872l != userId) {

			gsView.onReceiveFrame(data, width, height);
		}
	}

	@Override
	public void onJoin(boolean result) {
		if (!result) {
			// 加入失败时释放后用已有参数重新初始化
			release(new OnTaskRet() {

				@Override
				public void onTaskRet(boolean ret, int id, String desc) {
					if (rtParam != null) {
						rtSdk.initWithParam("", rtParam, BroadcastActivity.this);
					}
				}
			});
		}
	}

	@Override
	public void OnUpgradeNotify(String downloadUrl) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onBackPressed() {
		if (self == null) {
			release();
			super.onBackPressed();
		} else {
			if (getSupportFragmentManager().getBackStackEntryCount() > 2) {
				super.onBackPressed();
			} else {
				leaveCast();
			}
		}
	}

	public void closeVote() {
	}

	public void onChatMode(boolean isChatMode) {

	}

	@Override
	public void onFreeMode(boolean freemode) {

	}

	/**
	 * Posted to the UI thread so callbacks on any thread can show a toast; the application context
	 * keeps the toast independent of the activity.
	 */
	private void toast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BroadcastActivity.this.getApplicationContext(),
						msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onQaJoinConfirm(int byWho) {
	}

	@Override
	public void onQaSettingUpdate(boolean isAutoDispatchQuestion,
			boolean isAutoPublishQuestion, boolean isQAEnable) {
		GenseeLog.d(TAG, "onQaSettingUpdate isAutoDispatchQuestion = "
				+ isAutoDispatchQuestion + " isAutoPublishQuestion = "
				+ isAutoPublishQuestion + " isQAEnable = " + isQAEnable);
	}

	@Override
	public void onQaQuestion(QaQuestion qaQuestion, int state) {
		GenseeLog.d(TAG, "onQaQuestion " + state);
		if (1 == state || state == 0) {
			StringBuilder sb = new StringBuilder("问答：\n问：");
			qaQuestion.getStrQuestionId();// 问题ID
			String questionContent = qaQuestion.getStrQuestionContent();
			qaQuestion.getStrQuestionOwnerName();
			qaQuestion.getStrTaggedUserName();
			qaQuestion.getDwQuestionTime();
			sb.append(questionContent).append('\n');

			List<QaAnswer> list = qaQuestion.getQaAnswerList();
			if (list != null) {
				for (QaAnswer qaAnswer : list) {
					if (qaAnswer == null) {
						continue;
					}
					qaAnswer.getStrAnswerId();// 答案ID
					String answerContent = qaAnswer.getStrAnswerContent();
					String answerOwnerName = qaAnswer.getStrAnswerOwnerName();
					qaAnswer.getLlAnswerOwnerId();
					qaAnswer.getDwAnswerTime();
					sb.append("答：").append(answerOwnerName).append('-')
							.append(answerContent).append('\n');
				}
			}
		}
	}

	@Override
	public String onSettingAppPlatform() {
		return "";
	}

	@Override
	public void onClick(View v) {

	}

	// 刷新聊天列表
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			mOnChatAdapter.init(mUserID, mChatListView);
			
		};
	};

	@Override
	public void onTaskRet(boolean ret, int id, String desc) {
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onLottery(byte type, String info) {
		
	}

	@Override
	public void onRoomSubject(String subject) {
		
	}

	@Override
	public void onChatMode(int mode) {
		
	}
	
	@Override
	public void showProgressDialog() {
		if (dialog == null) {
			dialog = ProgressDialog.show(
					this,
					"",
					"数据加载中，请稍等",
					true, true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} else if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// In portrait, back finishes the activity. In landscape it only restores the portrait
			// layout, the same as changeScreenOrientation.
			if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			finish();
			else{
				// The same portrait layout as in changeScreenOrientation, with the px720 height
				// below the title bar.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// 竖向
				
				// 回复小窗口
				RelativeLayout.LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.px720));
				params.addRule(RelativeLayout.BELOW, R.id.title_layout);
				docView.setLayoutParams(params);
				gsView.setLayoutParams(params);
				hideLayout.setVisibility(View.VISIBLE);
			}
			
		}
		// Only the back key is reported as handled; the others, volume among them, go on.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
