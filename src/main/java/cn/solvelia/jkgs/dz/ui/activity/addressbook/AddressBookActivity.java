/*
 * Shows an address book as three stacked panes (department groups, class groups and personal
 * contacts), each built from one child of rl_content and driven by a pull-to-refresh list. Every
 * pane's data lives in GlobalManager, keyed by the same type index used for mAddressBookItemList.
 * Switching the radio group shows one pane and calls a request method. That method fetches only
 * when the cache is empty or a reload is forced. HttpManager hands each reply to broadcastHttp,
 * which dispatches on the response class to handlers that update the cache, the adapter, the
 * check-all footer and the empty view. Checked recipients collected in GlobalManager are passed to
 * SendMessageActivity.
 */
package cn.solvelia.jkgs.dz.ui.activity.addressbook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.ABGroupEntity;
import cn.solvelia.jkgs.dz.data.entity.ABGroupListEntity;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.data.entity.PersonListEntity;
import cn.solvelia.jkgs.dz.data.entity.SendEntity;
import cn.solvelia.jkgs.dz.http.request.ABClassItemsRequest;
import cn.solvelia.jkgs.dz.http.request.ABClassRequest;
import cn.solvelia.jkgs.dz.http.request.ABDepartmentItemsRequest;
import cn.solvelia.jkgs.dz.http.request.ABDepartmentRequest;
import cn.solvelia.jkgs.dz.http.request.ABPersonalRequest;
import cn.solvelia.jkgs.dz.http.request.GetClassTeacherTelBookRequest;
import cn.solvelia.jkgs.dz.http.request.GetPersonInfoRequest;
import cn.solvelia.jkgs.dz.http.request.PersonDetailInfoRequest;
import cn.solvelia.jkgs.dz.http.response.ABClassItemsResponse;
import cn.solvelia.jkgs.dz.http.response.ABClassResponse;
import cn.solvelia.jkgs.dz.http.response.ABDepartmentItemsResponse;
import cn.solvelia.jkgs.dz.http.response.ABDepartmentResponse;
import cn.solvelia.jkgs.dz.http.response.ABPersonalResponse;
import cn.solvelia.jkgs.dz.http.response.AddPersonResponse;
import cn.solvelia.jkgs.dz.http.response.ChangePersonResponse;
import cn.solvelia.jkgs.dz.http.response.DeletePersonResponse;
import cn.solvelia.jkgs.dz.http.response.GetClassTeacherTelBookResponse;
import cn.solvelia.jkgs.dz.http.response.GetPersonInfoResponse;
import cn.solvelia.jkgs.dz.http.response.PersonDetailInfoResponse;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.XxtUtil;
import cn.solvelia.jkgs.dz.ui.activity.message.SendMessageActivity;
import cn.solvelia.jkgs.dz.ui.adapter.ABGroupAdapter;
import cn.solvelia.jkgs.dz.ui.adapter.ABPersonalAdapter;
import cn.solvelia.jkgs.dz.ui.adapter.OnAbListener;
import cn.solvelia.jkgs.dz.ui.widget.PullToRefreshBaseView;
import cn.solvelia.jkgs.dz.ui.widget.PullToRefreshListView;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressBookActivity extends BaseActivity {
    /**
     * These values index mAddressBookItemList, GlobalManager's per-type data and the children of
     * rl_content, because initViews uses the child index i as the type. The layout's children must
     * therefore stay in this order.
     */
    public static final int TYPE_DEPARTMENT = 0;
    public static final int TYPE_CLASS = 1;
    public static final int TYPE_PERSON = 2;

    /**
     * Positions of the choices in the addressbook_select_add_type array, compared against the
     * dialog's `which` argument. The array order must match these values.
     */
    private static final int TYPE_ANDROID_CONTACTS = 0;
    private static final int TYPE_MYSELF = 1;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int REQUEST_SEND_MESSAGE = 1;
    private static final int REQUEST_ANDROID_CONTACTS = 2;

    /**
     * Holds one entry per child of rl_content, in child order, so get(type) finds the pane for a
     * type constant.
     */
    private List<AddressBookItem> mAddressBookItemList = new ArrayList<AddressBookItem>();

    /**
     * Holds the views of one pane. empty is the placeholder shown when a fetch returns nothing, lv
     * is the list inside ptrl, and foot is the check-all footer, which is attached only while the
     * pane has more than one entry.
     */
    public class AddressBookItem {
        private PullToRefreshListView ptrl;
        private ListView lv;
        private BaseAdapter adapter;
        private View empty;
        private View foot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressbook);
        initViews();
    }

    /**
     * Wires the buttons, builds an AddressBookItem for each content pane, and finally picks the
     * starting tab, which triggers the first load.
     */
    private void initViews() {
        View v = findViewById(R.id.btn_add);
        v.setOnClickListener(mOnClickListener);

        v = findViewById(R.id.btn_send_message);
        v.setOnClickListener(mOnClickListener);

        // Non-teachers cannot send messages. INVISIBLE hides the button but keeps its space in the
        // layout.
        if (!XxtUtil.isTeacherAccount(mBaseActivity)) {
            v.setVisibility(View.INVISIBLE);
        }

        // Each child i of rl_content becomes the pane for type i. The loop relies on every child
        // being a ViewGroup whose first child is the empty view and whose second child is a
        // PullToRefreshListView.
        ViewGroup vp = (ViewGroup)findViewById(R.id.rl_content);
        for (int i = 0; i < vp.getChildCount(); i++) {
            // prepare data
            ViewGroup vpItem = (ViewGroup)vp.getChildAt(i);
            AddressBookItem item = new AddressBookItem();
            item.empty = vpItem.getChildAt(0);
            item.ptrl = (PullToRefreshListView) vpItem.getChildAt(1);
            // Each listener carries the pane index, so a pull on one list reloads only that tab.
            item.ptrl.setOnRefreshListener(new MyOnRefreshListener(i));
            item.lv = item.ptrl.getRefreshableView();
            // The footer is inflated without a parent because ListView attaches it itself through
            // addFooterView.
            item.foot = mLayoutInflater.inflate(R.layout.item_ab_foot, null);
            View checkAllView = item.foot.findViewById(R.id.btn_checkall);
            checkAllView.setOnClickListener(new MyOnClickListener(i));

            // prepare adapter
            if (i == TYPE_PERSON) {
                // On older Android versions a ListView accepts footers added after setAdapter only
                // if a footer was present when the adapter was set. Adding it here and removing it
                // after setAdapter keeps later addFooterView calls working.
                item.lv.addFooterView(item.foot);
                // The personal pane starts from whatever GlobalManager already caches for this
                // type, passed through signFilter. The cached list itself stays unfiltered.
                item.adapter = new ABPersonalAdapter(mBaseActivity);
                ((ABPersonalAdapter)item.adapter).setPersons(signFilter((List<PersonEntity>)GlobalManager.getABEntity(i)));
                ((ABPersonalAdapter)item.adapter).setOnAbListener(new MyOnAbListener(i));
            } else {
                item.lv.addFooterView(item.foot);
                item.adapter = new ABGroupAdapter(mBaseActivity);
                ((ABGroupAdapter)item.adapter).setGroups((List<ABGroupEntity>)GlobalManager.getABEntity(i));
                ((ABGroupAdapter)item.adapter).setOnAbListener(new MyOnAbListener(i));
            }
            // The footer is removed right after the adapter is set, so it appears only once a load
            // shows more than one entry.
            item.lv.setAdapter(item.adapter);
            item.lv.removeFooterView(item.foot);

            mAddressBookItemList.add(item);
        }

        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
        // The listener is registered before a button is checked, so the setChecked call below
        // fires it and loads the initial pane.
        rg.setOnCheckedChangeListener(mOnCheckedChangeListener);
        if (XxtUtil.isTeacherAccount(mBaseActivity)) {
            rg.setVisibility(View.VISIBLE);
            RadioButton rb = (RadioButton)findViewById(R.id.rb_department);
            rb.setChecked(true);
        } else {
            // Non-teachers get no tab bar, and only the personal pane is ever shown to them.
            rg.setVisibility(View.GONE);
            RadioButton rb = (RadioButton)findViewById(R.id.rb_personal);
            rb.setChecked(true);
        }
    }

    /**
     * When the current person has no org code, this builds a new list holding only entries whose
     * real name starts with Constants.PUBLIC_ACCOUNT_NAME. For example, three entries with one
     * matching name give a one-item list. Otherwise the same list instance is returned unchanged.
     */
    private List<PersonEntity> signFilter(List<PersonEntity> abEntity) {
        List<PersonEntity> list;
        if (StringUtil.isEmpty(getCurrentPersonEntity().getOrgCode())) {
            list = new ArrayList<PersonEntity>();
            for (PersonEntity personEntity : abEntity) {
                if (personEntity.getRealName().startsWith(Constants.PUBLIC_ACCOUNT_NAME)) {
                    list.add(personEntity);
                }
            }
        } else {
            list = abEntity;
        }
        return list;
    }

    /**
     * Updates the footer label first, then marks every entry of this type checked or unchecked in
     * GlobalManager, then redraws so the rows pick up the new state.
     */
    private void checkAll(int type, boolean check) {
        AddressBookItem item = mAddressBookItemList.get(type);
        refreshCheckAllView(type, check);
        GlobalManager.checkAll(type, check);
        item.adapter.notifyDataSetChanged();
    }

    /**
     * The button's selected flag records whether all entries are checked. MyOnClickListener reads
     * it back to decide the next toggle, and true shows the cancel-all label.
     */
    private void refreshCheckAllView(int type, boolean check) {
        AddressBookItem item = mAddressBookItemList.get(type);
        View v = item.foot.findViewById(R.id.btn_checkall);
        ((TextView) v).setText(check ? R.string.cancelall : R.string.checkall);
        v.setSelected(check);
    }

    /**
     * The response object's class is what broadcastHttp later uses to route the reply to the
     * department pane.
     */
    private void requestABDepartment(boolean reload) {
        if (beforeLoadAB(TYPE_DEPARTMENT, reload)) {
            ABDepartmentRequest request = new ABDepartmentRequest(ABGroupListEntity.class, GlobalManager.getToken(mBaseActivity));
            ABDepartmentResponse response = new ABDepartmentResponse();
            HttpManager.startRequest(mBaseActivity, request, response);
        }
    }

    /**
     * Returns true when the caller must fetch, that is, when a reload was forced or the cache is
     * null or empty; in that case it starts the refresh spinner, which dowithABHttp stops.
     * Otherwise it redisplays the cached data without a request. For example, one cached
     * department with reload false returns false, attaches no footer and sends nothing.
     */
    private boolean beforeLoadAB(int type, boolean reload) {
        boolean res = false;
        AddressBookItem item = mAddressBookItemList.get(type);
        List<? extends BaseEntity> list = GlobalManager.getABEntity(type);
        if (reload || list == null || list.size() <= 0) {
            item.ptrl.setRefreshingInternal(true);
            res = true;
        } else {
            if (list.size() > 1 && XxtUtil.isTeacherAccount(mBaseActivity)) {
                // The footer is removed before it is added again, so a repeated visit never
                // attaches it twice.
                item.lv.removeFooterView(item.foot);
                item.lv.addFooterView(item.foot);
            }
            // Returning to a cached pane clears every check and resets the footer label.
            checkAll(type, false);
            item.adapter.notifyDataSetChanged();
        }
        return res;
    }

    /**
     * The group's sn goes to the response as well, so dowithABItemHttp knows which group to store
     * the members under. The loading view shown here is dismissed there.
     */
    private void requestABDepartmentItems(String sn) {
        showLoadingView();
        ABDepartmentItemsRequest request = new ABDepartmentItemsRequest(PersonListEntity.class, GlobalManager.getToken(mBaseActivity), sn, -1);
        ABDepartmentItemsResponse response = new ABDepartmentItemsResponse(sn);
        HttpManager.startRequest(mBaseActivity, request, response);
    }

    private void requestABClass(boolean reload) {
        if (beforeLoadAB(TYPE_CLASS, reload)) {
            ABClassRequest request = new ABClassRequest(ABGroupListEntity.class, GlobalManager.getToken(mBaseActivity));
            ABClassResponse response = new ABClassResponse();
            HttpManager.startRequest(mBaseActivity, request, response);
        }
    }

    private void requestABClassItems(String sn) {
        showLoadingView();
        ABClassItemsRequest request = new ABClassItemsRequest(PersonListEntity.class, GlobalManager.getToken(mBaseActivity), sn, -1);
        ABClassItemsResponse response = new ABClassItemsResponse(sn);
        HttpManager.startRequest(mBaseActivity, request, response);
    }

    /**
     * Teachers load the personal pane through this request. Other accounts use
     * requestGetClassTeacherTelBook, and both replies are routed to TYPE_PERSON.
     */
    private void requestABPersonal(boolean reload) {
        if (beforeLoadAB(TYPE_PERSON, reload)) {
            ABPersonalRequest request = new ABPersonalRequest(PersonListEntity.class, GlobalManager.getToken(mBaseActivity), -1);
            ABPersonalResponse response = new ABPersonalResponse();
            HttpManager.startRequest(mBaseActivity, request, response);
        }
    }

    private void requestGetClassTeacherTelBook(boolean reload) {
        if (beforeLoadAB(TYPE_PERSON, reload)) {
            GetClassTeacherTelBookRequest request = new GetClassTeacherTelBookRequest(PersonListEntity.class, GlobalManager.getToken(mBaseActivity), -1);
            GetClassTeacherTelBookResponse response = new GetClassTeacherTelBookResponse();
            HttpManager.startRequest(mBaseActivity, request, response);
        }
    }

    /**
     * The reply is expected to be a single PersonEntity, which broadcastHttp opens in
     * StudentInfoActivity.
     */
    private void requestPersonInfo(String sn) {
        showLoadingView();
        GetPersonInfoRequest request = new GetPersonInfoRequest(PersonEntity.class, GlobalManager.getToken(mBaseActivity), sn);
        GetPersonInfoResponse response = new GetPersonInfoResponse();
        HttpManager.startRequest(mBaseActivity, request, response);
    }

    /**
     * Looks the person up by ID. The reply comes back as a PersonListEntity whose first person
     * broadcastHttp opens in PersonInfoActivity.
     */
    private void requestPersonDetailInfo(PersonEntity person) {
        showLoadingView();
        PersonDetailInfoRequest request = new PersonDetailInfoRequest(PersonListEntity.class,
                GlobalManager.getToken(mBaseActivity), person.getID());
        PersonDetailInfoResponse response = new PersonDetailInfoResponse();
        HttpManager.startRequest(mBaseActivity, request, response);
    }

    /**
     * A transport error shows the task error message, a nonzero server code shows the server's
     * reason, and code 0 goes to dowithABSuccess. The spinner is stopped on every path, so a
     * failed refresh never leaves it running.
     */
    private void dowithABHttp(int type, HttpResponse response) {
        AddressBookItem item = mAddressBookItemList.get(type);
        if (response.getTaskError() == AsyncTask.TaskError.NONE) {
            BaseEntity entity = response.getBaseEntity();
            if (entity.getCode() == 0) {
                dowithABSuccess(type, entity);
            } else {
                NormalUtil.showToast(mBaseActivity, entity.getErrReason());
            }
        } else {
            NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
        }
        item.ptrl.onRefreshComplete();
    }

    /**
     * Stores the full list in GlobalManager, gives the adapter its data, and reattaches the footer
     * only when there are at least two entries. For example, one entry gets no footer and two
     * entries get one. An empty reply shows the pane's empty view instead.
     */
    private void dowithABSuccess(int type, BaseEntity entity) {
        AddressBookItem item = mAddressBookItemList.get(type);
        if (type == TYPE_PERSON) {
            PersonListEntity person = (PersonListEntity)entity;
            GlobalManager.setABEntity(TYPE_PERSON, person.getPersons());
            ((ABPersonalAdapter)item.adapter).setPersons(signFilter(person.getPersons()));
            item.lv.removeFooterView(item.foot);
            if (person.getPersons().size() > 0) {
                item.empty.setVisibility(View.INVISIBLE);
                // On the personal pane only teachers get the footer and the check reset. On the
                // group panes both are applied for every account.
                if (XxtUtil.isTeacherAccount(mBaseActivity)) {
                    if (person.getPersons().size() > 1) {
                        item.lv.addFooterView(item.foot);
                    }
                    // Fresh data starts with nothing checked and the footer showing check-all.
                    checkAll(type, false);
                }
            } else {
                item.empty.setVisibility(View.VISIBLE);
            }
        } else {
            ABGroupListEntity group = (ABGroupListEntity)entity;
            GlobalManager.setABEntity(type, group.getABGroupEntity());
            ((ABGroupAdapter)item.adapter).setGroups(group.getABGroupEntity());
            item.lv.removeFooterView(item.foot);
            if (group.getABGroupEntity().size() > 0) {
                item.empty.setVisibility(View.INVISIBLE);
                if (group.getABGroupEntity().size() > 1) {
                    item.lv.addFooterView(item.foot);
                }
                checkAll(type, false);
            } else {
                item.empty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the members of one group under the sn kept by the response, then redraws the pane.
     * The cast to the matching items-response type is what exposes getSN. The loading view is
     * dismissed whatever the outcome.
     */
    private void dowithABItemHttp(int type, HttpResponse response) {
        AddressBookItem item = mAddressBookItemList.get(type);
        if (response.getTaskError() == AsyncTask.TaskError.NONE) {
            PersonListEntity entity = (PersonListEntity)response.getBaseEntity();
            if (entity.getCode() == 0) {
                if (type == TYPE_DEPARTMENT) {
                    ABDepartmentItemsResponse myResponse = (ABDepartmentItemsResponse) response;
                    GlobalManager.setGroupItems(type, myResponse.getSN(), entity.getPersons());
                } else {
                    ABClassItemsResponse myResponse = (ABClassItemsResponse) response;
                    GlobalManager.setGroupItems(type, myResponse.getSN(), entity.getPersons());
                }

                item.adapter.notifyDataSetChanged();
            } else {
                NormalUtil.showToast(mBaseActivity, entity.getErrReason());
            }
        } else {
            NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
        }
        dismissLoadingView();
    }

    @Override
    protected void broadcastHttp(HttpResponse response) {
        if (response instanceof ABDepartmentResponse) {
            dowithABHttp(TYPE_DEPARTMENT, response);

        } else if (response instanceof ABClassResponse) {
            dowithABHttp(TYPE_CLASS, response);

        } else if (response instanceof ABPersonalResponse
                || response instanceof GetClassTeacherTelBookResponse) {
            dowithABHttp(TYPE_PERSON, response);

        } else if (response instanceof ABDepartmentItemsResponse) {
            dowithABItemHttp(TYPE_DEPARTMENT, response);

        } else if (response instanceof ABClassItemsResponse) {
            dowithABItemHttp(TYPE_CLASS, response);

        } else if (response instanceof PersonDetailInfoResponse) {
            if (response.getTaskError() == AsyncTask.TaskError.NONE) {
                PersonListEntity entity = (PersonListEntity)response.getBaseEntity();
                if (entity.getCode() == 0) {
                    Intent intent = new Intent(mBaseActivity, PersonInfoActivity.class);
                    // The first person in the returned list is opened. The key "extra_person_info"
                    // is the same one used when adding from Android contacts.
                    intent.putExtra("extra_person_info", entity.getPersons().get(0));
                    startActivity(intent);
                } else {
                    NormalUtil.showToast(mBaseActivity, entity.getErrReason());
                }
            } else {
                NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
            }
            dismissLoadingView();

        } else if (response instanceof GetPersonInfoResponse) {
            if (response.getTaskError() == AsyncTask.TaskError.NONE) {
                PersonEntity entity = (PersonEntity) response.getBaseEntity();
                if (entity.getCode() == 0) {
                    Intent intent = new Intent(mBaseActivity, StudentInfoActivity.class);
                    intent.putExtra(StudentInfoActivity.EXTRA_STUDENT_INFO, entity);
                    startActivity(intent);
                } else {
                    NormalUtil.showToast(mBaseActivity, entity.getErrReason());
                }
            } else {
                NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
            }
            dismissLoadingView();

        } else if (response instanceof AddPersonResponse
                || response instanceof ChangePersonResponse
                || response instanceof DeletePersonResponse) {
            // A successful add, change or delete forces a network reload of the personal list. A
            // failed one is dropped without a message.
            if (response.getTaskError() == AsyncTask.TaskError.NONE) {
                BaseEntity entity = response.getBaseEntity();
                if (entity.getCode() == 0) {
                    requestABPersonal(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ANDROID_CONTACTS:
                    Uri result = data.getData();
                    // The last path segment of the picked contact URI is its contact id, which
                    // XxtUtil turns into a PersonEntity.
                    String contactId = result.getLastPathSegment();
                    PersonEntity entity = XxtUtil.getContact(mBaseActivity, contactId);
                    PersonEntity entity2 = GlobalManager.getContactPerson(entity);
                    // A non-null match means the address book already holds this person, and the
                    // prompt names that existing entry. Otherwise PersonInfoActivity opens in add
                    // mode, prefilled with the contact.
                    if (entity2 != null) {
                        String str = getString(R.string.addressbook_same_mobil_prompt, entity2.getRealName());
                        NormalUtil.showToast(mBaseActivity, str);
                    } else {
                        Intent intent = new Intent(mBaseActivity, PersonInfoActivity.class);
                        intent.putExtra("extra_person_info", entity);
                        intent.putExtra("extra_add", true);
                        startActivity(intent);
                    }
                    break;

                case REQUEST_SEND_MESSAGE:
                    RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
                    // After sending, the current tab's handler runs again with reload false. When
                    // a cache exists, beforeLoadAB then clears all checks, so the sent selection
                    // does not remain.
                    mOnCheckedChangeListener.onCheckedChanged(rg, rg.getCheckedRadioButtonId());
                    break;
            }
        }
    }

    /**
     * Offers the add choices. Picking from Android contacts returns through onActivityResult,
     * while adding manually opens PersonInfoActivity in add mode with no prefilled person.
     */
    private void showSelectDialog() {
        DialogInterface.OnClickListener listener =  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case TYPE_ANDROID_CONTACTS:
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_PICK);
                        intent.setData(ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, REQUEST_ANDROID_CONTACTS);
                        break;
                    case TYPE_MYSELF:
                        intent = new Intent(mBaseActivity, PersonInfoActivity.class);
                        intent.putExtra("extra_add", true);
                        startActivity(intent);
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.selecte);
        String[] strs = getResources().getStringArray(R.array.addressbook_select_add_type);
        builder.setItems(strs, listener);
        builder.create().show();
    }

    /**
     * Collects the checked recipients of the visible tab from GlobalManager. If no known radio
     * button is checked, the entity stays null and the none-checked toast is shown.
     */
    private void sendMessage() {
        SendEntity sendEntity = null;
        RadioGroup rg = (RadioGroup)findViewById(R.id.rg);
        int id = rg.getCheckedRadioButtonId();
        if (id == R.id.rb_department) {
            sendEntity = GlobalManager.getSends(TYPE_DEPARTMENT);
        } else if (id == R.id.rb_class) {
            sendEntity = GlobalManager.getSends(TYPE_CLASS);
        } else if (id == R.id.rb_personal) {
            sendEntity = GlobalManager.getSends(TYPE_PERSON);
        }
        sendMessage(sendEntity);
    }

    /**
     * A null entity means nothing was selected. The message screen is started for a result so that
     * returning from it refreshes the current tab.
     */
    private void sendMessage(SendEntity sendEntity) {
        if (sendEntity == null) {
            NormalUtil.showToast(mBaseActivity, R.string.addressbook_checked_none);
        } else {
            Intent intent = new Intent(mBaseActivity, SendMessageActivity.class);
            intent.putExtra("extra_sends", sendEntity);
            startActivityForResult(intent, REQUEST_SEND_MESSAGE);
        }
    }

    /**
     * Hides every pane and its empty view first, then shows only the pane at the child index
     * matching the checked button and loads it without forcing a reload.
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup rg, int checkedId) {
            ViewGroup vp = (ViewGroup)findViewById(R.id.rl_content);
            for (int i = 0; i < vp.getChildCount(); i++) {
                ViewGroup vpItem = (ViewGroup)vp.getChildAt(i);
                vpItem.setVisibility(View.INVISIBLE);
                // Empty views are shown again only by dowithABSuccess after a fetch. A cached pane
                // is never empty, because an empty cache always triggers a fetch.
                vpItem.getChildAt(0).setVisibility(View.INVISIBLE);
            }

            View btnAdd = findViewById(R.id.btn_add);
            switch (checkedId) {
                case R.id.rb_department:
                    btnAdd.setVisibility(View.INVISIBLE);
                    vp.getChildAt(0).setVisibility(View.VISIBLE);
                    requestABDepartment(false);
                    break;
                case R.id.rb_class:
                    btnAdd.setVisibility(View.INVISIBLE);
                    vp.getChildAt(1).setVisibility(View.VISIBLE);
                    requestABClass(false);
                    break;
                case R.id.rb_personal:
                    // The add button appears only for teachers on the personal pane, and the
                    // account type decides which request fills that pane.
                    if (XxtUtil.isTeacherAccount(mBaseActivity)) {
                        btnAdd.setVisibility(View.VISIBLE);
                        requestABPersonal(false);
                    } else {
                        btnAdd.setVisibility(View.INVISIBLE);
                        requestGetClassTeacherTelBook(false);
                    }
                    vp.getChildAt(2).setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add:
                    showSelectDialog();
                    break;
                case R.id.btn_send_message:
                    sendMessage();
                    break;
            }
        }
    };

    /**
     * A pull always forces a network reload for its pane, using the same teacher/non-teacher split
     * as the tab listener.
     */
    public class MyOnRefreshListener implements PullToRefreshBaseView.OnRefreshListener {
        private int type;

        public MyOnRefreshListener(int type) {
            this.type = type;
        }

        @Override
        public void onRefresh() {
            switch (type) {
                case TYPE_DEPARTMENT:
                    requestABDepartment(true);
                    break;
                case TYPE_CLASS:
                    requestABClass(true);
                    break;
                case TYPE_PERSON:
                    if (XxtUtil.isTeacherAccount(mBaseActivity)) {
                        requestABPersonal(true);
                    } else {
                        requestGetClassTeacherTelBook(true);
                    }
                    break;
            }
        }
    }

    /**
     * Toggles check-all for one pane, taking the footer button's selected flag as the current
     * state.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int type;

        public MyOnClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            checkAll(type, !v.isSelected());
        }
    }

    /**
     * Receives adapter callbacks for one pane, and the stored type decides which request each tap
     * triggers.
     */
    public class MyOnAbListener implements OnAbListener {
        private int type;

        public MyOnAbListener(int type) {
            this.type = type;
        }

        @Override
        public void onSendMessage(PersonEntity person) {
            // A single-recipient send goes through the same path as a multi-select send.
            SendEntity sendEntity = new SendEntity();
            sendEntity.setSNs(person.getSN());
            sendEntity.setNames(person.getRealName());
            sendMessage(sendEntity);
        }

        @Override
        public void onClickGroup(ABGroupEntity group) {
            // Any type other than department loads class members.
            if (type == TYPE_DEPARTMENT) {
                requestABDepartmentItems(group.getSN());
            } else {
                requestABClassItems(group.getSN());
            }
        }

        @Override
        public void onClickAvatar(PersonEntity person) {
            // On the personal pane only teachers can open the detail view, and taps from other
            // accounts do nothing. On the group panes the member is looked up by SN.
            if (type == TYPE_PERSON) {
                if (XxtUtil.isTeacherAccount(mBaseActivity)) {
                    requestPersonDetailInfo(person);
                }
            } else {
                requestPersonInfo(person.getSN());
            }
        }

        @Override
        public void onNotifyCheckStatusChanged() {
            // Called when the adapter changes one row's check. The footer label is resynced from
            // GlobalManager so it reads cancel-all exactly when every entry is checked.
            boolean check = GlobalManager.isCheckAll(type);
            refreshCheckAllView(type, check);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so this activity and
        // its cached panes stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
