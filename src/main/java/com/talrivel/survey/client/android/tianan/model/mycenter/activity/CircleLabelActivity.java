/*
 * Lets the user pick circle labels from six fixed hot-label check boxes or from a letter-indexed
 * brand list, then hands the choice back or saves it, depending on the launch source. onCreate
 * sends users without a session to login, reads SOURCE_TYPE into the static sourceType, parses any
 * preselected "id,name" strings, wires the views and requests the label data. Callback classes in
 * the package reach back through the static bridges. parseLabelData rebuilds hotLabels and
 * brandLabels from two "status|id,name[,img]|..." strings, flags preselected ones, sorts the
 * brands and requests the brand list for the user's cid. selectedLabels, keyed by label id, is the
 * one record of what is chosen: the hot boxes toggle it and submitSelection reads it.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.client.android.tianan.model.login.AuthLoginActivity;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.CircleLabelItem;
import com.talrivel.survey.c.android.tianan.model.mycenter.adapter.CircleLabelAdapter;
import com.talrivel.survey.client.android.tianan.userauth.AuthGate;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;
import com.talrivel.survey.client.android.tianan.net.ApiRequests;
import com.talrivel.survey.ui.android.tianan.widget.indexList.CharacterParser;
import com.talrivel.survey.ui.android.tianan.widget.indexList.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description 圈标签页
 */
public class CircleLabelActivity extends CheWWBaseActivity implements View.OnClickListener {

    private TextView titleText;
    // 热门标签相关
    private CheckBox cbChexian, cbZhuangshi, cbBaoyang, cbGaizhuang, cbZijiayou, cbOther; // 六个热门标签
    /**
     * Filled in initViews with the six hot label ids 1630 to 1635; checkSelectedBoxes uses it to
     * find which box to tick for a selected id.
     */
    private Map<Integer, Integer> labelToViewId; // 热门标签ID与CheckBox ID的对应map
    /**
     * Index i holds box cb_(i+1); labelToViewId picks entries from this array by index, so the
     * order must not change.
     */
    private int[] checkBoxIds = {R.id.cb_1_chexian, R.id.cb_2_zhuangshi, R.id.cb_3_baoyang, R.id.cb_4_gaizhuang, R.id.cb_5_zijiayou, R.id.cb_6_other};
    // 品牌标签相关 Brand Labels
    static int sourceType; // 从什么页面跳过来的
    /**
     * Both stay null until parseLabelData first runs; findLabelById treats null as an empty list.
     */
    List<CircleLabelItem> hotLabels, brandLabels;
    /**
     * Only set when sourceType is 1 and the "labels" extra is present; markSelectedLabels does
     * nothing while it is null.
     */
    private List<CircleLabelItem> preselectedItems; // 已经勾选的标签
    /**
     * Keyed by label id, so storing the same label twice keeps one entry; submitSelection turns
     * its keys and values into the id and name arrays.
     */
    Map<Integer, CircleLabelItem> selectedLabels; // 已经勾选的标签集合
    private CharacterParser characterParser;
    private LabelComparator labelComparator;
    private ImageView backImage;// 返回键
    private Button actionButton; // 右上角按钮
    SideBar sideBar; // 右侧字母索引栏
    ListView labelListView; // 品牌标签ListView
    CircleLabelAdapter labelAdapter;
    private LinearLayout hotLayout, hotGroupLayout;
    /**
     * One handler serves every request of this screen; each call passes its own number (1000 for
     * labels, 1002 for saving, 1003 for brands).
     */
    private NetResponseHandler2 responseHandler = new LabelResponseHandler(this);

    // 供同包的回调类调用
    static void callCheckSelectedBoxes(CircleLabelActivity activity, List list) {
        // The raw List is forwarded to a List<CircleLabelItem> parameter, so its elements must be
        // CircleLabelItem or reading them throws ClassCastException.
        activity.checkSelectedBoxes(list);
    }

    /**
     * Expects the hot-label string at index 0 and the brand string at index 1; see parseLabelData
     * for their format.
     */
    static void callParseLabelData(CircleLabelActivity activity, String[] dataArr) {
        activity.parseLabelData(dataArr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_circle_label);

        // Without a session the login flow starts and the activity finishes before any view, list
        // or request is set up.
        if (!UserSession.isLoggedIn()) {
            Intent authIntent = new Intent(this, AuthLoginActivity.class);
            AuthGate.startAuth(this, authIntent);
            finish();
            return;
        }

        Intent intent = getIntent();
        // A missing extra gives -1, which matches no case: the title keeps its layout text and the
        // action button submits nothing.
        sourceType = intent.getIntExtra("SOURCE_TYPE", -1);
        // Created before any click or response can reach onClick or markSelectedLabels, both of
        // which write to it.
        selectedLabels = new HashMap<>();
        // Only source 1 sends preselected labels in the "labels" extra.
        if (sourceType == 1) {
            String[] labels = intent.getStringArrayExtra("labels");
            if (labels != null) {
                parsePreselected(labels);
            }
        }
        // initViews must come first because updateTitle writes to titleText, actionButton and
        // hotGroupLayout.
        initViews();
        updateTitle();
        loadLabels();
        // Both are assigned after the request is sent; parseLabelData needs them for
        // assignSortLetters and the brand sort.
        characterParser = CharacterParser.getInstance();
        labelComparator = new LabelComparator(this);
        labelListView.setOnItemClickListener(new LabelItemClickListener(this));
    }

    /**
     * 解析预勾选的标签
     */
    private void parsePreselected(String[] labels) {
        preselectedItems = new ArrayList<>();
        // Each entry is "id,name", so "12,Foo" gives labelId 12 and labelName "Foo"; a non-numeric
        // id throws NumberFormatException and an entry without a comma throws
        // ArrayIndexOutOfBoundsException.
        for (int j = 0; j < labels.length; j++) {
            CircleLabelItem item = new CircleLabelItem();
            String[] splitItem = labels[j].split(",");
            item.labelId = Integer.valueOf(splitItem[0]);
            item.labelName = splitItem[1];
            preselectedItems.add(item);
        }
    }

    /**
     * Gives each brand its index letter from the first character of its pinyin, so a name whose
     * pinyin is "baoma" gets "B"; an empty pinyin or a first character outside A to Z gets "#".
     */
    private void assignSortLetters(List<CircleLabelItem> brands) {
        for (int i = 0; i < brands.size(); i++) {
            CircleLabelItem model = brands.get(i);
            // 汉字转换成拼音
            String pinyin = characterParser.toPinyin(model.labelName);
            // Guards substring(0, 1), which would throw on an empty string.
            if (pinyin.length() == 0) {
                model.setSortLetters("#");
                continue;
            }
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                model.setSortLetters(sortString.toUpperCase());
            } else {
                model.setSortLetters("#");
            }
        }
    }

    /**
     * 解析两类标签数据
     */
    private void parseLabelData(String[] dataArr) {
        // Each part has the form "status|id,name[,img]|id,name...". With dataArr null the lists
        // are not rebuilt, and the steps after this block run on the previous lists.
        if (dataArr != null) {
            hotLabels = new ArrayList<>();
            brandLabels = new ArrayList<>();
            String hotLabelList = dataArr[0];
            String brandLabelList = dataArr[1];
            CircleLabelItem item;
            if (!TextUtils.isEmpty(hotLabelList)) {
                // Trace for "0|12,Foo,img1|13,Bar": position is 1 and status is "0". newStr keeps
                // the leading bar as "|12,Foo,img1|13,Bar", and split gives "", "12,Foo,img1",
                // "13,Bar". The loop skips the empty first element by reading split[i + 1], giving
                // two items. A string with no bar makes indexOf return -1 and substring throw.
                int position = hotLabelList.indexOf("|");
                String status = hotLabelList.substring(0, position);
                String newStr = hotLabelList.substring(position);
                String[] split = newStr.split("\\|");
                String[] mHotLabelArray = new String[split.length - 1];
                for (int i = 0; i < split.length - 1; i++) {
                    mHotLabelArray[i] = split[i + 1];
                    // 服务器将标签信息以"，"隔开
                    item = new CircleLabelItem();
                    String[] splitItem = mHotLabelArray[i].split(",");
                    item.labelId = Integer.valueOf(splitItem[0]);
                    item.labelName = splitItem[1];
                    // The image field is optional; without it labelImgUrl keeps the item's
                    // default.
                    if (splitItem.length > 2) {
                        item.labelImgUrl = splitItem[2];
                    }
                    hotLabels.add(item);
                }
                LogUtils.logError("CircleLabelActivity", "mHotLabelList = " + status + hotLabels.size());
            }

            if (!TextUtils.isEmpty(brandLabelList)) {
                // Same layout as the hot list, parsed the same way.
                int position = brandLabelList.indexOf("|");
                String status = brandLabelList.substring(0, position);
                String newStr = brandLabelList.substring(position);
                LogUtils.logError("CircleLabelActivity", "content = " + newStr);
                String[] split = newStr.split("\\|");
                String[] mBrandLabelArray = new String[split.length - 1];
                for (int i = 0; i < split.length - 1; i++) {
                    mBrandLabelArray[i] = split[i + 1];
                    item = new CircleLabelItem();
                    String[] splitItem = mBrandLabelArray[i].split(",");
                    item.labelId = Integer.valueOf(splitItem[0]);
                    item.labelName = splitItem[1];
                    // A brand without an image field is still added, but a toast is shown for each
                    // such brand.
                    if (splitItem.length > 2) item.labelImgUrl = splitItem[2];
                    else ToastUtils.showToast(CircleLabelActivity.this, "为获取图片信息");
                    brandLabels.add(item);
                }
                LogUtils.logError("CircleLabelActivity", "mBrandLabelList = " + status + brandLabels.size());
            }
        }

        // Runs after both lists are rebuilt, so the flags land on the new items.
        if (sourceType == 1) markSelectedLabels();
        assignSortLetters(brandLabels);
        Collections.sort(brandLabels, labelComparator);
        loadBrandLabels();
    }

    /**
     * 遍历标志项列表，将已勾选的标签打上一个标记位
     */
    private void markSelectedLabels() {
        if (preselectedItems != null) {
            int id;
            for (int i = 0; i < preselectedItems.size(); i++) {
                CircleLabelItem item = preselectedItems.get(i);
                id = item.labelId;
                // For a matching id, the preselected item (id and name only) goes into
                // selectedLabels rather than the server item. An id found in both lists is put
                // twice under one key, leaving one entry. Preselected ids found in neither list
                // are not added, so a later submit leaves them out.
                for (int j = 0; j < hotLabels.size(); j++) {
                    if (id == Integer.valueOf(hotLabels.get(j).labelId)) {
                        hotLabels.get(j).isSelectedLabel = true;
                        selectedLabels.put(id, item);
                    }
                }
                for (int j = 0; j < brandLabels.size(); j++) {
                    if (id == Integer.valueOf(brandLabels.get(j).labelId)) {
                        brandLabels.get(j).isSelectedLabel = true;
                        selectedLabels.put(id, item);
                    }
                }
            }
            LogUtils.logError("CircleLabelActivity", "map.size = " + selectedLabels.size());
        }
    }

    /**
     * 加载标签数据
     */
    private void loadLabels() {
        // Shows the base class progress dialog, then asks for both label groups under number 1000.
        showProgressDialog();
        ApiRequests.queryLabels(responseHandler, 1000);
    }

    private void loadBrandLabels() {
        // Brand labels are queried for the current session's cid under number 1003; parseLabelData
        // issues this after every parse.
        ApiRequests.queryLabelByCid(responseHandler, 1003, UserSession.getCid());
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.sideBar);
        labelListView = (ListView) findViewById(R.id.lv_car_name);
        backImage = (ImageView) findViewById(R.id.titlebar_back);
        actionButton = (Button) findViewById(R.id.titlebar_action);
        hotLayout = (LinearLayout) findViewById(R.id.ll_hot);
        hotGroupLayout = (LinearLayout) findViewById(R.id.ll_hot_group);
        titleText = (TextView) findViewById(R.id.titlebar_title);

        cbChexian = (CheckBox) findViewById(R.id.cb_1_chexian);
        cbZhuangshi = (CheckBox) findViewById(R.id.cb_2_zhuangshi);
        cbBaoyang = (CheckBox) findViewById(R.id.cb_3_baoyang);
        cbGaizhuang = (CheckBox) findViewById(R.id.cb_4_gaizhuang);
        cbZijiayou = (CheckBox) findViewById(R.id.cb_5_zijiayou);
        cbOther = (CheckBox) findViewById(R.id.cb_6_other);
        // 热门标签与对应CheckBox的ID对应
        labelToViewId = new HashMap<>();
        labelToViewId.put(1630, checkBoxIds[0]);
        labelToViewId.put(1633, checkBoxIds[1]);
        labelToViewId.put(1632, checkBoxIds[2]);
        labelToViewId.put(1634, checkBoxIds[3]);
        labelToViewId.put(1631, checkBoxIds[4]);
        labelToViewId.put(1635, checkBoxIds[5]);

        // Every box click lands in onClick, which sets the checked state from selectedLabels
        // instead of keeping the box's own toggle.
        cbChexian.setOnClickListener(this);
        cbZhuangshi.setOnClickListener(this);
        cbBaoyang.setOnClickListener(this);
        cbGaizhuang.setOnClickListener(this);
        cbZijiayou.setOnClickListener(this);
        cbOther.setOnClickListener(this);

        backImage.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    private void updateTitle() {
        // Types 1 to 4 set the header; any other value leaves the layout's title and button text.
        switch (sourceType) {
            case 1:
                actionButton.setText("确定");
                break;
            case 2:
                titleText.setText("设置关注领域");
                actionButton.setText("保存");
                break;
            case 3:
                actionButton.setText("确定");
                break;
            case 4:
                // Type 4 hides the hot labels and the action button, so this mode has no submit;
                // only the brand list's item click listener acts.
                hotGroupLayout.setVisibility(View.GONE);
                titleText.setText("选择品牌");
                actionButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 提交选择结果
     */
    private void submitSelection() {
        // HashMap key order is not defined, so idArr and nameArr are only guaranteed to line up
        // with each other, not with the order in which labels were selected.
        Set<Integer> keys = selectedLabels.keySet();
        // Both arrays are sized from the key set, so the loop index stays in bounds and an empty
        // selection gives empty arrays.
        String[] idArr = new String[keys.size()];
        String[] nameArr = new String[keys.size()];
        int index = 0;
        for (Integer key : keys) {
            idArr[index] = Integer.toString(key);
            nameArr[index] = selectedLabels.get(key).labelName;
            LogUtils.logError("CircleLabelActivity", "id = " + idArr[index]);
            LogUtils.logError("CircleLabelActivity", "name = " + nameArr[index]);
            index++;
        }

        switch (sourceType) {
            // Hands ids and names back to the caller with result code 200 and closes, even when
            // nothing is selected.
            case 1:
                Intent intent = new Intent();
                intent.putExtra("labels", idArr);
                intent.putExtra("labelName", nameArr);
                setResult(200, intent);
                finish();
                break;
            case 2:
                // Type 2 saves to the server and needs at least one label; the screen stays open
                // after sending request 1002. Other types, such as 3, do nothing here.
                if (idArr.length == 0) {
                    ToastUtils.showToast(this, "至少选择一个标签才能提交哦！");
                    return;
                }
                ApiRequests.updateJointLabels(responseHandler, 1002, idArr);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.titlebar_action:
                submitSelection();
                break;
            // Each hot box toggles its fixed id. A selected id is removed and the box unticked;
            // otherwise the item from hotLabels is stored, and the box is ticked only if storing
            // worked. A tap before hotLabels loads therefore leaves the box unticked.
            case R.id.cb_1_chexian:
                if (selectedLabels.containsKey(1630)) {
                    selectedLabels.remove(1630);
                    cbChexian.setChecked(false);
                } else {
                    // findLabelById returns null if the hot labels have not loaded or lack this
                    // id; then nothing is stored and the box stays unticked.
                    if (findLabelById(1630) != null) selectedLabels.put(1630, findLabelById(1630));
                    cbChexian.setChecked(selectedLabels.containsKey(1630));
                }
                break;
            // Same toggle with id 1633; cb_3 to cb_6 use 1632, 1634, 1631 and 1635, matching
            // labelToViewId.
            case R.id.cb_2_zhuangshi:
                if (selectedLabels.containsKey(1633)) {
                    selectedLabels.remove(1633);
                    cbZhuangshi.setChecked(false);
                } else {
                    if (findLabelById(1633) != null) selectedLabels.put(1633, findLabelById(1633));
                    cbZhuangshi.setChecked(selectedLabels.containsKey(1633));
                }
                break;
            case R.id.cb_3_baoyang:
                if (selectedLabels.containsKey(1632)) {
                    selectedLabels.remove(1632);
                    cbBaoyang.setChecked(false);
                } else {
                    if (findLabelById(1632) != null) selectedLabels.put(1632, findLabelById(1632));
                    cbBaoyang.setChecked(selectedLabels.containsKey(1632));
                }
                break;
            case R.id.cb_4_gaizhuang:
                if (selectedLabels.containsKey(1634)) {
                    selectedLabels.remove(1634);
                    cbGaizhuang.setChecked(false);
                } else {
                    if (findLabelById(1634) != null) selectedLabels.put(1634, findLabelById(1634));
                    cbGaizhuang.setChecked(selectedLabels.containsKey(1634));
                }
                break;
            case R.id.cb_5_zijiayou:
                if (selectedLabels.containsKey(1631)) {
                    selectedLabels.remove(1631);
                    cbZijiayou.setChecked(false);
                } else {
                    if (findLabelById(1631) != null) selectedLabels.put(1631, findLabelById(1631));
                    cbZijiayou.setChecked(selectedLabels.containsKey(1631));
                }
                break;
            case R.id.cb_6_other:
                if (selectedLabels.containsKey(1635)) {
                    selectedLabels.remove(1635);
                    cbOther.setChecked(false);
                } else {
                    if (findLabelById(1635) != null) selectedLabels.put(1635, findLabelById(1635));
                    cbOther.setChecked(selectedLabels.containsKey(1635));
                }
                break;
        }
    }

    /**
     * Only hotLabels is searched; before it is loaded nothing is found.
     */
    private CircleLabelItem findLabelById(int labelId) {
        CircleLabelItem model;
        // Linear scan; the first hot label with the id is returned.
        for (int i = 0; hotLabels != null && i < hotLabels.size(); i++) {
            model = hotLabels.get(i);
            if (model.labelId == labelId) return model;
        }
        return null;
    }

    /**
     * 检查已选中的复选框
     */
    private void checkSelectedBoxes(List<CircleLabelItem> preselectedList) {
        int labelId;
        // Each listed id already in selectedLabels must be one of the six hot ids, because a
        // missing key in labelToViewId gives null and unboxing it throws NullPointerException.
        if ((preselectedList != null) && (preselectedList.size() > 0)) {
            for (int i = 0; i < preselectedList.size(); i++) {
                labelId = preselectedList.get(i).labelId;
                if (selectedLabels.containsKey(labelId)) {
                    CheckBox checkBox = (CheckBox) findViewById(labelToViewId.get(labelId));
                    checkBox.setChecked(true);
                }
            }
        }
    }

}
