package com.evdatra.app.ui.activity;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.SiteInfo;
import com.evdatra.app.vo.TypeData;

class VideoSiteVerifyCallback extends ResultCallback<TypeData<SiteInfo>> {
    final VideoActivity activity;

    VideoSiteVerifyCallback(VideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete(TypeData<SiteInfo> rv) {
        TypeData<SiteInfo> out = (TypeData<SiteInfo>) rv;
        showVerifyResult(out);
    }

    /**
     * A null result or one without the info (an error code) shows a retry error. Otherwise the
     * site's first info text is shown as a dialog.
     */
    public void showVerifyResult(TypeData<SiteInfo> out) {
        if (out == null || out.getInfo() == null) {
            SimpleHUD.showErrorMessage(activity, "验证出错，请重试");
        } else {
            String html = out.getInfo().getVideo_cs_info01();
            // Requires a logged-in user. For example, uid 42 turns every "{uid}" in the text into
            // "42".
            html = html.replace("{uid}",String.valueOf(XYApplication.getInstance().getLoginUser().getUid()));
            DialogUtil.getDialogUtil().alert(activity, html);
        }
    }
}
