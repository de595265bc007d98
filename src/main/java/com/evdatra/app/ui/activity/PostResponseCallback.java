package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;

import java.io.File;
import java.util.List;

/**
 * Forum/post's reply (info: the new topic's id). 200: the scaled copies of the images are deleted,
 * "post_success" makes the topic list reload, and the screen closes. Otherwise the message shows
 * and the screen stays, with the text, for another try.
 */
class PostResponseCallback extends ResultCallback<TypeData<String>> {
	final PostActivity activity;
	private final List<File> images;

	PostResponseCallback(PostActivity activity, List<File> images) {
		this.activity = activity;
		this.images = images;
	}

	public void handlePostResult(TypeData<String> data) {
		SimpleHUD.dismiss();
		activity.uploading = false;
		if (data == null) {
			DialogUtil.getDialogUtil().alert(activity, "出错了，请检查网络是否通畅");
		} else if (data.getCode() != null && data.getCode() == 200) {
			if (images != null) {
				for (File image : images) {
					image.delete();
				}
			}
			BroadcastUtils.sendBroadcast(activity, "post_success", "");
			activity.finish();
		} else {
			DialogUtil.getDialogUtil().alert(activity, data.getMessage());
		}
	}

	@Override
	public void onComplete(TypeData<String> data) {
		handlePostResult(data);
	}
}
