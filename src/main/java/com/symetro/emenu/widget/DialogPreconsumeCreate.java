/*
 * Form dialog for creating a booking from a name, contact phone, party size, booking time and
 * chosen tables. The constructor wires the inputs to listener classes in this package, which
 * receive the dialog itself. validateInput copies and checks the typed fields, and submitBooking
 * sends those fields with the tables to the server client taken from AppSettings. validateInput
 * has to succeed before submitBooking, which reads the fields it fills, and setTables must supply
 * the tables or nothing is sent.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.symetro.emenu.dao.DateUtils;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.model.PreconsumeItem;
import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 预订管理中新增或者修改预定/排队的对话框
 */
public class DialogPreconsumeCreate extends Dialog {

    //其中需要用到的数据类
    String bookingName;
    /**
     * Parsed from partyInput by validateInput; -1 when the text is empty or not a number.
     */
    int partySize;
    String contactInfo;
    String extraInfo;
    /**
     * Booking time as sent to the server: the typed value when booking, or the current minute as
     * yyyy-MM-dd HH:mm in queue mode.
     */
    String bookTime;
    String bookTimeText;
    /**
     * When true, validateInput skips the time checks and uses the current time.
     */
    boolean immediate = false;//排队标识
    /**
     * Sent as an empty string when null.
     */
    String note;
    /**
     * Order items set by setTables; submitBooking sends nothing while this is null.
     */
    List selectedTables;
    
    /**
     * Field initialisers run after the Dialog constructor, so getContext already returns the
     * context here.
     */
    DialogWait waitDialog = new DialogWait(this.getContext());
    private View.OnClickListener buttonClickListener =new PreconsumeNumberListener(this);
    //单选按钮 radio 状态改变监听器
    private RadioGroup.OnCheckedChangeListener typeChangeListener = new PreconsumeTypeChangeListener(this);

    private EditText nameInput;
    EditText partyInput; //点餐人数
    private EditText contactInput; //联系电话

    TextView bookTimeLabel; //选择时间
    EditText bookTimeInput;//选择时间的数据

    private RadioGroup typeGroup;
    private RadioButton queueRadio;   //排队


    ImageButton timePickerButton;   //时间选择按钮

    private Button decreaseButton;  //-号
    private Button increaseButton;  //+号



    //餐桌选择按钮
    Button tableButton;


    private Button confirmButton;
    private Button cancelButton;

    //服务端接口
    OrderRepository bookingService;

    //构造函数使用，将元素和数据绑定起来
    public DialogPreconsumeCreate(Context context) {
        super(context, R.style.dialog);

        //这里就设定好了使用的xml视图
        setContentView(R.layout.dialog_preconsume_create);
        //将表示时间的标签加载到视图中
        bookTimeLabel = (TextView) this.findViewById(R.id.textview_book_time);
        //将姓名数据 加载到视图中
        nameInput = (EditText) findViewById(R.id.edittext_name);
        //点餐人数 初始为 1 人
        partyInput = (EditText) findViewById(R.id.edittext_num);
        partyInput.setText("1");
        contactInput = (EditText) findViewById(R.id.edittext_contact);

        //预定时间输入框不可编辑
        bookTimeInput = (EditText) findViewById(R.id.edittext_book_time);
        bookTimeInput.setEnabled(false);

        //获取到单选按钮对象
        typeGroup = (RadioGroup) findViewById(R.id.radiogroup_book_type);
        queueRadio = (RadioButton) findViewById(R.id.radio_type_queue);
        //将排队状态更改为 不可见
        if(queueRadio!=null){
            queueRadio.setVisibility(View.GONE);
        }

        //这里获取时间的选择按钮信息
        timePickerButton = (ImageButton) findViewById(R.id.btn_time_picker);

        //这里是人数的减少
        decreaseButton = (Button) findViewById(R.id.btn_num_decrease);
        //这里是人数的增加
        increaseButton = (Button) findViewById(R.id.btn_num_increase);

        //这里是餐桌选择按钮
        tableButton = (Button) findViewById(R.id.btn_table);

        //确认按钮
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        //取消按钮
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        typeGroup.setOnCheckedChangeListener(typeChangeListener);//设置状态改变监听器
        decreaseButton.setOnClickListener(buttonClickListener);
        increaseButton.setOnClickListener(buttonClickListener);
        timePickerButton.setOnClickListener(new PreconsumeDateClickListener(this));    //时间选择
        tableButton.setOnClickListener(new PreconsumeTableClickListener(this)); //预定餐台
        confirmButton.setOnClickListener(new PreconsumeSubmitListener(this)); //确定按钮
        cancelButton.setOnClickListener(new PreconsumeCancelListener(this)); //取消按钮

        //等待提示文字
        this.waitDialog.setSingleContent(R.string.tips_waiting);
        //服务器端初始化 使用AppSettings中的服务器端
        this.bookingService = AppSettings.serviceClient;

    }
    

    /**
     * 校验输入
     * @return 输入有效时返回true
     */
    final boolean validateInput() {
        // Name and contact are copied into fields first, so they hold the typed text even when
        // validation fails.
        boolean success = true;
        this.bookingName = nameInput.getText().toString();

        this.contactInfo = contactInput.getText().toString();

        //如果任意一项未填写，都设定为false
        if(TextUtils.isEmpty(bookingName)||TextUtils.isEmpty(contactInfo)||
                !AppSettings.isValidPhone(contactInfo)){
            // Returns at once when name or contact is empty or the phone fails
            // AppSettings.isValidPhone; partySize and the time fields then keep their old values.
            success = false;
            return success;
        }
        // partySize is not range-checked; an empty or non-numeric entry becomes -1 and still
        // passes.
        this.partySize = parseIntOrDefault(partyInput.getText().toString());

        // Queue mode takes the current minute as bookTime and never rejects the time.
        if(this.immediate){
            bookTimeText = DateUtils.FORMAT_NUADDTODATE + DateUtils.FORMAT_NUADDTODATE + bookTimeInput.getText().toString();
            bookTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        }else{
            //验证时间的规范性
            this.bookTimeText ="";
            this.bookTime= bookTimeInput.getText().toString();
            if(TextUtils.isEmpty(bookTime)){
                success = false;
            }else{
                try {
                    // Booking mode needs a time parseable as yyyy-MM-dd HH:mm:ss; one that cannot
                    // be parsed, or one already past, fails validation.
                    Date booked = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bookTime);
                    // 预定时间不能早于当前时间
                    if(booked.before(new Date())){
                        //failed
                        success = false;
                    }
                } catch (Exception e) {
                    //wrong date format
                    success = false;
                }
            }
        }

        return success;
    }

    /**
     * 将文本字符串转换为数字值
     * @param parm
     * @return 转换失败或为空时返回-1
     */
    static int parseIntOrDefault(String parm){
        // -1 is both the default and the result of a failed parse, e.g. "12a" gives -1 and "8"
        // gives 8.
        int result = -1;
        if(!TextUtils.isEmpty(parm)){
            try {
                result = Integer.parseInt(parm);
            } catch (NumberFormatException e) {
                e.printStackTrace();       
                AppLogger.appendLog(e.getMessage());
            }
        }
        return result;
    }

    // 提交预定，服务端返回10表示成功
    static boolean submitBooking(DialogPreconsumeCreate create) {
        // Without tables or a server client it returns false without sending anything.
        if (create.selectedTables != null && create.bookingService != null) {
            List list = new ArrayList();
            for (Object item : create.selectedTables) {
                // Each table entry is cast to OrderItem and converted with PreconsumeItem.from;
                // any other element type makes the cast throw.
                list.add(PreconsumeItem.from((OrderItem) item));
            }
            OrderRepository service = create.bookingService;
            String name = create.bookingName;
            String contact = create.contactInfo;
            String time = create.bookTime;
            String.valueOf(create.partySize);
            if (create.bookTimeText != null) {
                String timeText = create.bookTimeText;
            }
            String extra = create.extraInfo;
            // In the order insertOrderItems takes them: booking number (empty, so the server
            // numbers a new booking), time, name, contact, note (null sent as "") and the dishes.
            if (service.insertOrderItems("", time, name, contact, create.note == null ? "" : create.note, list) == 10) {
                return true;
            }
        }
        return false;
    }


    /**
     * Keeps the list itself, so later changes to it are what submitBooking sends.
     */
    public final void setTables(List list) {
        this.selectedTables = list;
    }

}
