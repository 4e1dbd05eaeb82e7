/*
 * Staff switch dialog. It reuses the login layout, loads all users for the current language,
 * indexes them by staff code in a HashMap and shows them in a radio list. Typing a code and
 * pressing Done looks it up with findWaiter and shows the matching name. When the dialog is built
 * with an initial user id, the list moves to the matching row. Login, cancel and row taps are
 * handled by listener objects that receive this dialog, and the result Callback is kept in
 * listener.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.dao.UserDao;
import com.symetro.emenu.model.WaiterInfo;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.HashMap;
import java.util.List;

/**
 * 員工切換彈出框
 */
public class DialogSwitchWaiter extends Dialog implements TextView.OnEditorActionListener {
    
    /**
     * 构造函数：传入初始选中的用户ID
     * @param context
     * @param initCode
     */
    public DialogSwitchWaiter(Context context, String initCode) {
        super(context, R.style.dialog);
        
        // loadWaiters reads initialCode, so the assignment below must stay between initViews and
        // loadWaiters.
        initViews();
        
        this.initialCode = initCode;
        loadWaiters();
    }
    
    public DialogSwitchWaiter(Context context) {
        super(context, R.style.dialog);
        
        initViews();
        
        // Without an initial id, initialCode stays null and no row is preselected.
        loadWaiters();
    }
    
    /**
     * 初始化控件
     */
    private void initViews() {
        setContentView(R.layout.dialog_login);//含有ListView
        
        operationTip = (TextView) findViewById(R.id.operation_tip);
        
        nameText = (TextView) findViewById(R.id.textview_name);
        userList = (ListView) findViewById(R.id.user_list);
        
        codeEdit = (EditText) findViewById(R.id.edittext_code);
        pwdEdit = (EditText) findViewById(R.id.edittext_pwd);
        
        okButton = (Button) findViewById(R.id.btn_ok);
        backButton = (Button) findViewById(R.id.btn_back);
        changeUserCheck = (CheckBox) findViewById(R.id.checkbox_change_user);
        
        // The change-user checkbox from the shared login layout is forced off and hidden.
        changeUserCheck.setChecked(false);
        changeUserCheck.setVisibility(View.GONE);
        
        // Editor actions on the code field come back to this dialog's onEditorAction.
        codeEdit.setOnEditorActionListener(this);
        okButton.setOnClickListener(new WaiterLoginClickListener(this));
        backButton.setOnClickListener(new WaiterCancelClickListener(this));
    }
    
    /**
     * 载入用户列表，按工号建立索引，并绑定到列表控件
     */
    private void loadWaiters() {
        waiters = UserDao.listUsers(AppSettings.curLanguage);

        if (waiters != null && !waiters.isEmpty()) {
            // The map is built only when users exist; otherwise it stays null and findWaiter
            // returns null for every code.
            waiterMap = new HashMap();
            
            WaiterInfo waiter;
            
            for (int i = 0; i < waiters.size(); i++) {
                waiter = (WaiterInfo) waiters.get(i);
                
                if (waiter != null) {
                    // Keyed by code, so when two users share a code the later one replaces the
                    // earlier in the map.
                    waiterMap.put(waiter.getCode(), waiter);
                    
                    String waiterId = waiter.getId();
                    // This matches on id, not code; if several rows match, the last one wins
                    // because the loop keeps going.
                    if (initialCode != null && waiterId != null && waiterId.equals(initialCode)) {
                        selectedIndex = i;
                    }
                }
            }
        }

        // The adapter gets the list even when it is null or empty; the ListView's taps go to the
        // adapter, which holds the WaiterItemClickListener.
        userAdapter.setItems(waiters);
        userAdapter.setOnItemClickListener(new WaiterItemClickListener(this));
        this.userList.setAdapter(userAdapter);
        this.userList.setOnItemClickListener(userAdapter);
        
        // setSelection moves the list to that row; -1 means no match, so nothing moves.
        if (selectedIndex >= 0) {
            userList.setSelection(selectedIndex);
        }
    }
    
    /**
     * 设置结果反馈接口
     */
    public final void setListener(Callback lsnr) {
        listener = lsnr;
    }
    
    /**
     * 检索{@link #waiterMap} 中的用户<br>
     * 查是否有对应的键，有的话返回。否则返回null
     * @param code 工号
     * @return{WaiterInfo} 用户信息
     */
    WaiterInfo findWaiter(String code) {
        // Null or empty codes are rejected up front; otherwise the lookup is an exact,
        // case-sensitive match on the map key.
        if (code == null || code.equals("") || waiterMap == null || waiterMap.isEmpty()) {
            return null;
        }
        return (WaiterInfo) waiterMap.get(code);
    }
    
    /**
     * 按工号检索指定弹出框中的用户
     * @param waiterDialog 員工切換彈出框
     * @param code 工号
     * @return{WaiterInfo} 用户信息
     */
    static WaiterInfo lookupWaiter(DialogSwitchWaiter waiterDialog, String code) {
        // Static helper giving the same result as findWaiter for the dialog passed in.
        return waiterDialog.findWaiter(code);
    }
    
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                      OnEditorActionListener                                 //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 工号输入完成时显示对应的用户名
     * @param v
     * @param actionId
     * @param event
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is handled; any other action id falls through without effect.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:

                // Surrounding spaces are trimmed, so " 12 " looks up "12".
                String code = v.getText().toString().trim();
                WaiterInfo waiter = findWaiter(code);

                if (waiter != null) {
                    nameText.setText(waiter.getName());
                } else {
                    // The name is cleared so an earlier match is not left showing after an unknown
                    // code.
                    nameText.setText("");
                }
                break;
        }
        
        // Returning false leaves the action unconsumed, so the system's default handling for Done
        // still runs.
        return false;
    }

    
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                        VARIABLES                                            //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * 弹出框结果反馈接口
     */
    Callback listener = null;
    
    EditText codeEdit;
    EditText pwdEdit;
    Button okButton;
    private Button backButton;
    private CheckBox changeUserCheck;
    TextView operationTip;
    TextView nameText;
    
    private ListView userList;
    /**
     * The full user list as loaded; its positions match the ListView rows and selectedIndex.
     */
    private List waiters;
    private HashMap waiterMap;//工号Map
    /**
     * 与初始用户ID对应的列表行，<code>-1</code>表示没有
     */
    private int selectedIndex = -1;
    private String initialCode = null;//初始选中的用户ID
    
    /**
     * 用户列表适配器
     */
    SingleChoiceAdapter userAdapter = new WaiterListAdapter(this, getContext());
}
