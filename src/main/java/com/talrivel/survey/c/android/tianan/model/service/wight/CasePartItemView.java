/*
 * A list row for one damaged part or required document of a case. setPart fills the title and the
 * horizontal photo strip from a CasePartImageDbModel. addImage and removeImage then keep the
 * strip's adapter list in step. The row's three handles open the photo-taking screen, open the
 * example-image screen, or ask for the part to be removed. The adapter's photo list is the shared
 * state: after each change, the content area is shown only while that list is non-empty and the
 * adapter is notified. setPart must run first, because addImage ignores photos while partModel is
 * null and every click branch reads partModel.
 */
package com.talrivel.survey.c.android.tianan.model.service.wight;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.activity.TakeActivity;
import com.talrivel.survey.android.tianan.model.service.activity.ImageShowActivity;
import com.talrivel.survey.c.android.tianan.model.service.adapter.PhotoListAdapter;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;

import java.util.ArrayList;

public class CasePartItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * The part shown by this row; it stays null until setPart is called.
     */
    private CasePartImageDbModel partModel;
    private TextView titleText;
    private PhotoListAdapter imageAdapter;
    private RelativeLayout contentLayout;

    private HorizontalListView imageList;

    private LinearLayout photoHandle;
    private LinearLayout caseHandle;
    private ImageView deleteIcon;

    public CasePartItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the row layout into this view and looks up the child views. It gives the strip an
     * adapter over an empty list, so the photos shown come only from later setPart, addImage and
     * removeImage calls.
     */
    private void initViews() {

        inflate(getContext(), R.layout.widget_show_pai_zhao_item, this);
        contentLayout = (RelativeLayout) this.findViewById(R.id.contentImageLayout);
        photoHandle = (LinearLayout) findViewById(R.id.paiZhaoHandel);
        caseHandle = (LinearLayout) findViewById(R.id.anLiHandel);
        titleText = (TextView) findViewById(R.id.titleTxt);
        deleteIcon = (ImageView) findViewById(R.id.serviceDeleteIcon);
        imageList = (HorizontalListView) findViewById(R.id.horizontalScrollView);
        imageAdapter = new PhotoListAdapter(getContext(), new ArrayList());
        imageList.setAdapter(imageAdapter);
        photoHandle.setOnClickListener(this);
        caseHandle.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);

    }

    /**
     * Removes the first photo whose id equals imageId. The loop breaks right after the removal, so
     * the for-each iterator is never advanced over the changed list. If no id matches, nothing is
     * redrawn.
     */
    public void removeImage(long imageId) {
        //remove
        if (imageAdapter.getPhotoList().size() != 0) {
            boolean findSuccess = false;
            for (CaseImageDbModel model : imageAdapter.getPhotoList()) {
                if (imageId == model.getId()) {
                    imageAdapter.getPhotoList().remove(model);
                    findSuccess = true;
                    break;
                }
            }
            // Example: with photos of ids 5 and 8, removeImage(8) leaves one photo, so the content
            // area stays visible; removing 5 next empties the list and hides it.
            if (findSuccess) {
                if (imageAdapter.getPhotoList().size() == 0) {
                    contentLayout.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends the photo without any duplicate check, so adding the same model twice shows it
     * twice.
     */
    public void addImage(CaseImageDbModel model) {
        if (partModel != null) {
            //add and notify
            imageAdapter.getPhotoList().add(model);
            if (imageAdapter.getPhotoList().size() == 0) {
                contentLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }


    //更新数据
    public void setPart(CasePartImageDbModel partModel) {
        // The model is stored even when null, but a null model leaves the title, photos and
        // visibility as they were.
        this.partModel = partModel;
        if (partModel != null) {
            // Maps the two-digit image type to a fixed title. Types 14 to 20 also hide the delete
            // icon. Any other value keeps the previous title.
            switch (partModel.getImageType()) {
                case "01":
                    titleText.setText("引擎盖");
                    break;
                case "02":
                    titleText.setText("左前车门");
                    break;
                case "03":
                    titleText.setText("左后车门");
                    break;
                case "04":
                    titleText.setText("前保险杠");
                    break;
                case "05":
                    titleText.setText("左前翼子板");
                    break;
                case "06":
                    titleText.setText("左后翼子板");
                    break;
                case "07":
                    titleText.setText("车顶");
                    break;
                case "08":
                    titleText.setText("后背箱盖");
                    break;
                case "09":
                    titleText.setText("右后翼子板");
                    break;
                case "10":
                    titleText.setText("右前翼子板");
                    break;
                case "11":
                    titleText.setText("后保险杠");
                    break;
                case "12":
                    titleText.setText("右后车门");
                    break;
                case "13":
                    titleText.setText("右前车门");
                    break;
                case "14":
                    titleText.setText("左前全景图");
                    deleteIcon.setVisibility(INVISIBLE);
                    break;
                case "15":
                    titleText.setText("右后全景图");
                    deleteIcon.setVisibility(INVISIBLE);
                    break;
                case "16":
                    titleText.setText("事故驾驶人驾驶证");
                    deleteIcon.setVisibility(INVISIBLE);
                    break;
                case "17":
                    titleText.setText("事故车行驶证");
                    deleteIcon.setVisibility(INVISIBLE);
                    break;
                case "18":
                    titleText.setText("事故责任认定书");
                    deleteIcon.setVisibility(INVISIBLE);
                    break;
                case "19":
                    titleText.setText("被保险人身份证");
                    deleteIcon.setVisibility(INVISIBLE);
                    break;
                case "20":
                    titleText.setText("银行卡");
                    deleteIcon.setVisibility(INVISIBLE);
                    break;
            }
            // A null list keeps whatever photos the adapter already held. A non-null list replaces
            // them entirely, so an empty list clears the strip.
            if (partModel.getList() != null) {
                imageAdapter.getPhotoList().clear();
                imageAdapter.getPhotoList().addAll(partModel.getList());
                imageAdapter.notifyDataSetChanged();
            }
            if (imageAdapter.getPhotoList().size() == 0) {
                contentLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public CasePartImageDbModel getCasePartImageDbModel() {
        return partModel;
    }

    /**
     * Dispatches on the clicked view's id; all three branches read partModel.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.serviceDeleteIcon:


                //判断是否可以删除
                switch (partModel.getImageType()){
                    case "14":
                    case "15":
                    case "16":
                    case "17":
                    case "18":
                    case "19":
                    case "20":
                        ToastUtils.showToast(getContext(),"此项不能删除");
                        return;
                }

                // A part can be removed only once it has no photos. It is marked with show "0" and
                // saved, then ACTION_PLEASE_DELETE_MYSELF is broadcast with the part's id under
                // dataOne for a registered receiver to act on. Otherwise a toast asks the user to
                // delete the photos first.
                if (imageAdapter.getPhotoList() == null || imageAdapter.getPhotoList().size() == 0) {
                    partModel.setShow("0");
                    partModel.save();
                    Intent intentBroadCast = new Intent("ACTION_PLEASE_DELETE_MYSELF");
                    intentBroadCast.putExtra("dataOne", partModel.getId());
                    getContext().sendBroadcast(intentBroadCast);
                } else {
                    ToastUtils.showToast(getContext(), "请先删除该受损部位下的图片");
                }


                break;
            // Opens TakeActivity with the case number as dataOne and the image type as dataTwo.
            case R.id.paiZhaoHandel:
                intent = new Intent(getContext(), TakeActivity.class);
                intent.putExtra("dataOne", partModel.getCaseNo());
                intent.putExtra("dataTwo", partModel.getImageType());
                getContext().startActivity(intent);
                break;
            // Opens ImageShowActivity, passing only the image type under dataOne.
            case R.id.anLiHandel:
                intent = new Intent(getContext(), ImageShowActivity.class);
                intent.putExtra("dataOne", partModel.getImageType());
                getContext().startActivity(intent);
                break;
        }
    }
}
