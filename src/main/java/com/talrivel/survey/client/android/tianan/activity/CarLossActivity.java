/*
 * Renders a vehicle loss assessment passed in as a serialized DingSunData extra. onCreate fills
 * the header fields from its main record, then addLossDetails appends up to three item sections
 * and a grand total to billsDetailLayout. A section for the repair list, the fit list or the
 * accessory list appears only when that list is non-null and non-empty. Each section is a title
 * row, one inflated row per item, and a bottom row holding the section sum and its text form, both
 * taken from the main record.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.parser.SelfSingleLossParser;

public class CarLossActivity extends CheWWBaseActivity
    implements View.OnClickListener
{

    private TextView beiBaoXianRen;
    private LinearLayout billsDetailLayout;
    private TextView caseNo;
    private TextView chuXianDer;
    private TextView chuXianTime;
    private TextView dingSunCar;
    private TextView frameNo;
    private TextView licenceNo;
    /**
     * Holds the whole assessment. It is read only while onCreate runs, including the
     * addLossDetails call.
     */
    private SelfSingleLossParser.DingSunData lossData;

    public CarLossActivity()
    {
    }

    /**
     * Rows are only appended, never cleared, in a fixed order: repair section, fit section,
     * accessory section, then the total.
     */
    private void addLossDetails()
    {
        // The repair section uses the three-column title layout, and all three of its labels are
        // set here.
        if(lossData.getPrpmLossRepair() != null && lossData.getPrpmLossRepair().size() > 0)
        {
            View titleView = View.inflate(this, R.layout.billsdetail_title, null);
            TextView billsNameText = (TextView)titleView.findViewById(R.id.billsName);
            TextView objectNameText = (TextView)titleView.findViewById(R.id.objectName);
            TextView objectCostText = (TextView)titleView.findViewById(R.id.objectCost);
            billsNameText.setText("\u96F6\u90E8\u4EF6\u4FEE\u7406\u9879\u76EE\u6E05\u5355");
            objectNameText.setText("\u4FEE\u7406\u9879\u76EE\u540D\u79F0");
            objectCostText.setText("\u5DE5\u65F6\u8D39");
            billsDetailLayout.addView(titleView);
            // Repair rows show only a name and a loss amount, with no row number, unlike the fit
            // and accessory rows.
            for(SelfSingleLossParser.PrpmLossRepair prpmlossrepair : lossData.getPrpmLossRepair())
            {
                View bodyView = View.inflate(this, R.layout.billsdetail_body, null);
                TextView nameText = (TextView)bodyView.findViewById(R.id.billsdetail_body_objectName);
                TextView costText = (TextView)bodyView.findViewById(R.id.billsdetail_body_objectCost);
                nameText.setText(prpmlossrepair.getObjectName());
                costText.setText(String.valueOf(prpmlossrepair.getLossAmount()));
                billsDetailLayout.addView(bodyView);
            }

            View bottomView = View.inflate(this, R.layout.billsdetail_bottom, null);
            ((TextView)bottomView.findViewById(R.id.bottom_cost)).setText("\u4FEE\u7406\u65F6\u5DE5\u8D39\u603B\u8BA1\u91D1\u989D:");
            // The sum is turned into text with a fixed suffix appended. If the getter yields null,
            // String.valueOf makes that the text null followed by the suffix.
            setTextOrEmpty((new StringBuilder(String.valueOf(lossData.getPrpmLossMain().getRepairSumAmount()))).append("\u5143").toString(), (TextView)bottomView.findViewById(R.id.bottom_costdetail));
            ((TextView)bottomView.findViewById(R.id.bottom_bigwrite)).setText("\u4EBA\u6C11\u5E01\u5927\u5199:");
            // The text form of the sum gets a different fixed suffix. All three sections reuse the
            // same billsdetail_bottom layout for this row.
            setTextOrEmpty((new StringBuilder(String.valueOf(lossData.getPrpmLossMain().getRepairSumAmountStr()))).append("\u6574").toString(), (TextView)bottomView.findViewById(R.id.bottom_bigwritedetail));
            billsDetailLayout.addView(bottomView);
        }
        // The fit section uses the numbered title layout, which takes a single label set here.
        if(lossData.getPrpmLossFitList() != null && lossData.getPrpmLossFitList().size() > 0)
        {
            View titleView = View.inflate(this, R.layout.billsdetail_title_number, null);
            ((TextView)titleView.findViewById(R.id.billsName_number)).setText("\u96F6\u90E8\u4EF6\u66F4\u6362\u9879\u76EE\u6E05\u5355");
            billsDetailLayout.addView(titleView);
            // An indexed loop rather than for-each, so that i can number the rows.
            for(int i = 0; i < lossData.getPrpmLossFitList().size(); i++)
            {
                SelfSingleLossParser.PrpmLossFit prpmlossfit = lossData.getPrpmLossFitList().get(i);
                View bodyView = View.inflate(this, R.layout.billsdetail_body_number, null);
                TextView indexText = (TextView)bodyView.findViewById(R.id.body_number_id);
                TextView nameText = (TextView)bodyView.findViewById(R.id.body_number_objectName);
                TextView countText = (TextView)bodyView.findViewById(R.id.body_number_count);
                TextView priceText = (TextView)bodyView.findViewById(R.id.body_number_price);
                // Numbering is one-based: the first item (i = 0) is labelled 1, the third (i = 2)
                // is labelled 3.
                indexText.setText(String.valueOf(i + 1));
                nameText.setText(prpmlossfit.getObjectName());
                priceText.setText(String.valueOf(prpmlossfit.getLossPrice()));
                countText.setText(String.valueOf(prpmlossfit.getLossNumber()));
                billsDetailLayout.addView(bodyView);
            }

            View bottomView = View.inflate(this, R.layout.billsdetail_bottom, null);
            ((TextView)bottomView.findViewById(R.id.bottom_cost)).setText("\u66F4\u6362\u96F6\u90E8\u4EF6\u603B\u8BA1\u91D1\u989D:");
            setTextOrEmpty((new StringBuilder(String.valueOf(lossData.getPrpmLossMain().getFitSumAmount()))).append("\u5143").toString(), (TextView)bottomView.findViewById(R.id.bottom_costdetail));
            ((TextView)bottomView.findViewById(R.id.bottom_bigwrite)).setText("\u4EBA\u6C11\u5E01\u5927\u5199:");
            setTextOrEmpty((new StringBuilder(String.valueOf(lossData.getPrpmLossMain().getFitSumAmountStr()))).append("\u6574").toString(), (TextView)bottomView.findViewById(R.id.bottom_bigwritedetail));
            billsDetailLayout.addView(bottomView);
        }
        // The accessory section follows the fit section's pattern, but it takes the accessory name
        // for each row and the accessory sums for the bottom row.
        if(lossData.getLossAccessoryList() != null && lossData.getLossAccessoryList().size() > 0)
        {
            View titleView = View.inflate(this, R.layout.billsdetail_title_number, null);
            ((TextView)titleView.findViewById(R.id.billsName_number)).setText("\u8F85\u6599\u9879\u76EE\u6E05\u5355");
            billsDetailLayout.addView(titleView);
            // Numbering restarts at 1 here, independent of the fit rows above.
            for(int j = 0; j < lossData.getLossAccessoryList().size(); j++)
            {
                SelfSingleLossParser.LossAccessory lossaccessory = lossData.getLossAccessoryList().get(j);
                View bodyView = View.inflate(this, R.layout.billsdetail_body_number, null);
                TextView indexText = (TextView)bodyView.findViewById(R.id.body_number_id);
                TextView nameText = (TextView)bodyView.findViewById(R.id.body_number_objectName);
                TextView countText = (TextView)bodyView.findViewById(R.id.body_number_count);
                TextView priceText = (TextView)bodyView.findViewById(R.id.body_number_price);
                indexText.setText(String.valueOf(j + 1));
                nameText.setText(lossaccessory.getAccessoryName());
                priceText.setText(String.valueOf(lossaccessory.getLossPrice()));
                countText.setText(String.valueOf(lossaccessory.getLossNumber()));
                billsDetailLayout.addView(bodyView);
            }

            View bottomView = View.inflate(this, R.layout.billsdetail_bottom, null);
            ((TextView)bottomView.findViewById(R.id.bottom_cost)).setText("\u8F85\u6599\u603B\u8BA1\u91D1\u989D:");
            setTextOrEmpty((new StringBuilder(String.valueOf(lossData.getPrpmLossMain().getAccessorySumAmount()))).append("\u5143").toString(), (TextView)bottomView.findViewById(R.id.bottom_costdetail));
            ((TextView)bottomView.findViewById(R.id.bottom_bigwrite)).setText("\u4EBA\u6C11\u5E01\u5927\u5199:");
            setTextOrEmpty((new StringBuilder(String.valueOf(lossData.getPrpmLossMain().getAccessorySumAmountStr()))).append("\u6574").toString(), (TextView)bottomView.findViewById(R.id.bottom_bigwritedetail));
            billsDetailLayout.addView(bottomView);
        }
        // The grand-total row is added even when all three lists are empty, so the screen always
        // ends with a total.
        View totalView = View.inflate(this, R.layout.item_totalloss, null);
        TextView totalText = (TextView)totalView.findViewById(R.id.item_totalLoss);
        TextView totalUpperText = (TextView)totalView.findViewById(R.id.item_totalloss_daxie);
        // The totals are set directly, without going through setTextOrEmpty.
        totalText.setText((new StringBuilder(String.valueOf(lossData.getPrpmLossMain().getLossAmountTotal()))).append("\u5143").toString());
        totalUpperText.setText((new StringBuilder(String.valueOf(lossData.getPrpmLossMain().getLossAmountTotalStr()))).append("\u6574").toString());
        billsDetailLayout.addView(totalView);
    }

    /**
     * Shows a fixed placeholder only when s is null. Both tests must hold, and TextUtils.isEmpty
     * is also true for null. Any other value is shown as it is, including an empty string.
     */
    private void setTextOrEmpty(String s, TextView textview)
    {
        if(TextUtils.isEmpty(s) && s == null)
            textview.setText("\u503C\u4E3A\u7A7A");
        else
            textview.setText(s);
    }

    @Override
    public void onClick(View view)
    {
        // Only the back image is handled; onCreate wires it to this listener.
        switch(view.getId())
        {
        case R.id.img_back:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.car_loss_layout);
        // The dataOne extra must be present and must carry a main record, because the header lines
        // and addLossDetails use both right away without checks.
        lossData = (SelfSingleLossParser.DingSunData)getIntent().getSerializableExtra("dataOne");
        caseNo = (TextView)findViewById(R.id.caseNo);
        beiBaoXianRen = (TextView)findViewById(R.id.beiBaoXianRenName);
        licenceNo = (TextView)findViewById(R.id.licenceNo);
        frameNo = (TextView)findViewById(R.id.frameNo);
        chuXianDer = (TextView)findViewById(R.id.chuXianDer);
        chuXianTime = (TextView)findViewById(R.id.chuXianTime);
        dingSunCar = (TextView)findViewById(R.id.dingSunCar);
        billsDetailLayout = (LinearLayout)findViewById(R.id.billsDetailLayout);
        // Every header field comes from the same main record and is filled before the detail rows
        // are built.
        caseNo.setText(lossData.getPrpmLossMain().getCaseNo());
        beiBaoXianRen.setText(lossData.getPrpmLossMain().getInsurantName());
        licenceNo.setText(lossData.getPrpmLossMain().getLicenseNo());
        frameNo.setText(lossData.getPrpmLossMain().getFrameNo());
        chuXianDer.setText(lossData.getPrpmLossMain().getDriverName());
        chuXianTime.setText(lossData.getPrpmLossMain().getDamageDate());
        dingSunCar.setText(lossData.getPrpmLossMain().getLossLicenseNo());
        findViewById(R.id.img_back).setOnClickListener(this);
        // The detail rows are built last, because they are appended to billsDetailLayout, which is
        // looked up just above.
        addLossDetails();
    }
}
