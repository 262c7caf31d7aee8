/*
 * Fetches loss details for one registration number and maps the reply onto nested model classes.
 * setParams builds a JSON object holding only registNo, appends its text to
 * UrlConfig.selfSingleLossUrl and returns the raw reply from HttpsFetcher; the caller then hands
 * that string to parse, which turns it into this class through GsonUtil. The tree runs from
 * jsonstr, a HelpParser with a ReturnMsgDto status, to a list of LossSingleSelfDtoList entries,
 * each pairing a PrpmLossItem with a DingSunData that groups PrpmLossMain totals and lists of
 * accessories, fits and repairs. Every amount stays a string, and nothing here parses or sums
 * them.
 */
package com.talrivel.survey.c.android.tianan.parser;

import com.talrivel.survey.client.android.tianan.net.UrlConfig;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.HttpsFetcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level reply holder; the whole payload sits under jsonstr, so callers read everything through
 * getJsonstr().
 */
public class SelfSingleLossParser extends BaseHttpsModel {
	/**
	 * Null until deserialization fills it or setJsonstr is called, so callers must check it before
	 * walking the tree.
	 */
	private HelpParser jsonstr;

	/**
	 * A null or empty string returns null without calling GsonUtil. Any other text, whitespace
	 * included, goes to GsonUtil.fromJson, and whatever that returns comes back unchanged.
	 */
	public static SelfSingleLossParser parse(String json){
		if (json != null && !"".equals(json)) {
			return GsonUtil.fromJson(json, SelfSingleLossParser.class);
		}
		return null;
	}
	
	// Sends the request for the given registration number and returns the raw response.
	public static String setParams(String registNo){

		// Only registNo is sent; for example registNo "R1" gives the text {"registNo":"R1"}.
		JSONObject jo = new JSONObject();
		try {
			jo.put("registNo", registNo);
		} catch (JSONException e) {
			// If put fails, the trace is printed and the request still goes out with whatever the
			// object already holds.
			e.printStackTrace();
		}
		String json = jo.toString();
		// The JSON text is joined straight onto selfSingleLossUrl with no separator added here.
		// The raw reply is returned unparsed so that parse can handle it as a separate step.
		return HttpsFetcher.fetchContent(UrlConfig.selfSingleLossUrl+json);
	}

	public HelpParser getJsonstr() {
		return jsonstr;
	}

	public void setJsonstr(HelpParser jsonstr) {
		this.jsonstr = jsonstr;
	}

	/**
	 * Payload wrapper holding the list of loss entries plus the ReturnMsgDto status object.
	 */
	public class HelpParser extends BaseHttpsModel{
		private List<LossSingleSelfDtoList> lossSingleSelfDtoList;

		/**
		 * The field shares its type's name, so the setter assigns to ReturnMsgDto directly; the
		 * parameter differs only in case, and this. is not needed to tell them apart.
		 */
		private ReturnMsgDto ReturnMsgDto;

		public List<LossSingleSelfDtoList> getLossSingleSelfDtoList() {
			return lossSingleSelfDtoList;
		}

		public ReturnMsgDto getReturnMsgDto() {
			return ReturnMsgDto;
		}

		public void setLossSingleSelfDtoList(
				List<LossSingleSelfDtoList> lossSingleSelfDtoList) {
			this.lossSingleSelfDtoList = lossSingleSelfDtoList;
		}

		public void setReturnMsgDto(ReturnMsgDto returnMsgDto) {
			ReturnMsgDto = returnMsgDto;
		}

	}
	
	/**
	 * One entry of the list, pairing the item record with its detail data; either reference is
	 * null when the reply omits it.
	 */
	public class LossSingleSelfDtoList extends BaseHttpsModel implements Serializable{
		private DingSunData lossSingleDto;
		private PrpmLossItem prpmLossItem;
		
		public DingSunData getLossSingleDto() {
			return lossSingleDto;
		}

		public PrpmLossItem getPrpmLossItem() {
			return prpmLossItem;
		}

		public void setLossSingleDto(DingSunData lossSingleDto) {
			this.lossSingleDto = lossSingleDto;
		}

		public void setPrpmLossItem(PrpmLossItem prpmLossItem) {
			this.prpmLossItem = prpmLossItem;
		}

		
	}
	
	/**
	 * Identifies the item by case number, object name and uuid, all kept as plain strings.
	 */
	public class PrpmLossItem extends BaseHttpsModel implements Serializable{
		private String caseNo;
		private String objectName;
		private String uuid;
		public String getCaseNo() {
			return caseNo;
		}
		public String getObjectName() {
			return objectName;
		}
		public String getUuid() {
			return uuid;
		}
		public void setCaseNo(String caseNo) {
			this.caseNo = caseNo;
		}
		public void setObjectName(String objectName) {
			this.objectName = objectName;
		}
		public void setUuid(String uuid) {
			this.uuid = uuid;
		}
		
	}
	
	/**
	 * Groups one entry's details: the PrpmLossMain summary and three lists. Gson leaves a list
	 * null, not empty, when its key is absent, so iterate only after a null check.
	 */
	public class DingSunData extends BaseHttpsModel implements Serializable {
		private List<LossAccessory> lossAccessoryList;

		private List<PrpmLossFit> prpmLossFitList;

		private PrpmLossMain prpmLossMain;

		/**
		 * Unlike the other two lists, this name has no List suffix. Gson matches by field name by
		 * default, so renaming it would change the JSON key it expects.
		 */
		private List<PrpmLossRepair> prpmLossRepair;

		public List<LossAccessory> getLossAccessoryList() {
			return lossAccessoryList;
		}

		public List<PrpmLossFit> getPrpmLossFitList() {
			return prpmLossFitList;
		}

		public PrpmLossMain getPrpmLossMain() {
			return prpmLossMain;
		}

		public List<PrpmLossRepair> getPrpmLossRepair() {
			return prpmLossRepair;
		}

		public void setLossAccessoryList(List<LossAccessory> lossAccessoryList) {
			this.lossAccessoryList = lossAccessoryList;
		}

		public void setPrpmLossFitList(List<PrpmLossFit> prpmLossFitList) {
			this.prpmLossFitList = prpmLossFitList;
		}

		public void setPrpmLossMain(PrpmLossMain prpmLossMain) {
			this.prpmLossMain = prpmLossMain;
		}

		public void setPrpmLossRepair(List<PrpmLossRepair> prpmLossRepair) {
			this.prpmLossRepair = prpmLossRepair;
		}

		
	}

	/**
	 * An accessory line with a name and lossNumber, lossPrice and lossAmount values, all strings,
	 * so no arithmetic or format check happens here.
	 */
	public class LossAccessory extends BaseHttpsModel implements Serializable {
		private String accessoryName;

		private String lossAmount;

		private String lossNumber;

		private String lossPrice;

		public String getAccessoryName() {
			return accessoryName;
		}

		public String getLossAmount() {
			return lossAmount;
		}

		public String getLossNumber() {
			return lossNumber;
		}

		public String getLossPrice() {
			return lossPrice;
		}

		public void setAccessoryName(String accessoryName) {
			this.accessoryName = accessoryName;
		}

		public void setLossAmount(String lossAmount) {
			this.lossAmount = lossAmount;
		}

		public void setLossNumber(String lossNumber) {
			this.lossNumber = lossNumber;
		}

		public void setLossPrice(String lossPrice) {
			this.lossPrice = lossPrice;
		}

	}

	/**
	 * A fit line keyed by lossUuid. It carries the same lossNumber and lossPrice string fields as
	 * LossAccessory but has no amount field.
	 */
	public class PrpmLossFit extends BaseHttpsModel implements Serializable {
		private String lossNumber;

		private String lossPrice;

		private String lossUuid;

		private String objectName;

		public String getLossNumber() {
			return lossNumber;
		}

		public String getLossPrice() {
			return lossPrice;
		}

		public String getLossUuid() {
			return lossUuid;
		}

		public String getObjectName() {
			return objectName;
		}

		public void setLossNumber(String lossNumber) {
			this.lossNumber = lossNumber;
		}

		public void setLossPrice(String lossPrice) {
			this.lossPrice = lossPrice;
		}

		public void setLossUuid(String lossUuid) {
			this.lossUuid = lossUuid;
		}

		public void setObjectName(String objectName) {
			this.objectName = objectName;
		}


	}

	/**
	 * Summary for one entry: identifying text such as case, licence and frame numbers, plus sums
	 * for accessories, fits, repairs and the total. Each sum has a plain field and a ...Str twin.
	 * Both are filled independently from the reply, and nothing here keeps them in step.
	 */
	public class PrpmLossMain extends BaseHttpsModel implements Serializable {
		private String accessorySumAmount;

		private String accessorySumAmountStr;

		private String caseNo;

		private String damageDate;

		private String driverName;

		private String fitSumAmount;

		private String fitSumAmountStr;

		private String frameNo;

		private String insurantName;

		private String licenseNo;

		private String lossAmountTotal;

		private String lossAmountTotalStr;

		private String lossLicenseNo;

		private String repairSumAmount;

		private String repairSumAmountStr;

		
		public String getAccessorySumAmount() {
			return accessorySumAmount;
		}

		public String getAccessorySumAmountStr() {
			return accessorySumAmountStr;
		}

		public String getCaseNo() {
			return caseNo;
		}

		public String getDamageDate() {
			return damageDate;
		}

		public String getDriverName() {
			return driverName;
		}

		public String getFitSumAmount() {
			return fitSumAmount;
		}

		public String getFitSumAmountStr() {
			return fitSumAmountStr;
		}

		public String getFrameNo() {
			return frameNo;
		}

		public String getInsurantName() {
			return insurantName;
		}

		public String getLicenseNo() {
			return licenseNo;
		}

		public String getLossAmountTotal() {
			return lossAmountTotal;
		}

		public String getLossAmountTotalStr() {
			return lossAmountTotalStr;
		}

		public String getLossLicenseNo() {
			return lossLicenseNo;
		}

		public String getRepairSumAmount() {
			return repairSumAmount;
		}

		public String getRepairSumAmountStr() {
			return repairSumAmountStr;
		}

		public void setAccessorySumAmount(String accessorySumAmount) {
			this.accessorySumAmount = accessorySumAmount;
		}

		public void setAccessorySumAmountStr(String accessorySumAmountStr) {
			this.accessorySumAmountStr = accessorySumAmountStr;
		}

		public void setCaseNo(String caseNo) {
			this.caseNo = caseNo;
		}

		public void setDamageDate(String damageDate) {
			this.damageDate = damageDate;
		}

		public void setDriverName(String driverName) {
			this.driverName = driverName;
		}

		public void setFitSumAmount(String fitSumAmount) {
			this.fitSumAmount = fitSumAmount;
		}

		public void setFitSumAmountStr(String fitSumAmountStr) {
			this.fitSumAmountStr = fitSumAmountStr;
		}

		public void setFrameNo(String frameNo) {
			this.frameNo = frameNo;
		}

		public void setInsurantName(String insurantName) {
			this.insurantName = insurantName;
		}

		public void setLicenseNo(String licenseNo) {
			this.licenseNo = licenseNo;
		}

		public void setLossAmountTotal(String lossAmountTotal) {
			this.lossAmountTotal = lossAmountTotal;
		}

		public void setLossAmountTotalStr(String lossAmountTotalStr) {
			this.lossAmountTotalStr = lossAmountTotalStr;
		}

		public void setLossLicenseNo(String lossLicenseNo) {
			this.lossLicenseNo = lossLicenseNo;
		}

		public void setRepairSumAmount(String repairSumAmount) {
			this.repairSumAmount = repairSumAmount;
		}

		public void setRepairSumAmountStr(String repairSumAmountStr) {
			this.repairSumAmountStr = repairSumAmountStr;
		}

	}

	/**
	 * A repair line holding only objectName and lossAmount.
	 */
	public class PrpmLossRepair extends BaseHttpsModel implements Serializable {
		private String lossAmount;

		private String objectName;

		

		public String getLossAmount() {
			return lossAmount;
		}

		public String getObjectName() {
			return objectName;
		}

		public void setLossAmount(String lossAmount) {
			this.lossAmount = lossAmount;
		}

		public void setObjectName(String objectName) {
			this.objectName = objectName;
		}

		
	}
}
