/*
 * Checks the reply text, then posts it to the Forum post_reply endpoint with the topic id and the
 * quoted reply's id, behind a loading HUD that ReplySubmitCallback dismisses.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;

import java.util.HashMap;
import java.util.Map;

/**
 * 回帖
 */
class ReplySubmitClickListener implements View.OnClickListener {
	final CommentListActivity activity;

	ReplySubmitClickListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		String content = activity.contentEt.getText().toString();
		if (StringUtils.isEmpty(content)) {
			DialogUtil.getDialogUtil().alert(activity,
					"请输入回帖内容");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("content", content);
			map.put("tid", activity.tid);
			// prid is 0 when no reply is being quoted, and otherwise the quoted reply's rid.
			map.put("prid", activity.preply == null ? 0L : activity.preply.getRid());
			SimpleHUD.showLoadingMessage(activity, "数据提交中", true);
			// The content is also passed to the callback, which uses it to show the new reply
			// without reloading.
			ApiClient.sendRequest("Forum", "post_reply", map, new ReplySubmitCallback(this, content));

		}
	}

}
