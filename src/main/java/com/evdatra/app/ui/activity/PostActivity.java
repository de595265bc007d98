/*
 * Runs the compose screen for a new topic in the forum passed as the "forum" extra; without that
 * extra it closes at once. Images come from the camera (request 0) or the gallery (request 1), and
 * each path goes through startFilter on a pool thread. The chosen paths live in
 * GirdItemAdapter.mSelectedImage. showImages copies them into mSelectedImages, and PostGridAdapter
 * reads that list, with an "add_image" placeholder while there is room. post() blocks repeat taps,
 * drops the placeholder, and then either uploads the files through postWithFiles or sends the text
 * directly through finalPost. onDestroy empties the static selection so the next compose screen
 * starts empty.
 */
package com.evdatra.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.ActionSheet;
import com.evdatra.app.commons.ThreadPool;
import com.evdatra.app.ui.imageselect.ImageLoader;
import com.evdatra.app.ui.imageselect.adapter.GirdItemAdapter;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.BitmapVo;
import com.evdatra.app.vo.Forum;
import com.xiangyashequ.app.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

/**
 * 发表主题Activity
 */
public class PostActivity extends Activity {

    /**
     * Serves as the context for this screen's toasts.
     */
    XYApplication app;

    // 版块
    Forum forum;

    EditText content_et;
    EditText title_et;

    DisplayMetrics dm;

    private GridView noScrollgridview;

    /**
     * post() sets this to reject a second publish tap while one is in progress.
     */
    boolean uploading;
    private Timer keyboardTimer;
    private TextView tv_title;
    private Button btn_r;

    /**
     * Backs PostGridAdapter. The last entry may be the "add_image" placeholder rather than a file
     * path.
     */
    List<String> mSelectedImages = new ArrayList<String>();

    /**
     * Holds the placeholder tile's bitmap, decoded in onCreate and drawn by PostGridAdapter for
     * the "add_image" entry.
     */
    BitmapVo addpic = new BitmapVo();

    PostGridAdapter adapter;

    /**
     * Bound to the main looper, so code on other threads can post UI work through it.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 取消提醒
     */
    final void cancelNotice() {

        // Two listeners: one confirms leaving, the other keeps editing.
        ActionSheet.show(PostActivity.this, "取消发帖？", new ConfirmCancelPostListener(this), new KeepEditingListener(this));

    }

    /**
     * 键盘控制
     */
    final void endKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(content_et.getWindowToken(), 0);

    }

    /**
     * 最终发帖
     *
     * @param title
     * @param summary
     * @param content
     * @param images
     */
    final void finalPost(String title, String summary, String content, List<File> images) {
        // Only the text fields and the forum id go into the request. The image list goes to the
        // response callback instead.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("title", title);
        params.put("summary", summary);
        params.put("content", content);
        params.put("fid", forum.getFid());
        ApiClient.sendRequest("Forum", "post", params, new PostResponseCallback(PostActivity.this, images));

    }

    /**
     * 带图片的提交
     *
     * @param title
     * @param summary
     * @param content
     * @param files
     */
    final void postWithFiles(String title, String summary, String content, List<File> files) {
        // The files are uploaded first. PostTopicCallback gets the upload result together with the
        // text fields and the file list.
        ApiClient.uploadFiles("topic", files, new PostTopicCallback(this, content, title, summary, files));
    }

    /**
     * 提示加载获取图片
     */
    final void showImages() {
        // Rebuilt from the static selection each time, so removals or additions made elsewhere
        // show up here.
        mSelectedImages.clear();
        mSelectedImages.addAll(GirdItemAdapter.mSelectedImage);
        // The cap is 16 cells. With 15 images there are 16 cells, including the add tile; with 16
        // images there is no add tile.
        if (mSelectedImages.size() < 16) {
            mSelectedImages.add("add_image");
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * 显示版规
     */
    private void showRule() {
        // A ruleTid of 0 means there is no rule, and no request is sent.
        if (forum.getRuleTid() != 0) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("fid", forum.getFid());
            ApiClient.sendRequest("Forum", "forum_posted", params, new ForumRuleCallback(this));
        }
    }

    private void startFilter(final String path) {

        // The loading HUD goes up on the UI thread before the image work moves to the pool.
        SimpleHUD.showLoadingMessage(PostActivity.this, "图片处理中", false);

        ThreadPool.execute(new ImageFilterTask(this, path));
    }

    /**
     * 弹出键盘
     */
    private void startKeyboard() {
        // Runs once, 500 ms after onCreate, on the Timer's own thread; onDestroy ends the thread.
        keyboardTimer = new Timer();
        keyboardTimer.schedule(new KeyboardShowTask(this), 500);
    }

    /**
     * 初始化
     */
    public void Init() {
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);

        // A transparent selector removes the press highlight on grid cells.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        adapter = new PostGridAdapter(PostActivity.this, this);
        adapter.update();
        noScrollgridview.setAdapter(adapter);


        noScrollgridview.setOnItemClickListener(new GridItemClickListener(this));

        noScrollgridview.setOnItemLongClickListener(new GridItemLongClickListener(this));

    }

    /**
     * 从相册获取
     */
    public void getFromLocal() {
        // The picked image comes back to onActivityResult under request code 1.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 0 is the camera. photoPath was set by takePhoto before the camera started.
            case 0:
                if (resultCode == RESULT_OK) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        startFilter(photoPath);
                    } else {
                        Toast.makeText(app, "SD卡不可用", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                // A null intent, as when the picker is backed out, ends here without a toast.
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Uri selectedImageUri = data.getData();
                            String[] filemanagerstring = {MediaStore.Images.Media.DATA};

                            // 使用managedQuery，Cursor由Activity管理，不用手动关闭
                            Cursor cursor = managedQuery(selectedImageUri, filemanagerstring, null, null, null);
                            // 获取所选图片的路径
                            int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // Only the first row is read. The query asks for a single image URI; no
                            // cursor, column or row gives no path.
                            String selectedImagePath = columnIndex >= 0 && cursor.moveToFirst()
                                    ? cursor.getString(columnIndex) : null;

                            // 判断获取照片的路径是否合法
                            if (selectedImagePath != null && !selectedImagePath.equals("")) {
                                startFilter(selectedImagePath);
                            } else {
                                Toast.makeText(app, "照片获取失败", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(app, "SD不可用", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(app, "照片获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish);

        // The forum is required because fid and ruleTid come from it; without it the activity
        // finishes before any other setup.
        forum = (Forum) getIntent().getSerializableExtra("forum");
        if (forum == null) {
            finish();
            return;
        }
        app = ((XYApplication) getApplication());
        dm = new DisplayMetrics();
        // Used only to read the screen metrics. PostGridAdapter uses dm.widthPixels to size its
        // cells.
        manager = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);

        addpic.setBitmap(BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused));

        tv_title = (TextView) findViewById(R.id.tv_title);

        btn_r = (Button) findViewById(R.id.btn_right);
        content_et = (EditText) findViewById(R.id.content);
        title_et = (EditText) findViewById(R.id.topic_title);

        tv_title.setText("发表主题");
        btn_r.setText("发布");
        btn_r.setVisibility(View.VISIBLE);
        // The back button and the Back key both go through the same confirm-to-cancel sheet.
        findViewById(R.id.btn_back).setOnClickListener(
                new PostCancelClickListener(this));
        btn_r.setOnClickListener(new PostButtonClickListener(this));

        // Init must come after dm and addpic are set, because the adapter uses both when it draws
        // cells.
        Init();
        startKeyboard();
        showRule();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending keyboard task and ends the Timer thread. Without this the task could
        // still run after destroy.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
        }
        // The selection is static, so it is cleared here; otherwise it would carry over to the
        // next compose screen.
        GirdItemAdapter.mSelectedImage.clear();
        ImageLoader.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back shows the confirm sheet instead of being passed to super.
            cancelNotice();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so images picked on another screen appear when the user returns.
        showImages();
    }

    /**
     * 提示发帖
     *
     * @param title
     * @param summary
     * @param content
     */
    protected void post(String title, String summary, String content) {
        // Rejects the call while an earlier post is still in progress.
        if (uploading) {
            SimpleHUD.showErrorMessage(this, "帖子发布中");
            return;
        }
        uploading = true;

        SimpleHUD.showLoadingMessage(this, "帖子发布中...", true);

        // Drops the placeholder before the size check. Three images plus the tile leave size 3 and
        // take the upload path. The tile alone leaves size 0, and finalPost gets null images.
        mSelectedImages.remove("add_image");

        if (mSelectedImages.size() > 0) {
            // Any post with images goes to a pool thread rather than the UI thread.
            ThreadPool.execute(new PostWithImagesTask(this, title, summary, content));

        } else {
            finalPost(title, summary, content, null);
        }
    }

    private WindowManager manager;
    private String photoPath;

    /**
     * 拍照
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Photos are stored under APP_DATA_DIR plus "camera/", and the folder is created when
        // missing.
        File photoDir = new File(XYApplication.APP_DATA_DIR + "camera/");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // A random UUID names each photo, with no file extension.
        photoPath = XYApplication.APP_DATA_DIR + "camera/" + UUID.randomUUID().toString();
        File photo = new File(photoPath);
        if (!photo.exists()) {
            try {
                // Creates the empty target file ahead of the camera; an IOException is ignored.
                photo.createNewFile();
            } catch (IOException e) {
            }
        }
        // EXTRA_OUTPUT makes the camera write the full image to photoPath. onActivityResult
        // handles the result under code 0.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));

        startActivityForResult(intent, 0);
    }

}
