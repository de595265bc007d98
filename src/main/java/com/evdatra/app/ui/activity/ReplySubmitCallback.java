/*
 * Handles the result of posting a reply: on success it builds the new reply locally from the
 * logged-in user, the submitted text and the returned id, and puts it at the top of the list.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.Reply;
import com.evdatra.app.vo.TypeData;

class ReplySubmitCallback extends ResultCallback<TypeData<Long>> {
	final ReplySubmitClickListener submitter;
	/**
	 * The text exactly as it was submitted, so the local reply shows what was sent.
	 */
	private final String replyContent;

	ReplySubmitCallback(ReplySubmitClickListener submitter, String content) {
		this.submitter = submitter;
		replyContent = content;
	}

	public void handleReplyResult(TypeData<Long> data)
	{
		// The HUD and the input hint are reset first, so every outcome leaves the form usable.
		SimpleHUD.dismiss();
		submitter.activity.contentEt.setHint("请输入回帖内容");
		if (data == null) {
			DialogUtil.getDialogUtil().alert(submitter.activity, "出错啦，请检查网络是否通畅");
		} else if (data.getCode() == 200) {
			submitter.activity.emptyLayout.setText("");
			Reply reply = new Reply();
			reply.setAuthor(XYApplication.getInstance().getLoginUser());
			// Creation time in whole seconds; for example, 12345678 ms becomes 12345.
			reply.setCtime(System.currentTimeMillis() / 1000);
			reply.setContent(replyContent);
			reply.setRid(data.getInfo());
			if (submitter.activity.preply != null)
				reply.setP_reply(submitter.activity.preply);
			// the next reply quotes nothing unless a reply is tapped again
			submitter.activity.preply = null;

			// Index 0 puts the new reply first, whatever the current order is.
			submitter.activity.replies.add(0, reply);

			submitter.activity.adapter.notifyDataSetChanged();
			submitter.activity.contentEt.setText("");
			SimpleHUD.showSuccessMessage(submitter.activity, "回帖成功");

		} else {
			DialogUtil.getDialogUtil().alert(submitter.activity, data.getMessage());
		}
	}

	@Override
	public void onComplete(TypeData<Long> data) {
		handleReplyResult(data);
	}
}
