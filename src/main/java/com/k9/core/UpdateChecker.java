/*
 * Acts on the server's update check reply. A nonzero update_type with a URL shows an update
 * dialog. Otherwise a nonzero notice_type with a URL opens that page in a WebProgressDialog.
 * Otherwise the Refreshable is told to refresh. A code other than 1, or any missing field or parse
 * error, also ends in a refresh, and a null listener turns these refreshes into no-ops.
 */
package com.k9.core;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.k9.abstractsdk.out.K9Sdk;

import org.json.JSONObject;

public class UpdateChecker {
	Refreshable listener;

	public UpdateChecker(Refreshable callback) {
		listener = callback;
	}

    /**
     * The dialog is not cancelable, so one of its buttons must be pressed, and the positive label
     * depends on whether updateType is 1. The negative button's listener is set on the button view
     * after show, so opening the URL leaves the dialog open instead of dismissing it.
     */
    private void showUpdateDialog(int updateType, final String updateUrl, final int noticeType, final String noticeUrl) {
        new AlertDialog.Builder(K9Sdk.getInstance().getContext(), 0)
            .setCancelable(false)
            .setTitle("提示")
            .setIcon(android.R.drawable.ic_menu_info_details)
            .setMessage("有新版本更新")
            .setPositiveButton((1 == updateType) ? "下次再说" : "退出游戏", new UpdateDialogListener(this, updateType, noticeType, noticeUrl))
            .setNegativeButton("立即升级", null)
            .show()
            .getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new OpenUrlListener(updateUrl));
    }
	
	public void handleResponse(String response){
        try {
            JSONObject respObj = new JSONObject(response);
            if (1 == respObj.getInt("code")) {
                JSONObject data = respObj.getJSONObject("data");
                JSONObject update = data.getJSONObject("update");
                JSONObject notice = data.getJSONObject("notice");
                int updateType = update.getInt("update_type");
                String updateUrl = update.getString("update_url");
                int noticeType = notice.getInt("notice_type");
                String noticeUrl = notice.getString("notice_url");
                // An update wins over a notice, and the notice is then left to
                // UpdateDialogListener.
                if (0 != updateType && !TextUtils.isEmpty(updateUrl)) {
                    showUpdateDialog(updateType, updateUrl, noticeType, noticeUrl);
                } else if (0 != noticeType && !TextUtils.isEmpty(noticeUrl)) {
                    // notice_type 2 makes the dialog's button exit the game; for example,
                    // update_type 0 with notice_type 2 and a URL lands here with exitFlag true.
                    new WebProgressDialog(K9Sdk.getInstance().getContext(), (2 == noticeType), noticeUrl, listener).show();
                } else if (listener != null) {
                    listener.refresh();
                } 
            } else if (listener != null) {
                listener.refresh();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.refresh();
            }
        }
	}
}
