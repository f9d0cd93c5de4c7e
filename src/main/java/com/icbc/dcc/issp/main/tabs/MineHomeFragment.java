/*
 * Shows the signed-in user's profile page and lets the user replace the avatar. Each resume sends
 * a profile query, and the callback fills the bound text views and the avatar from the first row
 * of the result. Tapping the avatar opens a one-item chooser that launches the image picker with
 * request code 100; the picked items are copied into imageItems, and a new thread compresses the
 * first one with Luban, reads it into bytes and posts it as a form upload. On success
 * avatarHandler receives the returned URL and reloads the avatar, while progressDialog is
 * cancelled by whichever callback ends the upload.
 */
package com.icbc.dcc.issp.main.tabs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.ActionCallback;
import com.icbc.dcc.issp.base.fragments.BaseFragment;
import com.icbc.dcc.issp.bean.FormImage;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.question.SelectDialog;
import com.icbc.dcc.issp.ui.widget.CircleImageView;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.user.activities.UserAnswerActivity;
import com.icbc.dcc.issp.user.activities.UserFollowActivity;
import com.icbc.dcc.issp.user.activities.UserPhoneNumActivity;
import com.icbc.dcc.issp.user.activities.UserProfileActivity;
import com.icbc.dcc.issp.user.activities.UserQuesActivity;
import com.icbc.dcc.issp.util.AndroidUtils;
import com.icbc.dcc.issp.util.BitmapUtil;
import com.icbc.dcc.issp.util.ImageLoader;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Also acts as the click listener for the five profile rows; the ActionCallback and permission
 * callbacks have empty bodies here.
 */
public class MineHomeFragment extends BaseFragment implements View.OnClickListener, ActionCallback, EasyPermissions.PermissionCallbacks {

    /**
     * Lets loadAndUpload report the list index it is working on, and report when that index is
     * outside the list.
     */
    interface ImageProgressListener {
        void onIndexChanged(int index);
        void onFinished();
    }

    @Bind(R.id.ll_introduce)
    LinearLayout llIntroduce;

    @Bind(R.id.ll_phone)
    LinearLayout llPhone;

    @Bind(R.id.ll_follow)
    LinearLayout follow;

    @Bind(R.id.ll_question)
    LinearLayout ques;

    @Bind(R.id.ll_answer)
    LinearLayout answer;

    @Bind(R.id.tv_user_name)
    TextView userName;

    @Bind(R.id.iv_avatar)
    CircleImageView avatar;

    @Bind(R.id.tv_branch_name)
    TextView branchName;

    @Bind(R.id.tv_mine_follow_num)
    TextView followNum;

    @Bind(R.id.tv_mine_answer_num)
    TextView answerNum;

    @Bind(R.id.tv_mine_like_num)
    TextView likeNum;

    @Bind(R.id.tv_mine_phone)
    TextView phone;

    @Bind(R.id.tv_mine_introduce)
    TextView introduce;

    /**
     * Last known avatar URL: set from the profile's zoom field, then replaced by the URL returned
     * after an upload.
     */
    String avatarUrl;

    /**
     * Picked images waiting to upload; created in initViews, and each picker result clears and
     * refills it rather than appending.
     */
    private ArrayList<ImageItem> imageItems;

    /**
     * Passed to the picker as its selection limit, so only one image can be chosen.
     */
    private int maxSelectCount = 1;

    /**
     * Holds the index most recently reported through onIndexChanged.
     */
    private int uploadIndex;

    /**
     * Assigned when an upload starts in onActivityResult; every callback checks that it is
     * non-null and showing before cancelling it.
     */
    private ProgressDialog progressDialog;

    /**
     * Routes clicks by view id. The introduction and phone screens get the displayed text as the
     * extras profile and phoneNum; the follow, question and answer screens open with no extras.
     * Clicks from any other id are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_introduce) {
            Intent intent = new Intent(getActivity(), UserProfileActivity.class);
            intent.putExtra("profile", introduce.getText());
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.ll_phone) {
            Intent intent = new Intent(getActivity(), UserPhoneNumActivity.class);
            intent.putExtra("phoneNum", phone.getText());
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.ll_follow) {
            Intent intent = new Intent(getActivity(), UserFollowActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.ll_question) {
            Intent intent = new Intent(getActivity(), UserQuesActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.ll_answer) {
            Intent intent = new Intent(getActivity(), UserAnswerActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_home;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        llIntroduce.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        follow.setOnClickListener(this);
        ques.setOnClickListener(this);
        answer.setOnClickListener(this);
        // Created here, so imageItems is null until the views are initialised.
        imageItems = new ArrayList<>();
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
        // Crop starts off; the chooser turns it on just before it launches the picker.
        ImagePicker.getInstance().setCrop(false);
    }

    @Override
    public void onAction() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is queried again each time the fragment resumes, so the page reflects the
        // server's current values on return.
        loadProfile();
    }

    /**
     * Sends the session token and user id; type, updateTime 0 and fetchNum 20 are fixed strings,
     * and the request is tagged with this class name.
     */
    public void loadProfile() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("type", "user_mine");
        params.put("updateTime", "0");
        params.put("fetchNum", String.valueOf(20));

        RequestManager.getInstance().enqueueGetInit("MineHomeFragment",
                "https://portal.example/app/issp/servlet?action=label_manage_for_app.flowc&flowActionName=issp_query_people",
                profileCallback, params);
    }

    /**
     * Fills the page from the first entry of the returned list. A null or unsuccessful result
     * leaves the views as they were, and errors are ignored.
     */
    ResponseListener profileCallback = new ResponseListener() {
        @Override
        public void onSuccess(Object response) {
            //初始化整个界面控件的值
            ResultBean<PageBean<Map<String, String>>> result = JsonHelper
                    .getInstance().parse(response.toString(), profileType());
            if (result == null || !result.isSuccess()) {
                return;
            }
            // Only the first row is read. Values are looked up by key, so a key the response lacks
            // gives null for that view.
            Map<String, String> bean = result.getRetinfo().getList().get(0);

            avatarUrl = bean.get("zoom");
            // An empty or missing zoom value sets the default avatar resource rather than keeping
            // the previous image.
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.loadImage(getRequestManager(), avatar, avatarUrl, R.mipmap.ic_default_avatar,
                        R.mipmap.ic_default_avatar);
            } else {
                avatar.setImageResource(R.mipmap.ic_default_avatar);
            }

            userName.setText(bean.get("name"));
            branchName.setText(bean.get("branchName"));
            phone.setText(bean.get("phoneNo"));
            followNum.setText(bean.get("followNum"));
            answerNum.setText(bean.get("answerNum"));
            likeNum.setText(bean.get("likeNum"));
            introduce.setText(bean.get("description"));
        }

        @Override
        public void onError(VolleyError error) {
        }
    };


    /**
     * The raw Map type argument lets this parse result be assigned to the Map<String,
     * String>-typed result in profileCallback.
     */
    protected TypeReference profileType() {
        return new TypeReference<ResultBean<PageBean<Map>>>() {
        };
    }

    /**
     * Started on a new thread from onActivityResult; it always begins at index 0, and its finish
     * callback cancels the progress dialog.
     */
    Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            loadAndUpload(0, imageItems, new ImageProgressListener() {
                @Override
                public void onIndexChanged(int index) {
                    uploadIndex = index;
                }

                @Override
                public void onFinished() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
            });
        }
    };
    /**
     * 不断上传一个个图片
     */
    private void loadAndUpload(final int index, final List<ImageItem> files,
                               final ImageProgressListener progressListener) {
        // The index is reported before the bounds check. Only the image at this index is handled;
        // an index outside the list, such as 0 on an empty list, calls onFinished instead.
        progressListener.onIndexChanged(index);
        final String path;
        if (index >= 0 && index < files.size()) {
            path = files.get(index).path;

            // Luban compresses the file asynchronously and hands the compressed file to this
            // listener; the launch() call at the end starts the work.
            Luban.get(getActivity()).load(new File(path)).setCompressListener(new OnCompressListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    String filePath = file.getAbsolutePath();
                    String fileName = file.getName();
                    // The picked item's MIME type is used as the upload's form field name.
                    String fieldName = files.get(index).mimeType;

                    // The buffer is sized from the file length cast to int. If opening or reading
                    // fails, the trace is printed and the upload ends as a failed compression.
                    byte[] bytes = new byte[(int) file.length()];
                    try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
                                file))) {
                        bis.read(bytes, 0, bytes.length);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // This calls the compression listener's own onError below, which cancels
                        // the dialog and shows the load-image error toast.
                        onError(e);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        onError(e);
                        return;
                    }

                    // Also saves a copy scaled to the screen size through BitmapUtil; the upload
                    // still sends the bytes read above, not this copy.
                    BitmapUtil.saveImage(BitmapUtil.scaleImage(filePath,(int)AndroidUtils.getScreenWidth(),(int)AndroidUtils.getScreenHeight()));
                    List<FormImage> sourceList = new ArrayList<FormImage>();
                    FormImage formImage = new FormImage(bytes, fileName, fieldName);
                    // The form entry carries the type user_image and the current user id as its
                    // entity id.
                    formImage.setType("user_image");
                    formImage.setEntityId(UserSession.getUserId());
                    sourceList.add(formImage);

                    // The dialog is cancelled before parsing. The raw response is parsed with
                    // Gson: retcode "0" shows a success toast and passes the url field to
                    // avatarHandler in a bundle under src, and any other retcode shows retmsg as a
                    // toast.
                    ResponseListener headerListener = new ResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(response.toString()).getAsJsonObject();
                            String retcode = obj.get("retcode").getAsString();
                            String retmsg = obj.get("retmsg").getAsString();
                            if ("0".equals(retcode)) {
                                Toast.makeText(getActivity(), "头像上传成功", Toast.LENGTH_SHORT).show();
                                bundle.putString("src", obj.get("url").getAsString());
                                msg.setData(bundle);
                                avatarHandler.sendMessage(msg);
                            } else {
                                Toast.makeText(getActivity(), retmsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        // The error toast appears only if the dialog was still showing when the
                        // error arrived.
                        @Override
                        public void onError(VolleyError error) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                                ToastUtils.showToast(getActivity(), R.string.tip_err_load_image);
                            }
                        }
                    };
                    // This request is tagged with MainActivity.TAG, unlike the profile request,
                    // which uses this class name.
                    RequestManager.getInstance().enqueueUploadImages(MainActivity.TAG, sourceList,
                            "https://portal.example/app/issp/FileUploadServlet", headerListener);
                }

                @Override
                public void onError(Throwable e) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                        ToastUtils.showToast(getActivity(), R.string.tip_err_load_image);
                    }
                }
            }).launch();

        } else {
            progressListener.onFinished();
        }

    }

    /**
     * Reloads the avatar from the URL under src. Unlike profileCallback, an empty URL leaves the
     * current image in place.
     */
    Handler avatarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            avatarUrl = bundle.getString("src");
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.loadImage(getRequestManager(), avatar, avatarUrl, R.mipmap.ic_default_avatar,
                        R.mipmap.ic_default_avatar);
            }
        }
    };

    /**
     * 选择照片对话框
     */
    private SelectDialog showPickDialog(SelectDialog.OnItemSelectListener listener,
                                        List<String> list) {
        // The dialog is always built and returned, but it is shown only while the activity is not
        // finishing.
        SelectDialog dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle,
                listener, list);
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 选择图片方式
     */
    private void openImagePicker() {
        // The list has one entry, so position 0 is the only choice, and it launches the picker.
        List<String> name = new ArrayList<>();
        name.add("相册");
        showPickDialog(new SelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // These settings go on the shared ImagePicker instance (one image, single
                        // mode, circular crop), so they stay set after the picker returns.
                        ImagePicker.getInstance().setSelectLimit(maxSelectCount);
                        ImagePicker.getInstance().setCrop(true);
                        ImagePicker.getInstance().setMultiMode(false);
                        ImagePicker.getInstance().setStyle(CropImageView.Style.CIRCLE);
                        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                        // Request code 100 is the one onActivityResult checks before starting an
                        // upload.
                        startActivityForResult(intent, 100);
                        break;
                    default:
                        break;
                }
            }
        }, name);
    }

    /**
     * Holds the list from the most recent picker result.
     */
    ArrayList<ImageItem> resultImages = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker items with request 100 replace imageItems and start an upload. Result code 1005
        // with request 101 only replaces imageItems and uploads nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                resultImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (resultImages != null) {
                    imageItems.clear();
                    imageItems.addAll(resultImages);
                }
                // The thread starts even when resultImages is null; imageItems then keeps its
                // earlier contents. The dialog is shown right after the thread starts.
                new Thread(uploadRunnable).start();
                progressDialog = ProgressDialog.show(getActivity(), "提示", "正在上传图片...");
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == 101) {
                resultImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (resultImages != null) {
                    imageItems.clear();
                    imageItems.addAll(resultImages);
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
