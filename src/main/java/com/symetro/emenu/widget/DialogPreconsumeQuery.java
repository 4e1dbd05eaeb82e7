/*
 * Dialog for looking up bookings by name, contact and time and picking one from the result list.
 * show opens a non-cancelable wait dialog and starts an unfiltered query; searchPreconsumes reruns
 * it with the typed filters, and loadPreconsume fetches one booking by id. The query tasks, the
 * adapter and the listeners are built with the dialog itself, so they can use its package-private
 * fields such as results, the selection indexes and waitDialog.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.List;

/**
 * 预订查询
 * 上面是是否预订或者排队的一个标志
 * 下面是订单的列表情况，点击查看各个订单的详细情况
 */
public class DialogPreconsumeQuery extends Dialog {

    //标志是否属于预定模式
    boolean bookingMode = false;

    List<com.symetro.emenu.model.BookingRecord> results; //the query results，填入查询结果
    int selectedPosition = -1; //填入已选择的参数
    boolean hasSelection = false; //标志是否存在已经被选择的

    //最近的一次选择的结果
    int lastPosition = -1; //the position for the last selection

    //监听器函数
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new ModeCheckedListener(this);
    /**
     * The key and editor-action listeners are each shared by all three text inputs.
     */
    private View.OnKeyListener keyListener = new EnterKeyListener(this);
    private TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);

    //查询结果的适配器
    BaseAdapter resultAdapter = new PreconsumeQueryAdapter(this);

    //布局加载器
    LayoutInflater inflater;

    //callback listener
    Callback listener;

    //dialog
    DialogWait waitDialog;

    //下面是提取了窗口元素（分别从dialog_preconsume_query.xml 中获取）
    EditText nameInput; //姓名 输入框
    EditText contactInput; //联系电话 输入框

    CheckBox bookingCheck; //预定 检查框
    CheckBox queueCheck; //排队 检查框

    //预定时间的输入和选择
    EditText timeInput;
    private ImageButton timePickerButton; //点击弹出

    ListView resultList;

    //几个按钮的引用号
    private Button refreshButton;
    private Button confirmButton;
    private Button cancelButton;

    //从服务端获取数据的接口
    OrderRepository bookingService;

    /**
     * 构造函数对窗口进行初始化
     * @param context
     */
    public DialogPreconsumeQuery(Context context) {
        // The layout must be set before findViewById, which otherwise finds nothing and would make
        // the listener calls below fail.
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_preconsume_query);
        inflater = LayoutInflater.from(this.getContext());

        //这里找到了各个有关组件的引用号
        nameInput = (EditText) findViewById(R.id.edittext_name);
        contactInput = (EditText) findViewById(R.id.edittext_contact);

        bookingCheck = (CheckBox) findViewById(R.id.checkbox_type_booking);
        queueCheck = (CheckBox) findViewById(R.id.checkbox_type_queue);
        //隐藏排队选项
        if(queueCheck!=null){
            queueCheck.setVisibility(View.GONE);
        }

        timeInput = (EditText) findViewById(R.id.edittext_book_time);
        timePickerButton = (ImageButton) findViewById(R.id.btn_time_picker);

        resultList = (ListView) findViewById(R.id.listview_preconsumes_list);

        refreshButton = (Button) findViewById(R.id.btn_refresh);
        //确定
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);


        //这里设定的是，在按下回车之后的行为类型对号入座
        nameInput.setOnEditorActionListener(editorActionListener);
        contactInput.setOnEditorActionListener(editorActionListener);
        timeInput.setOnEditorActionListener(editorActionListener);

        nameInput.setOnKeyListener(keyListener);
        contactInput.setOnKeyListener(keyListener);
        timeInput.setOnKeyListener(keyListener);

        //设定checkbox的监听器
        bookingCheck.setOnCheckedChangeListener(checkChangeListener);
        queueCheck.setOnCheckedChangeListener(checkChangeListener);

        //设定了ListView结果的监听器
        resultList.setOnItemClickListener(new PreconsumeQueryItemListener(this));
        //取消按钮
        cancelButton.setOnClickListener(new PreconsumeQueryCancelListener(this));
        //刷新按钮
        refreshButton.setOnClickListener(new PreconsumeQueryRefreshListener(this));
        //选择订单
        confirmButton.setOnClickListener(new PreconsumeQuerySelectListener(this));
        //时间选择
        timePickerButton.setOnClickListener(new ClickSearchListener(this));
        // The server client is taken from AppSettings once, at construction.
        bookingService = AppSettings.serviceClient;
    }

    /**
     * Runs a ListQueryTask for the single id passed.
     */
    static void loadPreconsume(DialogPreconsumeQuery query, String id) {
        new ListQueryTask(query).execute(new String[]{id});
    }

    // 按输入的姓名、联系电话和时间查询
    static void searchPreconsumes(DialogPreconsumeQuery query) {
        // Empty inputs are sent as empty strings rather than null.
        String name = TextUtils.isEmpty(query.nameInput.getText()) ? "" : query.nameInput.getText().toString();
        String contact = TextUtils.isEmpty(query.contactInput.getText()) ? "" : query.contactInput.getText().toString();
        String time = TextUtils.isEmpty(query.timeInput.getText()) ? "" : query.timeInput.getText().toString();
        // bookingMode goes into the last two arguments, first negated and then as is; show passes
        // false and true in those places.
        new GoodsQueryTask(query).start(name, contact, "", time, "", !query.bookingMode, query.bookingMode);
    }

    /**
     * 获取监听器函数
     * @param listener
     */
    public final void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * 将当前页面展示出来的操作
     */
    @Override
    public void show() {
        // super.show runs first so the wait dialog is shown after, and above, this one.
        super.show();
        //提示对话框
        this.waitDialog = new DialogWait(this.getContext());
        this.waitDialog.setSingleContent(R.string.tips_waiting);
        // Not cancelable, so the user cannot dismiss it while the first query runs.
        this.waitDialog.setCancelable(false);
        this.waitDialog.show();

        // The first query runs with every filter empty.
        new GoodsQueryTask(this).start("", "", "","", "", false, true);
    }

}
