/*
 * Stores the site config response in ApiClient.siteInfo and delivers it to the optional callback
 * only when no config was cached before. On first load a null response is passed on, but it never
 * replaces a cached config.
 */
package com.evdatra.app.api;

import com.evdatra.app.vo.SiteInfo;
import com.evdatra.app.vo.TypeData;

class SiteConfigCallback extends ResultCallback<TypeData<SiteInfo>> {
    private final ResultCallback callback;

    SiteConfigCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(TypeData<SiteInfo> siteInfo) {
        handleSiteConfig(siteInfo);
    }

    public void handleSiteConfig(TypeData<SiteInfo> siteInfo) {
        // a cached config was already delivered by fetchSiteConfig
        if (ApiClient.siteInfo == null && callback != null) {
            callback.onComplete(siteInfo);
        }
        // A failed refresh keeps the previous config.
        if (siteInfo != null) {
            ApiClient.siteInfo = siteInfo;
        }
    }
}
