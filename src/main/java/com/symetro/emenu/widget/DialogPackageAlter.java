/*
 * Lets the user fill the dishes of a set-menu package and saves them as consumed items. bind loads
 * the package, its size radio, its groups and any saved components. mergeComponents then builds
 * one slot per pick, loadGroup loads the option list for the selected slot's group, and
 * refreshSummary totals extra and option prices into the summary views. Listener and adapter
 * classes in this package are built with the dialog itself and reach it through package-private
 * fields and the static bridges selectGroup, updateSummary and applyCandidate. components stays
 * null until bind runs, and refreshSummary and submitOrder iterate it, so bind must come first.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.GoodsSizeDao;
import com.symetro.emenu.dao.PackageDao;
import com.symetro.emenu.dao2.ConsumePackageDetailDao;
import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.ComponentItem;
import com.symetro.emenu.model.ConsumeGoodsItem;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.model.PackageGroup;
import com.symetro.emenu.model.SizeOption;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 模板改套餐
 */
public class DialogPackageAlter extends Dialog {

    //启用标志
    protected final boolean enabled = true;

    //这里是套餐对象
    Bill packageInfo;

    //在编辑已点菜模式下，用到的参数
    float quantity = 1;
    /**
     * Saved order line being edited; set by bind only in edit mode, where its batch id, quantity
     * and status are read.
     */
    OrderItem existingOrder;
    /**
     * True when bind is called to change an already ordered package rather than add a new one; it
     * selects which DAO loads the components and which store call saves them.
     */
    boolean editMode;
    /**
     * Detail id passed as the second bind argument in edit mode; submitOrder parses its last 17
     * characters as a time.
     */
    private String orderId;

    /**
     * Package groups as loaded by PackageDao.getPackageGroups; the input to mergeComponents.
     */
    private List sourceComponents = null;
    /**
     * One entry per selectable slot, built by mergeComponents; null when the package has no
     * groups.
     */
    List<ComponentItem> components = null;
    /**
     * Dishes offered for currentGroupId, reloaded whenever the selected slot moves to another
     * group.
     */
    List<ComponentItem> groupOptions= null;

    private ConsumePackageDetailDao logger = null;


    //当前选中的项
    int selectedIndex = -1;
    /**
     * Slot currently chosen in the grid; bind sets it to the first slot.
     */
    ComponentItem selectedItem = null;
    /**
     * Placeholder named with the unset string for the current group, rebuilt by loadGroup whenever
     * the group changes.
     */
    ComponentItem unsetItem = null;

    /**
     * Sum computed by refreshSummary; submitOrder sends this last computed value, so
     * refreshSummary has to run after every change to a slot.
     */
    private float totalPrice;
    /**
     * Option ids of all described slots joined with no separator, e.g. ids "a1" and "b2" give
     * "a1b2".
     */
    private String selectedOptions;
    /**
     * The text last written to demandView by refreshSummary.
     */
    private String summaryText;

    /**
     * Group whose options groupOptions holds; loadGroup compares against it to skip reloading the
     * same group.
     */
    private String currentGroupId;
    private String currentGroupName;

    /**
     * Read in bind: the size radios are rebuilt unless this is true and the dialog is in edit
     * mode.
     */
    private boolean listsLoaded ;

    LayoutInflater inflater = null;

    Callback listener = null;

    //该商品的规格列表
    private List groupList;

    /**
     * Fallback picture decoded once in the constructor.
     */
    Bitmap noImageBitmap;

    // 这里是定义的点击事件监听器
    private AdapterView.OnItemClickListener componentClickListener = new PackageAlterItemListener(this);

    /**
     * Attached to the group list by bind, and only for type 2 packages.
     */
    private AdapterView.OnItemClickListener groupClickListener = new PackageAlterConfirmListener(this);

    /**
     * One listener serves both the decrease and the increase button.
     */
    private View.OnClickListener  quantityClickListener = new PackageAlterQuantityListener(this);

    //这里是两个适配器对象
    BaseAdapter componentAdapter = new PackageAlterItemAdapter(this);
    /**
     * Set on groupListView by loadGroup each time a new group is loaded.
     */
    BaseAdapter groupAdapter =  new PackageAlterGroupAdapter(this);

    //这里是textview视图对象
    private TextView priceView;

    TextView quantityView;
    //这里是单选按钮组
    private RadioGroup radioGroup;
    //这里是button按钮组件
    private Button decreaseButton;

    private Button increaseButton;
    private Button orderButton;
    private Button backButton;
    private GridView componentGrid;
    private ListView groupListView;
    private TextView titleView;
    private TextView extraPayView;
    private TextView groupTitleView;
    private TextView demandView;
    private LinearLayout candidateLayout;
    
    
    /**
     * The layout is set before the views are looked up, and the views are found before any
     * listener is attached to them.
     */
    public DialogPackageAlter(Context context) {
        super(context, R.style.dialog);
        // 关联布局dialog_package_alternative
        setContentView(R.layout.dialog_package_alternative);

        
        //initialize view
        priceView = (TextView) findViewById(R.id.textview_price_value);
        quantityView = (TextView) findViewById(R.id.textview_qty_value);
        radioGroup= (RadioGroup) findViewById(R.id.textview_radio_group);
        decreaseButton = (Button) findViewById(R.id.btn_qty_decrease);
        increaseButton = (Button) findViewById(R.id.btn_qty_increase);
        orderButton = (Button) findViewById(R.id.btn_order);
        backButton = (Button) findViewById(R.id.btn_back);
        componentGrid = (GridView) findViewById(R.id.gridview_package_component);
        groupListView = (ListView) findViewById(R.id.listview_package_group);
        titleView = (TextView) findViewById(R.id.dialog_title);
        extraPayView = (TextView) findViewById(R.id.textview_extra_pay_value);
        groupTitleView = (TextView) findViewById(R.id.textview_package_group);
        demandView = (TextView) findViewById(R.id.textview_demand_value);
        candidateLayout = (LinearLayout) findViewById(R.id.listview_package_candidate);

        //set listeners
        orderButton.setOnClickListener(new PackageAlterSubmitListener(this));
        backButton.setOnClickListener(new PackageAlterCancelListener(this));
        decreaseButton.setOnClickListener(quantityClickListener);
        increaseButton.setOnClickListener(quantityClickListener);

        // 这里初始化了视图装载器对象
        inflater = LayoutInflater.from(context);
        //装载图片
        try{
            // If decoding runs out of memory the dialog still opens and noImageBitmap remains
            // null.
            noImageBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage_small);
        }catch(OutOfMemoryError e){
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
        }
    }

    /**
     *
     * @param subjectPackageId  套餐ID
     * @param optionGroups 套餐的分组列表
     * @return 合并后的组件列表，分组为空时返回null
     */
    private List mergeComponents(String subjectPackageId, List optionGroups) {
        //异常处理
        if(optionGroups==null||optionGroups.isEmpty()){
            // Returning null leaves components null, so bind skips the grid adapter, the first
            // selection and the summary.
            return null;
        }

        // 这里是new 出一个新的组件列表
        List result = null;

        // 在编辑模式下和非编辑模式下存在一定的差异
        List existingItems; //the old list
        // Edit mode reads the components saved under the existing order's batch; otherwise the
        // predefined alternatives for the package's size are loaded, the boolean telling the DAO
        // whether the package is type 2.
        if (editMode) {
            existingItems = PackageDao.getConsumePackageDetails(existingOrder.getBatchId(), AppSettings.curLanguage, AppSettings.databaseHelper.getReadableDatabase());
        } else {
            // 从预定义中那里得到套餐列表，方法定义在PackageDao类中
            existingItems = PackageDao.getPackageAlternatives(subjectPackageId,packageInfo.getSizeId(), packageInfo.getPackageType()==2, AppSettings.curLanguage);
        }

        result = new ArrayList();

        // 这里的id表示为1的时候是静态套餐，2的时候是动态套餐
        if (packageInfo.getPackageType() == 2) {
            // Type 2 builds one empty slot per pick a group allows, e.g. group A with count 2 and
            // group B with count 1 gives slots A, A, B.
            for (Iterator ite = optionGroups.iterator(); ite.hasNext();) {
                PackageGroup group = (PackageGroup) ite.next();
                // 循环的次数为该分组可选的数量（getCount()）
                for (int i = 0; i < group.getCount(); i++) {
                    ComponentItem p = new ComponentItem();
                    p.setPackageId(subjectPackageId);
                    p.setGroupId(group.getId());
                    p.setGroupName(group.getName());

                    result.add(p);
                }
            }

            // Saved items are used in order, one per slot of the same group, and index advances
            // only on a match. With slots A, A, B and saved [A1, B1]: slot 0 takes A1, slot 1
            // meets B1 (other group) and is labelled unset, slot 2 takes B1. With nothing saved
            // the slots keep no name.
            if (existingItems != null && !existingItems.isEmpty()){
                int index = 0;
                for (int i = 0, s = result.size(); i < s; i++) {
                    ComponentItem p = (ComponentItem) result.get(i);

                    ComponentItem item = null;
                    // Once the saved items run out, every remaining slot is labelled unset.
                    if(index<existingItems.size()){
                        item = (ComponentItem) existingItems.get(index);
                    } else{
                        //replace the unset
                        p.setName(getContext().getString(R.string.title_component_unset));
                        continue;
                    }

                    if (item.getGroupId().equals(p.getGroupId())){
                        p.setGoodsId(item.getGoodsId());
                        p.setName(item.getName());
                        p.setCode(item.getCode());
                        p.setUnit(item.getUnit());
                        p.setPrice(item.getPrice());
                        p.setOptionIds(item.getOptionIds());
                        p.setOptionNames(item.getOptionNames());
                        p.setDemand(item.getDemand());
                        p.setSequence(item.getSequence());
                        p.setQuantity(item.getQuantity());
                        p.setExtraPrice(item.getExtraPrice());
                        p.setDetailId(item.getDetailId());
                        p.setState(item.getState());
                        index++;
                    }else{
                        //replace the unset
                        p.setName(getContext().getString(R.string.title_component_unset));
                    }
                }

            }
        } else {
            // Types other than 2 use the loaded items as they are, one slot each.
            result.addAll(existingItems);
        }

        return result;
    }


    /**
     * Rebuilds totalPrice, selectedOptions and the summary text from components and writes the two
     * views; slots without a goods id add nothing.
     */
    private void refreshSummary() {
        StringBuilder components = new StringBuilder();
        StringBuilder display = new StringBuilder();
        totalPrice = 0.0f;
        for (Iterator ite = this.components.iterator(); ite.hasNext();) {
            ComponentItem component = (ComponentItem) ite.next();
            if (component==null||component.getGoodsId()==null||component.getGoodsId().equals("")){
                continue;
            }
            // A component with no option ids, no option names and no demand gets no summary line;
            // only its extra price is counted.
            if(TextUtils.isEmpty(component.getOptionIds())&&TextUtils.isEmpty(component.getOptionNames())&&TextUtils.isEmpty(component.getDemand())){
                totalPrice += component.getExtraPrice();
                continue;
            }
            // Each described slot adds one line of the form name：options,demand；, e.g. options
            // "Spicy" and demand "No onion" on "Soup" give "Soup：Spicy,No onion；" plus a newline.
            display.append(component.getName()).append("：");

            if(component.getOptionIds()!=null&&!component.getOptionIds().equals("")){
                components.append("").append(component.getOptionIds());
            }
            if(component.getOptionNames()!=null&&!component.getOptionNames().equals("")){
                display.append("").append(component.getOptionNames());
                // The comma is added only when a demand follows the options.
                if(!TextUtils.isEmpty(component.getDemand())){
                    display.append(",");
                }
            }
            if(component.getDemand()!=null&&!component.getDemand().equals("")){
                display.append("").append(component.getDemand());
            }

            display.append("；\n");

            // Slots with options or a demand add their option price as well as their extra price.
            totalPrice += component.getExtraPrice() + component.getOptionPrice();
        }
        selectedOptions =  components.toString();
        summaryText = display.toString();
        demandView.setText(summaryText);
        // Shown with two decimals, e.g. 3.5 becomes "3.50".
        extraPayView.setText(String.format("%.2f", totalPrice));
    }

    /**
     * Reloads only when the slot's group differs from currentGroupId or its group id is null; a
     * null slot is ignored.
     */
    private void loadGroup(ComponentItem pc) {
        if(pc!=null&&(pc.getGroupId()==null?true:!pc.getGroupId().equals(currentGroupId))){
            currentGroupId = pc.getGroupId();
            currentGroupName = pc.getGroupName();

            // A fresh placeholder is built per group so it carries that group's id and name.
            ComponentItem p = new ComponentItem();
            p.setName(getContext().getString(R.string.title_component_unset));
            unsetItem = p;
            unsetItem.setGroupId(currentGroupId);
            unsetItem.setGroupName(currentGroupName);

            groupOptions = PackageDao.getPackageGroupDetails(pc.getGroupId(), AppSettings.curLanguage);
            groupListView.setAdapter(groupAdapter);
            groupTitleView.setText(getContext().getText(R.string.title_component_package_option) + pc.getGroupName());
        }
    }

    // 用候选菜品替换组件，resetOptions为true时清空已选的做法和要求
    static void applyCandidate(DialogPackageAlter alter, ComponentItem target, ComponentItem candidate, boolean resetOptions) {
        // Copies the candidate's identity fields into the slot; the slot's group, quantity and
        // sequence stay as they were.
        target.setGoodsId(candidate.getGoodsId());
        target.setCode(candidate.getCode());
        target.setName(candidate.getName());
        target.setUnit(candidate.getUnit());
        target.setPrice(candidate.getPrice());
        // Clearing detailId makes submitOrder issue a new detail id for this slot instead of
        // reusing the saved one.
        target.setDetailId("");
        if (resetOptions) {
            target.setOptionIds("");
            target.setOptionNames("");
            target.setDemand("");
            target.setExtraPrice(0.0F);
        }
        // Runs in both cases, so the slot always ends with the candidate's extra price.
        target.setExtraPrice(candidate.getExtraPrice());
        // Both adapters are notified so the grid and the option list redraw the changed slot.
        alter.componentAdapter.notifyDataSetChanged();
        alter.groupAdapter.notifyDataSetChanged();
    }

    /**
     * Adds only the size whose id equals defaultSizeId, as one checked radio; other sizes are left
     * out, and if none matches the group stays empty.
     */
    private void fillGroupRadios(List options,String defaultSizeId){
        //remove previous options
        if (radioGroup != null && radioGroup.getChildCount()>0){
            // The check is cleared before the buttons are removed so the group no longer reports a
            // checked id.
            int checkedId = radioGroup.getCheckedRadioButtonId();
            if (checkedId != -1){
                radioGroup.clearCheck();
            }
            radioGroup.removeAllViews();
        }

        // The radio is disabled only when editing an existing order whose status is not 0.
        boolean enabled = !editMode||
                    this.existingOrder==null||this.existingOrder.getStatus() == 0;
        if(options==null||options.isEmpty()){
            return;
        }

        for (int i = 0; i < options.size(); i++) {
            SizeOption option = (SizeOption) options.get(i);
            if(option.getId()!=null&&option.getId().equals(defaultSizeId)){
                RadioButton r = (RadioButton) inflater.inflate( R.layout.radio_group_item, null);
                r.setEnabled(enabled);
                // The list index serves as the view id, so the checked id is the option's position
                // in the list.
                r.setId(i);
                r.setText(option.getName());
                radioGroup.addView(r);
                r.setChecked(true);
                break;
            }
        }
    }

    /**
     * Static bridge so listener classes can trigger the private loadGroup.
     */
    static void selectGroup(DialogPackageAlter alter, ComponentItem item) {
        alter.loadGroup(item);
    }
    
    /**
     * Builds one ConsumeGoodsItem per slot that has a goods id, saves them all as one batch and
     * returns the store's result.
     */
    final boolean submitOrder(){
        String timestamp;
        String timestamp2=null;
        if(editMode){
            // Edit mode keeps the existing batch id so the rewritten items stay in the same batch.
            timestamp = existingOrder.getBatchId();
            // 订单ID末尾17位是时间戳，减去1秒后作为明细ID的前缀
            String timestamp1 = orderId.substring(orderId.length()-17);
            System.out.println(orderId);
            System.out.println(orderId.substring(0, orderId.length()-17));
            System.out.println(timestamp1);
            // The last 17 characters must match yyyyMMddHHmmssSSS; the parsed time minus 1000 ms
            // is formatted back and joined to the prefix, so timestamp2 is the order id moved one
            // second earlier.
            SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            try {
                df2.parse(timestamp1).getTime();
                Date date = df2.parse(timestamp1);
                Date date2 = new Date(date.getTime() - 1000);
                timestamp2 = orderId.substring(0, orderId.length()-17) + df2.format(date2);
                System.out.println(df2.format(date2));
                System.out.println(timestamp2);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.appendLog(e.getMessage());
            }

        }else{
            timestamp = ConsumeDetailStore.nowTimestamp();
        }
        // 这里是消费商品项目的list
        List items = new ArrayList();
        // i counts every slot, skipped empty ones included, so the four-digit suffixes can have
        // gaps.
        for (int i = 0; i < components.size(); i++) {
            ComponentItem p = (ComponentItem) components.get(i);
            if(p==null||p.getGoodsId()==null||p.getGoodsId().equals("")){
                continue;
            }
            
            ConsumeGoodsItem item = new ConsumeGoodsItem();
            item.setConsumeListId(AppSettings.consumeListId);

            String detailId;
            // Detail id order: the slot's saved id (trimmed), else timestamp2 plus the index as
            // four digits (index 3 gives suffix 0003), else the current timestamp plus that
            // suffix.
            if(!TextUtils.isEmpty(p.getDetailId())){
                detailId = p.getDetailId().trim();
            }else if(!TextUtils.isEmpty(timestamp2)){
                detailId = timestamp2 +String.format("%04d", i);
            }else{
                detailId = ConsumeDetailStore.nowTimestamp() +String.format("%04d", i);
            }

            item.setDetailId(detailId);
            Log.d("orderAction", "orderAction >>> id=" + item.getDetailId());
            item.setPackageId(packageInfo.getGoodsId());
            item.setBatchId(timestamp);
            item.setGroupId(p.getGroupId());
            item.setGoodsId(p.getGoodsId());
            item.setQuantity(p.getQuantity());
            item.setUnit(p.getUnit());
            item.setPrice(p.getPrice());
            item.setExtraPrice(p.getExtraPrice());
            item.setOptionPrice(p.getOptionPrice());
            item.setOptionIds(p.getOptionIds());
            item.setOptionNames(p.getOptionNames());
            item.setDemand(p.getDemand());
            //规格

            item.setSizeId(packageInfo.getSizeId());
            items.add(item);
        }

        boolean success;
        // Edit mode settles the existing detail with the new item list; otherwise a new package
        // batch is saved under timestamp. Both pass the dialog quantity and the last computed
        // totalPrice.
        if(editMode){
            success = ConsumeDetailStore.settleDetailWithList(AppSettings.consumeListId, orderId,
                    packageInfo.getSizeId(),"",totalPrice,"", this.quantity, items, AppSettings.curLanguage);
        }else{
            success = ConsumeDetailStore.saveBatchWithPackage(packageInfo.getGoodsId(), timestamp,
                    packageInfo.getSizeId(),"",totalPrice,"", this.quantity, items, AppSettings.curLanguage);
        }

        return success;
    }

    /**
     * Static bridge so listener classes can trigger the private refreshSummary.
     */
    static void updateSummary(DialogPackageAlter alter) {
        alter.refreshSummary();
    }
    
    public final void setListener(Callback listener) {
        this.listener = listener;
    }


    /**
     * 可以传入多个参数，唯一的限制就是要以数组的形式进行传递
     * @param parms 第一个为商品ID，编辑模式下第二个为订单明细ID
     */
    public final void bind(boolean editMode,float quantity, String... parms) {
        // parms[0] must be the package goods id and, in edit mode, parms[1] the detail id; with
        // fewer arguments the array access throws.
        this.editMode = editMode;
        String goodsId = parms[0];
        this.quantity = quantity;
        packageInfo = BillDao.findBill(goodsId, AppSettings.curLanguage);
        if(editMode){
            orderId = parms[1];
            // 从详情中找到该订单
            existingOrder = ConsumeDetailStore.findTranslatedDetail(AppSettings.getConsumeListId(), orderId, AppSettings.curLanguage);
            // In edit mode the shown quantity comes from the saved order, while this.quantity,
            // which submitOrder sends, is still the argument.
            quantityView.setText(String.format("%.2f", existingOrder.getQuantity()));
            orderButton.setText(R.string.btn_save);
        }else{
            quantityView.setText(String.format("%.2f", quantity));
        }
        //set header
        String title = "";
        // Type 1 hides the candidate panel and uses five grid columns; type 2 shows it with three
        // columns and enables group clicks. Any other type leaves the title prefix empty and the
        // layout unchanged.
        switch(packageInfo.getPackageType()){
        case 1:
            title =  getContext().getText(R.string.title_package_static).toString();
            candidateLayout.setVisibility(View.GONE);
            componentGrid.setNumColumns(5);
            break;
        case 2:
            // 自定义套餐是在这个语句中找到题目（见资源列表）
            title = getContext().getText(R.string.title_package_alter).toString();
            //fill the groups
            groupListView.setOnItemClickListener(groupClickListener);

            this.candidateLayout.setVisibility(View.VISIBLE);
            componentGrid.setNumColumns(3);
            break;
        }
        titleView.setText(title+packageInfo.getName());
        priceView.setText(String.format("%.2f", packageInfo.getPrice()));

        //make options from size
        // 载入该商品含有的所有规格
        this.groupList = GoodsSizeDao.listTranslatedGoodsSizes(packageInfo.getGoodsId(), AppSettings.curLanguage);
        // Radios are rebuilt for new orders every time, and in edit mode only while listsLoaded is
        // false.
        if(!this.listsLoaded || !editMode) {
            fillGroupRadios(groupList, packageInfo.getSizeId());
        }

        //ComponentItems
        sourceComponents = PackageDao.getPackageGroups(goodsId, AppSettings.curLanguage);
        components = this.mergeComponents(goodsId,sourceComponents);

        //load component items
        //load the first item group
        if(components!=null&&!components.isEmpty()) {
            // The first slot is selected and its group's options loaded so the option list is
            // filled when the dialog opens.
            componentGrid.setAdapter(componentAdapter);

            // select the first item and load it
            // 自定义套餐 默认将第一个item设定为选择项
            selectedIndex = 0;
            selectedItem = (ComponentItem) components.get(selectedIndex);
            loadGroup(selectedItem);
            // loadGroup returns early when the first slot's group already equals currentGroupId,
            // e.g. when bind runs again for the same package, so these two lines reload that
            // group's options regardless.
            currentGroupId = ((ComponentItem) components.get(0)).getGroupId(); //different group
            groupOptions = PackageDao.getPackageGroupDetails(currentGroupId, AppSettings.curLanguage);

            //summary
            this.refreshSummary();
        }

        // The grid listener is attached even when there are no components.
        componentGrid.setOnItemClickListener(componentClickListener);

        //logger
        logger = new ConsumePackageDetailDao(AppSettings.databaseHelper);
    }
}
