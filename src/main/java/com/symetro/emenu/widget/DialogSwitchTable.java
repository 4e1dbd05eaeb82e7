/*
 * Table picker dialog for selecting, opening, joining, exchanging or merging tables. Each
 * constructor inflates the layout in initViews, binds every button to one shared click listener
 * and the grid to an item listener, fills the table labels, then starts SwitchTableLoadTask.
 * loadTableTypes rebuilds the area radio buttons for the current location and then calls
 * updateTableGrid, which queries TableDao and swaps in a fresh TableViewAdapter. showTableOptions
 * chooses a popup of actions from readOnly, exclusive, isOpen and the tapped table's state.
 * notifyOption reports a numeric option and the selected table to the Callback.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.symetro.emenu.adapter.TableViewAdapter;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.dao.TableDao;
import com.symetro.emenu.model.Area;
import com.symetro.emenu.model.Location;
import com.symetro.emenu.model.TableInfo;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 换台对话框：支持换台、开台
 */
public class DialogSwitchTable extends Dialog {
    
    /**
     * 桌台操作选项：
     * 选择
     * 开台
     * 加入
     * 换台
     * 并台
     */
    final String optionSelect = getContext().getString(R.string.lbl_table_option_select);
    /**
     * These option labels read strings through getContext(), which is valid because field
     * initializers run after the Dialog super constructor returns.
     */
    final String optionOpen = getContext().getString(R.string.lbl_table_option_open);
    final String optionEnter = getContext().getString(R.string.lbl_table_option_enter);
    final String optionExchange = getContext().getString(R.string.lbl_table_option_exchange);
    final String optionUnion = getContext().getString(R.string.lbl_table_option_union);
    
    /**
     * 选项：选择
     */
    final String[] selectOnly = {optionSelect};
    /**
     * 选项：选择、开台（当前桌台已开台时）
     */
    final String[] selectOpenLocked = {optionSelect, optionOpen};
    /**
     * 选项：选择、开台、换台（当前桌台已开台时）
     */
    final String[] selectOpenExchangeLocked = {optionSelect, optionOpen, optionExchange};
    /**
     * 选项：选择、开台、并台
     */
    final String[] selectOpenUnion = {optionSelect, optionOpen, optionUnion};
    /**
     * 选项：选择、开台、换台
     */
    final String[] selectOpenExchange = {optionSelect, optionOpen, optionExchange};
    /**
     * 选项：选择、开台
     */
    final String[] selectOpen = {optionSelect, optionOpen};
    /**
     * 选项：加入、并台
     */
    final String[] enterUnion = {optionEnter, optionUnion};
    /**
     * 选项：加入（当前桌台已开台时）
     */
    final String[] enterOnlyLocked = {optionEnter};
    /**
     * 选项：加入
     */
    final String[] enterOnly = {optionEnter};

    public Context context;
    
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                   CONTENT & VIEWS INITIALIZE                                //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
    
    public DialogSwitchTable(Context context) {
        super(context, R.style.dialog);

        this.context = context;
        // The field initializer has already set showRefresh to true; clearing it before initViews
        // makes initViews hide the refresh button, for this constructor only.
        showRefresh = false;
              
        // initViews must come before bindListeners, which uses the buttons, the grid and the
        // locationDialog that initViews creates.
        initViews();
        bindListeners();
        
        oldTableText.setText("");
        newTableText.setText("");
        // Loading starts last, so the task sees wired views and blank table labels.
        loadData();
    }
    
    /**
     * 构造
     * @param context 上下文
     * @param currentTableCode 当前桌台号，为空时显示无桌台
     */
    public DialogSwitchTable(Context context, String currentTableCode) {
        // This constructor leaves showRefresh true, so the refresh button stays visible.
        super(context, R.style.dialog);

        this.context = context;
        
/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                   CONTENT & VIEWS INITIALIZE                                //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
                
        initViews();
        bindListeners();
        
        // A null or empty code shows the no-table label instead of an empty field.
        if (currentTableCode != null && !currentTableCode.equals("")) {
            oldTableText.setText(currentTableCode);
        } else {
            oldTableText.setText(R.string.lbl_table_none);
        }
        newTableText.setText("");
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setContentView(R.layout.dialog_switch_table);
        
        oldTableText = (TextView) findViewById(R.id.dialog_switch_table_old_table);
        newTableText = (TextView) findViewById(R.id.dialog_switch_table_new_table);
        typeScroll = (HorizontalScrollView) findViewById(R.id.dialog_switch_table_type_scroll);
        typeGroup = (RadioGroup) findViewById(R.id.dialog_switch_table_type_view);
        prevButton = (ImageView) findViewById(R.id.dialog_switch_table_type_pre);
        nextButton = (ImageView) findViewById(R.id.dialog_switch_table_type_next);
        tableGrid = (GridView) findViewById(R.id.dialog_switch_table_list);
        locationLabel = (TextView) findViewById(R.id.dialog_switch_table_location_label);
        locationText = (TextView) findViewById(R.id.dialog_switch_table_location);
        refreshButton = (Button) findViewById(R.id.dialog_switch_table_btn_refresh);
        selectButton = (Button) findViewById(R.id.dialog_switch_table_btn_select);
        openTableButton = (Button) findViewById(R.id.dialog_switch_table_btn_open_table);
        changeButton = (Button) findViewById(R.id.dialog_switch_table_btn_change);
        backButton = (Button) findViewById(R.id.dialog_switch_table_btn_back);
     
        // One location picker is created per table dialog and reused each time it is shown; its
        // choices come back through the TableSelectCallback set in bindListeners.
        locationDialog = new DialogSwitchTableLocation(getContext());
        locationDialog.setTitleText(getContext().getString(R.string.title_location_switch));
        
        if (!showRefresh) {
            refreshButton.setVisibility(View.GONE);
        }
    }

    /**
     * 异步载入数据
     */
    private void loadData() {
        SwitchTableLoadTask task = new SwitchTableLoadTask(this);
        task.execute("");
    }

    /**
     * exclusive makes showTableOptions offer the option sets that include union or exchange.
     */
    public final void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }
    
    /**
     * 通知需要刷新数据
     */
    public final void markDirty() {
        // Only raises the flag; no reload happens in this call.
        pending = true;
    }
    
    /**
     * 设置结果反馈接口
     * @param lsnr 反馈接口
     */
    public final void setListener(Callback lsnr) {
        listener = lsnr;
    }
    
    /**
     * 设置当前桌台
     *
     * @param tableId 桌台ID
     * @param tableStatus 是否已开台
     */
    public final void setCurrentTable(String tableId, boolean tableStatus) {
        // isOpen decides between the locked and plain option sets in showTableOptions.
        isOpen = tableStatus;

        // Before the first grid load there is no adapter; updateTableGrid later applies
        // selectedTable's id as the highlight instead.
        if (tableAdapter != null) {
            tableAdapter.setHighlightId(tableId);
            tableAdapter.notifyDataSetChanged();
        }

        // 设置节点对象原始桌台Info、当前桌台Info
        selectedTable = new TableInfo();
        // Both records take the name currently shown in oldTableText, so this should be called
        // after a constructor has filled that label.
        selectedTable.setId(tableId);
        selectedTable.setName(oldTableText.getText().toString());
        // originalTable is a separate object, so later replacing selectedTable leaves the starting
        // table as it was.
        originalTable = new TableInfo();
        originalTable.setId(tableId);
        originalTable.setName(selectedTable.getName());
    }
    
    /**
     * 设置只读开单
     */
    public final void setReadOnly(boolean value) {
        // Besides the buttons, readOnly makes showTableOptions offer only the select option for
        // every table.
        this.readOnly = value;
        
        if (readOnly) {
            openTableButton.setVisibility(View.GONE);
            changeButton.setVisibility(View.GONE);
        } else {
            openTableButton.setVisibility(View.VISIBLE);
            changeButton.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void dismiss() {
        // Clearing the selection means notifyOption sends an empty id and name until a new table
        // is picked.
        this.selectedTable = null;
        this.newTableText.setText("");
        
        // The option popup is closed first so it does not stay on screen after the table dialog
        // goes away.
        if (choiceDialog != null && choiceDialog.isShowing()) {
            choiceDialog.dismiss();
        }
        super.dismiss();
    }
    
    /**
     * 刷新桌台列表，位置条件可控<br>
     * 内部查询数据库
     */
    final void updateTableGrid() {
        // With no chosen location the id passed to TableDao is the empty string, while areaId
        // stays null until a table type exists.
        String locationId = "";
        String areaId = null;
        
        if (location != null) {
            locationId = location.getId();
        }
        if (tableTypes != null && !tableTypes.isEmpty()) {
            // selectedType must be a valid index into tableTypes; loadTableTypes resets it to 0
            // when the reloaded types no longer cover it.
            areaId = ((Area) tableTypes.get(selectedType)).getId();
        }
        
        // The query runs only when both ids are non-null, so with no types, or a location whose id
        // is null, the previously loaded tables are kept.
        if (locationId != null && areaId != null) {
            this.tables = TableDao.loadTables(locationId, areaId, AppSettings.curLanguage);
        }
        
        // The size check guards against typeButtons holding fewer buttons than tableTypes has
        // entries.
        if (this.tableTypes != null && !tableTypes.isEmpty() && selectedType < typeButtons.size()) {
            ((RadioButton) typeButtons.get(selectedType)).setChecked(true);
        }
        
        // A null or empty result leaves the grid's existing adapter in place, so the grid keeps
        // its last non-empty list.
        if (tables != null && tables.size() > 0) {
            // A new adapter is built on every refresh, so the highlight and status map must be
            // applied to it again here.
            tableAdapter = new TableViewAdapter(getContext(), tables);
            
            if (selectedTable != null) {
                tableAdapter.setHighlightId(selectedTable.getId());
            }
            
            if (tableAdapter != null) {
                tableAdapter.setStatusMap(statusMap);
                tableAdapter.notifyDataSetChanged();
            }
            // Attaching last means the grid draws with the highlight and statuses already set.
            tableGrid.setAdapter(tableAdapter);
        }
    }
    
    /**
     * 各监听器
     */
    private void bindListeners() {
        // One listener instance serves all nine buttons and labels, so the clicked view is what
        // tells them apart.
        SwitchTableClickListener _switchTableClickListener = new SwitchTableClickListener(this);
        
        prevButton.setOnClickListener(_switchTableClickListener);
        nextButton.setOnClickListener(_switchTableClickListener);
        locationText.setOnClickListener(_switchTableClickListener);
        locationLabel.setOnClickListener(_switchTableClickListener);
        refreshButton.setOnClickListener(_switchTableClickListener);
        selectButton.setOnClickListener(_switchTableClickListener);
        openTableButton.setOnClickListener(_switchTableClickListener);
        changeButton.setOnClickListener(_switchTableClickListener);
        backButton.setOnClickListener(_switchTableClickListener);
        
        this.tableGrid.setOnItemClickListener(new SwitchTableItemClick(this));
        // Location picks come back through TableSelectCallback, which receives this dialog.
        this.locationDialog.setListener(new TableSelectCallback(this));
    }

    /**
     * 按所点按钮向结果反馈接口回传操作类型（0 选择、1 开台、2 换台）及所选桌台
     * @param dialog 换台对话框
     * @param viewId 按钮ID
     */
    static void notifyOption(DialogSwitchTable dialog, int viewId) {
        String tableId;
        String tableName;

        // With no selected table the callback still fires, with an empty id and name.
        if (dialog.selectedTable != null) {
            tableId = dialog.selectedTable.getId();
            tableName = dialog.selectedTable.getName();
        } else {
            tableId = "";
            tableName = "";
        }

        int option;

        // For example, a press on the open-table button sends 1; any view id other than the three
        // action buttons sends 0, the same as select.
        switch (viewId) {
            case R.id.dialog_switch_table_btn_select:
                option = 0;
                break;
            case R.id.dialog_switch_table_btn_open_table:
                option = 1;
                break;
            case R.id.dialog_switch_table_btn_change:
                option = 2;
                break;
            default:
                option = 0;
                break;
        }

        // The customer type from AppSettings is passed as the fourth value; with no callback set,
        // the press is dropped.
        if (dialog.listener != null) {
            dialog.listener.onUpdate(Integer.valueOf(option), tableId, tableName, AppSettings.customerType);
        }
    }

    /**
     * 按桌台状态弹出可用的操作选项
     * @param dialog 换台对话框
     * @param table 所点桌台
     */
    static void showTableOptions(DialogSwitchTable dialog, TableInfo table) {
        List options;

        // The checks run in order: readOnly wins over everything, then the tapped table's idle or
        // in-use state, and only a table that is neither reaches the exclusive and isOpen checks.
        if (dialog.readOnly) {
            options = Arrays.asList(dialog.selectOnly);
        } else if (table.isIdle()) {
            options = Arrays.asList(dialog.selectOpenUnion);
        } else if (table.isInUse()) {
            // For a table in use, only an exclusive dialog whose current table is open offers
            // union; every other combination offers enter alone.
            if (!dialog.exclusive) {
                options = dialog.isOpen ? Arrays.asList(dialog.enterOnlyLocked) : Arrays.asList(dialog.enterOnly);
            } else {
                options = dialog.isOpen ? Arrays.asList(dialog.enterUnion) : Arrays.asList(dialog.enterOnly);
            }
        } else if (!dialog.exclusive) {
            options = dialog.isOpen ? Arrays.asList(dialog.selectOpenLocked) : Arrays.asList(dialog.selectOpen);
        } else if (dialog.isOpen) {
            // In exclusive mode an open current table gives select, open and exchange.
            options = Arrays.asList(dialog.selectOpenExchangeLocked);
        } else if (TextUtils.isEmpty(AppSettings.tableId)) {
            // For example, exclusive, not open and no AppSettings.tableId gives select and open;
            // once a table id is set, exchange is added.
            options = Arrays.asList(dialog.selectOpen);
        } else {
            options = Arrays.asList(dialog.selectOpenExchange);
        }

        // A fresh popup replaces choiceDialog on every tap, and dismiss closes only the latest
        // one.
        dialog.choiceDialog = new SwitchTableSingleChoiceAdapter(dialog, dialog.getContext());
        dialog.choiceDialog.setTitleText(table.getName());
        // refresh only turns on forced selection on the new popup's adapter, before its rows are
        // set.
        dialog.choiceDialog.refresh();
        dialog.choiceDialog.setItems(options);
        // The listener receives both the dialog and the tapped table.
        dialog.choiceDialog.setItemClickListener(new TableItemClickListener(dialog, table));
        dialog.choiceDialog.show();
    }

    /**
     * 显示当前分区并载入桌台类型按钮，随后刷新桌台列表
     * @param dialog 换台对话框
     */
    static void loadTableTypes(DialogSwitchTable dialog) {
        // A null or empty stored location name falls back to the all-locations label.
        String locationName = AppSettings.tableLocationName != null && !AppSettings.tableLocationName.equals("")
                ? AppSettings.tableLocationName
                : dialog.getContext().getString(R.string.inner_all_location);
        dialog.locationText.setText(locationName);

        // A null location passes null as the location id here, while updateTableGrid uses the
        // empty string in the same case.
        dialog.tableTypes = TableDao.loadTypes(dialog.location != null ? dialog.location.getId() : null,
                AppSettings.curLanguage);
        // For example, selectedType 3 after reloading two types becomes 0, and a null type list
        // also resets it.
        if (dialog.tableTypes == null || dialog.selectedType >= dialog.tableTypes.size()) {
            dialog.selectedType = 0;
        }
        // typeButtons is rebuilt on every call, so it is empty when no types load.
        dialog.typeButtons = new ArrayList();

        if (dialog.tableTypes != null && dialog.tableTypes.size() > 0) {
            int index = 0;

            for (Area area : (List<Area>) dialog.tableTypes) {
                // The inflater is fetched on first use and cached on the dialog.
                if (dialog.inflater == null) {
                    dialog.inflater = (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }

                // Inflating with a null parent defers layout params until addView places the
                // button in the group.
                RadioButton button = (RadioButton) dialog.inflater.inflate(R.layout.item_table_type, null);
                button.setText(area.getName());
                // Each button carries its own index, which is its position in both tableTypes and
                // typeButtons.
                button.setOnClickListener(new TableOptionClickListener(dialog, index));
                dialog.typeButtons.add(button);
                index++;
            }
        }

        // The group is cleared only when new buttons exist, so with no types the old buttons stay
        // shown.
        if (dialog.typeButtons != null && dialog.typeButtons.size() > 0) {
            dialog.typeGroup.removeAllViews();

            for (RadioButton button : (List<RadioButton>) dialog.typeButtons) {
                dialog.typeGroup.addView(button);
            }
        }

        // With no types the grid is not refreshed at all.
        if (dialog.tableTypes != null && dialog.tableTypes.size() > 0) {
            dialog.updateTableGrid();
        }
    }

    /**
     * 异步刷新桌台数据
     * @param dialog 换台对话框
     */
    static void refreshTables(DialogSwitchTable dialog) {
        // Starts SwitchTableMenuTask and returns at once.
        new SwitchTableMenuTask(dialog).execute();
    }

/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
//                                            FIELDS                                           //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * 弹出框结果反馈接口
     */
    Callback listener = null;
    
    TextView oldTableText;
    TextView newTableText;
    HorizontalScrollView typeScroll;
    RadioGroup typeGroup;
    /**
     * Built in loadTableTypes, one per entry of tableTypes, in the same order.
     */
    List<RadioButton> typeButtons;
    
    private ImageView prevButton;
    private ImageView nextButton;
    GridView tableGrid;
    private TextView locationLabel;
    
    /**
     * 确定开台按键
     */
    private Button openTableButton;

    TextView locationText;
    
    /**
     * 確定換台按鍵
     */
    private Button changeButton;
    private Button selectButton;
    private Button backButton;
    private Button refreshButton;

    /**
     * The latest option popup; it is replaced on each tap in showTableOptions and closed by
     * dismiss.
     */
    DialogSingleChoice choiceDialog;
    DialogSwitchTableLocation locationDialog;
    
    /**
     * Set together with selectedTable in setCurrentTable, and keeps the starting table.
     */
    TableInfo originalTable;
    /**
     * Cleared in dismiss; its id drives the grid highlight and the values notifyOption sends.
     */
    TableInfo selectedTable;
    /**
     * Index shared by tableTypes and typeButtons. It is reset to 0 when reloaded types no longer cover it.
     */
    int selectedType;
    
    /**
     * Null until updateTableGrid finds tables, then replaced on each such call.
     */
    TableViewAdapter tableAdapter;
    
    boolean readOnly = false;
    boolean pending = false;
    /**
     * Selects between the plain option sets and those with union or exchange in showTableOptions.
     */
    boolean exclusive = false;
    /**
     * Set by setCurrentTable; chooses the locked option sets in showTableOptions.
     */
    boolean isOpen = false;

    /**
     * Handed to every new tableAdapter in updateTableGrid.
     */
    Map statusMap;
    List tables;

    /**
     * Null means no location chosen; updateTableGrid and loadTableTypes then pass different ids.
     */
    Location location;
    /**
     * Holds Area elements in button order.
     */
    List tableTypes;
    List<Location> allTables;
    LayoutInflater inflater;

    /**
     * Read only in initViews; the first constructor clears it before that call.
     */
    boolean showRefresh = true;
}
