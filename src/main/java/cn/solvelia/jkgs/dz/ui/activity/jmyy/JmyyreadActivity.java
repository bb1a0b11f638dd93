/*
 * Shows a notice text fetched from the server for one selected item and lets the user continue
 * only after ticking a confirmation checkbox. onCreate wires the widgets, then initData reads the
 * Intent extras, records the item id in the application-wide list held by MyApp, and starts
 * LoadReadinfo on a background thread. That thread posts the server reply to myHandler with code
 * 2, and loadreadinfo then fills the text view and shows or hides the next button. The next button
 * either opens the doctor list at the following position or opens the reservation screen. The back
 * button and the hardware back key both remove the id from the shared list again.
 */
package cn.solvelia.jkgs.dz.ui.activity.jmyy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.AppJzTys;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JmyyreadActivity extends BaseActivity {
  private Button btn_jmyy_next;
  private TextView textview_jmyy_read_docname;
  /**
   * Position in the doctor list, kept as a string and parsed when the next button is pressed; it
   * stays "0" if the Intent carries no "pos" extra.
   */
  String pos = "0";
  private String curtUsid;
  String sCurYMBM = "";
  String sCurZC = "";
  String sCRBZ = "";
  String sYMJS = "";
  String yydm = "";
  String yyrq;
  private ProgressDialog pd;
  private Button btn_app;
  private TextView tv_cname;
  int count;
  String id;
  String sType;
  List<String> itemids;
  int nums;
  private CheckBox chk_read_kyyxx;
  List<AppJzTys> tysinfo;

  int responseFlag = 0;
  private static final String TAG = LogUtil.makeLogTag(JmyyreadActivity.class);
  boolean payflag = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jmyy_read);
    initWidget();
    initData();
  }

  private void initData() {
    curtUsid = getCurrentMember().getStuNumber();
    Intent intent = getIntent();
    if (intent.getStringExtra("yyrq") != null) {
      yyrq = intent.getStringExtra("yyrq");
    }
    if (intent.getStringExtra("pos") != null) {
      pos = intent.getStringExtra("pos");
    }
    if (intent.getStringExtra("zc") != null) {
      sCurZC = intent.getStringExtra("zc");
    }
    if (intent.getStringExtra("ymbm") != null) {
      sCurYMBM = intent.getStringExtra("ymbm");
    }
    if (intent.getStringExtra("id") != null) {
      id = intent.getStringExtra("id");
    }
    if (intent.getStringExtra("s") != null) {
      sType = intent.getStringExtra("s");
    }
    // The id is recorded only when the "s" extra is absent or equals "1" ignoring case. The
    // contains check stops duplicates, and writing the list back through setItemids makes it
    // visible to other screens.
    if (sType == null || sType.equalsIgnoreCase("1")) {
      List<String> itemids = ((MyApp) getApplicationContext()).getItemids();
      // If the application has no list yet, a fresh empty list replaces the null one before the id
      // is added.
      if (((MyApp) getApplicationContext()).getItemids() == null) {
        itemids = new ArrayList<String>();
      }
      if (!itemids.contains(id)) {
        itemids.add(id);
      }
      ((MyApp) getApplicationContext()).setItemids(itemids);
    }
    Log.i(TAG, pos.toString());

    // 加载阅读信息
    Map<String, String> map = new HashMap<String, String>();
    // The POST parameters are ymbm from the Intent, yydm held by the application, and id.
    map.put("ymbm", this.sCurYMBM);
    map.put("yydm", ((MyApp) getApplicationContext()).getYydm());
    map.put("id", id);
    // The loading view stays up until loadreadinfo dismisses it on the main thread.
    showLoadingView();
    // 异步加载
    new Thread(new LoadReadinfo("si/jmyy/read", map, 2)).start();
  }

  private void initWidget() {
    View view = findViewById(R.id.btn_jmyy_back);
    view.setOnClickListener(mOnClickListener);
    textview_jmyy_read_docname = (TextView) findViewById(R.id.textview_jmyy_read_docname);
    btn_jmyy_next = (Button) findViewById(R.id.btn_jmyy_next);
    btn_jmyy_next.setOnClickListener(mOnClickListener);
    chk_read_kyyxx = (CheckBox) findViewById(R.id.chk_read_kyyxx);
    btn_app = (Button) findViewById(R.id.btn_app);
    btn_app.setOnClickListener(mOnClickListener);
    tv_cname = (TextView) findViewById(R.id.tv_cname);
    tv_cname.setText(getCurrentMember().getRealName());
  }

  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
      case R.id.btn_jmyy_back:
        // Undoes the registration made in initData by removing this id from the shared list before
        // closing.
        List<String> itemids = ((MyApp) getApplicationContext()).getItemids();
        itemids.remove(id);
        ((MyApp) getApplicationContext()).setItemids(itemids);
        Log.i("itemids", itemids.toString());
        finish();
        break;
      case R.id.btn_app:
        btnAppClick(mBaseActivity);
        break;
      // 阅读下一名医生列表
      case R.id.btn_jmyy_next:
        // Nothing happens until the confirmation checkbox is ticked; a toast tells the user to
        // tick it.
        if (!chk_read_kyyxx.isChecked()) {
          Toast.makeText(JmyyreadActivity.this, R.string.checked_null, Toast.LENGTH_SHORT).show();
          return;
        }
        int len = ((MyApp) getApplicationContext()).getLen();
        // With a list length of 3 and pos "1", 1 < 2, so the doctor list opens with pos "2". With
        // pos "2" the test fails, and the reservation screen opens with this id.
        if (Integer.parseInt(pos) < len - 1) {
          Intent intent = new Intent(JmyyreadActivity.this, JmyydoclistActivity.class);
          intent.putExtra("pos", (Integer.parseInt(pos) + 1) + "");
          intent.putExtra("yyrq", yyrq);
          startActivity(intent);
        } else {
          Intent intent = new Intent(JmyyreadActivity.this, JmyyreserveActivity.class);
          intent.putExtra("id", id);
          intent.putExtra("yyrq", yyrq);
          startActivity(intent);
        }
        break;
      default:
        break;
      }
    }
  };

  /**
   * The handler is created while the activity is being constructed on the main thread, so
   * handleMessage runs there and may update views directly.
   */
  @SuppressLint("HandlerLeak")
  public Handler myHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 2:
        loadreadinfo(msg);
        break;
      default:
        break;
      }
    }

    private void loadreadinfo(Message msg) {
      dismissLoadingView();
      String result = msg.getData().get("result").toString();
      JSONObject json = JSONObject.parseObject(result);
      // On success, count and the AppJzTys list are stored, and only the first element's text is
      // displayed.
      if (json.getBoolean("success")) {
        count = json.getInteger("count");
        tysinfo = JSONObject.parseArray(json.getString("list"), AppJzTys.class);
        String tys = null;
        if (!tysinfo.isEmpty()) {
          tysinfo.get(0).getTys();
          tys = tysinfo.get(0).getTys();
        }
        // A missing or blank text shows a toast and removes the next button with GONE, so the user
        // cannot go on from this screen.
        if (tys != null && !tys.trim().equalsIgnoreCase("")) {
          // Everything before the first occurrence of the marker is cut off. If the marker is at
          // index 3, the text keeps characters from index 3 onward. Without the marker the text is
          // shown whole, rendered as HTML.
          int start = tys.indexOf("上海市");
          if (start >= 0) {
            tys = tys.substring(start, tys.length());
          }
          textview_jmyy_read_docname.setText(Html.fromHtml(tys));
          btn_jmyy_next.setVisibility(View.VISIBLE);
        } else {
          Toast.makeText(JmyyreadActivity.this, R.string.jmyy_haveno_tys, Toast.LENGTH_SHORT).show();
          btn_jmyy_next.setVisibility(View.GONE);
        }
      } else if (json.getBooleanValue("wserror")) {
        btn_jmyy_next.setVisibility(View.INVISIBLE);
        Toast.makeText(JmyyreadActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
      } else {
        btn_jmyy_next.setVisibility(View.INVISIBLE);
        Toast.makeText(JmyyreadActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
      }
    }
  };

  // 异步线程请求接口，并把结果交给 myHandler
  class LoadReadinfo implements Runnable {

    private Map<String, String> mParamsMap;
    private String mWsdlUrl;
    private int mHandleNum;
    private int mHttpType;

    public LoadReadinfo(String wsdlUrl, Map<String, String> paramsMap, int handleNum) {

      this.mParamsMap = paramsMap;
      this.mWsdlUrl = wsdlUrl;
      this.mHandleNum = handleNum;
      // The HTTP type is fixed at 1 here, so run always takes the POST branch with the parameter
      // map.
      this.mHttpType = 1;
    }

    @Override
    public void run() {

      String result = null;

      if (mHttpType == 0) {
        result = HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
      } else {
        // The full URL is the base address constant followed by the relative path, for example
        // "si/jmyy/read".
        result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap, null);
      }
      Log.i(TAG, result);
      // A handle number of 0 means no message is posted. This screen always passes 2.
      if (mHandleNum != 0) {

        Message msg = new Message();
        Bundle bundle = new Bundle();
        // 数据序列化
        bundle.putString("result", result);
        msg.setData(bundle);
        // 消息标识
        msg.what = mHandleNum;
        // 发送消息
        myHandler.sendMessage(msg);
      }
    }
  }

  // 处理手机上的返回键
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean flag;
    // 截取返回键
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Mirrors the back button: removes the id from the shared list and finishes. It returns
      // false instead of passing the key on.
      List<String> itemids = ((MyApp) getApplicationContext()).getItemids();
      itemids.remove(id);
      ((MyApp) getApplicationContext()).setItemids(itemids);
      finish();
      flag = false;
    } else {
      flag = super.onKeyDown(keyCode, event);
    }
    return flag;
  }

  /**
   * 显示加载提示界面
   */
  private void showPd() {
    pd = ProgressDialog.show(this, getString(R.string.loading_title), getString(R.string.loading_wait), true, false);
  }

}
