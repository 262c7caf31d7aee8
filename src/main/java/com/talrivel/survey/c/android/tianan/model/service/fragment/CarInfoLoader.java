/*
 * Background thread that fetches the logged-in user's case list and reports to the fragment's
 * handler. It sends what = -1 when there is no network, or what = 1 carrying the cases whose
 * status is 0, 1, 2 or 8. A blank response, or one with no matching cases, sends nothing, so the
 * fragment gets no message at all in those cases.
 */
package com.talrivel.survey.c.android.tianan.model.service.fragment;

import android.os.Message;

import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.tianan.parser.JsonResponseParser;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;
import com.talrivel.survey.c.android.tianan.util.ExtraValueReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找标的车信息
 */
class CarInfoLoader extends Thread {
    final CarServiceFragment fragment;

    CarInfoLoader(CarServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        // Checked first so no request is attempted offline; the handler then receives what = -1
        // with no payload.
        if (!ExtraValueReader.isConnected(fragment.getActivity())) {
            fragment.handler.sendEmptyMessage(-1);
        } else {
            JsonResponseParser reqParser = new JsonResponseParser();
            String jsonStr = reqParser.requestCaseList(UserSession.getLoginToken());
            // Null, empty or whitespace-only responses are dropped before parsing.
            if (jsonStr != null && !"".equals(jsonStr.trim())) {
                List<RegistInfoEntity> resultList = reqParser.parseCaseList(jsonStr).getList();
                final List<RegistInfoEntity> availableVehicle = new ArrayList<RegistInfoEntity>(); // 可服务车辆
                if (resultList != null) {
                    for (RegistInfoEntity registInfoEntity : resultList) {
                        // Only these four status codes are kept; for example, statuses [0, 3, 8]
                        // keep the first and third entries.
                        switch (registInfoEntity.getCaseStatus()) {
                            case 0:
                            case 1:
                            case 2:
                            case 8:
                                availableVehicle.add(registInfoEntity);
                                break;
                            default:
                                break;
                        }
                    }
                }
                if (availableVehicle.size() != 0) {
                    // The filtered list travels as msg.obj with what = 1 and is read on the
                    // handler's own thread, not on this worker thread.
                    Message msg = fragment.handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = availableVehicle;
                    fragment.handler.sendMessage(msg);
                }
            }
        }
    }
}
