/*
 * Takes the site configuration fetched by the forgot-password button and opens WebViewActivity on
 * the site's password-recovery page, using the title given in the "name" extra.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.SiteInfo;
import com.evdatra.app.vo.TypeData;

//获取网站信息【用于找回密码】
class SiteInfoCallback extends ResultCallback<TypeData<SiteInfo>> {
	final ForgotPasswordClickListener submitter;

	SiteInfoCallback(ForgotPasswordClickListener submitter) {
		this.submitter = submitter;
	}

	public void handleSiteInfo(TypeData<SiteInfo> data)
    {			
			
        // A null result or one without the info (an error code) shows an alert and no page opens.
        if (data == null || data.getInfo() == null) {
            DialogUtil.getDialogUtil().alert(submitter.activity, "出错啦，服务器或网络错误");
        } else
        {    	
			Intent intent = new Intent(submitter.activity, WebViewActivity.class);
			// The query is appended straight onto site_url, so the configured URL must end with a
			// slash for the path to come out right.
			intent.putExtra("link", data.getInfo().getSite_url()+"index.php?m=Home&c=Index&a=findpwd");
			intent.putExtra("name", "密码找回");
			submitter.activity.startActivity(intent);

		}
    }		
		
	@Override
	public void onComplete(TypeData<SiteInfo> data) {
		handleSiteInfo(data);
	}
}
