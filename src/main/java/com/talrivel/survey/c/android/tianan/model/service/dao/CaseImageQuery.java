/*
 * LitePal queries for a case's part-image and part-video records and their child image and video
 * rows. Part records are keyed by case number, and part images also by image type. The
 * find-or-create helpers save a new record when none exists. The list helpers load each part's
 * children through the part's id in the casePartImageDbModel_id or casePartVideoDbModel_id column.
 * The class is also its own Comparator and orders part images by a fixed rank of image type.
 */
package com.talrivel.survey.c.android.tianan.model.service.dao;

import com.talrivel.survey.c.android.tianan.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartVideoDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseVideoDbModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CaseImageQuery implements Comparator {
	/**
	 * Loads the image row by primary key, sets sourceid and writes it back under the same id, so
	 * the id must name an existing row.
	 */
	public static void updateImageSourceId(long id,String sourceId) {
		CaseImageDbModel image = CaseImageDbModel.find(CaseImageDbModel.class, id);
		image.setSourceid(sourceId);
		image.update(image.getId());
	}
	public static void updateVideoSourceId(long id,String sourceId) {
		CaseVideoDbModel video = CaseVideoDbModel.find(CaseVideoDbModel.class, id);
		video.setSourceid(sourceId);
		video.update(video.getId());
	}
	/**
	 * Returns only the first part-video record for the case, with its child video rows loaded into
	 * its list, or null when the case has none.
	 */
	public static CasePartVideoDbModel findPartVideo(String caseNo) {
		List<CasePartVideoDbModel> caseVideoDBModels = DataSupport.where("caseNo=?", caseNo).find(CasePartVideoDbModel.class);
		if (caseVideoDBModels == null || caseVideoDBModels.size() == 0) {
			return null;
		}else{
			CasePartVideoDbModel dbModel = caseVideoDBModels.get(0);
			dbModel.setList(DataSupport.where("casePartVideoDbModel_id=?", ""+dbModel.getId()).find(CaseVideoDbModel.class));
			return dbModel;
		}
	}
	/**
	 * Unlike findPartVideo, this creates a missing record, saves it with the given case number,
	 * uuid and licence number, and returns it with its list unset. An existing record keeps its
	 * stored uuid and licence number.
	 */
	public static CasePartVideoDbModel findOrCreatePartVideo(String caseNo,String caseUuid,String licenseNo) {
		List<CasePartVideoDbModel> caseVideoDBModels = DataSupport.where("caseNo=?", caseNo).find(CasePartVideoDbModel.class);
		if (caseVideoDBModels == null || caseVideoDBModels.size() == 0) {
			CasePartVideoDbModel dbModel = new CasePartVideoDbModel();
			dbModel.setCaseNo(caseNo);
			dbModel.setCaseUuid(caseUuid);
			dbModel.setLicenseNo(licenseNo);
			dbModel.save();
			return dbModel;
		}else{
			CasePartVideoDbModel dbModel = caseVideoDBModels.get(0);
			dbModel.setList(DataSupport.where("casePartVideoDbModel_id=?", ""+dbModel.getId()).find(CaseVideoDbModel.class));
			return dbModel;
		}
	}

    public static List<CasePartImageDbModel> listImagesByCaseNo(String caseNo) {
        List<CasePartImageDbModel> caseImageDbModels = DataSupport.where("caseNo=?", caseNo).find(CasePartImageDbModel.class);
        if (caseImageDbModels != null) {
            // Sorting uses this class's rank. For example, types "11", "01" and "14" come out as
            // "14" (rank 1), "01" (rank 5) and "11" (rank 15). Unknown types rank 0 and go first,
            // and equal ranks keep query order because Collections.sort is stable.
            Collections.sort(caseImageDbModels, new CaseImageQuery());
            for (CasePartImageDbModel model : caseImageDbModels) {
                // One extra query per part loads its child images, so the cost grows with the
                // number of parts.
                model.setList(DataSupport.where("casePartImageDbModel_id=?", "" + model.getId()).find(CaseImageDbModel.class));
            }
            return caseImageDbModels;
        }
        return null;
    }

    /**
     * Keeps one record per case number and image type. A match comes back as stored, without its
     * child images. Otherwise a new record is saved first, which gives it the id that children
     * link to through casePartImageDbModel_id.
     */
    public static CasePartImageDbModel findOrCreatePartImage(String caseNo, String caseUuid, String licenseNo, String imageType) {
        List<CasePartImageDbModel> cases = DataSupport.where("caseNo=? and imageType=?", caseNo, imageType).find(CasePartImageDbModel.class);
        CasePartImageDbModel casePartImageDbModel;
        if (cases == null || cases.size() == 0) {
            casePartImageDbModel = new CasePartImageDbModel();
            casePartImageDbModel.setImageType(imageType);
            casePartImageDbModel.setCaseNo(caseNo);
            casePartImageDbModel.setCaseUuid(caseUuid);
            casePartImageDbModel.setLicenseNo(licenseNo);
            casePartImageDbModel.save();
        } else {
            casePartImageDbModel = cases.get(0);
        }
        return casePartImageDbModel;
    }

    public static List<CasePartImageDbModel> listShownImages(String caseNo) {
        // Same ordering and child loading as listImagesByCaseNo, but only parts whose show column
        // is "1".
        List<CasePartImageDbModel> caseImageDbModels = DataSupport.where("caseNo = ? and show = ?", caseNo, "1").find(CasePartImageDbModel.class);
        if (caseImageDbModels != null) {
            Collections.sort(caseImageDbModels, new CaseImageQuery());
            for (CasePartImageDbModel model : caseImageDbModels) {
                model.setList(DataSupport.where("casePartImageDbModel_id=?", "" + model.getId()).find(CaseImageDbModel.class));
            }
            return caseImageDbModels;
        }
        return null;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareImageType((CasePartImageDbModel) lhs, (CasePartImageDbModel) rhs);
    }

    /**
     * Returns -1, 0 or 1 from the two ranks instead of subtracting them.
     */
    public int compareImageType(CasePartImageDbModel oneElement, CasePartImageDbModel twoElement) {
        int one = imageTypeRank(oneElement);
        int two = imageTypeRank(twoElement);
        if (one > two) {
            return 1;
        } else if (one < two) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Maps each listed type to a fixed position, from "14" at 1 up to "20" at 20, with "12" and
     * "13" placed before "01". Any other code ranks 0, and a null type throws because a switch on
     * a null String does.
     */
    private static int imageTypeRank(CasePartImageDbModel element) {
        int intImageType;
        switch (element.getImageType()) {
            case "14":
                intImageType = 1;
                break;
            case "15":
                intImageType = 2;
                break;
            case "12":
                intImageType = 3;
                break;
            case "13":
                intImageType = 4;
                break;
            case "01":
                intImageType = 5;
                break;
            case "09":
                intImageType = 6;
                break;
            case "10":
                intImageType = 7;
                break;
            case "04":
                intImageType = 8;
                break;
            case "07":
                intImageType = 9;
                break;
            case "05":
                intImageType = 10;
                break;
            case "06":
                intImageType = 11;
                break;
            case "08":
                intImageType = 12;
                break;
            case "02":
                intImageType = 13;
                break;
            case "03":
                intImageType = 14;
                break;
            case "11":
                intImageType = 15;
                break;
            case "16":
                intImageType = 16;
                break;
            case "17":
                intImageType = 17;
                break;
            case "18":
                intImageType = 18;
                break;
            case "19":
                intImageType = 19;
                break;
            case "20":
                intImageType = 20;
                break;
            default:
                intImageType = 0;
        }
        return intImageType;
    }
}
