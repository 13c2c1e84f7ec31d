/*
 * Builds the parameter set for each server operation of the student app and hands it to Client,
 * which sends it asynchronously and returns at once. Almost every method posts form fields to
 * Client.BASE_URL: the operation name under requestmethod_opera plus the shared TOKEN. Replies
 * come back through the shared handler into whichever CallBack mCallBack holds when the reply
 * arrives. The APK download reports through fileHandler into mFileCallBack, and the multipart
 * profile update reports through rFileCallBack. The callback a request relies on must therefore be
 * set, by constructor or setter, before that request is started. No method returns the server's
 * reply; results arrive only through these callbacks.
 */
package com.welbenia.echurchesstudent.api;

import android.content.Context;

import com.welbenia.echurchesstudent.utils.DES;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

/**
 * Each constructor fills only one of the three callback fields and leaves the other two null, so
 * one instance is normally used for one kind of request; setCallBack can later install or replace
 * mCallBack.
 */
public class Api {
	String TAG = "Api";
	/**
	 * Receives the reply of every request sent with post_all through handler, covering all methods
	 * except downLoadAPK and modifyPersonInfo.
	 */
	public CallBack mCallBack;
	public FileCallBack mFileCallBack;
	/**
	 * Used only by modifyPersonInfo, whose multipart upload goes through xUtils rather than
	 * afinal.
	 */
	public RequestCallBack rFileCallBack;
	public Context mContext;

	/**
	 * Sent as the "token" field in every request, including the version check sent to the download
	 * server.
	 */
	final static String TOKEN = "YOUR_API_TOKEN";

	public Api(Context context) {
		mContext = context;
	}

	public Api(Context context, CallBack callback) {
		mCallBack = callback;
		mContext = context;
	}

	public Api(Context context, FileCallBack callback) {
		mFileCallBack = callback;
		mContext = context;
	}
	
	/**
	 * Stores the xUtils callback for modifyPersonInfo; neither handler nor fileHandler uses it.
	 */
	public Api(Context context, RequestCallBack<String> callback) {
		rFileCallBack = callback;
		mContext = context;
	}
	public void setCallBack(CallBack callback) {
		mCallBack = callback;
	}

	/**
	 * One adapter shared by all afinal form posts. It reads mCallBack when the reply is delivered,
	 * not when the request is sent, so calling setCallBack between sending and replying sends the
	 * result to the new callback.
	 */
	public AjaxCallBack<?> handler = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			mCallBack.onSuccess(t);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// Only the throwable's message is passed on; errorNo and strMsg from afinal are
			// dropped, so callers receive a single string for every kind of failure.
			mCallBack.onFailure(t.getMessage());
		}
	};

	/**
	 * Downloads url into filePath. Progress and completion reach mFileCallBack through
	 * fileHandler, and the afinal handler for the running download is returned to the caller.
	 */
	public HttpHandler<File> downLoadAPK(String downLoadUrl, String filePath) {
		return Client.download(mContext, downLoadUrl, filePath, fileHandler);
	}

	public AjaxCallBack<File> fileHandler = new AjaxCallBack<File>() {
		@Override
		public void onLoading(long count, long current) {
			// Both arguments are forwarded unchanged and in the same order, so the receiver gets
			// the total count first and the bytes received so far second.
			mFileCallBack.onLoading(count, current);
		}

		@Override
		public void onSuccess(File t) {
			// The downloaded File object is not forwarded; the receiver gets the fixed text "done"
			// and must already know filePath to find the file.
			mFileCallBack.onSuccess("done");
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			mFileCallBack.onFailure(t.getMessage());
		}
	};

	/**
	 * This is the only request sent to BASE_ASP_URL_DOWNLOAD and the only one naming its operation
	 * with "method" instead of requestmethod_opera. It is also the only one that encrypts the user
	 * id, through desEncode. The reply still goes through handler to mCallBack.
	 */
	public void getVersionInfo(String username) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_VERSION");
		params.put("userid", this.desEncode(username));
		params.put("token", TOKEN);
		params.put("type", "8");
		params.put("versionnum", "");
		Client.post_all(Client.BASE_ASP_URL_DOWNLOAD, mContext, params, handler);
	}

	/**
	 * DES 加密，失败时返回空字符串
	 */
	public String desEncode(String plainText) {
		String encoded = "";
		try {
			encoded = DES.encode("YOUR_DES_KEY", plainText);
		} catch (Exception e) {
			// The exception is only printed, so the caller learns of a failure only through the
			// value returned.
			e.printStackTrace();
		}
		return encoded;
	}

	/**
	 * 登陆帐号
	 */
	public void login(String type, String name, String pwd) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "stu_login");
		params.put("usertype", type);
		params.put("userid", name);
		params.put("pwd", pwd);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	
	/**
	 * 注册帐号
	 */
	public void register(String name,String pwd){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "stu_register");
		params.put("userid", name);
		params.put("pwd", pwd);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	
	
	/**
	 * Sends a multipart body through Client.post_file, so the reply reaches rFileCallBack and
	 * never mCallBack. An instance built with the RequestCallBack constructor is needed for this
	 * call.
	 */
	public void modifyPersonInfo(String userid,String nickname,String sex,String schname,String qq,String mail,String username,String picture,String intro,String gtype){
		RequestParams params = new RequestParams();
		params.addBodyParameter("requestmethod_opera", "fun_user_modi");
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("nickname", nickname);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("schname", schname);
		params.addBodyParameter("qq", qq);
		params.addBodyParameter("mail", mail);
		params.addBodyParameter("username", username);
		params.addBodyParameter("token", TOKEN);
		params.addBodyParameter("intro", intro);
		params.addBodyParameter("gtype", gtype);
		// The head picture is attached only for a non-null path with at least one character;
		// otherwise the profile fields are sent without any "headpic" part.
		if(picture!=null&&picture.length()>0){
			// The File is built from the path without checking that it exists before it is
			// attached.
			File pic = new File(picture);
			params.addBodyParameter("headpic", pic);
		}
		Client.post_file(Client.BASE_URL, mContext, params, rFileCallBack);
	}
	
	/**
	 * Sends the same fields and operation as modifyPersonInfo, but as a plain form post through
	 * handler. Here "headpic" carries whatever string the caller passes, and no file content is
	 * uploaded.
	 */
	public void modifyPersonInfo2(String userid,String nickname,String sex,String schname,String qq,String mail,String username,String headpic,String intro,String gtype){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_user_modi");
		params.put("userid", userid);
		params.put("nickname", nickname);
		params.put("sex", sex);
		params.put("schname", schname);
		params.put("qq", qq);
		params.put("mail", mail);
		params.put("username", username);
		params.put("token", TOKEN);
		params.put("headpic", headpic);
		params.put("intro", intro);
		params.put("gtype", gtype);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	
	/**
	 * 修改密码
	 */
	public void changePassword(String userid,String oldPsw,String newPwd){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_user_uppwd");
		params.put("userid", userid);
		params.put("oldpwd", oldPsw);
		params.put("newpwd", newPwd);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 查询我的收藏信息
	 */
	public void getMySc(String userid){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_stu_col");
		params.put("userid", userid);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 获取我的订单列表
	 */
	public void getMyOrders(String userid,String ordertype,String status,String pagenum,String pagesize){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_order_all");
		params.put("userid", userid);
		params.put("ordertype", ordertype);
		params.put("status", status);
		params.put("pagenum", pagenum);
		params.put("pagesize", pagesize);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 查看个人信息
	 */
	public void getPersonInfo(String userid){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_stu_info");
		params.put("userid", userid);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	/**
	 * 下单接口
	 */
	public void produceOrder(String userid,String packageidstr){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_order_deal");
		params.put("userid", userid);
		params.put("packageidstr", packageidstr);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	/**
	 * 取消订单
	 */
	public void cancelOrder(String orderid){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_order_candel");
		params.put("orderid", orderid);
		params.put("status", "2");
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 查询我的关注列表
	 */
	public void getAttentions(String userid, String pageindex,String pagesize){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_stuatten_sel");
		params.put("userid", userid);
		params.put("pageindex", pageindex);
		params.put("pagesize", pagesize);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 直播类
	 */
	public void getLiveVideo(String userid,String selmethod,String videoid,String pageindex,String pagesize,String orderby){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_stuvideo_list");
		params.put("userid", userid);
		params.put("selmethod", selmethod);
		params.put("videoid", videoid);
		params.put("pageindex", pageindex);
		params.put("pagesize", pagesize);
		params.put("orderby", orderby);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 获取所有课程
	 * @param userid 用户id
	 * @param gradetype 年级 
	 */
	public void getAllVideo(String isgood,String userid,String gradetype,String gtype,String subjectid,String price,String order,String seldate, String pageindex,String pagesize){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_video_sel_all");
		params.put("isgood", isgood);
		params.put("userid", userid);
		params.put("gradetype", gradetype);
		params.put("gtype", gtype);
		params.put("subjectid", subjectid);
		params.put("price", price);
		params.put("order", order);
		params.put("seldate", seldate);
		params.put("pagenum", pageindex);
		params.put("pagesize", pagesize);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 获取某课程详情
	 */
	public void getClassDetail(String videoid,String pageindex,String pagesize){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_tea_lesson_sel");
		params.put("videoid", videoid);
		params.put("pageindex", pageindex);
		params.put("pagesize", pagesize);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 查看用户是否已关注某个老师
	 */
	public void isAttened(String userid,String tuserid){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_attencheck");
		params.put("userid", userid);
		params.put("tuserid", tuserid);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 关注老师
	 */
	public void attenedTeacher(String userid,String tuserid,String iffocus,String attensource){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_focus");
		params.put("userid", userid);
		params.put("tuserid", tuserid);
		params.put("iffocus", iffocus);
		params.put("attensource", attensource);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 提交评价
	 */
	public void submitJudgement(String repid,String opera,String videoid,String score,String scorenote,String repcontent,String repsource,String userid){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_video_repopera");
		params.put("repid", repid);
		params.put("opera", opera);
		params.put("videoid", videoid);
		params.put("score", score);
		params.put("scorenote", scorenote);
		params.put("repcontent", repcontent);
		params.put("repsource", repsource);
		params.put("userid", userid);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 获取课程详情
	 */
	public void getMyClassDetail(String userid,String videoid){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_get_videoinfo");
		params.put("userid", userid);
		params.put("videoid", videoid);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 获得与该课程有关的视频信息
	 */
	public void getRelativeVideo(String userid,String videoid,String tuserid){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_tea_selles");
		params.put("userid", userid);
		params.put("videoid", videoid);
		params.put("tuserid", tuserid);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 获取老师个人信息
	 */
	public void getTeacherDetail(String tuserid,String userid){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "tea_info");
		params.put("tuserid", tuserid);
		params.put("userid", userid);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	/**
	 * 获取评价列表
	 */
	public void getJudgeList(String videoid){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_stu_pj");
		params.put("videoid", videoid);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 获取课时列表
	 */
	public void getLessonList(String videoid,String pageindex,String pagesize){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_video_lesson_sel");
		params.put("videoid", videoid);
		params.put("pageindex", pageindex);
		params.put("pagesize", pagesize);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 收藏或取消收藏
	 */
	public void colAndCancel(String userid,String colguid,String ifcol,String coltype,String colsource,String colnote){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_setcol");
		params.put("userid", userid);
		params.put("colguid", colguid);
		params.put("ifcol", ifcol);
		params.put("coltype", coltype);
		params.put("colsource", colsource);
		params.put("colnote", colnote);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 免费报名课程
	 */
	
	public void addFreeClass(String userid,String ifdg,String videoid,String joinsource){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_video_free");
		params.put("userid", userid);
		params.put("ifdg", ifdg);
		params.put("videoid", videoid);
		params.put("joinsource", joinsource);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 下单接口
	 */
	
	public void createOrder(String userid,String packageidstr){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_order_deal");
		params.put("userid", userid);
		params.put("packageidstr", packageidstr);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	
	/**
	 * 取消订单
	 */
	public void cancelOrder(String orderid,String status){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_order_candel");
		params.put("orderid", orderid);
		params.put("status", status);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 获取点播课程视频列表
	 */
	
	public void getDBVideoList(String gtype,String subjectid,String price,String order,String seldate,String pagenum,String pagesize){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_dbvideo_sel");
		params.put("gtype", gtype);
		params.put("subjectid", subjectid);
		params.put("price", price);
		params.put("order", order);
		params.put("seldate", seldate);
		params.put("pagenum", pagenum);
		params.put("pagesize", pagesize);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	
	/**
	 * 获取点播课程视频信息
	 */
	public void getVideoDetail(String videoid) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_dbvideo_selinfo");
		params.put("videoid", videoid);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * 获取点播课程的评论条目
	 */
	public void getVideoJudgeList(String videoid,String pageindex,String pagesize){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_dbvideo_replist");
		params.put("videoid", videoid);
		params.put("pageindex", pageindex);
		params.put("pagesize", pagesize);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * Same field set as submitJudgement under the fun_dbvideo_reply operation; note that userid is
	 * the fourth argument here.
	 */
	public void videoJudge(String repid,String opera,String videoid,String userid,String score,String scorenote,String repcontent,String repsource){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_dbvideo_reply");
		params.put("repid", repid);
		params.put("opera", opera);
		params.put("videoid", videoid);
		params.put("userid", userid);
		params.put("score", score);
		params.put("scorenote", scorenote);
		params.put("repcontent", repcontent);
		params.put("repsource", repsource);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	
	/**
	 * 获取一个token
	 */
	public void getToken(){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fuc_get_token");
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * token1 is a separate field supplied by the caller and is sent alongside the fixed TOKEN, not
	 * in its place.
	 */
	public void addUserGroup(String token1,String hxid,String groupid){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_add_user_to_group");
		params.put("token1", token1);
		params.put("hxid", hxid);
		params.put("groupid", groupid);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	/**
	 * The server's reply still reaches mCallBack through handler, so an instance used here needs a
	 * CallBack even if the result is ignored.
	 */
	public void addViewNum(String videoid) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_dbvideo_cou_app");
		params.put("videoid", videoid);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
	
	
	public void getSchoolList(String userid,String schid,String schname,String areaid){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_schinfo_sel");
		params.put("userid", userid);
		params.put("token", TOKEN);
		Client.post_all(Client.BASE_URL, mContext, params, handler);
	}
}
