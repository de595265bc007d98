/*
 * Profile tab fragment that shows the logged-in user's name, avatar, gender and counters, together
 * with a list of links, and lets the user replace the avatar. initCacheLink fills the link list
 * from the "link_cache" preference. loadLink asks the server for links and, when someone is logged
 * in, for fresh user data, through callbacks that hold this fragment. takePhoto and getFromLocal
 * launch an activity whose result arrives in onActivityResult. startCrop then runs AvatarCropTask,
 * whose chained upload and update callbacks write the new bitmap back to avatarView.
 */
package com.evdatra.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.commons.ThreadPool;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.Link;
import com.evdatra.app.vo.User;
import com.xiangyashequ.app.R;
import com.xiangyashequ.app.widget.AvatarView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 首页-更多-fragment
 */
public class MoreFragment extends Fragment {

    /**
     * Package-visible so AvatarUpdateCallback can put the newly uploaded bitmap on it.
     */
    AvatarView avatarView;
    private ImageView genderView;
    private TextView scoreView;
    private TextView moneyView;
    private TextView topicView;
    private TextView inviteView;
    private TextView favView;

    /**
     * Shared with mAdapter, which reads this same list, so edit it in place and then call
     * notifyDataSetChanged.
     */
    List<Link> links = new ArrayList<Link>();
    MoreAdapter mAdapter;
    private ListView mListView;
    private TextView nameView;

    private View userDataView;

    /**
     * File path chosen by takePhoto for the camera output and read back when request code 0
     * returns.
     */
    private String photoPath;

    /**
     * Registered in onViewCreated for the "login_success" and "logout_success" broadcasts, and
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver receiver = new LoginStateReceiver(this);

    final void addVs() {
    }

    /**
     * 显示登录用户信息，并从缓存中加载链接
     */
    final void initLoginInfo() {
        User loginUser = XYApplication.getInstance().getLoginUser();
        // Logged out: hides the data area and gender icon and shows the default face and the
        // login/register prompt.
        if (loginUser == null) {
            userDataView.setVisibility(View.GONE);
            genderView.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.widget_dface);
            nameView.setText("登录/注册");
        } else {
            nameView.setText(loginUser.getUsername());
            avatarView.setAvatarUrl(loginUser.getAvatar());
            userDataView.setVisibility(View.VISIBLE);
            genderView.setVisibility(View.VISIBLE);
            // Gender 1 shows the male icon and any other value shows the female icon.
            genderView.setImageResource(loginUser.getGender() == 1 ? R.drawable.userinfo_icon_male
                    : R.drawable.userinfo_icon_female);
            scoreView.setText(String.valueOf(loginUser.getData().getCredit()));
            moneyView.setText(String.valueOf(loginUser.getData().getMoney()));
            topicView.setText(String.valueOf(loginUser.getData().getTotal_topics()));
            inviteView.setText(String.valueOf(loginUser.getData().getInvite()));
            favView.setText(String.valueOf(loginUser.getData().getFav()));
        }
        // Runs in both branches, so the links refresh whether or not a user is logged in.
        initCacheLink();
    }

    private void startCrop(String path) {
        // The HUD stays up through the crop, upload and update steps, and the upload or update
        // callback dismisses it.
        SimpleHUD.showLoadingMessage(getActivity(), "头像处理中", true);
        ThreadPool.execute(new AvatarCropTask(MoreFragment.this, path));
    }

    public void getFromLocal() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 1 is handled by the album branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    public void initCacheLink() {
        String links_str = PrefUtils.getString("link_cache");
        List<Link> localLinks = JsonUtils.fromJson(links_str, new LinksTypeToken(this));
        // A null or empty result leaves the current links in place instead of clearing them.
        if (localLinks != null && localLinks.size() != 0) {
            links.clear();
            links.addAll(localLinks);
        }
        addVs();
        // mAdapter must already exist, so this can only run after onViewCreated has built it.
        mAdapter.notifyDataSetChanged();
    }

    public void loadLink() {
        // Links are always requested, and user info only when someone is logged in.
        ApiClient.sendRequest("Site", "link", null, new LinksCallback(this));
        if (XYApplication.getInstance().getLoginUser() != null) {
            ApiClient.fetchUserInfo(new LoginInfoCallback(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Camera result: the capture activity wrote the picture to photoPath, so no intent
            // data is read.
            case 0:
                // 拍照
                if (resultCode == Activity.RESULT_OK) {

                    // External storage must be mounted before the photo is cropped.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        startCrop(photoPath);
                    } else {
                        Toast.makeText(getActivity(), "SD卡不可用", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                // 从相册
                if (data != null) {
                    // 得到图片的全路径
                    if (resultCode == Activity.RESULT_OK) {

                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Uri uri = data.getData();
                            String[] proj = {MediaStore.Images.Media.DATA};
                            // Looks up the file path of the picked image through the MediaStore
                            // DATA column of the returned content URI. managedQuery ties the
                            // cursor to the activity.
                            Cursor actualimagecursor = getActivity().managedQuery(uri, proj, null, null, null);
                            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            actualimagecursor.moveToFirst();
                            String img_path = actualimagecursor.getString(actual_image_column_index);

                            // A null or empty path shows a failure toast instead of starting the
                            // crop.
                            if (img_path != null && !img_path.equals("")) {
                                startCrop(img_path);
                            } else {
                                Toast.makeText(getActivity(), "照片获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "SD不可用", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "照片获取失败", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView = (ListView) view.findViewById(R.id.list_view);
        mAdapter = new MoreAdapter(getActivity(), links);
        mListView.setAdapter(mAdapter);
        // 点击事件
        mListView.setOnItemClickListener(new MoreLinkClickListener(this));
        // 点击用户中心
        view.findViewById(R.id.rl_user_center).setOnClickListener(new MoreLoginClickListener(this));
        // 点击我的收藏
        view.findViewById(R.id.ly_fav).setOnClickListener(new MoreFavClickListener(this));
        // 点击我的帖子
        view.findViewById(R.id.ly_topic).setOnClickListener(new MyTopicClickListener(this));
        // 用户头像
        avatarView = (AvatarView) view.findViewById(R.id.iv_avatar);
        // 点击用户头像
        avatarView.setOnClickListener(new MorePopupClickListener(this));
        // 用户性别图标
        genderView = (ImageView) view.findViewById(R.id.iv_gender);
        // 用户登录名称
        nameView = (TextView) view.findViewById(R.id.tv_name);
        // 用户积分
        scoreView = (TextView) view.findViewById(R.id.tv_score);
        // 用户金钱
        moneyView = (TextView) view.findViewById(R.id.tv_money_count);
        // 用户帖子数
        topicView = (TextView) view.findViewById(R.id.tv_topic_count);
        // 用户邀请数
        inviteView = (TextView) view.findViewById(R.id.tv_invite_count);
        // 用户收藏数
        favView = (TextView) view.findViewById(R.id.tv_fav_count);
        // 用户数据区域
        userDataView = view.findViewById(R.id.user_data_view);
        // Every view that initLoginInfo writes to, and the adapter that initCacheLink notifies,
        // must be set up above before this call.
        initLoginInfo();
        // 监听登录成功和退出登录广播
        BroadcastUtils.register(getActivity(), receiver,
                new String[]{"login_success", "logout_success"});

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        BroadcastUtils.unregister(getActivity(), receiver);
        super.onDestroyView();
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Photos go under the camera folder of XYApplication.APP_DATA_DIR, which is created if
        // needed.
        File appDir = new File(XYApplication.APP_DATA_DIR + "camera/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // A random UUID name for each capture keeps earlier photos from being overwritten, and the
        // path is kept in photoPath for onActivityResult.
        photoPath = XYApplication.APP_DATA_DIR + "camera/" + UUID.randomUUID().toString();
        File tempFile = new File(photoPath);
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {

            }
        }
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        // Request code 0 routes the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 0);
    }
}
