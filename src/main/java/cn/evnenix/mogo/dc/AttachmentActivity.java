/*
 * Fetches an upload token, loads the server's attachment template and builds one picture tile per
 * template item, grouped by category in wrap layouts. Tapping a tile opens a capture, gallery and
 * sample dialog or a review screen, and the chosen or edited image lands on the tapped tile
 * through takeSuccess or onActivityResult. Uploading re-reads the template, pairs tiles with
 * items, enforces minimum counts, then a background thread splits each new local image into
 * fragments, sends the fragments the server asks for, requests a merge and finally posts the whole
 * structure. The thread and the HTTP callbacks coordinate through volatile flags and counters that
 * it polls every 100 ms. Local picture copies under the struct folder are deleted on destroy
 * unless a picture changed after the last successful upload.
 */
package cn.evnenix.mogo.dc;

import am.widget.wraplayout.WrapLayout;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.database.ObjectDao;
import cn.evnenix.mogo.dc.common.ApplicationData;
import cn.evnenix.mogo.dc.customer.AttachmentItemView;
import cn.evnenix.mogo.dc.dto.AttachmentCategory;
import cn.evnenix.mogo.dc.dto.AttachmentFile;
import cn.evnenix.mogo.dc.dto.AttachmentItem;
import cn.evnenix.mogo.dc.dto.AttachmentStructRequest;
import cn.evnenix.mogo.dc.dto.AttachmentStructResponse;
import cn.evnenix.mogo.dc.dto.FragMergeRequest;
import cn.evnenix.mogo.dc.dto.FragMergeResponse;
import cn.evnenix.mogo.dc.dto.Response;
import cn.evnenix.mogo.dc.dto.StructItem;
import cn.evnenix.mogo.dc.dto.TokenRequest;
import cn.evnenix.mogo.dc.dto.TokenResponse;
import cn.evnenix.mogo.dc.dto.UpdateStructRequest;
import cn.evnenix.mogo.dc.util.AppManager;
import cn.evnenix.mogo.dc.util.EncryptUtil;
import cn.evnenix.mogo.dc.util.FileSplitter;
import cn.evnenix.mogo.dc.util.FileUtil;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.ScreenUtils;
import cn.evnenix.mogo.dc.util.StringUtils;
import cn.evnenix.mogo.dc.util.TimeUtil;
import cn.evnenix.mogo.dc.util.ToastUtils;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.xutils.x;

/**
 * 附件
 */
public class AttachmentActivity extends BaseActivity {
    /**
     * Title set in onCreate from the intent's "type" extra.
     */
    @BindView(R.id.tv_header)
    TextView headerTv;
    @BindView(R.id.bodyLl)
    LinearLayout bodyLl;
    @BindView(R.id.tv_navi_back)
    ImageView naviBackIv;

    /**
     * Moment the current token counts from in the 300-second age check in onClick; it starts when
     * the activity is constructed and is only reset by the refresh in onClick.
     */
    private Date tokenTime = new Date();
    /**
     * Kept so anonymous callbacks and item views can use the activity as their context.
     */
    private AttachmentActivity activity;
    /**
     * Built once in onCreate with the struct ID and template view name, then reused unchanged for
     * every token refresh.
     */
    private TokenRequest tokenRequest;
    /**
     * Every tile made by createItemView, add buttons included; uploadAttachments scans it by item
     * ID, and a cleared multiple-item tile is removed from it so it is no longer uploaded.
     */
    private List<AttachmentItemView> itemViews = new ArrayList<>();
    // 当前操作中的itemView
    private AttachmentItemView currentItemView;
    private ObjectDao helper = new ObjectDao();
    /**
     * Holds the latest template response; each upload overwrites it with fresh server state.
     */
    private AttachmentStructResponse structResponse = null;
    private boolean reviewing = false;

    /**
     * Option sheet from showOptionDialog; closed by its cancel button and after every activity
     * result.
     */
    Dialog dialog;

    /**
     * Comes from the "struct" extra and also names the folder under the files dir that holds local
     * picture copies.
     */
    private String structId = "";
    private String templateName = "";
    /**
     * Used in every cloud request and in remote image URLs; replaced when onClick refreshes it.
     */
    private String token = "";

    /**
     * Shared between the upload thread and HTTP callbacks. The thread polls these to wait for
     * outstanding requests. pendingUploads is raised on the upload thread and lowered in the
     * callbacks, so it is atomic.
     */
    private volatile int pendingFragments = 0;
    private final AtomicInteger pendingUploads = new AtomicInteger();

    /**
     * Set when the first merge call finishes; the upload thread waits on it together with
     * pendingFragments before asking for the final merge.
     */
    private volatile boolean fragmentsDone = false;
    /**
     * Reset at the start of each upload thread; set by a second "less" merge status, a merge error
     * or an exception, and once set the structure update is skipped.
     */
    private volatile boolean uploadFailed = false;

    /**
     * Starts true; picks and edits set it false so local copies survive destroy, and a successful
     * structure update sets it back to true.
     */
    private boolean cleanupOnDestroy = true;

    private Map<String, AttachmentItem> attachmentItemMap = new HashMap<>();
    private boolean flag = false;

    /**
     * Chooses header and template from "type", empties the temp folder, then requests a token and,
     * only if that succeeds, the template, so tiles appear only after both requests answer with
     * "0000".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment);
        // Reset here and set to "1" only after a successful structure update, so its value
        // afterwards tells whether this visit finished an upload.
        ApplicationData.ATTACHMENT_IS_FINISH = "";
        activity = this;
        itemViews.clear();
        tokenRequest = new TokenRequest();
        Bundle bundle = getIntent().getExtras();
        structId = bundle.getString("struct");
        tokenRequest.setStruct(structId);
        // Any other or missing type falls through to the used-car template in the last branch.
        if ("piece".equals(bundle.getString("type"))) {
            headerTv.setText("进件附件");
            templateName = "apply_report_app";
        } else if ("cert".equals(bundle.getString("type"))) {
            headerTv.setText("客户附件");
            templateName = "createclient_information_app";
        } else if ("request_money_attachment".equals(bundle.getString("type"))) {
            headerTv.setText("请款附件上传");
            templateName = "upload_requestFunds_app";
        } else if ("request_money_attachment_add".equals(bundle.getString("type"))) {
            headerTv.setText("请款附件补充上传");
            templateName = "upload_requestFunds_supplement_app";
        } else {
            headerTv.setText("二手车附件");
            templateName = "usedcar_template_app";
        }
        tokenRequest.setView(templateName);
        tokenRequest.setStruct(structId);
        // An existing temp folder is emptied, a missing one created; the upload thread also
        // recreates it if absent before writing fragments there.
        File folder = new File(getFilesDir() + "/temp/");
        if (folder.exists()) {
            FileUtil.deleteDir(folder.getAbsolutePath());
        } else {
            folder.mkdir();
        }
        naviBackIv.setVisibility(View.VISIBLE);
        headerTv.setVisibility(View.VISIBLE);
        // A failed token request shows the server message; a failed template request leaves the
        // body empty with no message.
        HttpUtils.postJsonObject("https://app.example/fom/cloud/getToken.jjs", tokenRequest, new HttpCallBack<TokenResponse>() {
            @Override
            protected void execute(TokenResponse entity) {
                if (entity.getRespCode().equals("0000")) {
                    token = entity.getToken();
                    AttachmentStructRequest request = new AttachmentStructRequest();
                    request.setToken(token);
                    HttpUtils.postJsonObject("https://cloud.example/mcloud/struct.jjs", request, new HttpCallBack<AttachmentStructResponse>() {
                        @Override
                        protected void execute(AttachmentStructResponse entity) {
                            if (entity.getRespCode().equals("0000")) {
                                structResponse = entity;
                                // Each category adds its heading and one wrap layout shared by all
                                // its single items, then each multiple item appends its own wrap
                                // layout and caption below, so single items always sit above
                                // multiple ones within a category.
                                for (AttachmentCategory item : entity.getCategories()) {
                                    View contentView = View.inflate(x.app(), R.layout.item_attachment, null);
                                    TextView tv = contentView.findViewById(R.id.headTv);
                                    tv.setText(item.getTitle());
                                    tv.setTextColor(getResources().getColor(R.color.black));
                                    bodyLl.addView(contentView);
                                    WrapLayout wrapLayout = new WrapLayout(x.app());
                                    wrapLayout.setLayoutParams(new WrapLayout.LayoutParams(WrapLayout.LayoutParams.MATCH_PARENT,
                                            WrapLayout.LayoutParams.WRAP_CONTENT));
                                    bodyLl.addView(wrapLayout);
                                    for (AttachmentItem attachmentItem : item.getItems()) {
                                        final TextView multipleTextView;
                                        List<AttachmentFile> fileList = attachmentItem.getFiles();
                                        // A multiple item gets its own wrap layout with one tile
                                        // per existing file plus a caption shared by all of those
                                        // tiles.
                                        if (attachmentItem.isMultiple()) {
                                            WrapLayout wrapLayout1 = new WrapLayout(x.app());
                                            wrapLayout1.setLayoutParams(new WrapLayout.LayoutParams(WrapLayout.LayoutParams.MATCH_PARENT,
                                                    WrapLayout.LayoutParams.WRAP_CONTENT));
                                            multipleTextView = new TextView(x.app());

                                            for (AttachmentFile file : fileList) {
                                                AttachmentItemView view = createItemView(attachmentItem, wrapLayout1);
                                                // A local copy at files/struct/itemID/name is shown
                                                // in preference to downloading the file by its hash
                                                // with the current token.
                                                File localFile = new File(getFilesDir() + "/"
                                                        + structId + "/" + attachmentItem.getItemID() + "/" + file.getName());
                                                if (localFile != null && localFile.exists()) {
                                                    view.setImageSrcNoCompress(localFile);
                                                } else {
                                                    view.setImageRemote("https://cloud.example/mcloud/file.jjs?token=" + token + "&id="
                                                            + file.getHash(), file.getName());
                                                }
                                                view.setAttachmentFile(file);
                                                view.setMultipleTextView(multipleTextView);
                                            }
                                            // A multiple item ends with an add button after its
                                            // existing files while it holds fewer than maxNum, so
                                            // an item with no files still shows one.
                                            if (fileList.size() < attachmentItem.getMaxNum()) {
                                                AttachmentItemView view = createItemView(attachmentItem, wrapLayout1);
                                                view.setImageSrc(R.drawable.addbutton);
                                                view.setMultipleTextView(multipleTextView);
                                            }
                                            bodyLl.addView(wrapLayout1);
                                            multipleTextView.setBackgroundColor(x.app().getResources().getColor(R.color.btntextcolor));
                                            multipleTextView.setTextColor(x.app().getResources().getColor(R.color.white));
                                            multipleTextView.setText(attachmentItem.getTitle());
                                            multipleTextView.setPadding(3, 3, 3, 3);
                                            multipleTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                            // Caption width spans as many of the three columns as
                                            // the layout has children, counting any add button.
                                            // With a 1080 px screen: 1080 / 3 - 24 = 336 for one
                                            // child, (336 + 12) * 2 = 696 for two, and (336 + 12)
                                            // * 3 = 1044 for three or more.
                                            int width = (ScreenUtils.getScreenWidth(x.app()) / 3) - 24;
                                            // One child keeps the base width.
                                            if (wrapLayout1.getChildCount() == 1) {

                                            } else if (wrapLayout1.getChildCount() == 2) {
                                                width = (width + 12) * 2;
                                            } else {
                                                width = (width + 12) * 3;
                                            }

                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            params.setMargins(6, 0, 0, 3);
                                            multipleTextView.setLayoutParams(params);
                                            bodyLl.addView(multipleTextView);
                                        } else {
                                            // A single item always gets exactly one tile, showing
                                            // only the first file if any; exceptions here are
                                            // swallowed and leave the tile without a file.
                                            AttachmentItemView view = createItemView(attachmentItem, wrapLayout);
                                            try {
                                                if (fileList != null && fileList.size() > 0) {
                                                    AttachmentFile attachmentFile = fileList.get(0);
                                                    if (attachmentFile != null) {
                                                        File localFile = new File(getFilesDir() + "/"
                                                                + structId + "/" + attachmentItem.getItemID() + "/" + attachmentFile.getName());
                                                        if (localFile != null && localFile.exists()) {
                                                            view.setImageSrcNoCompress(localFile);
                                                        } else {
                                                            view.setImageRemote("https://cloud.example/mcloud/file.jjs?token=" + token + "&id="
                                                                    + attachmentFile.getHash(), attachmentFile.getName());
                                                        }
                                                        view.setAttachmentFile(fileList.get(0));
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Token failure shows the server message and builds no tiles.
                    ToastUtils.showLong(x.app(), entity.getRespMsg());
                }
            }
        });
    }

    /**
     * Back closes the screen, which runs the onDestroy cleanup; upload refreshes the token first
     * when it is older than 300 seconds.
     */
    @OnClick({R.id.tv_navi_back, R.id.uploadBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_navi_back:
                finish();
                break;
            case R.id.uploadBtn:
                // Example: token counted from 10:00:00 and a click at 10:05:01 gives 301 > 300, so
                // a refresh runs; a click at exactly 10:05:00 gives 300 and reuses the old token.
                if (TimeUtil.getTimeDifferenceSecond(tokenTime, new Date()) > 300) {
                    final com.android.tu.loadingdialog.LoadingDailog loadingDialog = new com.android.tu.loadingdialog.LoadingDailog.Builder(AppManager.currentActivity())
                            .setMessage("重新获取token").setCancelable(false)
                            .setCancelOutside(false).create();
                    loadingDialog.show();
                    HttpUtils.postJsonObject("https://app.example/fom/cloud/getToken.jjs", tokenRequest, new HttpCallBack<TokenResponse>() {
                        @Override
                        protected void execute(TokenResponse entity) {
                            // Only a successful refresh resets tokenTime and starts the upload; a
                            // failure shows a toast and uploads nothing.
                            if (entity.getRespCode().equals("0000")) {
                                tokenTime = new Date();
                                token = entity.getToken();
                                uploadAttachments();
                            } else {
                                ToastUtils.showLong(x.app().getBaseContext(), "获取Token失败");
                            }
                        }

                        @Override
                        public void onFinished() {
                            // Runs whatever the outcome, so the blocking dialog never stays up.
                            loadingDialog.dismiss();
                        }
                    });
                } else {
                    uploadAttachments();
                }
                break;
            default:
        }
    }

    /**
     * Re-reads the template so the server's current file hashes are known, builds one StructItem
     * per template item from the matching tiles, collects local images the server lacks, stops at
     * the first item under its minimum, then hands the uploads to a background thread.
     */
    private void uploadAttachments() {
        final UpdateStructRequest uploadRequest = new UpdateStructRequest();
        uploadRequest.setItems(new ArrayList<StructItem>());
        AttachmentStructRequest request = new AttachmentStructRequest();
        request.setToken(token);
        final com.android.tu.loadingdialog.LoadingDailog loadingDialog = new com.android.tu.loadingdialog.LoadingDailog.Builder(AttachmentActivity.this)
                .setMessage("获取服务器模板")
                .setCancelable(false).setCancelOutside(false).create();
        loadingDialog.show();
        HttpUtils.postJsonObject("https://cloud.example/mcloud/struct.jjs", request, new HttpCallBack<AttachmentStructResponse>() {
            @Override
            protected void execute(AttachmentStructResponse entity) {
                if (entity.isSuccess()) {
                    structResponse = entity;
                    // Keyed by absolute path so one local file picked for two tiles is uploaded
                    // once; the value is the same AttachmentFile object held in uploadRequest, so
                    // a hash set later reaches the final request.
                    final Map<String, AttachmentFile> willUploads = new HashMap<>();
                    for (AttachmentCategory category : structResponse.getCategories()) {
                        for (AttachmentItem item : category.getItems()) {
                            StructItem uploadItem = new StructItem();
                            uploadItem.setId(item.getItemID());
                            uploadItem.setData(new HashMap<String, Object>());
                            uploadItem.setFiles(new ArrayList<AttachmentFile>());
                            uploadRequest.getItems().add(uploadItem);
                            // Tiles are matched to items by item ID; tiles without an
                            // AttachmentFile are skipped, so they neither count toward minNum nor
                            // upload.
                            for (AttachmentItemView itemView : itemViews) {
                                if (itemView.getAttachmentItem().getItemID().equals(item.getItemID())) {
                                    AttachmentFile attachmentFile = itemView.getAttachmentFile();
                                    if (attachmentFile != null) {
                                        uploadItem.getFiles().add(attachmentFile);
                                    } else {
                                        continue;
                                    }
                                    // Remote tiles already live on the server, so only local
                                    // images are checked for upload.
                                    if (!itemView.isRemote()) {
                                        File imgFile = new File(itemView.getImagePath());
                                        if (imgFile.exists()) {
                                            // This local flag shadows the field and becomes true
                                            // when the server already lists a file with the same
                                            // hash, which skips the upload.
                                            boolean flag = false;
                                            List<AttachmentFile> attachmentFiles = item.getFiles();
                                            if (attachmentFiles != null) {
                                                for (AttachmentFile attFile : attachmentFiles) {
                                                    if (attFile.getHash().equals(attachmentFile.getHash())) {
                                                        flag = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (!flag) {
                                                willUploads.put(imgFile.getAbsolutePath(), attachmentFile);
                                            }
                                        }
                                    }
                                }
                            }
                            // Example: minNum 2 with one filled tile shows the item title plus
                            // "无照片" and returns, so no thread starts; the template dialog still
                            // closes in onFinished.
                            if (uploadItem.getFiles().size() < item.getMinNum()) {
                                ToastUtils.showLong(activity, item.getTitle() + "无照片");
                                return;
                            }
                        }
                    }
                    final com.android.tu.loadingdialog.LoadingDailog uploadLoadingDialog = new com.android.tu.loadingdialog.LoadingDailog.Builder(AppManager.currentActivity())
                            .setMessage("开始上传...")
                            .setCancelable(false).setCancelOutside(false).create();
                    uploadLoadingDialog.show();
                    // Runs off the main thread because it blocks in sleep loops while waiting for
                    // HTTP callbacks.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Counters and failure flag are reset for each run so an earlier
                            // attempt cannot affect this one.
                            pendingUploads.set(0);
                            uploadProgress = 0;
                            uploadFailed = false;
                            for (String path : willUploads.keySet()) {
                                File imgFile = new File(path);
                                // Counted here and shown on the UI thread as "当前:n/total"; for
                                // example the third of five files shows 3/5.
                                uploadProgress++;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TextView tipTextView1 = uploadLoadingDialog.findViewById(R.id.tipTextView);
                                        tipTextView1.setText("当前:" + uploadProgress + "/" + willUploads.size());
                                    }
                                });
                                // The merge request names the file by the SHA-256 of the whole
                                // image plus ".jpg" and lists fragment hashes in split order.
                                FragMergeRequest frag = new FragMergeRequest();
                                String shaName = EncryptUtil.getSHA256(imgFile) + ".jpg";
                                frag.setToken(token);
                                frag.setSha256(shaName);
                                frag.setFragments(new ArrayList<String>());
                                File folder = new File(getFilesDir() + "/temp/");
                                if (!folder.exists()) {
                                    folder.mkdir();
                                }
                                // Per-file subfolder named by the part of the file name before its
                                // first dot, so "IMG_1.jpg" uses temp/IMG_1; it is cleared if
                                // present and created otherwise.
                                File tempFolder = new File(getFilesDir() + "/temp/" + imgFile.getName().split("\\.")[0]);
                                if (tempFolder.exists()) {
                                    FileUtil.deleteDir(tempFolder.getAbsolutePath());
                                } else {
                                    tempFolder.mkdir();
                                }
                                try {
                                    // start returns the fragment paths; the loop waits until the
                                    // splitter reports it is no longer busy before hashing them.
                                    FileSplitter fileSplitter = new FileSplitter(imgFile.getAbsolutePath(), tempFolder.getAbsolutePath(), "temp");
                                    final String[] files = fileSplitter.start();
                                    while (fileSplitter.isBusy()) {
                                        Thread.sleep(100);
                                    }
                                    // Maps each fragment hash back to its file so the keys the
                                    // server names as missing can be sent.
                                    final Map<String, File> fileMap = new HashMap<>();
                                    for (String fileName : files) {
                                        File f = new File(fileName);
                                        String sha256 = EncryptUtil.getSHA256(f);
                                        frag.getFragments().add(sha256);
                                        fileMap.put(sha256, f);
                                    }
                                    // Both are reset before the first merge call so the wait below
                                    // only sees this file's fragments.
                                    fragmentsDone = false;
                                    pendingFragments = 0;
                                    // First merge call: a "less" status lists fragment hashes, and
                                    // each marked "true" is sent and counted until its send
                                    // finishes; any other status means the server already has the
                                    // whole file.
                                    HttpUtils.postJsonObject("https://cloud.example/mcloud/fragMerge.jjs", frag, new HttpCallBack<FragMergeResponse>() {
                                        @Override
                                        public void execute(FragMergeResponse entity) {
                                            if ("less".equals(entity.getStatus())) {
                                                Map<String, String> fragMap = entity.getLess();
                                                Set keys = fragMap.keySet();
                                                for (Object object : keys.toArray()) {
                                                    String str = fragMap.get(object);
                                                    if (str.equals("true")) {
                                                        pendingFragments++;
                                                        HttpUtils.postFile("https://cloud.example/mcloud/fragStream.jjs", token, fileMap.get(object), new HttpCallBack<Response>() {
                                                            @Override
                                                            public void onFinished() {
                                                                pendingFragments--;
                                                            }
                                                        });
                                                    }
                                                }
                                            } else {
                                                // The server's hash replaces the tile's file hash,
                                                // and since the object is shared with uploadRequest
                                                // the structure update carries it.
                                                willUploads.get(path).setHash(entity.getSha256());
                                            }
                                        }

                                        @Override
                                        public void onFinished() {
                                            fragmentsDone = true;
                                        }
                                    });
                                    // Exits only once the first merge call has finished and every
                                    // fragment send it started has finished too.
                                    while (!fragmentsDone || (fragmentsDone && pendingFragments > 0)) {
                                        Thread.sleep(100);
                                    }
                                    // Counted before posting so the final wait cannot pass before
                                    // this second merge call answers; a second "less" means
                                    // fragments are still missing and marks the upload failed.
                                    pendingUploads.incrementAndGet();
                                    HttpUtils.postJsonObject("https://cloud.example/mcloud/fragMerge.jjs", frag, new HttpCallBack<FragMergeResponse>() {
                                        @Override
                                        public void execute(FragMergeResponse entity) {
                                            if ("less".equals(entity.getStatus())) {
                                                uploadFailed = true;
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                            uploadFailed = true;
                                        }

                                        @Override
                                        public void onFinished() {
                                            pendingUploads.decrementAndGet();
                                        }
                                    });
                                } catch (Exception e) {
                                    // A failure while splitting, hashing or waiting marks the run
                                    // failed but the loop still continues with the next file.
                                    uploadFailed = true;
                                }
                            }
                            // Waits for every second merge call to finish before deciding between
                            // the failure message and the structure update.
                            while (pendingUploads.get() > 0) {
                                try {
                                    Thread.sleep(100);
                                } catch (Exception e) {}
                            }
                            // On failure only a toast is shown and the dialog closed; the
                            // structure is not updated, so the user can press upload again.
                            if (uploadFailed) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showLong(activity, "附件上传失败,请重试");
                                        uploadLoadingDialog.dismiss();
                                    }
                                });
                            } else {
                                // Posts every template item with its files, remote ones included;
                                // on success local copies become disposable, the finish marker is
                                // set and the screen closes.
                                HttpUtils.postJsonObject("https://cloud.example/mcloud/updateStruct.jjs?token=" + token, uploadRequest, new HttpCallBack<Response>() {
                                    @Override
                                    public void execute(Response entity) {
                                        if (entity.getRespCode().equals("0000")) {
                                            ToastUtils.showLong(activity, "附件上传成功");
                                            cleanupOnDestroy = true;
                                            ApplicationData.ATTACHMENT_IS_FINISH = "1";
                                            finish();
                                        } else {
                                            ToastUtils.showLong(activity, "附件上传失败:" + entity.getRespMsg());
                                        }
                                    }

                                    @Override
                                    public void onFinished() {
                                        uploadLoadingDialog.dismiss();
                                    }
                                });
                            }

                        }
                    }.start();
                }
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Number of files the upload thread has started, read by the UI thread for the progress text.
     */
    int uploadProgress = 0;

    /**
     * Receives a picked or captured image for the tapped tile, rejects it unless its path ends
     * with one of the item's extensions, shows it, and for multiple items adds another add button
     * and resizes the caption.
     */
    @Override
    public void takeSuccess(TResult result) {
        final String imgPath = result.getImage().getOriginalPath();
        AttachmentItem attachmentItem = currentItemView.getAttachmentItem();
        boolean isMatch = false;
        String tipMessage = "";
        // Suffix match is case-sensitive; for example exts jpg and png with a path ending ".JPG"
        // match nothing and the toast lists "jpg  png  ".
        for (String ext : attachmentItem.getExts()) {
            tipMessage += ext + "  ";
            if (imgPath.endsWith(ext)) {
                isMatch = true;
            }
        }
        if (!isMatch) {
            Toast.makeText(this, "只允许" + tipMessage + "格式上传", Toast.LENGTH_LONG).show();
            return;
        }
        currentItemView.updateImageSrc(new File(imgPath));
        // A new local picture exists, so the struct folder is kept on destroy until a successful
        // upload.
        cleanupOnDestroy = false;
        // Multiple items get a new trailing add button after each pick while the item shows fewer
        // than maxNum visible pictures.
        if (attachmentItem.isMultiple() && currentItemView.countShownPictures() < attachmentItem.getMaxNum()) {
            AttachmentItemView addItemView = createItemView(attachmentItem, currentItemView.getWrapLayout());
            addItemView.setImageSrc(R.drawable.addbutton);
            addItemView.setMultipleTextView(currentItemView.getMultipleTextView());
            // Counts only visible children because cleared tiles are hidden rather than detached;
            // the width then follows the same one, two or three column formula as in onCreate.
            int visibleLength = 0;
            for (int i = 0; i < currentItemView.getWrapLayout().getChildCount(); i++) {
                // The cast holds because only createItemView adds views to a multiple item's wrap
                // layout.
                AttachmentItemView addView = (AttachmentItemView) currentItemView.getWrapLayout().getChildAt(i);
                if (addView.getVisibility() == View.VISIBLE) {
                    visibleLength++;
                }
            }
            int width = (ScreenUtils.getScreenWidth(x.app()) / 3) - 24;
            if (visibleLength == 1) {

            } else if (visibleLength == 2) {
                width = (width + 12) * 2;
            } else {
                width = (width + 12) * 3;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(6, 0, 0, 3);
            currentItemView.getMultipleTextView().setLayoutParams(params);
        }
    }

    /**
     * Reads currentItemView before anything else, so it relies on a tile having been tapped first;
     * request 3 comes from the review screen opened by editImageClick and every other request is
     * handed to takePhoto.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AttachmentItem attachmentItem = currentItemView.getAttachmentItem();
        switch (requestCode) {
            case 3:
                if (resultCode == 10) {
                    // 编辑保存
                    String oldPath = currentItemView.getImagePath();
                    String newPath = data.getStringExtra("imagePath");
                    // Only a changed path replaces the image, and the previous local file is
                    // deleted when one was set.
                    if (!newPath.equals(oldPath)) {
                        cleanupOnDestroy = false;
                        if (!StringUtils.IsEmptyOrNull(oldPath)) {
                            File oldFile = new File(oldPath);
                            if (oldFile.exists()) {
                                oldFile.delete();
                            }
                        }
                        currentItemView.updateImageSrc(new File(newPath));
                    }
                } else if (resultCode == 99) {
                    try {
                        // 编辑清除
                        cleanupOnDestroy = false;
                        File oldFile = new File(currentItemView.getImagePath());
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                        // A cleared multiple-item tile is hidden and dropped from itemViews so
                        // upload ignores it, then the caption is resized to the remaining visible
                        // tiles; a single item just returns to the camera icon.
                        if (currentItemView.getAttachmentItem().isMultiple()) {
                            currentItemView.setVisibility(View.GONE);
                            itemViews.remove(currentItemView);
                            int visibleLength = 0;
                            for (int i = 0; i < currentItemView.getWrapLayout().getChildCount(); i++) {
                                AttachmentItemView addView = (AttachmentItemView) currentItemView.getWrapLayout().getChildAt(i);
                                if (addView.getVisibility() == View.VISIBLE) {
                                    visibleLength++;
                                }
                            }
                            int width = (ScreenUtils.getScreenWidth(x.app()) / 3) - 24;
                            if (visibleLength == 1) {

                            } else if (visibleLength == 2) {
                                width = (width + 12) * 2;
                            } else {
                                width = (width + 12) * 3;
                            }
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(6, 0, 0, 3);
                            currentItemView.getMultipleTextView().setLayoutParams(params);
                            currentItemView.getMultipleTextView().invalidate();
                        } else {
                            currentItemView.setImageSrc(R.drawable.camera);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                // takePhoto turns a capture or gallery result into a takeSuccess call.
                takePhoto.onActivityResult(requestCode, resultCode, data);
                super.onActivityResult(requestCode, resultCode, data);
        }
        // Closes the option sheet after any result, whichever branch ran.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the bottom option sheet for an item: camera capture hides the gallery button,
     * microphone capture also hides it and relabels the camera button, and an item without a guide
     * hides the sample button.
     */
    private void showOptionDialog(AttachmentItem item) {
        dialog = new Dialog(this, R.style.mystyle);
        LinearLayout llTemp = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_camera, null);
        if ("camera".equals(item.getCapture())) {
            llTemp.findViewById(R.id.btn_choose_img).setVisibility(View.GONE);

        }
        if ("microphone".equals(item.getCapture())) {
            llTemp.findViewById(R.id.btn_choose_img).setVisibility(View.GONE);
            ((Button) llTemp.findViewById(R.id.btn_open_camera)).setText("录像");
        }
        if (StringUtils.IsEmptyOrNull(item.getGuide())) {
            llTemp.findViewById(R.id.btn_sample).setVisibility(View.GONE);
        }
        llTemp.findViewById(R.id.btn_open_camera).setOnClickListener(optionClickListener);
        llTemp.findViewById(R.id.btn_choose_img).setOnClickListener(optionClickListener);
        llTemp.findViewById(R.id.btn_sample).setOnClickListener(optionClickListener);
        llTemp.findViewById(R.id.btn_cancel).setOnClickListener(optionClickListener);
        dialog.setContentView(llTemp);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -20;
        // 保证按钮可以水平满屏
        wl.width = getResources().getDisplayMetrics().widthPixels;
        // Measuring with unspecified specs gives the layout's natural height for the window size.
        llTemp.measure(0, 0);
        wl.height = llTemp.getMeasuredHeight();
        wl.alpha = 9.0f;
        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * Handles the option sheet buttons for currentItemView's item; a microphone item's capture
     * button does nothing, while no capture value or any other value opens the camera.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AttachmentItem attachmentItem = currentItemView.getAttachmentItem();
            switch (v.getId()) {
                case R.id.btn_open_camera:
                    if (attachmentItem.getCapture() == null) {
                        takePhoto.onPickFromCapture(createImageUri());
                    } else if (attachmentItem.getCapture().equals("microphone")) {
                    } else {
                        takePhoto.onPickFromCapture(createImageUri());
                    }
                    break;
                case R.id.btn_choose_img:
                    takePhoto.onPickFromGallery();
                    break;
                case R.id.btn_sample:
                    Bundle bundle = new Bundle();
                    // The sample screen receives the whole item so it can show that item's guide.
                    bundle.putSerializable("AttachmentItem", attachmentItem);
                    startActivityWithBundle(GuideActivity.class, bundle);
                    break;
                case R.id.btn_cancel:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Makes a tile whose taps record it as currentItemView before opening the option sheet or
     * review screen, so later results land on this tile; the tile is registered in itemViews and
     * added to the given layout.
     */
    private AttachmentItemView createItemView(final AttachmentItem item, final WrapLayout wrapLayout) {
        final AttachmentItemView itemView = new AttachmentItemView(activity, item, wrapLayout, structId) {
            @Override
            public void addImageClick() {
                // 添加图片
                currentItemView = this;
                showOptionDialog(currentItemView.getAttachmentItem());
            }

            @Override
            public void editImageClick() {
                // 图片查看编辑
                currentItemView = this;
                // Review screen gets the image, remote state, item, file and its audit status; the
                // file must already be set, since its audit status is read here.
                reviewing = false;
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", currentItemView.getImagePath());
                bundle.putString("title", item.getTitle());
                bundle.putBoolean("remote", currentItemView.isRemote());
                bundle.putString("remoteUrl", currentItemView.getRemoteUrl());
                bundle.putSerializable("attachmentItem", currentItemView.getAttachmentItem());
                bundle.putSerializable("attachmentFile", currentItemView.getAttachmentFile());
                bundle.putBoolean("isEdit", true);
                bundle.putString("auditStatus", currentItemView.getAttachmentFile().getAuditStatus());
                startActivityForResultWithBundle(PicReviewActivity.class, 3, bundle);
            }
        };
        itemViews.add(itemView);
        itemView.setInfoText(item.getTitle());
        wrapLayout.addView(itemView);
        if (!StringUtils.IsEmptyOrNull(item.getBackground())) {
            // When the item names a background it is loaded asynchronously and set behind the
            // tile's image once ready.
            Glide.with(x.app().getBaseContext()).load(HttpUtils.route("https://app.example/" + item.getBackground())).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                    itemView.getImageView().setBackground(resource);
                }
            });
        }
        return itemView;
    }

    /**
     * Removes the struct's local picture folder unless a pick or edit after the last successful
     * upload left cleanupOnDestroy false.
     */
    @Override
    public void onDestroy() {
        if (cleanupOnDestroy) {
            FileUtil.deleteDir(getFilesDir() + "/" + structId);
        }
        super.onDestroy();
    }

    /**
     * Adds nothing to the base behaviour on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
