/*
 * Sets a toggle from a server list of user IDs held as strings. The toggle goes off when this
 * peer's ID is in the list and on otherwise.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.vo.TypeData;
import com.xiangyashequ.app.widget.togglebutton.ToggleButton;

import java.util.List;

class ChatSettingStatusCallback extends ResultCallback<TypeData<List<String>>> {
    private final long userId;
    private final ToggleButton toggle;
    final ChatSettingActivity activity;


    ChatSettingStatusCallback(ChatSettingActivity activity, long userId, ToggleButton toggle) {
        this.activity = activity;
        this.userId = userId;
        this.toggle = toggle;
    }

    public void handleResult(TypeData<List<String>> ret) {
        // A null reply or a null list leaves the toggle unchanged.
        if (ret != null && ret.getInfo() != null) {
            // IDs are compared as text, so userId 42 matches the entry "42".
            if (ret.getInfo().contains(String.valueOf(this.userId))) {
                this.toggle.setToggleOff();
            } else {
                this.toggle.setToggleOn();
            }
        }
    }

    @Override
    public void onComplete(TypeData<List<String>> result) {
        handleResult(result);
    }
}
