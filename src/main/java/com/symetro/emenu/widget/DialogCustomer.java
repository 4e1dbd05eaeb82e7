/*
 * Dialog collecting diner details: regular or member type, a member number or name, and a
 * headcount. The minus, plus and back buttons share CustomerCountClickListener, and confirm and
 * type changes have their own listeners. setCustomer pre-fills the fields and stores the member
 * flag that those listeners read.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;

/**
 * 就餐客户资料对话框.
 */
public class DialogCustomer extends Dialog {

    TextView normalTitleText;
    TextView vipTitleText;
    RadioGroup typeGroup;
    EditText numEdit;
    private Button decButton;
    private Button incButton;
    /**
     * Shared by three buttons, so the listener must tell them apart by the clicked view.
     */
    private View.OnClickListener clickListener = new CustomerCountClickListener(this);
    private Button confirmButton;
    private Button backButton;
    EditText memberCardEdit;
    /**
     * 就餐者类型布局
     */
    private LinearLayout typeLayout;

    Context context;

    Callback callback;
    /**
     * 是否为会员
     */
    boolean vipSelected = false;
    DialogMessage messageDialog;

    /**
     * 构造方法
     *
     * @param context 当前上下文
     */
    public DialogCustomer(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setContentView(R.layout.dialog_customer);
        messageDialog = new DialogMessage(this.context, 0);
        normalTitleText = (TextView) findViewById(R.id.text_normal_title);
        vipTitleText = (TextView) findViewById(R.id.text_vip_title);
        typeGroup = (RadioGroup) findViewById(R.id.radio_group_customer_type);
        memberCardEdit = (EditText) findViewById(R.id.edittext_member_card);
        numEdit = (EditText) findViewById(R.id.edittext_num);
        decButton = (Button) findViewById(R.id.btn_num_dec);
        incButton = (Button) findViewById(R.id.btn_num_inc);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        backButton = (Button) findViewById(R.id.btn_back);
        typeLayout = (LinearLayout) findViewById(R.id.linear_layout_customer_type);
        // 不显示就餐者类型选择
        typeLayout.setVisibility(View.GONE);

        decButton.setOnClickListener(clickListener);
        incButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(new CustomerConfirmClickListener(this));

        /*
         * 类型切换事件
		 */
        typeGroup.setOnCheckedChangeListener(new CustomerTypeChangeListener(this));
    }

    /**
     * 设置回调对象
     *
     * @param callback 协调器
     */
    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @param isVip 是否是会员
     * @param vipId 会员编号或客户姓名
     * @param num   就餐人数
     */
    public final void setCustomer(boolean isVip, String vipId, int num) {
        this.vipSelected = isVip;
        if (isVip) {
            typeGroup.check(R.id.radio_customer_vip);
            // 会员输入框中显示会员的编号
            this.memberCardEdit.setHint(R.string.hint_customer_id);
        } else {
            typeGroup.check(R.id.radio_customer_normal);
            // 普通客户输入框，显示客户姓名
            this.memberCardEdit.setHint(R.string.hint_customer_name);

        }

        if (vipId != null && !vipId.equals("")) {
            this.memberCardEdit.setText(vipId);
        }
        if (num > 0) {
            numEdit.setText(String.valueOf(num));
        } else {
            numEdit.setText("1");
        }
    }

}
