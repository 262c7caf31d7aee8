/*
 * Checks the change-password form on AuthModifyPwd and sends the change request when the form is
 * valid. Only the btnOk click is handled. The three fields are checked for emptiness and the new
 * and confirm values for a match, and each failure shows a toast and stops. The account name comes
 * from the stored user info for the current cid and is sent with the old and new passwords through
 * ServiceRequester, and the page's authHelper is passed as the handler.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.ViewUtils;
import com.talrivel.survey.client.android.tianan.userauth.ServiceRequester;
import com.talrivel.survey.client.android.tianan.userauth.UserInfoLoader;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;

class PwdChangeListener implements View.OnClickListener {

    final AuthModifyPwd page;

    PwdChangeListener(AuthModifyPwd page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) { // 点击了确定按钮
            String oldPwd = ViewUtils.getEditText(page, R.id.et_oldpwd);
            String newPwd = ViewUtils.getEditText(page, R.id.et_newpwd);
            String verifyPwd = ViewUtils.getEditText(page, R.id.et_verifypwd);

            // 校验格式
            if (oldPwd == null || oldPwd.equalsIgnoreCase("")) {
                ViewUtils.showToast(page, "请输入原密码");
                return;
            }
            if (newPwd == null || newPwd.equalsIgnoreCase("")) {
                ViewUtils.showToast(page, "请输入新密码");
                return;
            }
            if (verifyPwd == null || verifyPwd.equalsIgnoreCase("")) {
                ViewUtils.showToast(page, "请输入确认新密码");
                return;
            }
            // 校验正确性
            if (!newPwd.equals(verifyPwd)) {
                ViewUtils.showToast(page, "新密码和确认新密码不一致");
                return;
            }

            // 提交网络请求
            Bundle data = UserInfoLoader.loadUserInfo(UserSession.getCid());
            if (data != null) {
                // The request carries the action "ez08.auth.reg.edit" with the extras name, oldpwd
                // and newpwd.
                Intent intent = new Intent("ez08.auth.reg.edit");
                intent.putExtra("name", data.getString("name"));
                intent.putExtra("oldpwd", oldPwd);
                intent.putExtra("newpwd", newPwd);
                ServiceRequester.sendRequest(intent, page.authHelper, 8001, 2, 30000);
            } else {
                ViewUtils.showToast(page, "用户信息获取失败");
            }
        }
    }

}
