/*
 * Profile screen that routes taps to photo picking, profile completion, visit history, account,
 * the jmyy booking check, settings and logout. A chosen photo comes back in onActivityResult, is
 * saved as a JPEG and uploaded through HttpManager; the upload reply reaches broadcastHttp, which
 * reloads the avatar or shows the error. The booking check runs on a plain thread via HttpThread,
 * whose result string is posted to myHandler and handled on the main thread by check, which opens
 * either the paid screen or the query screen. Logout shuts down the network managers, stored
 * account data, the notification and MessageService, then broadcasts so other screens can react.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.http.request.UpdateUserLogoRequest;
import cn.solvelia.jkgs.dz.http.response.UpdateUserLogoResponse;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.manager.XxtUtil;
import cn.solvelia.jkgs.dz.model.AppJzWsyy;
import cn.solvelia.jkgs.dz.service.MessageService;
import cn.solvelia.jkgs.dz.ui.activity.SelectPicActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.HistorySeeDoctorActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.MyAccountActivity;
import cn.solvelia.jkgs.dz.ui.activity.jmyy.JmyypaysuccessActivity;
import cn.solvelia.jkgs.dz.ui.activity.jmyy.JmyyqueryActivity;
import cn.solvelia.jkgs.dz.util.android.AppInfoUtil;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.io.BitmapUtil;
import cn.solvelia.jkgs.dz.util.manager.BroadcastManager;
import cn.solvelia.jkgs.dz.util.network.downloads.FileDownloadManager;
import cn.solvelia.jkgs.dz.util.network.downloads.image.ImageTask;
import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.ui.widget.DynamicImageView;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料
 */
public class HealthRecordsActivity extends BaseActivity
{
    /**
     * Request code passed to SelectPicActivity; onActivityResult acts only on a result carrying
     * this code together with RESULT_OK.
     */
    public static final int REQUEST_SELECT_PHOTO = 1;

    /**
     * Shared by every view registered in initViews; each case is chosen by the clicked view's id,
     * and ids not listed fall to the default and do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            // ** 进入照片选择
            case R.id.rl_select_pic:
                Intent intent = new Intent(mBaseActivity, SelectPicActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_PHOTO);
                break;

            // ** 进入完善资料
            case R.id.rl_perfect_information:
                intent = new Intent(mBaseActivity, PerfectInformationActivity.class);
                startActivity(intent);
                break;
            // 健康档案查询，暂未开放
            case R.id.rl_file_query:
             NormalUtil.showToast(mBaseActivity, R.string.publish_for_moment);
                break;
            case R.id.xm_lsjz: // 历史就诊
                // History and account screens both need the id card, so a null or empty value
                // stops here with a toast instead of starting the next screen; otherwise it is
                // handed over as the "idcard" extra.
                String idcard = GlobalManager.getAccount(mBaseActivity).getIdCard();
                if (idcard == null || "".equals(idcard))
                {
                    Toast.makeText(mBaseActivity, "请先完善个人信息...", Toast.LENGTH_LONG).show();
                } else
                {
                    intent = new Intent(mBaseActivity, HistorySeeDoctorActivity.class);
                    intent.putExtra("idcard", idcard);
                    startActivity(intent);
                }
                break;
            case R.id.xm_wdzh: // 我的账户
                String idcard1 = GlobalManager.getAccount(mBaseActivity).getIdCard();
                if (idcard1 == null || "".equals(idcard1))
                {
                    Toast.makeText(mBaseActivity, "请先完善个人信息...", Toast.LENGTH_LONG).show();
                } else
                {
                    intent = new Intent(mBaseActivity, MyAccountActivity.class);
                    intent.putExtra("idcard", idcard1);
                    startActivity(intent);
                }
                break;
            case R.id.xm_jhmy: // 计划免疫: the member's vaccination booking, through check
                // The loading view shown here is dismissed by check once the reply arrives, since
                // the request runs on a separate thread and comes back through myHandler.
                showLoadingView();
                Map<String, String> map = new HashMap<String, String>();
                map.put("logicid", getCurrentMember().getStuNumber());
                map.put("cardid", getCurrentMember().getCardNumber());
                // Handle number 1 is what makes myHandler route the reply to check; HttpThread
                // always sends these logicid and cardid values by POST.
                new Thread(new HttpThread("si/jmyy/check", map, 1)).start();
                break;
            // 设置
            case R.id.btn_settings:
                intent = new Intent(mBaseActivity, SettingsActivity.class);
                startActivity(intent);
                break;

            // 安全退出
            case R.id.btn_exit:
                showLogoutDialog();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Views get their listeners before refreshViews fills in the avatar and name, both read from
     * the current global account.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_healthrecords);

        initViews();

        refreshViews();
    }

    private void initViews()
    {
        View view = findViewById(R.id.rl_select_pic);
        view.setOnClickListener(mOnClickListener);

        view = findViewById(R.id.rl_perfect_information);
        view.setOnClickListener(mOnClickListener);

        view = findViewById(R.id.rl_file_query);
        view.setOnClickListener(mOnClickListener);

        view = findViewById(R.id.btn_settings);
        view.setOnClickListener(mOnClickListener);

        view = findViewById(R.id.btn_exit);
        view.setOnClickListener(mOnClickListener);

        view = findViewById(R.id.xm_lsjz);
        view.setOnClickListener(mOnClickListener);

        view = findViewById(R.id.xm_wdzh);
        view.setOnClickListener(mOnClickListener);

        view = findViewById(R.id.xm_jhmy);
        view.setOnClickListener(mOnClickListener);
    }

    private void refreshViews()
    {
        refreshUserHead();

        refreshUsername();
    }

    /**
     * Sets the default avatar chosen from the SN as background, then asks the DynamicImageView to
     * load the avatar URL as a round image with reload turned on. It is also called after a
     * successful upload, so the same URL is requested again.
     */
    private void refreshUserHead()
    {
        DynamicImageView imageView = (DynamicImageView) findViewById(R.id.div_select_pic);
        final int defaultHeadResId = XxtUtil.getDefaultAvatarResid(GlobalManager.getSN(mBaseActivity));
        imageView.setBackgroundResource(defaultHeadResId);
        
        String url = XxtUtil.getAvatarUrl(GlobalManager.getSN(mBaseActivity), true);
        addBroadcastView(imageView);
        imageView.setReload(true);
        imageView.setImageType(ImageTask.ImageType.ROUND);
        imageView.requestImage(url);
    }

    /**
     * The name view is only overwritten when the user name is non-empty, so the layout's text
     * stays in place otherwise.
     */
    private void refreshUsername()
    {
    	String loginName =getCurrentPersonEntity().getUserName();
        if (!StringUtil.isEmpty(loginName))
        {
            TextView view = (TextView) findViewById(R.id.tv_loginname);
            view.setText(loginName);
        }
    }

    /**
     * Logout needs confirmation: only the positive button runs doLogout, and the negative button
     * has no listener and just closes the dialog.
     */
    private void showLogoutDialog()
    {
        DialogInterface.OnClickListener dcListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                doLogout();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.more_logout_dialog_msg);
        builder.setPositiveButton(R.string.confirm, dcListener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Steps run in this order: network and download managers are shut down, in-memory data and the
     * stored account are cleared, notification 1 is cancelled and MessageService stopped. The
     * broadcast goes out last, after the stored contacts are also cleared, so receivers see the
     * emptied state. The activity does not finish itself here.
     */
    private void doLogout()
    {
        // 关闭所有的网络连接
        HttpManager.destroy();
        FileDownloadManager.destroy();

        // 清空内存中的数据
        GlobalManager.destroy();

        // 清空配置的用户信息
        ShareManager.setAccount(mBaseActivity, "");

        // 关闭通知
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1);

        // 停止服务
        stopService();

        // 广播通知其他界面
        final Intent intent = new Intent(BroadcastManager.getFullAction(mBaseActivity, 5));
        
        ShareManager.setContacts(mBaseActivity, "");
        sendBroadcast(intent);
    }

    /**
     * Overload with no arguments that wraps Context.stopService for MessageService; its different
     * signature keeps it apart from the inherited method.
     */
    private void stopService()
    {
        final Intent intent = new Intent(this, MessageService.class);
        stopService(intent);
    }

    /**
     * The picked photo arrives as a Bitmap extra and is written at quality 100 to a file under the
     * app's camera image folder, named by the current time in milliseconds. It is recycled only
     * after saving, because the upload works from the file path. msLength is the character count
     * of that path string, so a 60-character path gives "60".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_SELECT_PHOTO))
        {
            final Bitmap bm = (Bitmap) data.getExtras().getParcelable("extra_photo_path");

            // 保存到应用目录下的相机图片路径
            final String fileName = AppInfoUtil.getAppFilePath(mBaseActivity) + "/jkgs/pub/images/camera/"
                    + System.currentTimeMillis() + ".jpg";
            BitmapUtil.saveBitmapToFile(bm, fileName, 100);
            bm.recycle();
            String msLength = Integer.toString(fileName.length());
            showLoadingView();

            final UpdateUserLogoRequest request = new UpdateUserLogoRequest(BaseEntity.class,
                    mBaseActivity, fileName, msLength);
            final UpdateUserLogoResponse response = new UpdateUserLogoResponse();
            HttpManager.startRequest(mBaseActivity, request, response);
        }
    }

    /**
     * Only UpdateUserLogoResponse is handled here and other responses are ignored. A finished task
     * with code 0 reloads the avatar, a nonzero code shows the server's reason, and a task error
     * shows its message; the loading view from onActivityResult is dismissed in all three cases.
     */
    @Override
    protected void broadcastHttp(HttpResponse response)
    {
        if (response instanceof UpdateUserLogoResponse)
        {
            if (response.getTaskError() == AsyncTask.TaskError.NONE)
            {
                final BaseEntity entity = response.getBaseEntity();
                if (entity.getCode() == 0)
                {
                    refreshUserHead();
                }
                else
                {
                    NormalUtil.showToast(mBaseActivity, entity.getErrReason());
                }
            }
            else
            {
                NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
            }

            dismissLoadingView();
        }
    }

    /**
     * Back sends the whole task to the background rather than finishing this screen, so returning
     * shows it unchanged; super is skipped for this key, so the default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            moveTaskToBack(true);
            return false;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so handleMessage runs on the main thread and may touch views even though HttpThread
     * posts from a background thread.
     */
    @SuppressLint("HandlerLeak") 
    public Handler myHandler = new Handler(){  
    	   @Override
    	   public void handleMessage(Message msg) {  
    	    switch (msg.what) {  
    	       // 判断标志位  
    	       case 1: 
    	    	   check(msg);
    	    	   break;
    	       default:
    	    	   break;
    	      }  
    	 }

    	// Reads the "result" string from the message bundle and parses it as JSON. When yyjlflag
    	// is true, the "list" array is parsed into AppJzWsyy bookings and the first one supplies
    	// every extra; otherwise wserror picks a network error toast over the jmyy_wjl toast.
    	private void check(Message msg) {
    		dismissLoadingView();
    		Bundle b = msg.getData();
    		String result = b.get("result").toString();
    		JSONObject json = JSONObject.parseObject(result);
    		if(json.getBooleanValue("yyjlflag")){
    			List<AppJzWsyy> bookings = JSONObject.parseArray(json.getString("list"), AppJzWsyy.class);
    			Long id = bookings.get(0).getId();
    			String wsyyhm = bookings.get(0).getWsyyhm().toString();
    			
    			bookings.get(0).getHosid();
    			bookings.get(0).getYfsb();
    			bookings.get(0).getKssj();
    			bookings.get(0).getYmjg();
          		Date date = bookings.get(0).getWsyysj();
        		SimpleDateFormat   sdf   =   new   SimpleDateFormat( "yyyy-MM-dd" );
        		
          		// A trailing comma on ymxx is dropped, so "a,b," becomes "a,b".
          		String ymxx = bookings.get(0).getYmxx();
          		// 去掉末尾的逗号
          		if(ymxx.endsWith(",")){
          			ymxx = ymxx.substring(0, ymxx.length()-1);
          		}
          		ymxx.split(",");
          		
          		
           		// yyrq is the booking date as yyyy-MM-dd, and querytime joins it to kssj with one
           		// space.
           		String yyrq = sdf.format(date);
        		String payflag = bookings.get(0).getPayflag();
        		
        		
        		String yydm = bookings.get(0).getHosid();
        		String querytime = yyrq + " " +  bookings.get(0).getKssj();

        		String yfsb = bookings.get(0).getYfsb().toString();
        		String ymmc = bookings.get(0).getYmmc();
        		// yymc stays empty unless the reply's "yes" flag is true, and the empty string is
        		// still passed on as an extra.
        		String yymc = "";
        		String jzfy = bookings.get(0).getYmjg()+""; 
        		
        		if(json.getBooleanValue("yes")){
        			yymc = json.getString("yymc");
        		}
        		// A payflag of "0" opens JmyypaysuccessActivity, which also receives the booking
        		// id as a string; any other value opens JmyyqueryActivity with the same extras
        		// except the id. Both get "s" set to "yes" and the current member's card number.
        		if(payflag.equals("0")){
        			Intent intent = new Intent(mBaseActivity, JmyypaysuccessActivity.class);
        			intent.putExtra("id", id+"");
        			intent.putExtra("s", "yes");
        			
        			intent.putExtra("yyrq", yyrq);
        			intent.putExtra("wsyyhm", wsyyhm);
        			intent.putExtra("querytime", querytime);
        			intent.putExtra("yydm", yydm);
        			intent.putExtra("yfsb", yfsb);
        			intent.putExtra("ymmc", ymmc);
        			intent.putExtra("yymc", yymc);
        			intent.putExtra("cardid", getCurrentMember().getCardNumber());
        			intent.putExtra("jzfy", jzfy);
        			startActivity(intent);
        		}else{
        			Intent intent = new Intent(mBaseActivity, JmyyqueryActivity.class);
        			intent.putExtra("s", "yes");
        			
        			intent.putExtra("yyrq", yyrq);
        			intent.putExtra("wsyyhm", wsyyhm);
        			intent.putExtra("querytime", querytime);
        			intent.putExtra("yydm", yydm);
        			intent.putExtra("yfsb", yfsb);
        			intent.putExtra("ymmc", ymmc);
        			intent.putExtra("yymc", yymc);
        			intent.putExtra("cardid", getCurrentMember().getCardNumber());
        			intent.putExtra("jzfy", jzfy);
        			
        			startActivity(intent);
        		}
    		}else{
    			if (json.getBooleanValue("wserror")) {
    				Toast.makeText(HealthRecordsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
    			}else{
    				Toast.makeText(HealthRecordsActivity.this, R.string.jmyy_wjl, Toast.LENGTH_SHORT).show();
    			}
    		}
    	}
    	};  
    	/**
    	* 使用Http方式请求网络数据
    	*/
    	class HttpThread implements Runnable { 
    	    
    	    /** 传入参数Map */
    	    private Map<String, String> mParamsMap = null;
    	    /** 自定义参数*/
    	    private String mWsdlUrl = null;
    	    /** Http Type GET/POST */
    	    private int mHttpType = 0;
    	    /** 处理编号,处理逻辑函数采用switch(case方式) */
    	    private int mHandleNum = 0;
    	    
    	    /**
    	     * 构造参数,在此方法中给 mParamsMap mWsdlUrl mHandleNum mHttpType 赋值,
    	     * 在 run中使用
    	     */
    	    public HttpThread(String wsdlUrl, Map<String, String> paramsMap, int handleNum) {
    	        this.mParamsMap = paramsMap;
    	        this.mWsdlUrl = wsdlUrl;
    	        this.mHandleNum = handleNum;
    	        // The only constructor sets the type to 1, so run always takes the POST branch.
    	        this.mHttpType = 1;
    	    }
    	    
    	    /**
    	     * 线程运行方法
    	     */
    	    @Override
    	    public void run() {
    	        // The request URL is CCBUSINESS_ADDRESS with mWsdlUrl appended directly, for
    	        // example "si/jmyy/check", and the params map becomes the POST body.
    	        String result = "";
    	        if (mHttpType == 0) {
    	            result = HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS+mWsdlUrl, null);
    	        }else{
    	            result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS+mWsdlUrl, mParamsMap, null);
    	        }
    	        // A handle number of 0 drops the result; any other value becomes msg.what so
    	        // myHandler's switch can pick the handler, with the raw result string stored under
    	        // "result".
    	        if (mHandleNum != 0) {
    	            Message msg = new Message();
    	            Bundle b = new Bundle();
    	            b.putString("result", result);//把结果给handler   
    	            msg.setData(b);  
    	            msg.what = mHandleNum;//给标志
    	            myHandler.sendMessage(msg);//发送message信息
    	        }
    	        
    	    }
    	}

}
