/*
 * Handles the site config reply of an update check. When the server's version code is higher than
 * this app's, it offers a download dialog; otherwise it shows a failure or up-to-date toast, but
 * only when showMsg is set. The download button is handled by UpdateDownloadListener, which
 * reaches the context through this callback.
 */
package com.evdatra.app.commons.vs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.vo.SiteInfo;
import com.evdatra.app.vo.TypeData;

class UpdateCheckCallback extends ResultCallback<TypeData<SiteInfo>> {
	final Context context;
	private final boolean showMsg;

	UpdateCheckCallback(Context context, boolean showMsg) {
		this.context = context;
		this.showMsg = showMsg;
	}

	public void handleSiteInfo(TypeData<SiteInfo> data) {
		// A missing reply or a reply without info counts as a failed check.
		if (data == null || data.getInfo() == null) {
			if (showMsg) {
				Toast.makeText(context, "检查更新失败，请检查网络是否通畅", Toast.LENGTH_SHORT).show();
			}
		} else if (data.getInfo().getVersion_code() > ApiClient.getVersionCode()) {
			new AlertDialog.Builder(context).setTitle("发现新版本")
					.setMessage("有新版本可以下载，是否现在更新？")
					.setPositiveButton("下载", new UpdateDownloadListener(this, data.getInfo().getDownload_url()))
					.setNegativeButton("以后再说", null).show();
		} else if (showMsg) {
			Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onComplete(TypeData<SiteInfo> data) {
		handleSiteInfo(data);
	}
}
